/*
 * Holds one school feedback message as the server returns it, filled by Gson through its fields.
 * The message body arrives as JSON text in content and is parsed into a ContentBean on every
 * getContent call, so that getter and setter use different types.
 */
package com.cyvitec.classschedule.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ChatMessage {

    private int id;
    private long createdAt;
    private long updatedAt;
    private String validStatus;
    private int version;
    /**
     * Raw JSON text; SchoolFreebackPresenter writes it as a serialized object with message type,
     * owner, text and image URL.
     */
    private String content;
    /**
     * Typed Object so Gson accepts any JSON value here; a JSON number arrives as a Double.
     */
    private Object agentId;
    private int phase;
    private int studentId;
    private long timetableDate;
    private Object agentAccountId;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(String validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Builds a fresh ContentBean on each call; malformed JSON is printed and yields null, so
     * callers must check for null.
     */
    public ContentBean getContent() {
        Gson gson = new Gson();
        ContentBean  bean = null;
        try {
            bean = gson.fromJson(content,ContentBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getAgentId() {
        return agentId;
    }

    public void setAgentId(Object agentId) {
        this.agentId = agentId;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public long getTimetableDate() {
        return timetableDate;
    }

    public void setTimetableDate(long timetableDate) {
        this.timetableDate = timetableDate;
    }

    public Object getAgentAccountId() {
        return agentAccountId;
    }

    public void setAgentAccountId(Object agentAccountId) {
        this.agentAccountId = agentAccountId;
    }
}
