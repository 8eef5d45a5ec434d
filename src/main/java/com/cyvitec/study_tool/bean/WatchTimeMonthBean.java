/*
 * Holds one month's watch time keyed by an int position, plus a label-visibility flag. watchTime
 * starts at 0.0 rather than null and monthPosition defaults to 0, so an unset bean reads as month
 * position 0 with zero time. toString prints all three fields.
 */
package com.cyvitec.study_tool.bean;

public class WatchTimeMonthBean {
    private int monthPosition;
    private Double watchTime=0.0;
    private boolean isShowLabel;


    public int getMonthPosition() {
        return monthPosition;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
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
        return "WatchTimeMonthBean{" +
                "monthPosition=" + monthPosition +
                ", watchTime=" + watchTime +
                ", isShowLabel=" + isShowLabel +
                '}';
    }
}
