/*
 * Plain data holder for one user note record. It carries string ids for course, lesson, volume,
 * subject, code and page, along with the note's content as an image path, text and keywords, plus
 * timing and device fields. It also holds nested LessonsBean, VolumeBean, SpeechBean and
 * TopicPageBean objects and a list of CameraNoteBean entries. A separate group of camera fields
 * (cameraNoteId, cameraType, cameraImagePath, cameraUpdatedTime) sits beside the note's own Id,
 * ImagePath and UpdatedTime. Apart from getSelectCameraNoteId, every accessor reads or writes its
 * field directly with no checks or conversion.
 */
package com.cyvitec.lib_net.bean.user_data;

import com.cyvitec.lib_net.bean.basis_data.LessonsBean;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.lib_net.bean.basis_data.TopicPageBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;

import java.util.List;

public class UserNoteBean{

    /**
     * Primitive int, so an unset Id reads as 0 rather than null; getSelectCameraNoteId also
     * derives its string from this field.
     */
    private int Id;

    private String BoxId;

    private String UserId;

    private String NoteType;

    /**
     * These ids and page numbers are strings, so comparing or sorting them numerically needs
     * parsing first; each is null until set.
     */
    private String CodeId;
    private String CodePage;
    private String PageNo;
    private String CourseId;

    /**
     * Defaults to 0, so a missing offset and a real zero cannot be told apart; the same holds for
     * Device and SyncDevice.
     */
    private int OffsetTime;

    private String ImagePath;

    private String TextNote;

    private String LessonId;

    private String VolumeId;

    private String SubjectId;



    private String UpdatedTime;

    private int Device;

    private int SyncDevice;

    private  String SpeechId;

    public LessonsBean getLesson() {
        return lesson;
    }

    /**
     * Nested beans are stored by reference: the setter keeps the given object itself, so later
     * changes to it show through this note.
     */
    public void setLesson(LessonsBean lesson) {
        this.lesson = lesson;
    }

    private LessonsBean lesson;

    public VolumeBean getVolume() {
        return volume;
    }

    public void setVolume(VolumeBean volume) {
        this.volume = volume;
    }

    private VolumeBean volume;

    public SpeechBean getSpeech() {
        return speech;
    }

    public void setSpeech(SpeechBean speech) {
        this.speech = speech;
    }

    private SpeechBean speech;

    private int count;

    private List<CameraNoteBean> cameraNote;

    public String getImagePath() {
        return ImagePath;
    }

    /**
     * Returns the stored list itself, null until setCameraNote is called, so edits made through it
     * change this bean's list.
     */
    public List<CameraNoteBean> getCameraNote() {
        return cameraNote;
    }

    public void setCameraNote(List<CameraNoteBean> cameraNote) {
        this.cameraNote = cameraNote;
    }



    /**
     * Kept apart from UpdatedTime; nothing in this bean keeps the two times in step.
     */
    private String cameraUpdatedTime;

    //添加关键字
    private String KeyWords;

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String keyWords) {
        KeyWords = keyWords;
    }

    /**
     * Builds the string from Id, not from cameraNoteId, by concatenation: Id 42 gives "42", and an
     * unset Id gives "0".
     */
    public String getSelectCameraNoteId() {
        return Id+"";
    }

    public TopicPageBean getTopicPage() {
        return topicPage;
    }

    public void setTopicPage(TopicPageBean topicPage) {
        this.topicPage = topicPage;
    }

    private TopicPageBean topicPage;

    public int getCameraNoteId() {
        return cameraNoteId;
    }

    public void setCameraNoteId(int cameraNoteId) {
        this.cameraNoteId = cameraNoteId;
    }

    /**
     * Independent of Id; setting one changes neither the other nor what getSelectCameraNoteId
     * returns.
     */
    private int cameraNoteId;



    public String getCameraUpdatedTime() {
        return cameraUpdatedTime;
    }

    public void setCameraUpdatedTime(String cameraUpdatedTime) {
        this.cameraUpdatedTime = cameraUpdatedTime;
    }



    private int cameraType;

    /**
     * Held separately from ImagePath; the setters for the two paths do not touch each other.
     */
    private  String cameraImagePath;

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getCameraImagePath() {
        return cameraImagePath;
    }

    public void setCameraImagePath(String cameraImagePath) {
        this.cameraImagePath = cameraImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }







    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getBoxId() {
        return BoxId;
    }

    public void setBoxId(String BoxId) {
        this.BoxId = BoxId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getNoteType() {
        return NoteType;
    }

    public void setNoteType(String NoteType) {
        this.NoteType = NoteType;
    }

    public String getCodeId() {
        return CodeId;
    }

    public void setCodeId(String CodeId) {
        this.CodeId = CodeId;
    }

    public String getCodePage() {
        return CodePage;
    }

    public void setCodePage(String CodePage) {
        this.CodePage = CodePage;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String PageNo) {
        this.PageNo = PageNo;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String CourseId) {
        this.CourseId = CourseId;
    }

    public int getOffsetTime() {
        return OffsetTime;
    }

    public void setOffsetTime(int OffsetTime) {
        this.OffsetTime = OffsetTime;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getTextNote() {
        return TextNote;
    }

    public void setTextNote(String TextNote) {
        this.TextNote = TextNote;
    }

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String LessonId) {
        this.LessonId = LessonId;
    }

    public String getVolumeId() {
        return VolumeId;
    }

    public void setVolumeId(String VolumeId) {
        this.VolumeId = VolumeId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String SubjectId) {
        this.SubjectId = SubjectId;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(String UpdatedTime) {
        this.UpdatedTime = UpdatedTime;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int Device) {
        this.Device = Device;
    }

    public int getSyncDevice() {
        return SyncDevice;
    }

    public void setSyncDevice(int SyncDevice) {
        this.SyncDevice = SyncDevice;
    }


    public String getSpeechId() {
        return SpeechId;
    }

    public void setSpeechId(String speechId) {
        SpeechId = speechId;
    }


    /**
     * Public field with no accessor, false by default; callers set and read it directly.
     */
    public boolean isSelectedToPrint;



}
