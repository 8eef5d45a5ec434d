/*
 * Robolectric tests of English essay grading, reached from the tools tab once the AI teacher
 * purchase is in the stub server's store. A test opens the essay records, starts writing, sends
 * pen strokes, and puts the text it wants recognised into the store's handwriting table.
 * Confirming the paper sends the ink to recognition and grading; the result screen then shows the
 * comment and saves or updates the essay record. The record list follows these changes and
 * supports delete, and the tests also cover a paper with no recognised text and one with no ink.
 */
package com.cyvitec.study_tool

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvitec.AppDriver
import com.cyvitec.exercises.ShadowPenTextureView
import com.cyvitec.main.view.MainActivity
import com.cyvitec.AppDriver.openTab
import com.cyvitec.study_tool.StudyToolDriver.next
import com.cyvitec.study_tool.StudyToolDriver.pauseBetweenTaps
import com.cyvitec.study_tool.StudyToolDriver.penStroke
import com.cyvitec.study_tool.StudyToolDriver.row
import com.cyvitec.study_tool.bean.EssayRecordBean
import com.cyvitec.study_tool.ui.activity.EssayRecordActivity
import com.cyvitec.study_tool.ui.activity.EssayResultActivity
import com.cyvitec.study_tool.ui.activity.EssayWriteActivity
import com.cyvitec.study_tool.ui.adapter.StudyToolAdapter
import com.cyvitec.study_tool.ui.fragment.StudyToolsFragment
import com.cyvitec.stubserver.StubServer
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** English essays behind the AI teacher purchase: write with the pen, recognise, grade, keep. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [ShadowPenTextureView::class])
class EssayJobsTest {
    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        main = AppDriver.logIn()
    }

    @After
    fun tearDown() = AppDriver.stopServer(server)

    /**
     * Reads the user's essays from the store on every call, so each check sees the current rows.
     */
    private fun essays() = server.store.where("essays", "username", "student01").map { it.asJsonObject }

    /** What the student writes on the paper, as the recognition service will read it. */
    private fun handwriting(text: String) = server.store.table("handwritings").add(JsonObject().apply { addProperty("text", text) })

    /** The essay screen behind the purchase, opened from the tools tab. */
    private fun essayRecords(): EssayRecordActivity {
        // 30 days in milliseconds is 2,592,000,000, more than an Int can hold, so the L on the
        // first factor keeps the product a Long.
        val deadline = System.currentTimeMillis() + 30L * 24 * 3600 * 1000
        StudyToolDriver.buyAiTeacher(server, main, deadline)
        val tools = main.openTab<StudyToolsFragment>("StudyTools")
        val list = tools.requireView().findViewById<RecyclerView>(R.id.rv_content)
        val adapter = list.adapter as StudyToolAdapter
        // The tool entry appears with a count of 1 once the purchase is loaded.
        assertTrue(AppDriver.waitFor { adapter.data.any { it.name == "english_composition_correction" && it.count == 1 } })
        val position = adapter.data.indexOfFirst { it.name == "english_composition_correction" }
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(deadline))
        // The entry shows the purchase deadline as a date in the default locale, after a leading
        // space.
        assertEquals(" 有效期：$date", row(list, position).findViewById<TextView>(R.id.item_time).text.toString())
        // The pause keeps the tap on the entry from being taken as too soon after an earlier one.
        pauseBetweenTaps()
        row(list, position).performClick()
        return next()
    }

    private fun write(records: EssayRecordActivity): EssayWriteActivity {
        records.findViewById<View>(R.id.tv_startWrite).performClick()
        val writer = next<EssayWriteActivity>()
        // Two strokes are written, so the paper is not empty and the recognition call is made.
        penStroke(100f to 100f, 140f to 110f, 180f to 100f)
        penStroke(100f to 160f, 180f to 170f)
        return writer
    }

    @Test
    fun essayIsWrittenRecognisedGradedSavedModifiedAndDeleted() {
        val records = essayRecords()
        val recordList = records.findViewById<RecyclerView>(R.id.rv_review)
        @Suppress("UNCHECKED_CAST")
        val recordAdapter = recordList.adapter as BaseQuickAdapter<EssayRecordBean, *>
        // One essay is already stored for the user, so the list starts with one record.
        assertTrue(AppDriver.waitFor { recordAdapter.data.size == 1 })

        val writer = write(records)
        handwriting("My Best Friend\nmy best friend is Tom. he is kind,and i like him.\nWe play football every day.")
        writer.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppDriver.waitFor { writer.isFinishing })
        val result = next<EssayResultActivity>()
        val comment = result.findViewById<TextView>(R.id.tv_common)
        assertTrue(AppDriver.waitFor { comment.visibility == View.VISIBLE })
        // The four corrections are the sentence-initial lower case, the lower-case pronoun, the
        // missing space after the comma and the second sentence's lower-case start.
        assertEquals("共4句，20词，4处需要修改。请注意句首大写、代词 I 的大写和标点后的空格。", comment.text.toString())
        assertEquals(4, result.findViewById<RecyclerView>(R.id.rv_review).adapter!!.itemCount)
        // Grading saves the recognised text as a new essay, the second in the store.
        assertTrue(AppDriver.waitFor { essays().size == 2 })
        val saved = essays().last()
        assertEquals("My Best Friend\nmy best friend is Tom. he is kind,and i like him.\nWe play football every day.", saved["content"].asString)

        // modify the essay and grade it again: the same record is updated
        val confirm = result.findViewById<TextView>(R.id.tv_confirm)
        // The first tap switches the result into editing, and the button then reads as starting a
        // grading.
        confirm.performClick()
        assertEquals("开始批改", confirm.text.toString())
        val corrected = "My Best Friend\nMy best friend is Tom. He is kind, and I like him.\nWe play football every day."
        result.findViewById<EditText>(R.id.et_result_essay).setText(corrected)
        // The idle lets the edit register before the second tap grades the corrected text.
        AppDriver.idle(100)
        confirm.performClick()
        // Grading again updates the same record: its version goes up to 1 and no new essay is
        // added.
        assertTrue(AppDriver.waitFor { essays().last()["version"].asInt == 1 })
        assertEquals(corrected, essays().last()["content"].asString)
        // The corrected text leaves no corrections, so the comment turns to praise.
        assertTrue(AppDriver.waitFor { comment.text.toString() == "共4句，20词，0处需要修改。书写规范，继续保持。" })

        // the list follows, newest first; delete the older essay
        assertTrue(AppDriver.waitFor { recordAdapter.data.size == 2 && recordAdapter.data[0].content == corrected })
        assertEquals("修改次数：1次", row(recordList, 0).findViewById<TextView>(R.id.tv_esssay_count).text.toString())
        // Row 1 is the older essay, because the list shows the newest first.
        row(recordList, 1).findViewById<View>(R.id.iv_del).performClick()
        StudyToolDriver.confirmDialog()
        assertTrue(AppDriver.waitFor { recordAdapter.data.size == 1 })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Only the corrected essay is left in the store.
        assertEquals(listOf(corrected), essays().map { it["content"].asString })
    }

    @Test
    fun paperTheRecognitionReadsNothingOnIsNotGraded() {
        // No handwriting row is added, so recognition reads nothing and the paper is refused with
        // an empty-essay toast.
        val writer = write(essayRecords())
        writer.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "作文不能为空" })
        assertFalse(writer.isFinishing)
        // The count stays at the one essay stored before, and the writer screen stays open.
        assertEquals(1, essays().size)
    }

    @Test
    fun emptyPaperIsRefusedBeforeAnyCall() {
        val records = essayRecords()
        records.findViewById<View>(R.id.tv_startWrite).performClick()
        val writer = next<EssayWriteActivity>()
        // With the server stopped and no strokes written, the toast can only come from the check
        // made before any call.
        server.stop()
        writer.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
    }
}
