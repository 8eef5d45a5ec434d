/*
 * Holds a note count with an int note type code. The code gives the type values no meaning, and
 * both fields default to 0.
 */
package com.cyvitec.lib_net.bean;

public class UserNoteCountBean {

    /**
     * count : 1
     * noteType : 1
     */

    private int count;
    private int noteType;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }
}
