package com.cyvitec.lib_common.router;

/**
 * Route paths and extra keys for the note module. The /note/param/... values are extra keys, not
 * page routes, even though they look like paths. NoteMainHomeFragmentPath repeats
 * MainRouter.MainMainNoteFragmentPath. Sender and receiving page must use the same key strings.
 */
public interface NoteRouter {
    // 我的笔记
    String NoteMainHomeFragmentPath  = "/note/fragment/home";
    // 记一记
    String NoteRecordActivityPath = "/note/activity/record";

    // 记一记的笔记id
    String NoteRecordParamSelectNoteId = "/note/param/record/selectNoteId";
    // 记一记的视频id
    String NoteRecordParamCourseId = "/note/param/record/videoId";
    // 记一记的视频名称
    String NoteRecordParamCourseName = "/note/param/record/courseName";
    // 记一记的是否开启智能笔
    String NoteRecordParamIsShowSmartPen = "/note/param/record/isShowSmartPen";

    // 习题的笔记
    String ExerciseNoteActivityPath = "/note/activity/ExerciseNote";
    // 习题的笔记 习题id
    String QuestionId = "questionId";
    // 习题的笔记 专题id
    String BookId = "bookId";
    // 习题的笔记 专题module
    String BookCode = "bookCode";
    // 习题的笔记 教材id
    String TextBookId = "textBookId";
    // 习题的笔记 教材bookCode
    String TextBookCode = "textBookCode";
    // 习题的笔记 章节id
    String ChapterId = "chapterId";
    // 习题的笔记 codeStart
    String CodeStart = "codeStart";
    // 习题的笔记 code_start_number
    String CodeStartNumber = "codeStartNumber";
    // 习题的笔记 codeEnd
    String CodeEnd = "codeEnd";

    // 弦语音题的笔记
    String ExerciseQuestionNoteActivityPath = "/note/activity/ExerciseQuestionNote";
    // 弦语音题的笔记 SelectSpeech id
    String SelectSpeech = "selectSpeech";
    // 弦语音题的笔记 SelectChapter eid
    String SelectChapter = "selectChapter";


    // 教材页面
    String TextBookPagesActivityPath = "/note/activity/TextBookPages";
    // 教材页面 ChapterId 跳转模式
    String CodePage = "codePage";
}
