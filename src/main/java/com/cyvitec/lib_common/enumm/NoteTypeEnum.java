/*
 * Five note kinds, each pairing a numeric code equal to its declaration position with a Chinese
 * display label.
 */
package com.cyvitec.lib_common.enumm;

public enum NoteTypeEnum {
    UndividedNote(0, "未分科笔记"),
    TextBookNote(1, "教材笔记"),
    ImageNote(2, "图片笔记"),
    ManuscriptNote(3, "手稿笔记"),
    ScreenshotNote(4, "快照笔记");

    public int code;
    public String name;

    NoteTypeEnum(int code, String name){
        this.code = code;
        this.name = name;
    }
}
