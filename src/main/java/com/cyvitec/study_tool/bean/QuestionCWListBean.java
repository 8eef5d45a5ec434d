/*
 * Carries the identifiers and location of one question within a textbook: subject, book, volume,
 * lesson, chapter, page and question number. It can also be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor read and write the same seventeen fields in
 * the same order, and CREATOR lets the framework rebuild instances from that stream. Each other
 * method is a plain getter or setter.
 */
package com.cyvitec.study_tool.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionCWListBean implements Parcelable {
    private String subjectId;      //	是	string	教材的科目id
    private int bookId;            //	是	int	教材ID
    private int questionId;        //	是	int	题目ID
    private String topicId;       // 所属的问选题ID
    private String lessonId;           //	是	string	课程ID
    private String volumeId;          //	是	string	册ID
    private String bookName;       //	是	string	教材名称
    private String parentChapterName;  //	是	string	父级目录
    private String chapterName;    //	是	string	当前目录
    private String chapterId;       //	是	string	章节ID
    private int regFlag;           //	是	int	标识
    private String PageNo;    //	是	string	章节所在页码
    private String BookCode;       //	是	string	教材编号
    private String requestChapterId;     //	是	string	请求的所在的chapter id
    private String requestUpdatedTime;  //	是	string	用于下载试题的时候 请求的字段
    private int questionNo;    //	是	int	题号
    /**
     * Defaults to false when not set, including for beans built with the no-argument constructor.
     */
    private boolean isPostTestQuestion;  //后测试卷的题目数据

    /**
     * Lets callers build an instance empty and fill it through the setters. Fields not set stay
     * null or 0.
     */
    public QuestionCWListBean(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later value into the wrong field.
     */
    protected QuestionCWListBean(Parcel in) {
        subjectId = in.readString();
        bookId = in.readInt();
        questionId = in.readInt();
        topicId = in.readString();
        lessonId = in.readString();
        volumeId = in.readString();
        bookName = in.readString();
        parentChapterName = in.readString();
        chapterName = in.readString();
        chapterId = in.readString();
        regFlag = in.readInt();
        PageNo = in.readString();
        BookCode = in.readString();
        requestChapterId = in.readString();
        requestUpdatedTime = in.readString();
        questionNo = in.readInt();
        // The boolean travels as a byte, and any nonzero value reads back as true, matching the 1
        // or 0 written below.
        isPostTestQuestion = in.readByte() != 0;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getParentChapterName() {
        return parentChapterName;
    }

    public void setParentChapterName(String parentChapterName) {
        this.parentChapterName = parentChapterName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getRegFlag() {
        return regFlag;
    }

    public void setRegFlag(int regFlag) {
        this.regFlag = regFlag;
    }

    /**
     * The field is named PageNo with a capital letter, but the accessors follow the usual
     * getPageNo and setPageNo naming.
     */
    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    public String getBookCode() {
        return BookCode;
    }

    public void setBookCode(String bookCode) {
        BookCode = bookCode;
    }

    public String getRequestChapterId() {
        return requestChapterId;
    }

    public void setRequestChapterId(String requestChapterId) {
        this.requestChapterId = requestChapterId;
    }

    public String getRequestUpdatedTime() {
        return requestUpdatedTime;
    }

    public void setRequestUpdatedTime(String requestUpdatedTime) {
        this.requestUpdatedTime = requestUpdatedTime;
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public boolean isPostTestQuestion() {
        return isPostTestQuestion;
    }

    public void setPostTestQuestion(boolean postTestQuestion) {
        isPostTestQuestion = postTestQuestion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectId);
        dest.writeInt(bookId);
        dest.writeInt(questionId);
        dest.writeString(topicId);
        dest.writeString(lessonId);
        dest.writeString(volumeId);
        dest.writeString(bookName);
        dest.writeString(parentChapterName);
        dest.writeString(chapterName);
        dest.writeString(chapterId);
        dest.writeInt(regFlag);
        dest.writeString(PageNo);
        dest.writeString(BookCode);
        dest.writeString(requestChapterId);
        dest.writeString(requestUpdatedTime);
        dest.writeInt(questionNo);
        // A boolean is written as byte 1 or 0 so the reader can test it against zero.
        dest.writeByte((byte) (isPostTestQuestion ? 1 : 0));
    }

    /**
     * The static field named CREATOR is what Parcelable looks up to unmarshal this type.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<QuestionCWListBean> CREATOR = new Creator<QuestionCWListBean>() {
        @Override
        public QuestionCWListBean createFromParcel(Parcel in) {
            return new QuestionCWListBean(in);
        }

        @Override
        public QuestionCWListBean[] newArray(int size) {
            return new QuestionCWListBean[size];
        }
    };
}
