/*
 * Root of a stroke file: the ints noteId, pageId, ownerId and sectionId name the page, and strokes
 * holds its UploadStroke entries in list order. Every field can be set. A file written before the
 * fields are set carries 0 for each id and a null strokes list.
 */
package com.cyvitec.lib_smartpen.util;

import java.util.List;

/**
 * The stroke file of one pen page (JSON): the page's ids and its strokes.
 */
public class UploadPenFile {
    private int noteId;
    private int pageId;
    private int ownerId;
    private int sectionId;
    private List<UploadStroke> strokes;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public List<UploadStroke> getStrokes() {
        return strokes;
    }

    public void setStrokes(List<UploadStroke> strokes) {
        this.strokes = strokes;
    }
}
