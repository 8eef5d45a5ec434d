/*
 * Generic over the payload, so one envelope can carry a KnowledgeBean or any other type. status
 * and msg can be read even when data is null.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

/**
 * Envelope of the photo search service: a status and the data it found.
 */
public class ExercisesResBean<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
