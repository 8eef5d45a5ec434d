/*
 * Holds one exam screenshot note. It keeps identifiers for the user, box, book, chapter, subject
 * and question, plus the page position, image path, note type and sync state. It also carries a
 * subject name, nested chapter and book beans, and a loosely typed page info list. Every accessor
 * stores or returns its field as is, with no conversion or defaults.
 */
package com.cyvitec.lib_net.bean.user_data;

import com.cyvitec.lib_net.bean.basis_data.exercise.ExerciseBooksBean;
import com.cyvitec.lib_net.bean.basis_data.exercise.ExerciseChaptersBean;

import java.util.List;

/**
 * @ClassName ExamNoteBean
 * @Description 考试截图
 */
public class ExamNoteBean {

    /**
     * Unlike the int BookId in CollectQstsBean, this id is a String, and it is held apart from the
     * nested book bean. Nothing in this class keeps the two in step.
     */
    private String BookId;//书本ID
    private String UserId;//用户ID
    private String BoxId;//盒子ID
    private int Id;//考试截图课程的主键ID

    private int Device;//设备id
    private String BookCode;//考试截图的书code
    /**
     * Held as text, so page numbers compare as strings unless parsed first.
     */
    private String PageNo;//考试截图的书page
    private String ImagePath;//考试截图的图片地址
    private long UpdatedTime;//更新时间
    private String ChapterId;//章节ID
    private int NoteType;//考试截图笔记的类型  1：例题 2：课本
    private int Sync;//同步状态（0：未同步，1：同步）
    private String CodePage;//考试截图的CodePage
    private String SubjectId;//考试截图科目（1 音频，2,3,4,5学科编码）

    /**
     * The lower-case fields below hold display and related data rather than record columns.
     * subjectName, chapter, book and pageInfo stay null until set.
     */
    private String subjectName;
    private ExerciseChaptersBean chapter;
    private ExerciseBooksBean book;
    /**
     * Declared as List<Object>, so Gson fills the elements with its generic types (maps, lists,
     * strings, doubles, booleans) rather than any specific bean. Callers must inspect or cast each
     * element.
     */
    private List<Object> pageInfo;
    /**
     * Sits with the lower-case fields but keeps the upper-case naming of the record columns. It
     * defaults to 0 when absent.
     */
    private int QuestionId;


    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Returns the held list itself, so changes made through the returned list show up in this
     * bean.
     */
    public List<Object> getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(List<Object> pageInfo) {
        this.pageInfo = pageInfo;
    }


    public ExerciseChaptersBean getChapter() {
        return chapter;
    }

    public void setChapter(ExerciseChaptersBean chapter) {
        this.chapter = chapter;
    }

    public ExerciseBooksBean getBook() {
        return book;
    }

    public void setBook(ExerciseBooksBean book) {
        this.book = book;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public String getBookCode() {
        return BookCode;
    }

    public void setBookCode(String bookCode) {
        BookCode = bookCode;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    public long getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        UpdatedTime = updatedTime;
    }

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getNoteType() {
        return NoteType;
    }

    public void setNoteType(int noteType) {
        NoteType = noteType;
    }

    public String getBoxId() {
        return BoxId;
    }

    public void setBoxId(String boxId) {
        BoxId = boxId;
    }

    public int getSync() {
        return Sync;
    }

    public void setSync(int sync) {
        Sync = sync;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String chapterId) {
        ChapterId = chapterId;
    }

    public String getCodePage() {
        return CodePage;
    }

    public void setCodePage(String codePage) {
        CodePage = codePage;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

}
