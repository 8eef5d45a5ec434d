/*
 * A mutable row model for a two-level filter list, with a getter and setter for every field.
 * Nothing ties level, secondCode and exerciseBook together, so callers must set them consistently.
 */
package com.cyvitec.study_tool.bean;

/**
 * One entry of the book/chapter filter: level 0 is a book, level 1 a volume or chapter of it.
 * secondCode is set only for textbooks; exerciseBook tells workbooks (and their chapters) apart.
 */
public class FilterBean {
    /**
     * Values other than 0 and 1 are stored as given.
     */
    private int level;
    private String code;
    private String secondCode;
    private String name;
    /**
     * On a new instance, count is 0, selected and exerciseBook are false, and secondCode stays
     * null unless set.
     */
    private int count;
    private boolean selected;
    private boolean exerciseBook;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSecondCode() {
        return secondCode;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExerciseBook() {
        return exerciseBook;
    }

    public void setExerciseBook(boolean exerciseBook) {
        this.exerciseBook = exerciseBook;
    }
}
