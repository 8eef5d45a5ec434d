/*
 * Holds a course's name, id and count, which default to empty and zero.
 */
package com.cyvitec.exercises.http.bean

class EvaCourseBean {
    var courseName: String = ""
    var courseId: Int = 0
    var totalCount: Int = 0
}
