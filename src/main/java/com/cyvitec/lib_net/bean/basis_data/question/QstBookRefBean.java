/*
 * Links a question to a place in a book: the question id and number, the book and chapter ids, the
 * page numbers and a book code. Every accessor passes its value through unchanged except
 * getPageNo, which cuts a list of pages down to its first entry.
 */
package com.cyvitec.lib_net.bean.basis_data.question;

public class QstBookRefBean {

	/**
	 * Id : 532843
	 * QuestionId : 674
	 * QuestionNo : 0
	 * BookId : 515
	 * ChapterId : 6447
	 * PageNo : 152,170
	 * BookCode : 存在非分散
	 */
	
	private int Id;
	private int QuestionId;
	private int QuestionNo;
	private int BookId;
	private int ChapterId;
	/**
	 * May hold several pages separated by commas, such as 152,170, and is stored exactly as set.
	 */
	private String PageNo;
	private String BookCode;
	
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
	
	public int getQuestionNo() {
		return QuestionNo;
	}
	
	public void setQuestionNo(int questionNo) {
		QuestionNo = questionNo;
	}
	
	public int getBookId() {
		return BookId;
	}
	
	public void setBookId(int bookId) {
		BookId = bookId;
	}
	
	public int getChapterId() {
		return ChapterId;
	}
	
	public void setChapterId(int chapterId) {
		ChapterId = chapterId;
	}
	
	/**
	 * Returns the text before the first comma: 152,170 gives 152, 152 has no comma and comes back
	 * unchanged, and null comes back as null. toString prints the stored value, not this shortened
	 * one.
	 */
	public String getPageNo() {
		if(PageNo != null && PageNo.contains(",")) {
			return PageNo.split(",")[0];
		}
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
	
	@Override
	public String toString() {
		return "QstBookRefBean{" +
			"Id=" + Id +
			", QuestionId=" + QuestionId +
			", QuestionNo=" + QuestionNo +
			", BookId=" + BookId +
			", ChapterId=" + ChapterId +
			", PageNo=" + PageNo +
			", BookCode=" + BookCode +
			'}';
	}
	
	
}
