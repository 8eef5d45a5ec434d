/*
 * Holds one past exam paper entry: name, year, subject, type, order number, obsolete flag,
 * creation and update details, and a count. It is a plain holder with a getter and a setter for
 * each field, plus a toString.
 */
package com.cyvitec.lib_net.bean.basis_data.question;

public class RealQuestionsBean {

	/**
	 * Name : 2019年5月浙江省普通高中学业水平考试试卷
	 * Year : 2019
	 * CreateUser : null
	 * Teacher :
	 * OrderNo : 0
	 * Subject : MATH
	 * IsObsolete : 0
	 * Type : 3
	 * CreateTime : 2018-12-07 14:14:41
	 * UpdateTime : null
	 * Id : 9
	 */

	private String Name;
	private String Year;
	/**
	 * CreateUser and UpdateTime are Object, and either may be null. Any value set is kept as is,
	 * so callers must cast it before using it as a String.
	 */
	private Object CreateUser;
	private String Teacher;
	private int OrderNo;
	private String Subject;
	private int IsObsolete;
	private int Type;
	private String CreateTime;
	private Object UpdateTime;
	private int Id;
	/**
	 * count is the one lowercase field. It defaults to 0 and is left out of toString.
	 */
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public Object getCreateUser() {
		return CreateUser;
	}

	public void setCreateUser(Object createUser) {
		CreateUser = createUser;
	}

	public String getTeacher() {
		return Teacher;
	}

	public void setTeacher(String teacher) {
		Teacher = teacher;
	}

	public int getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public int getIsObsolete() {
		return IsObsolete;
	}

	public void setIsObsolete(int isObsolete) {
		IsObsolete = isObsolete;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public Object getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(Object updateTime) {
		UpdateTime = updateTime;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}
	
	@Override
	public String toString() {
		// The String fields are printed inside quotes and the Object fields without, so a null
		// CreateUser prints as a bare null.
		return "RealQuestionsBean{" +
			"Name='" + Name + '\'' +
			", Year='" + Year + '\'' +
			", CreateUser=" + CreateUser +
			", Teacher='" + Teacher + '\'' +
			", OrderNo=" + OrderNo +
			", Subject='" + Subject + '\'' +
			", IsObsolete=" + IsObsolete +
			", Type=" + Type +
			", CreateTime='" + CreateTime + '\'' +
			", UpdateTime=" + UpdateTime +
			", Id=" + Id +
			'}';
	}
}
