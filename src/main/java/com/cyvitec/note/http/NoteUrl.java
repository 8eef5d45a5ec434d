/*
 * Holds the relative endpoint paths that NoteService uses in its HTTP annotations. They have to be
 * compile-time constants to be legal annotation values. As interface fields they are implicitly
 * public static final.
 */
package com.cyvitec.note.http;

public interface NoteUrl {
    /**
     * None of the paths starts with a slash, so Retrofit resolves each one against the path of the
     * configured base URL.
     */
    String getInfoByTextbookId="ydmOnline/course/getInfosByTextbookId";
    String getPageInfoByTextbookId="ydmOnline/textbookElectronicPage/getTextbookElectronicPageInfo";
    String findCourseNoteBySubjectId="ydmOnline/userNote/findCourseNoteBySubjectId";
    String findChapterNoteByCourseId="ydmOnline/userNote/findChapterNoteByCourseId";
    String findSpeechNoteByChapterId="ydmOnline/userNote/findSpeechNoteByChapterId";
    String findByPageUserNote="ydmOnline/userNote/findByPage";
    String deleteUserNoteById="ydmOnline/userNote/deleteByIds";
    String create_sub_note="ydmOnline/userNote/createSubNote";
    String deleteSubNoteById="ydmOnline/userNote/deleteSubNoteById/{id}";
    String findSubNoteByUserNoteId="ydmOnline/userNote/findSubNoteByUserNoteId";
    String createQuestionNote="ydmOnline/questionNote/createQuestionNote";
    String findByQuestionId="ydmOnline/questionNote/findByQuestionId";
    String deleteQuestionNote="ydmOnline/questionNote/deleteById/{id}";
    String getWorkbookQuestionCodeVoByQuestionId="ydmOnline/workbook/getWorkbookQuestionCodeVoByQuestionId";
    String getAllSubjectNoteCount="ydmOnline/userNote/getAllSubjectNoteCount";
    /**
     * The two placeholders are replaced in order by getBookPages' bookCode and pageNo arguments.
     */
    String BookPages="ydmOnline/workBook/getWorkBookPageInfoByWorkBookCodeAndPageNo/{bookCode}/{pageNo}";
    String findNoteTypeCountByCondition="ydmOnline/userNote/findNoteTypeCountByCondition";

}
