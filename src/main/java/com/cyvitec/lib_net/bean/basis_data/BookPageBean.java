/*
 * Carries one book page: the code of its book, the pageImage string and a note of type
 * ExamNoteBean, so a page and its note arrive in one object.
 */
package com.cyvitec.lib_net.bean.basis_data;

import com.cyvitec.lib_net.bean.user_data.ExamNoteBean;

public class BookPageBean {
    private String bookCode;
    private String pageImage;
    /**
     * Stays null when the answer carries no note.
     */
    private ExamNoteBean note;

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getPageImage() {
        return pageImage;
    }

    public void setPageImage(String pageImage) {
        this.pageImage = pageImage;
    }

    public ExamNoteBean getNote() {
        return note;
    }

    public void setNote(ExamNoteBean note) {
        this.note = note;
    }
}
