/*
 * Describes one cell of a study-analysis table: its text plus its height and width as multiples of
 * a base size.
 */
package com.cyvitec.main.bean;

public class StudyAnalysisTableBean {

    private String content;
    private int heightMultiple;
    /**
     * The two-argument constructor leaves this at 1, and the three-argument one overwrites it.
     */
    private int widthMultiple = 1;//默认宽度1倍


    /**
     * For example, new StudyAnalysisTableBean("x", 2) gives a height multiple of 2 and a width
     * multiple of 1.
     */
    public StudyAnalysisTableBean(String content, int heightMultiple) {
        this.content = content;
        this.heightMultiple = heightMultiple;
    }

    public StudyAnalysisTableBean(String content, int heightMultiple, int widthMultiple) {
        this.content = content;
        this.heightMultiple = heightMultiple;
        this.widthMultiple = widthMultiple;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHeightMultiple() {
        return heightMultiple;
    }

    public void setHeightMultiple(int heightMultiple) {
        this.heightMultiple = heightMultiple;
    }

    public int getWidthMultiple() {
        return widthMultiple;
    }

    public void setWidthMultiple(int widthMultiple) {
        this.widthMultiple = widthMultiple;
    }
}
