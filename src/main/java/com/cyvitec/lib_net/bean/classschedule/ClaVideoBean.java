/*
 * Flat record of one video in the class schedule. Besides its own id, name and cover, it carries
 * the ids and names of its chapter, course, speech, subject and textbook, and its study state, so
 * it can be shown or passed on alone. Every field has a getter and a setter. Ints and floats
 * default to 0 and strings to null.
 */
package com.cyvitec.lib_net.bean.classschedule;

public class ClaVideoBean {
    /**
     * id and videoId are separate fields, and neither is derived from the other.
     */
    private int id;
    private int videoId;
    private String videoName;
    private String videoCover;
    /**
     * Study state with the same names and types as VideoRecordBean: the percent as a float and the
     * progress as a long.
     */
    private float studyPercent;
    private long studyProgress;
    /**
     * Context fields run from chapter to textbook, each an int id with a name string; nothing here
     * checks them against the list that holds this video.
     */
    private int chapterId;
    private String chapterName;
    private int courseId;
    private String courseName;
    private int speechId;
    private String speechName;
    private int subjectId;
    private String subjectName;
    private int textbookId;
    private String textbookName;
    /**
     * Defaults to false and changes only through setSelected, so the flag lives on this object and
     * is lost when the list is parsed again into new objects.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public float getStudyPercent() {
        return studyPercent;
    }

    public void setStudyPercent(float studyPercent) {
        this.studyPercent = studyPercent;
    }

    public long getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(long studyProgress) {
        this.studyProgress = studyProgress;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getSpeechId() {
        return speechId;
    }

    public void setSpeechId(int speechId) {
        this.speechId = speechId;
    }

    public String getSpeechName() {
        return speechName;
    }

    public void setSpeechName(String speechName) {
        this.speechName = speechName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
