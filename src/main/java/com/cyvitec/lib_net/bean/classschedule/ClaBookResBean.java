/*
 * Holds one classroom book entry: an int purchase flag, a numeric id, and cover and name text.
 * Each value is read and written through plain accessors with no conversion or validation.
 */
package com.cyvitec.lib_net.bean.classschedule;

/**
 * @ClassName ClaBookResBean
 * @Description 课堂书列表
 */
public class ClaBookResBean {
    /**
     * 是否购买
     **/
    private int isBuy;
    /**
     * 编号
     **/
    private int id;
    /**
     * 图书封面
     **/
    private String textbookCover;
    /***
     * 图书名称
     ***/
    private String textbookName;

    /**
     * Returns the stored int unchanged, not a boolean, so the caller interprets the value itself.
     * A value that was never set reads as 0.
     */
    public int isBuy() {
        return isBuy;
    }

    public void setBuy(int buy) {
        isBuy = buy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTextbookCover() {
        return textbookCover;
    }

    public void setTextbookCover(String textbookCover) {
        this.textbookCover = textbookCover;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }
}
