/*
 * Drives the Chinese composition, photo-search record and oral-test screens directly, building
 * them with Robolectric instead of reaching them from the tools tab. The composition test chains
 * three screens: the record list starts the scoring screen, which starts the writer. Robolectric
 * does not carry an activity result between them, so the writer's result is handed back by hand
 * with receiveResult. The pen texture view is shadowed for the writer, and the recognised text is
 * a row the test adds to the server's handwritings table.
 */
package com.cyvitec.study_tool

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.exercises.ShadowPenTextureView
import com.cyvitec.study_tool.StudyToolDriver.next
import com.cyvitec.study_tool.StudyToolDriver.penStroke
import com.cyvitec.study_tool.ui.activity.BaiduPigaiActivity
import com.cyvitec.study_tool.ui.activity.CompositionRecordActivity
import com.cyvitec.study_tool.ui.activity.EssayWriteActivity
import com.cyvitec.study_tool.ui.activity.SearchExercisesRecordActivity
import com.cyvitec.study_tool.ui.activity.TencentOralTestActivity
import com.cyvitec.study_tool.ui.wiget.CirclePercentView
import com.cyvitec.stubserver.StubServer
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Chinese composition, photo search and the oral test: the tools tab keeps them behind the code's
 * trial-ended message; their screens work against the stand-ins of the services they call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [ShadowPenTextureView::class])
class TrialToolsJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        AppDriver.logIn()
    }

    @After
    fun tearDown() = AppDriver.stopServer(server)

    /**
     * Reads the text a CirclePercentView shows in its centre, such as a score.
     */
    private fun circle(activity: Activity, id: Int) = activity.findViewById<CirclePercentView>(id).circleText

    @Test
    fun compositionWrittenWithThePenIsScoredAndRescoredAfterEditing() {
        val records = Robolectric.buildActivity(CompositionRecordActivity::class.java).setup().get()
        // The stored baidu_token has to be present before writing starts, so this wait comes
        // before the tap.
        assertTrue(AppDriver.waitFor { Hawk.get<Any>("baidu_token") != null })
        records.findViewById<View>(R.id.tv_startWrite).performClick()
        // Two screens start in a row, the scoring screen and then the writer it opens, and they
        // are taken in that order.
        val pigai = next<BaiduPigaiActivity>()
        val writer = next<EssayWriteActivity>()
        assertEquals("语文作文批改", writer.findViewById<TextView>(com.cyvitec.lib_common.R.id.layout_top_bar_titleText).text.toString())

        // One two-point stroke gives the writer ink to submit.
        penStroke(100f to 100f, 200f to 120f)
        // The text is added before confirming, so it is there when the confirm step asks the
        // server for it.
        server.store.table("handwritings").add(JsonObject().apply {
            addProperty("text", "春天来了，小草绿了，花儿开了。\n我和妈妈去公园放风筝，风筝飞得很高。\n春天真美！")
        })
        writer.findViewById<View>(R.id.tv_confirm).performClick()
        val titleDialog = ShadowDialog.getLatestDialog()
        titleDialog.findViewById<EditText>(com.cyvitec.lib_common.R.id.tv_message_edit).setText("美丽的春天")
        titleDialog.findViewById<View>(com.cyvitec.lib_common.R.id.tv_confirm).performClick()
        // Confirming the title finishes the writer at once; its result code and intent are then
        // forwarded to the scoring screen.
        assertTrue(writer.isFinishing)
        val written = shadowOf(writer)
        shadowOf(pigai).receiveResult(Intent(pigai, EssayWriteActivity::class.java), written.resultCode, written.resultIntent)

        val title = pigai.findViewById<TextView>(R.id.tv_title_text)
        assertTrue(AppDriver.waitFor { title.text.toString() == "美丽的春天" })
        assertEquals("58.0分", circle(pigai, R.id.pc_collection))
        assertEquals("全文3段，32字，3句。篇幅偏短，可以再充实内容。",
            pigai.findViewById<TextView>(R.id.composition_appraise_content).text.toString())
        // The three lines of the submitted text give three paragraphs.
        assertEquals("共3段", pigai.findViewById<TextView>(R.id.para_remind).text.toString())

        // edit the text and score it again
        val toggle = pigai.findViewById<TextView>(R.id.tv_composition)
        // The first tap turns the appraisal area into the editable essay text; the second tap
        // sends the edit to be scored again and switches the toggle back.
        toggle.performClick()
        AppDriver.idle(100)
        val content = pigai.findViewById<EditText>(R.id.composition_appraise_content)
        assertEquals("春天来了，小草绿了，花儿开了。\n我和妈妈去公园放风筝，风筝飞得很高。\n春天真美！", content.text.toString())
        // An extra line makes a fourth paragraph, which the rescoring has to report.
        content.setText(content.text.toString() + "\n我爱美丽的春天。")
        toggle.performClick()
        assertTrue(AppDriver.waitFor { pigai.findViewById<TextView>(R.id.para_remind).text.toString() == "共4段" })
        assertEquals("查看作文", toggle.text.toString())
    }

    /**
     * The photo search records load; a new search can't be signed here, because the code's own
     * signing key for the service is withheld (empty), so the search itself is left untested.
     */
    @Test
    fun photoSearchRecordsAreListed() {
        val records = Robolectric.buildActivity(SearchExercisesRecordActivity::class.java).setup().get()
        val days = records.findViewById<RecyclerView>(R.id.rv_recommend_course)
        // The record list holds exactly one item.
        assertTrue(AppDriver.waitFor { days.adapter!!.itemCount == 1 })
    }

    @Test
    fun oralTestRecordsAndShowsTheScores() {
        val oral = Robolectric.buildActivity(TencentOralTestActivity::class.java).setup().get()
        assertEquals("欢迎使用英语口语测评", oral.findViewById<TextView>(R.id.tv_guide_title).text.toString())
        // Starts recording: the wave layout appears and the guide title changes.
        oral.findViewById<View>(R.id.oral_assessment_recordImage).performClick()
        AppDriver.idle(100)
        assertEquals(View.VISIBLE, oral.findViewById<View>(R.id.oral_assessment_wavLayout).visibility)
        assertEquals("正在评测你的口语能力", oral.findViewById<TextView>(R.id.tv_guide_title).text.toString())
        // Records for 600 ms before the tap on the wave layout stops it.
        AppDriver.idle(600)
        oral.findViewById<View>(R.id.oral_assessment_wavLayout).performClick()
        assertTrue(AppDriver.waitFor { oral.findViewById<View>(R.id.oral_assessment_resultLayout).visibility == View.VISIBLE })
        // nothing was recorded, so the speech service scores nothing
        assertEquals(listOf("0分", "0分", "0分"), listOf(R.id.av_view1, R.id.av_view2, R.id.av_view4).map { circle(oral, it) })
        assertEquals(View.VISIBLE, oral.findViewById<View>(R.id.tv_reset).visibility)
    }
}
