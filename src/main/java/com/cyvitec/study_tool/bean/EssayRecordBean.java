/*
 * A read-only row of saved-essay data: all five fields have getters and none has a setter.
 */
package com.cyvitec.study_tool.bean;

/**
 * A saved English essay: its text, the grading key and how often it was modified (version).
 * Equality is identity, so a list removes exactly the row it was given.
 */
public class EssayRecordBean {
    /**
     * A fresh instance has 0 for id, version and updatedAt, and null for both strings.
     */
    private int id;
    private String content;
    private String keyValue;
    private long updatedAt;
    private int version;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getVersion() {
        return version;
    }
}
