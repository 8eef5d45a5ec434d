/*
 * Holds one tag entry attached to a question, pairing a dictionary type id with a value string;
 * QuestionsBean keeps a list of these as its dicts.
 */
package com.cyvitec.lib_net.bean.basis_data.question;

public class QstDictsBean {

	/**
	 * Id : 1272491
	 * QuestionId : 1170844
	 * DictTypeId : 1
	 * DictValue : 56314
	 * DictTypeName :
	 */
	
	private int Id;
	private int QuestionId;
	private int DictTypeId;
	/**
	 * DictValue is a String even when it holds digits, so it is kept exactly as set. DictTypeName
	 * may be empty. The class defines no toString, so each entry prints as a default object
	 * identity.
	 */
	private String DictValue;
	private String DictTypeName;
	
	public int getDictTypeId() {
		return DictTypeId;
	}
	
	public void setDictTypeId(int dictTypeId) {
		DictTypeId = dictTypeId;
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
	
	public String getDictValue() {
		return DictValue;
	}
	
	public void setDictValue(String dictValue) {
		DictValue = dictValue;
	}
	
	public String getDictTypeName() {
		return DictTypeName;
	}
	
	public void setDictTypeName(String dictTypeName) {
		DictTypeName = dictTypeName;
	}
}
