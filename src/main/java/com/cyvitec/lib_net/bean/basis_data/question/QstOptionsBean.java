/*
 * Holds one answer option of a question: the owning question id, the option label, the display
 * order, a right-or-wrong flag and the option text. Getters and setters pass values through
 * unchanged, and toString lists every field.
 */
package com.cyvitec.lib_net.bean.basis_data.question;

public class QstOptionsBean {

	/**
	 * Id : 1327836
	 * QuestionId : 1170844
	 * OptionNo : å’¦
	 * OptionOrder : 1
	 * IsRight : 1
	 * OptionContent : æµ‹è¯•
	 */
	
	private int Id;
	private int QuestionId;
	private String OptionNo;
	private int OptionOrder;
	/**
	 * IsRight is an int flag rather than a boolean; it is 1 for the right option and reads as 0
	 * when unset.
	 */
	private int IsRight;
	private String OptionContent;
	
	public int getId() {
		return Id;
	}
	
	public void setId(int id) {
		Id = id;
	}
	
	public int getQuestionId() {
		return QuestionId;
	}
	
	public void setQuestionId(int questionId) {
		QuestionId = questionId;
	}
	
	public String getOptionNo() {
		return OptionNo;
	}
	
	public void setOptionNo(String optionNo) {
		OptionNo = optionNo;
	}
	
	public int getOptionOrder() {
		return OptionOrder;
	}
	
	public void setOptionOrder(int optionOrder) {
		OptionOrder = optionOrder;
	}
	
	public int getIsRight() {
		return IsRight;
	}
	
	public void setIsRight(int isRight) {
		IsRight = isRight;
	}
	
	public String getOptionContent() {
		return OptionContent;
	}
	
	public void setOptionContent(String optionContent) {
		OptionContent = optionContent;
	}
	
	@Override
	public String toString() {
		// The two String fields are printed inside quotes and the int fields without, so a null
		// label shows as 'null'.
		return "QstOptionsBean{" +
			"Id=" + Id +
			", QuestionId=" + QuestionId +
			", OptionNo='" + OptionNo + '\'' +
			", OptionOrder=" + OptionOrder +
			", IsRight=" + IsRight +
			", OptionContent='" + OptionContent + '\'' +
			'}';
	}
}
