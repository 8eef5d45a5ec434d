/*
 * Pairs a course name with a flag telling whether its delete icon should be shown; both can be
 * changed after construction.
 */
package com.cyvitec.classschedule.bean;

public class CourseBean {

    private String name;
    private boolean showDeleteIcon;

    public CourseBean(String name, boolean showDeleteIcon) {
        this.name = name;
        this.showDeleteIcon = showDeleteIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowDeleteIcon() {
        return showDeleteIcon;
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
    }
}
