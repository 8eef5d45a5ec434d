/*
 * Describes a question type: its id, name, subject, range and type codes, an order number and a
 * count of questions that refer to it. It is a plain holder, and QuestionsBean refers to one
 * through typeDetailed.
 */
package com.cyvitec.lib_net.bean.basis_data.question;

public class QstTypeBean {

	/**
	 * Id : 101
	 * RefQstCount : 0
	 * Range : s
	 * OrderNo : 0
	 * Name : 选择题
	 * Subject : JUNIOR_MATH
	 * Type : 1
	 */
	
	private int Id;
	/**
	 * RefQstCount defaults to 0. Range is a short String code stored exactly as set.
	 */
	private int RefQstCount;
	private String Range;
	private int OrderNo;
	private String Name;
	private String Subject;
	private int Type;
	
	public int getId() {
		return Id;
	}
	
	public void setId(int id) {
		Id = id;
	}
	
	public int getRefQstCount() {
		return RefQstCount;
	}
	
	public void setRefQstCount(int refQstCount) {
		RefQstCount = refQstCount;
	}
	
	public String getRange() {
		return Range;
	}
	
	public void setRange(String range) {
		Range = range;
	}
	
	public int getOrderNo() {
		return OrderNo;
	}
	
	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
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
	
	public int getType() {
		return Type;
	}
	
	public void setType(int type) {
		// The class defines no toString, so QuestionsBean.toString prints typeDetailed as a
		// default object identity.
		Type = type;
	}
}
