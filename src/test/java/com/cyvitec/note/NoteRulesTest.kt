package com.cyvitec.note

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_common.smartpen.contract.SmartPenPresenter
import com.cyvitec.lib_smartpen.util.UploadPenFile
import com.cyvitec.note.NoteDriver.notes
import com.cyvitec.note.NoteDriver.row
import com.cyvitec.note.ui.activity.ExerciseNoteActivity
import com.cyvitec.note.ui.activity.NoteMoveActivity
import com.cyvitec.note.ui.activity.NoteRecordActivity
import com.cyvitec.note.util.NoteMoveRecordDAO
import com.cyvitec.stubserver.StubServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import kr.neolab.sdk.ink.structure.Stroke
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules the note jobs rest on: pen pages becoming notes, and what the screens do when a call is refused. */
@RunWith(RobolectricTestRunner::class)
class NoteRulesTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        AppDriver.grantPermissionsAndDevice()
        NoteDriver.logIn()
    }

    @After
    fun tearDown() {
        NoteDriver.closeAll()
        AppDriver.stopServer(server)
    }

    /** A pen stroke on a page of a book (pen note id and page). */
    private fun stroke(book: Int, page: Int) = Stroke(0, 0, book, page).apply { NoteDriver.penStroke(page, book).forEach { add(it) } }

    private fun strokeFile(note: JsonObject): UploadPenFile =
        Gson().fromJson(String(server.store.files[note.get("imagePath").asString.removePrefix(server.baseUrl() + "/")]!!), UploadPenFile::class.java)

    @Test
    fun penStrokesOnATextbookPageBecomeThatPagesNoteAndLaterOnesAreAddedToIt() {
        val presenter = SmartPenPresenter().apply { takeView(SmartPen.instance()) }
        fun pageNotes() = server.notes { it.get("code").asInt == 1001 && it.get("codePage").asInt == 2 }

        presenter.saveNote(listOf(stroke(1001, 2), stroke(1001, 2)), 2, 1001)
        assertTrue(AppDriver.waitFor { pageNotes().size == 1 })
        val note = pageNotes().single()
        // the page's place in the book: 数学 > 高中数学 必修一 > 第一章 > 1.2
        assertEquals(listOf(1L, 2L, 201L, 301L, 402L, 2L), listOf("noteType", "subjectId", "courseId", "chapterId", "speechId", "pageNo").map { note.get(it).asLong })
        assertEquals(2, strokeFile(note).strokes.size)

        presenter.saveNote(listOf(stroke(1001, 2)), 2, 1001)
        assertTrue(AppDriver.waitFor { strokeFile(pageNotes().single()).strokes.size == 3 })
        assertEquals(note.get("id"), pageNotes().single().get("id"))

        val screen = NoteDriver.subjectScreen("2", "数学")
        assertTrue(AppDriver.waitFor { screen.jiaoCaiAdapter?.dataList?.map { it.id } == listOf(note.get("id").asInt, 7002, 7001) })
    }

    @Test
    fun aNoteGoneFromTheServerIsNotDeletedAgainAndStaysListed() {
        val screen = NoteDriver.subjectScreen("2", "数学")
        val list = screen.findViewById<RecyclerView>(R.id.activity_note_subject_recyclerview)
        assertTrue(NoteDriver.waitRows({ list }, 2))
        screen.findViewById<View>(R.id.activity_note_subject_modeText).performClick()
        server.store.table("userNotes").remove(server.store.find("userNotes", "id", 7002))

        list.row(0).findViewById<View>(R.id.adapter_note_jiaocai_deleteText).performClick()
        NoteDriver.confirmDialog()
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "笔记不存在" })
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    @Config(shadows = [NoteDriver.PadFrame::class])
    fun aNoteForAQuestionTheServerDoesNotKnowIsRefusedAndThePadStaysOpen() {
        RoutModule.gotoQuestionNoteActivity("999", "501", "601")
        val screen = NoteDriver.nextScreen() as ExerciseNoteActivity
        screen.findViewById<View>(R.id.activity_exercise_note_addNoteText).performClick()
        val pad = ShadowDialog.getShownDialogs().single { it.findViewById<View>(com.cyvitec.lib_common.R.id.dialog_exercise_note_saveText) != null }
        NoteDriver.penStroke().forEach { screen.onReceiveDot(it) }
        pad.findViewById<View>(com.cyvitec.lib_common.R.id.dialog_exercise_note_saveText).performClick()
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "题目不存在" && !screen.isLoadData })
        assertTrue(pad.isShowing)
        assertEquals(0, server.store.where("questionNotes", "questionId", 999).size())
    }

    @Test
    fun theSnapshotScreenClosesWhenTheVideoHasNoSnapshots() {
        RoutModule.gotoNoteRecordActivity("102", "函数的概念")
        val screen = NoteDriver.nextScreen() as NoteRecordActivity
        assertTrue(AppDriver.waitFor { screen.isFinishing })
        assertEquals("函数的概念", screen.findViewById<TextView>(com.cyvitec.lib_common.R.id.layout_top_bar_titleText).text.toString())
    }

    @Test
    fun replayingTwoSavedRecordsCopiesThePageToBothPlacesAndTheListDropsItOnce() {
        NoteMoveRecordDAO.addMoveRecord("数学笔记 > 高中数学 必修一", hashMapOf("SubjectId" to "2", "LessonId" to "201", "VolumeId" to "", "SpeechId" to ""))
        NoteMoveRecordDAO.addMoveRecord("英语笔记", hashMapOf("SubjectId" to "3", "LessonId" to "", "VolumeId" to "", "SpeechId" to ""))
        val screen = NoteDriver.undividedScreen()
        val list = screen.findViewById<RecyclerView>(R.id.activity_note_weifenke_recyclerView)
        assertTrue(NoteDriver.waitRows({ list }, 3))
        screen.findViewById<View>(R.id.activity_note_weifenke_selectText).performClick()
        list.row(0).performClick()
        screen.findViewById<View>(R.id.activity_note_weifenke_moveText).performClick()
        val move = NoteDriver.nextScreen() as NoteMoveActivity
        val subjects = move.findViewById<RecyclerView>(R.id.activity_note_move_subjectRecycler)
        assertTrue(NoteDriver.waitRows({ subjects }, 5))
        subjects.row(0).performClick() // 操作记录
        val records = move.findViewById<RecyclerView>(R.id.activity_note_move_operation_records)
        records.row(0).performClick()
        records.row(1).performClick()
        move.findViewById<View>(R.id.activity_note_move_conformText).performClick()

        fun copies() = server.notes { it.get("imagePath").asString.endsWith("/7012.txt") }
        assertTrue(AppDriver.waitFor { copies().size == 2 && copies().none { it.get("id").asLong == 7012L } })
        assertEquals(setOf(listOf(2L, 201L), listOf(3L, 0L)), copies().map { listOf(it.get("subjectId").asLong, it.get("courseId").asLong) }.toSet())
        AppDriver.idle(200)
        assertEquals(listOf(7011, 7010), screen.littleAdapter.dataList.map { it.id })
    }
}
