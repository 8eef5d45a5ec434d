/*
 * Describes one wrong-question record through flat fields and nested beans. The flat ids and flags
 * identify the user, box, subject, book, chapter and question. The nested beans hold the related
 * lesson, volume, book, chapter, parent chapter, question and question-book reference. Scalar ids
 * and nested beans are set independently, so nothing keeps BookId equal to the nested book's id or
 * QuestionId equal to the question's. toString joins the scalar fields with the book, chapter,
 * parent chapter, question and reference beans.
 */
package com.cyvitec.lib_net.bean;

import com.cyvitec.lib_net.bean.basis_data.LessonsBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.lib_net.bean.basis_data.exercise.ExerciseBooksBean;
import com.cyvitec.lib_net.bean.basis_data.exercise.ExerciseChaptersBean;
import com.cyvitec.lib_net.bean.basis_data.question.QstBookRefBean;
import com.cyvitec.lib_net.bean.basis_data.question.QuestionsBean;

public class WrongQstsBean {
    /**
     * Key fields mix types: Id, BookId and QuestionId are ints, while BoxId, UserId, SubjectId,
     * ChapterId and ChapterPid are strings. Compare the ints with == and the strings with equals.
     */
    private int Id;
    private String BoxId;
    private String UserId;
    private String SubjectId;
    private int BookId;
    private String ChapterId;
    private String ChapterPid;
    private int QuestionId;
    /**
     * Stored as a raw long; this class fixes no unit or time zone for it.
     */
    private long UpdatedTime;
    /**
     * Device and DelFlag are raw int codes; this class defines no named values for them, and both
     * start at 0.
     */
    private int Device;
    private int DelFlag;
    /**
     * An instance that never gets setSync keeps the default 0, which by the comment means not yet
     * synced.
     */
    private int sync;//是否已同步到服务器 0：否 1：是
    private int Pid;//分组Id
    /**
     * This is a plain stored number with a setter; nothing here counts questions to derive it.
     */
    private int subjectCount;//错题本对应的学科的题目数量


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

    /**
     * lesson and volume are declared after their accessors but are ordinary fields like the rest.
     * Every nested bean starts null until its setter runs.
     */
    private LessonsBean lesson;
    private VolumeBean volume;

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }


    private ExerciseBooksBean book;
    private ExerciseChaptersBean chapter;
    private ExerciseChaptersBean parentChapter;//单个错题若有真题则这个为真题
    private QuestionsBean question;
    private QstBookRefBean qstBookRef;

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
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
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

    public String getChapterPid() {
        return ChapterPid;
    }

    public void setChapterPid(String chapterPid) {
        ChapterPid = chapterPid;
    }

    @Override
    public String toString() {
        // String concatenation calls each included nested bean's own toString and prints null for
        // unset ones, so the output grows with how much of the record is loaded.
        return "WrongQstsBean{" +
                "Id=" + Id +
                ", BoxId='" + BoxId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", SubjectId='" + SubjectId + '\'' +
                ", BookId=" + BookId +
                ", ChapterId=" + ChapterId +
                ", ChapterPid=" + ChapterPid +
                ", QuestionId=" + QuestionId +
                ", UpdatedTime=" + UpdatedTime +
                ", Device=" + Device +
                ", DelFlag=" + DelFlag +
                ", sync=" + sync +
                ", Pid=" + Pid +
                ", subjectCount=" + subjectCount +
                ", book=" + book +
                ", chapter=" + chapter +
                ", parentChapter=" + parentChapter +
                ", question=" + question +
                ", qstBookRef=" + qstBookRef +
                '}';
    }
}
