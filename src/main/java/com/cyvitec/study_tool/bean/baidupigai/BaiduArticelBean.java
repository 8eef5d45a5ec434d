/*
 * jsonResult keeps the grading as text, to be parsed into a CompositionBean by whoever reads it.
 * Only id has a setter; the other fields are filled reflectively. Serializable lets the whole
 * object pass through Java serialization.
 */
package com.cyvitec.study_tool.bean.baidupigai;

import java.io.Serializable;

/**
 * A saved Chinese composition: its grading as JSON (a CompositionBean), when it was last changed
 * and how many times.
 */
public class BaiduArticelBean implements Serializable {
    private long id;
    private String jsonResult;
    private long updatedAt;
    private int modifyTimes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getModifyTimes() {
        return modifyTimes;
    }
}
