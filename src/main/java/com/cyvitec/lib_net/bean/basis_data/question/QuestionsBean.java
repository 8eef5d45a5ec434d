/*
 * Holds one question with what the app shows or tracks for it: content and analysis text, type
 * codes, flags and ids for records, collections and wrong answers, a note count, options, tags, a
 * linked video and optional child questions. Child questions are themselves QuestionsBean, so a
 * question forms a tree, and hasChild tells whether this node has children. userAnswer and
 * noteCount change during use rather than only being filled from data. The note count also has its
 * own methods to add or subtract one.
 */
package com.cyvitec.lib_net.bean.basis_data.question;

import com.cyvitec.lib_net.bean.basis_data.post_test.PostVideoInfoBean;

import java.util.List;

public class QuestionsBean {

	/**
	 * Id : 524033
	 * Content : ﾖ_ﾖ_
	 * Analysis : ﾖ_ﾖ_
	 * Comment :
	 * Subject : JUNIOR_MATH
	 * Type : 5
	 * Category : 10877
	 * RefFlag : 0
	 * Pid : 0
	 * Status : N
	 * Tips :
	 * VideoId : 0
	 * wrongId : 0
	 * refKnowCount : 0
	 * refQuestionCount : 0
	 * isRecordWrong : 0
	 * isCollect : 0
	 * isRecord : 0
	 * recordId : 0
	 * noteCount : 0
	 */
	
	private int Id;
	private String Content;
	private String Analysis;
	private String Comment;
	private String Subject;
	private int Type;
	private int Category;
	private int RefFlag;
	private int Pid;
	private String Status;
	private String Tips;
	private int VideoId;
	/**
	 * The full type record is held beside the plain Type code. The two are separate fields, and
	 * nothing here keeps them consistent.
	 */
	private QstTypeBean typeDetailed;
	/**
	 * The id fields collectId, wrongId and recordId are separate from the int flags isCollect,
	 * isRecordWrong and isRecord, and each reads as 0 when unset.
	 */
	private int collectId;
	private int wrongId;
	private int refKnowCount;
	private int refQuestionCount;
	private int isRecordWrong;
	private int isCollect;
	private int isRecord;
	private int recordId;
	private int noteCount;
	/**
	 * 多选子题要额外加的字段，题号
	 */
	private int questionNo;
	
	/**
	 * 对应的视频信息
	 */
	private PostVideoInfoBean afterVideo;
	
	/**
	 * 选项
	 */
	private List<QstOptionsBean> options;
	/**
	 * 子题结构
	 */
	private List<QuestionsBean> childQuestion;
	
	/**
	 * app内部各页面答题时的选项缓存
	 */
	private int userAnswer;
	
	/**
	 * True only for a non-null list with at least one entry. Null and empty both give false, so
	 * callers can test this before iterating getChildQuestion.
	 */
	public boolean hasChild() {
		return childQuestion != null && childQuestion.size() > 0;
	}
	
	/**
	 * 标签字段
	 */
	private List<QstDictsBean> dicts;
	
	public List<QstDictsBean> getDicts() {
		return dicts;
	}
	
	public void setDicts(List<QstDictsBean> dicts) {
		this.dicts = dicts;
	}
	
	public List<QuestionsBean> getChildQuestion() {
		return childQuestion;
	}
	
	public void setChildQuestion(List<QuestionsBean> childQuestion) {
		this.childQuestion = childQuestion;
	}
	
	public int getUserAnswer() {
		return userAnswer;
	}
	
	/**
	 * Holds the option choice as a plain int, which reads as 0 until set.
	 */
	public void setUserAnswer(int userAnswer) {
		this.userAnswer = userAnswer;
	}
	
	public int getId() {
		return Id;
	}
	
	public void setId(int id) {
		Id = id;
	}
	
	public String getContent() {
		return Content;
	}
	
	public void setContent(String content) {
		Content = content;
	}
	
	public String getAnalysis() {
		return Analysis;
	}
	
	public void setAnalysis(String analysis) {
		Analysis = analysis;
	}
	
	public String getComment() {
		return Comment;
	}
	
	public void setComment(String comment) {
		Comment = comment;
	}
	
	public String getSubject() {
		return Subject;
	}
	
	public void setSubject(String subject) {
		Subject = subject;
	}
	
	public int getType() {
		return Type;
	}
	
	public void setType(int type) {
		Type = type;
	}
	
	public int getCategory() {
		return Category;
	}
	
	public void setCategory(int category) {
		Category = category;
	}
	
	public int getRefFlag() {
		return RefFlag;
	}
	
	public void setRefFlag(int refFlag) {
		RefFlag = refFlag;
	}
	
	public int getPid() {
		return Pid;
	}
	
	public void setPid(int pid) {
		Pid = pid;
	}
	
	public String getStatus() {
		return Status;
	}
	
	public void setStatus(String status) {
		Status = status;
	}
	
	public String getTips() {
		return Tips;
	}
	
	public void setTips(String tips) {
		Tips = tips;
	}
	
	public int getVideoId() {
		return VideoId;
	}
	
	public void setVideoId(int videoId) {
		VideoId = videoId;
	}
	
	public int getNoteCount() {
		return noteCount;
	}
	
	public void setNoteCount(int noteCount) {
		this.noteCount = noteCount;
	}
	
	/**
	 * 笔记个数，+1
	 */
	public void setNoteCountAdd() {
		// Changes the stored count by one, so 2 becomes 3. It works on whatever value was last
		// set, so setNoteCount must run first for the count to start from the loaded data.
		this.noteCount ++;
	}
	
	/**
	 * 笔记个数，-1
	 */
	public void setNoteCountDel() {
		// Lowers the stored count by one, so 3 becomes 2. There is no floor, so 0 becomes -1.
		this.noteCount --;
	}
	
	public int getQuestionNo() {
		return questionNo;
	}
	
	public void setQuestionNo(int questionNo) {
		this.questionNo = questionNo;
	}
	
	public PostVideoInfoBean getAfterVideo() {
		return afterVideo;
	}
	
	public void setAfterVideo(PostVideoInfoBean afterVideo) {
		this.afterVideo = afterVideo;
	}
	
	public List<QstOptionsBean> getOptions() {
		return options;
	}
	
	public void setOptions(List<QstOptionsBean> options) {
		this.options = options;
	}
	
	public QstTypeBean getTypeDetailed() {
		return typeDetailed;
	}
	
	public void setTypeDetailed(QstTypeBean typeDetailed) {
		this.typeDetailed = typeDetailed;
	}
	
	public int getCollectId() {
		return collectId;
	}
	
	public void setCollectId(int collectId) {
		this.collectId = collectId;
	}
	
	public int getWrongId() {
		return wrongId;
	}
	
	public void setWrongId(int wrongId) {
		this.wrongId = wrongId;
	}
	
	public int getRefKnowCount() {
		return refKnowCount;
	}
	
	public void setRefKnowCount(int refKnowCount) {
		this.refKnowCount = refKnowCount;
	}
	
	public int getRefQuestionCount() {
		return refQuestionCount;
	}
	
	public void setRefQuestionCount(int refQuestionCount) {
		this.refQuestionCount = refQuestionCount;
	}
	
	public int getIsRecordWrong() {
		return isRecordWrong;
	}
	
	public void setIsRecordWrong(int isRecordWrong) {
		this.isRecordWrong = isRecordWrong;
	}
	
	public int getIsCollect() {
		return isCollect;
	}
	
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	
	public int getIsRecord() {
		return isRecord;
	}
	
	public void setIsRecord(int isRecord) {
		this.isRecord = isRecord;
	}
	
	public int getRecordId() {
		return recordId;
	}
	
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	
	@Override
	public String toString() {
		// questionNo and afterVideo are left out of this string. typeDetailed and each dicts entry
		// print as default object identities, while options print in full and childQuestion
		// recurses through every child's toString.
		return "QuestionsBean{" +
			"Id=" + Id +
			", Content='" + Content + '\'' +
			", Analysis='" + Analysis + '\'' +
			", Comment='" + Comment + '\'' +
			", Subject='" + Subject + '\'' +
			", Type=" + Type +
			", Category=" + Category +
			", RefFlag=" + RefFlag +
			", Pid=" + Pid +
			", Status='" + Status + '\'' +
			", Tips='" + Tips + '\'' +
			", VideoId=" + VideoId +
			", typeDetailed=" + typeDetailed +
			", collectId=" + collectId +
			", wrongId=" + wrongId +
			", refKnowCount=" + refKnowCount +
			", refQuestionCount=" + refQuestionCount +
			", isRecordWrong=" + isRecordWrong +
			", isCollect=" + isCollect +
			", isRecord=" + isRecord +
			", recordId=" + recordId +
			", noteCount=" + noteCount +
			", dicts=" + dicts +
			", childQuestion=" + childQuestion +
			", userAnswer=" + userAnswer +
			", options=" + options +
			'}';
	}
}
