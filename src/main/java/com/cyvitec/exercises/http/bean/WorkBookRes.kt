/*
 * Extends WorkBookBean with a nullable chapter list, which toString appends after the parent's
 * text.
 */
package com.cyvitec.exercises.http.bean

import com.cyvitec.lib_net.bean.exercise.WorkBookBean
import com.cyvitec.lib_net.bean.exercise.WorkChapterBean

class WorkBookRes : WorkBookBean() {
    var chapters: List<WorkChapterBean>?=null

    override fun toString(): String {
        return super.toString() + "(chapters=$chapters)"
    }
}
