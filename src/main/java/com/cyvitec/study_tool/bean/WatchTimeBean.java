/*
 * Holds one date's watch time and a flag for whether its label is shown. watchTime starts at 0.0
 * instead of null, so a new bean reads as zero until set, while date stays null. toString prints
 * all three fields.
 */
package com.cyvitec.study_tool.bean;

import java.util.Date;

public class WatchTimeBean {
    private Date date;
    private Double watchTime=0.0;
    private boolean isShowLabel;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Double getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(Double watchTime) {
        this.watchTime = watchTime;
    }

    public boolean isShowLabel() {
        return isShowLabel;
    }

    public void setShowLabel(boolean showLabel) {
        isShowLabel = showLabel;
    }

    @Override
    public String toString() {
        return "WatchTimeBean{" +
                "date=" + date +
                ", watchTime=" + watchTime +
                ", isShowLabel=" + isShowLabel +
                '}';
    }
}
