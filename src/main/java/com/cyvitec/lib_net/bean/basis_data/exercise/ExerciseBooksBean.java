/*
 * Holds one exercise book as a plain data record: the descriptive fields listed in the class
 * comment, its list of ExerciseChaptersBean chapters, and several counters used when the book is
 * shown as an item. Callers fill it through setters and read it back through getters. No method
 * checks or derives anything, so every value is exactly what was last set. The counters come in
 * two pairs, one filled locally and one from the interface, as the field comments say, and nothing
 * here keeps the two pairs in step.
 */
package com.cyvitec.lib_net.bean.basis_data.exercise;

import java.util.List;

public class ExerciseBooksBean {

	/**
	 * Year : 2019
	 * IsObsolete : 0
	 * Id : 7
	 * Name : 2019习题册
	 * Subject : JUNIOR_MATH
	 * Teacher :
	 * CreateTime : 2019-08-13 14:17:50
	 * CreateUser :
	 * OrderNo : 0
	 * Type : 1
	 * UpdateTime : 2019-08-14 17:52:46
	 */
	
	private String Year;
	/**
	 * IsObsolete, OrderNo and Type are ints, so an unset value reads as 0, while the String fields
	 * stay null until set.
	 */
	private int IsObsolete;
	private int Id;
	private String Name;
	private String Subject;
	private String Teacher;
	private String CreateTime;
	private String CreateUser;
	private int OrderNo;
	private int Type;
	private String UpdateTime;
	/**
	 * Null until setChapters runs. getChapters hands back this same list reference, so anything
	 * added to or removed from it is seen by every holder of this bean.
	 */
	private List<ExerciseChaptersBean> chapters;

	/**
	 * 当前章节做的多选题数，本地数据
	 */
	private int collectSubjectCount;
	/**
	 * 当前章节做的错题数，本地数据
	 */
	private int wrongSubjectCount;
	/**
	 * 当前章节做的多选题数，接口获取数据
	 */
	private int collectCount;
	/**
	 * 当前章节做的错题数，接口获取数据
	 */
	private int wrongCount;
	/**
	 * Starts as false. Its accessors are isOpen and setOpen rather than getIsOpen, so code looking
	 * up the property by the get/set naming pattern will find the name open.
	 */
	private boolean isOpen;
	
	/**
	 * 被promptRv嵌套时，在上轮没做完的题，0：答案数据；1：题；2：答案
	 */
	private int dataType;

	/**
	 * 被promptRv嵌套时，要显示的题数
	 * [该章节下的总题数]
	 */
	private int count;

	/**
	 * 被promptRv嵌套时，已经提交答案的题数
	 * [该章节下已完成的题数]
	 */
	private int subjectCount;
	
	public int getWrongCount() {
		return wrongCount;
	}
	
	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}
	
	public int getDataType() {
		return dataType;
	}
	
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	public int getCollectCount() {
		return collectCount;
	}
	
	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * 当一章做完了，获取收藏一章多选题的数量
	 */
	public int getCollectSubjectCount() {
		return collectSubjectCount;
	}
	
	public void setCollectSubjectCount(int collectSubjectCount) {
		this.collectSubjectCount = collectSubjectCount;
	}
	
	/**
	 * 当一章做完了，获取错了一章多选题的数量
	 */
	public int getWrongSubjectCount() {
		return wrongSubjectCount;
	}
	
	public void setWrongSubjectCount(int wrongSubjectCount) {
		this.wrongSubjectCount = wrongSubjectCount;
	}
	
	public boolean isOpen() {
		return isOpen;
	}
	
	public void setOpen(boolean open) {
		isOpen = open;
	}
	
	public String getYear() {
		return Year;
	}
	
	public void setYear(String year) {
		Year = year;
	}
	
	public int getIsObsolete() {
		return IsObsolete;
	}
	
	public void setIsObsolete(int isObsolete) {
		IsObsolete = isObsolete;
	}
	
	public int getId() {
		return Id;
	}
	
	public void setId(int id) {
		Id = id;
	}
	
	public String getName() {
		return Name;
	}
	
	public void setName(String name) {
		Name = name;
	}
	
	public String getSubject() {
		return Subject;
	}
	
	public void setSubject(String subject) {
		Subject = subject;
	}
	
	public String getTeacher() {
		return Teacher;
	}
	
	public void setTeacher(String teacher) {
		Teacher = teacher;
	}
	
	public String getCreateTime() {
		return CreateTime;
	}
	
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	public String getCreateUser() {
		return CreateUser;
	}
	
	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}
	
	public int getOrderNo() {
		return OrderNo;
	}
	
	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
	}
	
	public int getType() {
		return Type;
	}
	
	public void setType(int type) {
		Type = type;
	}
	
	public String getUpdateTime() {
		return UpdateTime;
	}
	
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	
	/**
	 * Can return null when no chapters were set, so callers must test for null before iterating.
	 */
	public List<ExerciseChaptersBean> getChapters() {
		return chapters;
	}
	
	public void setChapters(List<ExerciseChaptersBean> chapters) {
		this.chapters = chapters;
	}
	
	public int getSubjectCount() {
		return subjectCount;
	}
	
	public void setSubjectCount(int subjectCount) {
		this.subjectCount = subjectCount;
	}
	
	@Override
	public String toString() {
		// Year and IsObsolete are left out of this string. chapters is printed through
		// List.toString, which calls each ExerciseChaptersBean.toString, and a null list prints as
		// null.
		return "ExerciseBooksBean{" +
			"Id=" + Id +
			", Name='" + Name + '\'' +
			", Subject='" + Subject + '\'' +
			", Teacher='" + Teacher + '\'' +
			", CreateTime='" + CreateTime + '\'' +
			", CreateUser='" + CreateUser + '\'' +
			", OrderNo=" + OrderNo +
			", Type=" + Type +
			", UpdateTime='" + UpdateTime + '\'' +
			", chapters=" + chapters +
			", collectSubjectCount=" + collectSubjectCount +
			", wrongSubjectCount=" + wrongSubjectCount +
			", collectCount=" + collectCount +
			", wrongCount=" + wrongCount +
			", isOpen=" + isOpen +
			", dataType=" + dataType +
			", count=" + count +
			", subjectCount=" + subjectCount +
			'}';
	}
	
	
}
