/*
 * Drives the handwritten-note flow of the practice screen under Robolectric. Each test starts the
 * StubServer, logs in and connects the pen, then opens question 201 through the practice route.
 * Strokes go in through ExercisesDriver.writeStroke while the note dialog is open. Saving is then
 * checked three ways: in the server's store, in its uploaded file, and in the count shown on the
 * screen. The dialog is read from the activity's private addNoteDialog field by reflection, so
 * these tests depend on that field's name.
 */
package com.cyvitec.exercises

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvitec.AppDriver
import com.cyvitec.exercises.selected.view.ExerciseViewPager
import com.cyvitec.lib_common.view.dialog.AddNoteDialog
import com.cyvitec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** A handwritten note of a question, written with the pen on the practice screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [ShadowPenTextureView::class])
class ExerciseNoteJobTest {
    /**
     * Recreated in setUp for every test and stopped in tearDown, so notes and files stored by one
     * test never reach the next.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        ExercisesDriver.logIn()
        // The pen is connected once here, so writeStroke in any test reaches a connected pen.
        ExercisesDriver.connectPen()
    }

    @After
    fun tearDown() = AppDriver.stopServer(server)

    /**
     * Returns only once the pager's current page holds a loaded question, so the menu clicks act
     * on a question rather than an empty page.
     */
    private fun practice(questionId: Int): Activity {
        val screen = ExercisesDriver.open("/exercises/selectedActivity", Bundle().apply { putInt("questionId", questionId) })
        val pager = screen.findViewById<ExerciseViewPager>(R.id.main_viewpager)
        assertTrue(AppDriver.waitFor { pager.getViewAt(pager.currentItem)?.question != null })
        return screen
    }

    /**
     * A getter, so each use reads the field anew. Because the property is non-null, a read before
     * the dialog exists throws, which is why the last check calls getField with a nullable type
     * instead.
     */
    private val Activity.noteDialog: AddNoteDialog get() = ReflectionHelpers.getField(this, "addNoteDialog")

    @Test
    fun handwrittenNoteIsSavedUploadedAndCreatedForTheQuestion() {
        var screen = practice(201)
        screen.findViewById<View>(R.id.iv_hand_notes).performClick()
        assertTrue(screen.noteDialog.isShown)
        // Two strokes are written. Three points give types down, move, up; two points give only
        // down and up; the pen view must count both strokes.
        ExercisesDriver.writeStroke(10f to 10f, 12f to 14f, 16f to 20f)
        ExercisesDriver.writeStroke(20f to 10f, 20f to 24f)
        assertEquals(2, screen.noteDialog.smartPenView.strokesSize)
        screen.noteDialog.saveText.performClick()

        // the question's notes (the data set holds note's notes of other questions)
        assertTrue(AppDriver.waitFor { server.store.where("questionNotes", "questionId", 201).size() == 1 })
        // The saved note must carry the question and the workbook 501 and workbook note 601 it
        // belongs to.
        val note = server.store.where("questionNotes", "questionId", 201)[0].asJsonObject
        assertEquals("201", note.get("questionId").asString)
        assertEquals("501", note.get("workbookId").asString)
        assertEquals("601", note.get("workbookNoteId").asString)
        val url = note.get("imagePath").asString
        val image = server.store.files[url.substringAfter("://").substringAfter('/')]!!
        // The stored bytes must begin with the PNG signature, so an image and not empty bytes was
        // uploaded.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), image.copyOf(4))
        assertTrue(AppDriver.waitFor { !screen.noteDialog.isShown })
        // After the dialog closes, the count beside the notes button shows the one new note.
        assertEquals("1", screen.findViewById<TextView>(R.id.tv_hand_notes_count).text.toString())
        screen.finish()

        // the question's notes now hold it: the count comes back with the question, and the
        // notes button opens the note list instead of a new page
        screen = practice(201)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_hand_notes_count).visibility)
        assertEquals("1", screen.findViewById<TextView>(R.id.tv_hand_notes_count).text.toString())
        screen.findViewById<View>(R.id.iv_hand_notes).performClick()
        // This is a new activity instance, so a null field means the click on the notes button
        // made no new note dialog.
        assertNull(ReflectionHelpers.getField<AddNoteDialog?>(screen, "addNoteDialog"))
    }

    @Test
    fun anEmptyNoteIsRefusedAndNothingIsUploaded() {
        val screen = practice(201)
        screen.findViewById<View>(R.id.iv_hand_notes).performClick()
        screen.noteDialog.saveText.performClick()
        // With no strokes written, saving only shows the empty-note toast and leaves the dialog
        // open.
        assertEquals("笔记为空", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.noteDialog.isShown)
        // Idles so that any save or upload the click had started would have reached the server
        // before the checks below.
        AppDriver.idle(300)
        assertEquals(0, server.store.where("questionNotes", "questionId", 201).size())
        assertTrue(server.store.files.keys.none { it.startsWith("upload/") })
    }
}
