/*
 * Holds one saved question record together with the objects it points to. The upper-case fields
 * mirror flat record columns: identifiers, update time, device, delete flag and sync state. The
 * lower-case fields carry a count and nested book, chapter, parent chapter, question,
 * question-book link, lesson and volume beans. Every accessor stores or returns its field
 * unchanged, and toString builds a string from all twenty fields.
 */
package com.cyvitec.lib_net.bean.user_data;

import com.cyvitec.lib_net.bean.basis_data.LessonsBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.lib_net.bean.basis_data.exercise.ExerciseBooksBean;
import com.cyvitec.lib_net.bean.basis_data.exercise.ExerciseChaptersBean;
import com.cyvitec.lib_net.bean.basis_data.question.QstBookRefBean;
import com.cyvitec.lib_net.bean.basis_data.question.QuestionsBean;

/**
 * @ClassName CollectQstsBean
 * @Description 收藏题库
 */
public class CollectQstsBean {
    /**
     * Identifier types are mixed: Id, BookId, QuestionId and Pid are int, while BoxId, UserId,
     * SubjectId and ChapterId are String, so comparisons and lookups must match each field's type.
     */
    private int Id;
    private String BoxId;
    private String UserId;
    private String SubjectId;
    private int BookId;
    private String ChapterId;
    private int QuestionId;
    /**
     * Held as a long, unlike the String UpdatedTime in CameraNoteBean.
     */
    private long UpdatedTime;
    private int Device;
    private int DelFlag;
    private int Sync;
    private int Pid;

    /**
     * The fields from here down are not record columns but a count and related beans. They stay
     * null, or 0 for the count, unless input or a setter supplies them.
     */
    private int subjectCount;
    private ExerciseBooksBean book;
    private ExerciseChaptersBean chapter;
    private QuestionsBean question;
    /**
     * Shares the ExerciseChaptersBean type with chapter, so only the field used tells a chapter
     * apart from its parent.
     */
    private ExerciseChaptersBean parentChapter;
    private QstBookRefBean qstBookRef;
    private LessonsBean lesson;
    private VolumeBean volume;

    @Override
    public String toString() {
        // Concatenation prints a null String or nested bean as null. String ids are quoted except
        // ChapterId, and nested beans are rendered by their own toString.
        return "CollectQstsBean{" +
                "Id=" + Id +
                ", BoxId='" + BoxId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", SubjectId='" + SubjectId + '\'' +
                ", BookId=" + BookId +
                ", ChapterId=" + ChapterId +
                ", QuestionId=" + QuestionId +
                ", UpdatedTime=" + UpdatedTime +
                ", Device=" + Device +
                ", DelFlag=" + DelFlag +
                ", Sync=" + Sync +
                ", Pid=" + Pid +
                ", subjectCount=" + subjectCount +
                ", book=" + book +
                ", chapter=" + chapter +
                ", question=" + question +
                ", parentChapter=" + parentChapter +
                ", qstBookRef=" + qstBookRef +
                ", lesson=" + lesson +
                ", volume=" + volume +
                '}';
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getBoxId() {
        return BoxId;
    }

    public void setBoxId(String boxId) {
        BoxId = boxId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String chapterId) {
        ChapterId = chapterId;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public long getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        UpdatedTime = updatedTime;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    public int getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(int delFlag) {
        DelFlag = delFlag;
    }

    public int getSync() {
        return Sync;
    }

    public void setSync(int sync) {
        Sync = sync;
    }

    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public ExerciseBooksBean getBook() {
        return book;
    }

    public void setBook(ExerciseBooksBean book) {
        this.book = book;
    }

    public ExerciseChaptersBean getChapter() {
        return chapter;
    }

    public void setChapter(ExerciseChaptersBean chapter) {
        this.chapter = chapter;
    }

    public QuestionsBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionsBean question) {
        this.question = question;
    }

    public ExerciseChaptersBean getParentChapter() {
        return parentChapter;
    }

    public void setParentChapter(ExerciseChaptersBean parentChapter) {
        this.parentChapter = parentChapter;
    }

    public QstBookRefBean getQstBookRef() {
        return qstBookRef;
    }

    public void setQstBookRef(QstBookRefBean qstBookRef) {
        this.qstBookRef = qstBookRef;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public LessonsBean getLesson() {
        return lesson;
    }

    public void setLesson(LessonsBean lesson) {
        this.lesson = lesson;
    }

    public VolumeBean getVolume() {
        return volume;
    }

    public void setVolume(VolumeBean volume) {
        this.volume = volume;
    }
}
