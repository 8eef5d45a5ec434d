/*
 * Read-only record holding teacherCover as a string.
 */
package com.cyvitec.lib_net.bean.classroom;

public class TeacherBean {
    private String teacherCover;

    public String getTeacherCover() {
        return teacherCover;
    }
}
