/*
 * Wraps ARouter navigation so that code can open note, collection, error-question and textbook
 * screens by route path without referencing their classes. Each function builds a path, attaches
 * its arguments as extras under fixed key strings and navigates at once. Those keys must match
 * what the target screen reads, or the argument does not arrive.
 */
package com.cyvitec.lib_common.router

import com.alibaba.android.arouter.launcher.ARouter

class RoutModule {
    companion object {

        /**
         * courseId travels under the videoId key, and selectNoteId defaults to -1; unlike the
         * other functions, these keys are path-like strings.
         */
        fun gotoNoteRecordActivity(
            courseId : String, courseName : String, isShowSmartPen : Boolean = false,
            selectNoteId : Int = -1) {
            ARouter.getInstance().build("/note/activity/record")
                .withString("/note/param/record/videoId", courseId)
                .withString("/note/param/record/courseName", courseName)
                .withBoolean("/note/param/record/isShowSmartPen", isShowSmartPen)
                .withInt("/note/param/record/selectNoteId", selectNoteId)
                .navigation()
        }

        /**
         * view_type defaults to 0 when omitted.
         */
        fun gotoCollectionErrorActivity(view_type : Int = 0) {
            ARouter.getInstance().build("/tool/activity/CollectionError")
                .withInt("view_type", view_type).navigation()
        }

        /**
         * A null selectSubjectName is still put as an extra under its key.
         */
        fun gotoCollectionActivity(selectSubjectId : String, selectSubjectName : String?) {
            ARouter.getInstance().build("/tool/activity/PostCollection")
                .withString("selectSubjectId", selectSubjectId)
                .withString("selectSubjectName", selectSubjectName)
                .navigation()
        }

        /**
         * Uses the same two keys as gotoCollectionActivity but a different route.
         */
        fun gotoErrorExamQuestionActivity(selectSubjectId : String, selectSubjectName : String?) {
            ARouter.getInstance().build("/tool/activity/ErrorExamQuestion")
                .withString("selectSubjectId", selectSubjectId)
                .withString("selectSubjectName", selectSubjectName)
                .navigation()
        }

        fun gotoQuestionNoteActivity(questionId: String, bookId : String, chapterId : String){
            ARouter.getInstance().build("/note/activity/ExerciseQuestionNote")
                .withString("questionId", questionId)
                .withString("bookId", bookId)
                .withString("chapterId", chapterId)
                .navigation()
        }
        /**
         * With no arguments the listed default numbers are sent; this overload sends four ints,
         * while the next sends only questionId to the same route.
         */
        fun gotoExerciseNoteActivity(bookCode: Int = 81, codePage : Int = 197, codeStart : Int = 192, codeEnd : Int = 423){
            ARouter.getInstance().build("/note/activity/ExerciseNote")
                .withInt("bookCode", bookCode)
                .withInt("codePage", codePage)
                .withInt("codeStart", codeStart)
                .withInt("codeEnd", codeEnd)
                .navigation()
        }
        fun gotoExerciseNoteActivity(questionId: Int = 81){
            ARouter.getInstance().build("/note/activity/ExerciseNote")
                .withInt("questionId", questionId)
                .navigation()
        }

        /**
         * Keys differ from parameter names here: selectChapterId goes under "selectChapter" and
         * selectSpeechId under "selectSpeech".
         */
        fun gotoTextBookPageActivity(textBookId: Int, selectChapterId: Int, selectSpeechId: Int, codeStartNumber: Int){
            ARouter.getInstance().build("/note/activity/TextBookPages")
                .withInt("selectChapter", selectChapterId)
                .withInt("selectSpeech", selectSpeechId)
                .withInt("textBookId", textBookId)
                .navigation()
        }

    }
}
