/*
 * Subject entry of the schedule: an int id and subjectName, both of which can be set.
 */
package com.cyvitec.lib_net.bean.classschedule;

public class ClaSubjectBean {
    private int id;
    private String subjectName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
