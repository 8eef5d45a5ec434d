/*
 * Robolectric tests that check what the note screens do when the stub server refuses a call or has
 * nothing to show. Each test starts a fresh stub server and logs in through NoteDriver before it
 * runs. After it runs, every open screen is closed before the server stops. A test opens a screen,
 * changes the server's store behind it or sends it input, and then waits for the toast and the
 * resulting screen state.
 */
package com.cyvitec.note

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.note.NoteDriver.row
import com.cyvitec.note.ui.activity.ExerciseNoteActivity
import com.cyvitec.note.ui.activity.NoteRecordActivity
import com.cyvitec.stubserver.StubServer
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

/** The rules the note jobs rest on: what the screens do when a call is refused or there is nothing to show. */
@RunWith(RobolectricTestRunner::class)
class NoteRulesTest {
    /**
     * A new stub server is started for every test, so rows removed from its store in one test do
     * not reach the next.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        NoteDriver.logIn()
    }

    @After
    fun tearDown() {
        // Screens are closed before the server stops, so no screen is still waiting on a call when
        // its server goes away.
        NoteDriver.closeAll()
        AppDriver.stopServer(server)
    }


    @Test
    fun aNoteGoneFromTheServerIsNotDeletedAgainAndStaysListed() {
        // The subject screen for subject 2 is expected to list two notes; the first row is the one
        // deleted below.
        val screen = NoteDriver.subjectScreen("2", "数学")
        val list = screen.findViewById<RecyclerView>(R.id.activity_note_subject_recyclerview)
        assertTrue(NoteDriver.waitRows({ list }, 2))
        // Switching the mode is what shows each row's delete control.
        screen.findViewById<View>(R.id.activity_note_subject_modeText).performClick()
        // The note is removed from the store only after the list has shown it, so the screen still
        // lists a note that the server no longer holds.
        server.store.table("userNotes").remove(server.store.find("userNotes", "id", 7002))

        list.row(0).findViewById<View>(R.id.adapter_note_jiaocai_deleteText).performClick()
        NoteDriver.confirmDialog()
        // The delete is refused with the "note does not exist" toast, and the row count below
        // shows that the list kept the row rather than dropping it.
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "笔记不存在" })
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    @Config(shadows = [NoteDriver.PadFrame::class])
    fun aNoteForAQuestionTheServerDoesNotKnowIsRefusedAndThePadStaysOpen() {
        // Question id 999 is one the server does not know, so saving a note against it must be
        // refused.
        RoutModule.gotoQuestionNoteActivity("999", "501", "601")
        val screen = NoteDriver.nextScreen() as ExerciseNoteActivity
        screen.findViewById<View>(R.id.activity_exercise_note_addNoteText).performClick()
        // The pad is the one shown dialog that holds the save control; single() fails if there is
        // none or more than one.
        val pad = ShadowDialog.getShownDialogs().single { it.findViewById<View>(com.cyvitec.lib_common.R.id.dialog_exercise_note_saveText) != null }
        // The stroke's dots go straight to the screen's dot handler, as the pen would send them,
        // so the pad has ink to save.
        NoteDriver.penStroke().forEach { screen.onReceiveDot(it) }
        pad.findViewById<View>(com.cyvitec.lib_common.R.id.dialog_exercise_note_saveText).performClick()
        // The wait also needs isLoadData to be cleared, so the screen has finished handling the
        // refusal before the pad and the store are checked.
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "题目不存在" && !screen.isLoadData })
        assertTrue(pad.isShowing)
        // An empty result shows that no note row was created for the unknown question.
        assertEquals(0, server.store.where("questionNotes", "questionId", 999).size())
    }

    @Test
    fun theSnapshotScreenClosesWhenTheVideoHasNoSnapshots() {
        RoutModule.gotoNoteRecordActivity("102", "函数的概念")
        val screen = NoteDriver.nextScreen() as NoteRecordActivity
        // The video has no snapshots, so the screen finishes by itself; the title check shows it
        // was still set up from the extras it was given.
        assertTrue(AppDriver.waitFor { screen.isFinishing })
        assertEquals("函数的概念", screen.findViewById<TextView>(com.cyvitec.lib_common.R.id.layout_top_bar_titleText).text.toString())
    }

}
