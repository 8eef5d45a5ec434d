/*
 * Textbook response that adds teacher names to TextBookBean; toString appends them to the parent's
 * string.
 */
package com.cyvitec.classroom.http.bean

import com.cyvitec.lib_net.bean.classroom.TextBookBean

class TextBookRes : TextBookBean() {
    var teacherNames: List<String>? = null

    override fun toString(): String {
        return "${super.toString()}(teacherNames=$teacherNames)"
    }
}
