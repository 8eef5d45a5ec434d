/*
 * Holds a course with its name and the subject it belongs to; every field has a default, so it can
 * be built with no arguments.
 */
package com.cyvitec.lib_net.bean.classroom

open class CourseBean(
    var id: Int = 0,

    var name: String? = null,

    var subjectName: String? = null,

    var subjectId: String? = null
) {
    /**
     * The name field is printed under the label videoName.
     */
    override fun toString(): String {
        return "CourseBean(id=$id, videoName=$name, subjectName=$subjectName, subjectId=$subjectId)"
    }
}
