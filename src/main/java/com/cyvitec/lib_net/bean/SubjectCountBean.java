/*
 * Pairs a subject id with a count and an optional subject name. It is Serializable so it can be
 * carried inside TestCountBean.
 */
package com.cyvitec.lib_net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubjectCountBean implements Serializable {
    /**
     * subjectId : C02
     * count : 10
     */

    @SerializedName(value = "subjectId")
    private String SubjectId;

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    /**
     * The annotations map the lower-case JSON keys subjectId and subjectName onto these
     * capitalised fields. Renaming a field leaves Gson mapping intact, but changing an annotation
     * value does not.
     */
    @SerializedName(value = "subjectName")
    private String SubjectName;

    /**
     * This is the only constructor. Gson, finding no no-argument constructor, creates instances
     * without calling it, so fields not in the JSON keep their defaults.
     */
    public SubjectCountBean(String SubjectId) {
        this.SubjectId = SubjectId;
    }

    private int count;

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "SubjectCountBean{" +
                "SubjectId='" + SubjectId + '\'' +
                ", count=" + count +
                '}';
    }


}
