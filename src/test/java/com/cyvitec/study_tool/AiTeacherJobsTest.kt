/*
 * Robolectric tests of the AI teacher chat, reached from the home shell's top-bar button only once
 * the purchase is in the stub server's store. A test buys access, opens the teacher, ticks the
 * terms box and taps open, then asks questions through the send action of the input. The answers
 * and follow-up suggestions are read straight from the two adapters' data. Results are checked
 * against the user's rows in the store, and a lapsed purchase is shown to be refused by the
 * server. The tests run on a landscape tablet-sized configuration.
 */
package com.cyvitec.study_tool

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.main.view.MainActivity
import com.cyvitec.AppDriver.openTab
import com.cyvitec.study_tool.StudyToolDriver.next
import com.cyvitec.study_tool.StudyToolDriver.row
import com.cyvitec.study_tool.ui.activity.AiTeacherActivity
import com.cyvitec.study_tool.ui.activity.NewWordActivity
import com.cyvitec.study_tool.ui.adapter.AiRecommendAdapter
import com.cyvitec.study_tool.ui.adapter.AiTeacherAdapter
import com.cyvitec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The AI teacher, opened from the home shell's top bar, behind its purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class AiTeacherJobsTest {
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
     * The chat list's adapter data holds both the questions and the answers; send marks an entry
     * as the user's own.
     */
    private fun messages(teacher: AiTeacherActivity) = (teacher.findViewById<RecyclerView>(R.id.rv_new_word).adapter as AiTeacherAdapter).data

    private fun suggestions(teacher: AiTeacherActivity) = (teacher.findViewById<RecyclerView>(R.id.rv_recommend).adapter as AiRecommendAdapter).data

    /** The teacher, bought and opened from a screen's top bar, past its introduction. */
    private fun teacher(): AiTeacherActivity {
        // The purchase must be in place before the top-bar tap, or the tap only shows a toast and
        // opens nothing.
        StudyToolDriver.buyAiTeacher(server, main)
        main.findViewById<View>(com.cyvitec.lib_common.R.id.app_title_robot).performClick()
        val teacher = next<AiTeacherActivity>()
        // The terms box is ticked before opening; without it the introduction stays up.
        teacher.findViewById<AppCompatCheckBox>(R.id.cb).isChecked = true
        teacher.findViewById<View>(R.id.btn_open).performClick()
        // Opening loads the stored history, so the helper returns only once at least one message
        // is shown.
        assertTrue(AppDriver.waitFor { messages(teacher).isNotEmpty() })
        return teacher
    }

    private fun ask(teacher: AiTeacherActivity, question: String) {
        val input = teacher.findViewById<EditText>(R.id.et_question)
        input.setText(question)
        // The send action on the keyboard is what submits the question; no button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    @Test
    fun teacherShowsTheHistoryAnswersAQuestionAndSuggestsTheNext() {
        // unpaid: the top bar's teacher button only tells so
        main.findViewById<View>(com.cyvitec.lib_common.R.id.app_title_robot).performClick()
        // Without a purchase the tap shows a toast that starts with the not-purchased text, and no
        // screen is started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您尚未购买"))
        AppDriver.idle(200)
        // The idle gives a start that might come late the chance to appear before the queue is
        // checked.
        assertNull(shadowOf(AppDriver.app).peekNextStartedActivity())

        val teacher = teacher()
        assertEquals(View.GONE, teacher.findViewById<View>(R.id.ll_intor).visibility)
        assertEquals(listOf("什么是集合？"), messages(teacher).map { it.userQuestion })
        // The suggestions arrive separately from the history, so the test waits for them.
        assertTrue(AppDriver.waitFor { suggestions(teacher) == listOf("什么是集合？", "什么是指数函数？", "什么是Reading？") })

        ask(teacher, "指数函数怎么学？")
        // An answer has arrived once there are two entries and the last one is not a sent
        // question.
        assertTrue(AppDriver.waitFor { messages(teacher).size == 2 && !messages(teacher).last().send })
        assertEquals("「指数函数」\n推荐课程：《指数函数的图像》", messages(teacher).last().chatContent)
        // The suggestions are replaced by the follow-up for the course just recommended.
        assertTrue(AppDriver.waitFor { suggestions(teacher) == listOf("《指数函数的图像》讲了什么？") })

        // a suggestion is asked with a tap
        row(teacher.findViewById(R.id.rv_recommend), 0).performClick()
        assertTrue(AppDriver.waitFor { messages(teacher).size == 3 && !messages(teacher).last().send })
        assertEquals("《指数函数的图像》讲了什么？", messages(teacher).last().userQuestion)
        // Three rows are stored for the user: the one from the history and one for each of the two
        // questions asked here.
        assertEquals(3, server.store.where("aiMessages", "username", "student01").size())
    }

    @Test
    fun introductionOpensOnlyOnceTheTermsAreAccepted() {
        // One day is 24 × 3600 × 1000 = 86,400,000 ms, so the purchase is in effect.
        StudyToolDriver.buyAiTeacher(server, main, System.currentTimeMillis() + 24L * 3600 * 1000)
        main.findViewById<View>(com.cyvitec.lib_common.R.id.app_title_robot).performClick()
        val teacher = next<AiTeacherActivity>()
        assertEquals(View.VISIBLE, teacher.findViewById<View>(R.id.ll_intor).visibility)
        // Open is tapped without ticking the terms box, so the toast asks for the terms to be
        // accepted and the introduction stays.
        teacher.findViewById<View>(R.id.btn_open).performClick()
        assertEquals("请先阅读并同意《AI老师服务条款》", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, teacher.findViewById<View>(R.id.ll_intor).visibility)
    }

    @Test
    fun lapsedPurchaseIsRefusedByTheServer() {
        val teacher = teacher()
        // Every purchase is expired after the teacher is already open, so only the server can
        // refuse the next question.
        server.store.table("purchases").forEach { it.asJsonObject.addProperty("deadlineDate", System.currentTimeMillis() - 1000) }
        ask(teacher, "什么是集合？")
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "您尚未购买AI老师或已过期" })
        // The refused question adds no entry, so only the history entry is left.
        assertEquals(1, messages(teacher).size)
    }
}
