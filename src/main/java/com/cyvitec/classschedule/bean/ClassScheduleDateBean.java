/*
 * Plain mutable holder whose setters store the given value with no checks; setDate keeps the
 * caller's Date object itself.
 */
package com.cyvitec.classschedule.bean;

import java.util.Date;

/**
 * One day of the schedule's week strip: its date (local midnight), whether it is the selected day,
 * and how many plans it holds (0 until the week's counts arrive).
 */
public class ClassScheduleDateBean {
    private Date date;
    private boolean selected;
    /**
     * A boxed Integer that starts at 0; setClassStatus(null) stores null, and the getter then
     * returns it.
     */
    private Integer classStatus = 0;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Integer getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(Integer classStatus) {
        this.classStatus = classStatus;
    }
}
