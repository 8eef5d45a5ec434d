/*
 * Chapter record holding an int id together with the names of the chapter and of its course. All
 * three fields can be read and set, and id is 0 until set.
 */
package com.cyvitec.lib_net.bean.classroom;

public class ChapterBean {
    private int id;
    private String courseName;
    private String chapterName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
