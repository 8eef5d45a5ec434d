/*
 * Drives the exercises screens of a logged-in app against a local stub server. setUp starts the
 * server, logs in, and swaps RxJava's main-thread scheduler for one that reads the looper clock;
 * tearDown undoes these in reverse order. The timer test moves the post-test countdown forward
 * with idleFor, so no real time passes. The other test opens a route with a question id that no
 * workbook holds, and expects the screen to close with a toast.
 */
package com.cyvitec.exercises

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.exercises.ExercisesDriver.count
import com.cyvitec.exercises.ExercisesDriver.row
import com.cyvitec.exercises.evaluation.posttest.DoPostTestActivity
import com.cyvitec.exercises.evaluation.view.EvaViewPager
import com.cyvitec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Rules the exercise and test jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ExercisesRulesTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        ExercisesDriver.logIn()
        // This must be in place before the test screens start their Rx timers, so those timers
        // follow the looper clock that idleFor advances.
        LooperClockScheduler.install()
    }

    @After
    fun tearDown() {
        // Reset before the server stops, so later tests get RxAndroid's default scheduler handler
        // back.
        LooperClockScheduler.uninstall()
        AppDriver.stopServer(server)
    }


    @Test
    fun thePostTestHandsItselfInWhenTheSuggestedTimeRunsOut() {
        ExercisesDriver.buyEvaluation(server)
        ExercisesDriver.tab("PreTest").requireView().findViewById<View>(R.id.vg_post_test).performClick()
        val home = ExercisesDriver.next()
        val subjects = home.findViewById<RecyclerView>(R.id.rv_subject)
        assertTrue(AppDriver.waitFor { subjects.count() == 4 })
        subjects.row(1).performClick()
        val papers = home.findViewById<RecyclerView>(R.id.rv_xueqing)
        assertTrue(AppDriver.waitFor { papers.count() == 1 })
        papers.row(0).findViewById<View>(R.id.tv_action_go).performClick()
        val test = ExercisesDriver.next()
        assertTrue(test is DoPostTestActivity)
        val time = test.findViewById<TextView>(R.id.tv_top_time_up)
        // After 9 minutes the label shows 60 seconds left. The 61 further seconds below carry the
        // countdown just past the ten-minute mark, so the hand-in has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9 * 60))
        assertEquals("60秒后，自动交卷", time.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // handed in: the paper has subjective questions, so grading them comes first
        assertEquals(View.VISIBLE, test.findViewById<View>(R.id.vg_second_commit_top_tips).visibility)
        assertEquals(View.GONE, test.findViewById<View>(R.id.vg_top_time_control).visibility)
        assertEquals(2, test.findViewById<EvaViewPager>(R.id.main_viewpager).adapter!!.count)
        // Thirty more seconds must leave the label at 0, which proves the countdown is not
        // rescheduled after the hand-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("0秒后，自动交卷", time.text.toString()) // the timer has stopped
    }

    @Test
    fun aQuestionTheWorkbooksDoNotHoldClosesPractice() {
        val screen = ExercisesDriver.open("/exercises/selectedActivity", Bundle().apply { putInt("questionId", 999) })
        // waitFor polls until the activity reports isFinishing, because the lookup of id 999 ends
        // only after the server's answer.
        assertTrue(AppDriver.waitFor { screen.isFinishing })
        assertEquals("未查询到该习题关联信息", ShadowToast.getTextOfLatestToast())
    }
}
