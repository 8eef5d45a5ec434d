/*
 * Holds per-date counts for three plan lists plus an int tag. The nested ScheduleCountBean is the
 * entry type shared by all three lists, pairing a date string with a count. Lists are stored as
 * given, with no sorting, merging or checking by date.
 */
package com.cyvitec.lib_net.bean;

import java.util.List;

public class ScheduleCountResBean {


    /**
     * academicStudyPlan : [{"count":10,"Date":"2018-08-22"},{"count":21,"Date":"2018-08-21"},{"count":16,"Date":"2018-08-20"},{"count":13,"Date":"2018-08-19"},{"count":10,"Date":"2018-08-18"},{"count":5,"Date":"2018-08-17"},{"count":7,"Date":"2018-08-16"},{"count":1,"Date":"2018-08-15"}]
     * studyPlan : [{"count":1,"Date":"2018-08-24"},{"count":3,"Date":"2018-08-23"},{"count":7,"Date":"2018-08-22"},{"count":11,"Date":"2018-08-21"},{"count":4,"Date":"2018-08-20"},{"count":6,"Date":"2018-08-19"},{"count":5,"Date":"2018-08-18"},{"count":28,"Date":"2018-08-17"},{"count":6,"Date":"2018-08-16"}]
     * tag : 1
     */
    //学科计划
    private List<ScheduleCountBean> academicNoNormalStudyPlan;
    //学科计划
    private List<ScheduleCountBean> academicStudyPlan;
    //个性化计划
    private List<ScheduleCountBean> studyPlan;
    /**
     * The sample shows tag as 1, but the code gives it no meaning, and it stays 0 when never set.
     */
    private int tag;

    /**
     * This list is absent from the sample above. On an instance where its setter never ran, this
     * returns null, not an empty list.
     */
    public List<ScheduleCountBean> getAcademicNoNormalStudyPlan() {
        return academicNoNormalStudyPlan;
    }

    public void setAcademicNoNormalStudyPlan(List<ScheduleCountBean> academicNoNormalStudyPlan) {
        this.academicNoNormalStudyPlan = academicNoNormalStudyPlan;
    }

    public List<ScheduleCountBean> getAcademicStudyPlan() {
        return academicStudyPlan;
    }

    public void setAcademicStudyPlan(List<ScheduleCountBean> academicStudyPlan) {
        this.academicStudyPlan = academicStudyPlan;
    }

    public List<ScheduleCountBean> getStudyPlan() {
        return studyPlan;
    }

    public void setStudyPlan(List<ScheduleCountBean> studyPlan) {
        this.studyPlan = studyPlan;
    }


    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "ScheduleCountResBean{" +
                "academicStudyPlan=" + academicStudyPlan +
                ", studyPlan=" + studyPlan +
                ", tag=" + tag +
                '}';
    }


    /**
     * One dated count. The sample lists run newest date first, but nothing here keeps any order or
     * prevents two entries for the same date.
     */
    public static class ScheduleCountBean {
        /**
         * count : 1
         * Date : 2018-08-24
         */

        private int count;
        /**
         * The field and its getter keep the capitalised Date key seen in the sample. The value is
         * a plain string and is never parsed, so any date comparison or validation is up to the
         * caller.
         */
        private String Date;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        @Override
        public String toString() {
            return "ScheduleCountBean{" +
                    "count=" + count +
                    ", Date='" + Date + '\'' +
                    '}';
        }
    }
}
