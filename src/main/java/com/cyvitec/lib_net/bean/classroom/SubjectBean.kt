/*
 * Holds a subject whose id, name and code getters fall back to subjectId, subjectName and
 * subjectCode when their own field is unset, so either JSON naming fills the same accessors.
 */
package com.cyvitec.lib_net.bean.classroom

open class SubjectBean {
    var id: Int = 0
        get() {
           // Zero counts as unset, so an id of 0 with a subjectId of 7 returns 7.
           return if (field == 0) { subjectId } else { field }
        }

    var name: String? = null
        get() {
            return field ?: subjectName
         }

    var code: String? = null
        get() {
            return field ?: subjectCode
        }

    var subjectId:Int=0

    var subjectName:String=""

    var subjectCode:String=""
    var count = 0

    override fun toString(): String {
        return "SubjectBean(id=$id, videoName=$name, count=$count)"
    }
}
