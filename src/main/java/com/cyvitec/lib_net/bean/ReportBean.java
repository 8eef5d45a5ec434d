/*
 * Holds a study summary: a day count, a duration in milliseconds, and a map from subject id to
 * milliseconds, all with plain accessors.
 */
package com.cyvitec.lib_net.bean;

import java.util.Map;

public class ReportBean {

    /**
     * studyDays : 2
     * studyMilliseconds : 37438908
     * subjectMap : {"C11":1039232,"C10":1897584,"C07":1129501,"C08":26328031,"C09":7044560}
     */

    private int studyDays;
    private long studyMilliseconds;
    /**
     * In the sample above the five map values add up to 37438908, exactly the studyMilliseconds
     * figure. Values are boxed Long, so looking up a missing key gives null rather than 0.
     */
    private Map<String, Long> subjectMap;

    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public long getStudyMilliseconds() {
        return studyMilliseconds;
    }

    public void setStudyMilliseconds(long studyMilliseconds) {
        this.studyMilliseconds = studyMilliseconds;
    }

    public Map<String, Long> getSubjectMap() {
        return subjectMap;
    }

    public void setSubjectMap(Map<String, Long> subjectMap) {
        this.subjectMap = subjectMap;
    }
}
