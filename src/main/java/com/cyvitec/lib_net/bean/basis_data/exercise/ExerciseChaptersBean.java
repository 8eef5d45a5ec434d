/*
 * Holds one chapter of an exercise book and can be passed between Android components as a
 * Parcelable. The eight fields listed in the class comment are written to a Parcel by
 * writeToParcel and read back, in the same order, by the protected Parcel constructor, which
 * CREATOR calls. collectCount, wrongCount and dataType live only in memory: they are not written,
 * so an instance rebuilt from a Parcel has all three at 0.
 */
package com.cyvitec.lib_net.bean.basis_data.exercise;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseChaptersBean implements Parcelable {

	/**
	 * Id : 37
	 * BookId : 7
	 * ChapterName : 第一单元
	 * OrderNo : 0
	 * Pid : 0
	 * Pages : 1~3
	 * EstimateQstCounts : 0
	 * RealQstCounts : 0
	 */
	
	private int Id;
	private int BookId;
	private String ChapterName;
	private int OrderNo;
	private int Pid;
	/**
	 * Kept as text, for example a range written as 1~3, and never parsed into page numbers here.
	 */
	private String Pages;
	private int EstimateQstCounts;
	private int RealQstCounts;
	
	/**
	 * 章节下收藏的多选题数量
	 */
	private int collectCount;
	/**
	 * 章节下错了的多选题数量
	 */
	private int wrongCount;
	
	/**
	 * 被promptRv嵌套时，在上轮没做完的题，0：答案数据；1：题；2：答案
	 */
	private int dataType;
	
	public int getId() {
		return Id;
	}
	
	public void setId(int id) {
		Id = id;
	}
	
	public int getBookId() {
		return BookId;
	}
	
	public void setBookId(int bookId) {
		BookId = bookId;
	}
	
	public String getChapterName() {
		return ChapterName;
	}
	
	public void setChapterName(String chapterName) {
		ChapterName = chapterName;
	}
	
	public int getOrderNo() {
		return OrderNo;
	}
	
	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
	}
	
	public int getPid() {
		return Pid;
	}
	
	public void setPid(int pid) {
		Pid = pid;
	}
	
	public String getPages() {
		return Pages;
	}
	
	public void setPages(String pages) {
		Pages = pages;
	}
	
	public int getEstimateQstCounts() {
		return EstimateQstCounts;
	}
	
	public void setEstimateQstCounts(int estimateQstCounts) {
		EstimateQstCounts = estimateQstCounts;
	}
	
	public int getRealQstCounts() {
		return RealQstCounts;
	}
	
	public void setRealQstCounts(int realQstCounts) {
		RealQstCounts = realQstCounts;
	}
	
	public int getCollectCount() {
		return collectCount;
	}
	
	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	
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
	
	@Override
	public String toString() {
		return "ExerciseChaptersBean{" +
			"Id=" + Id +
			", BookId=" + BookId +
			", ChapterName='" + ChapterName + '\'' +
			", OrderNo=" + OrderNo +
			", Pid=" + Pid +
			", Pages='" + Pages + '\'' +
			", EstimateQstCounts=" + EstimateQstCounts +
			", RealQstCounts=" + RealQstCounts +
			", collectCount=" + collectCount +
			", wrongCount=" + wrongCount +
			", dataType=" + dataType +
			'}';
	}
	
	
	@Override
	public int describeContents() {
		// Returns 0 because none of the written fields is a file descriptor.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.Id);
		dest.writeInt(this.BookId);
		dest.writeString(this.ChapterName);
		dest.writeInt(this.OrderNo);
		dest.writeInt(this.Pid);
		dest.writeString(this.Pages);
		dest.writeInt(this.EstimateQstCounts);
		dest.writeInt(this.RealQstCounts);
	}
	
	/**
	 * The empty constructor lets the bean be built blank and filled through setters, alongside the
	 * Parcel constructor.
	 */
	public ExerciseChaptersBean() {
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes. The three local fields are not read and
	 * keep their default of 0.
	 */
	protected ExerciseChaptersBean(Parcel in) {
		this.Id = in.readInt();
		this.BookId = in.readInt();
		this.ChapterName = in.readString();
		this.OrderNo = in.readInt();
		this.Pid = in.readInt();
		this.Pages = in.readString();
		this.EstimateQstCounts = in.readInt();
		this.RealQstCounts = in.readInt();
	}
	
	/**
	 * Android looks up this static field by the name CREATOR when unparcelling. createFromParcel
	 * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
	 * size.
	 */
	public static final Parcelable.Creator<ExerciseChaptersBean> CREATOR = new Parcelable.Creator<ExerciseChaptersBean>() {
		@Override
		public ExerciseChaptersBean createFromParcel(Parcel source) {
			return new ExerciseChaptersBean(source);
		}
		
		@Override
		public ExerciseChaptersBean[] newArray(int size) {
			return new ExerciseChaptersBean[size];
		}
	};
}
