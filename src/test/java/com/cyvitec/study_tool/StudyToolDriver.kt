/*
 * Shared helpers the study tool tests build on top of AppDriver. collect and mark make the app's
 * own network calls and block until the callback reports a non-null answer. next and row turn
 * started intents and adapter positions into live activities and tappable views, and penStroke
 * feeds dots into SmartPen's private callback. All of them depend on the server and login that
 * each test class sets up, and several sleep on the wall clock because the app's ordering and
 * double-tap guard use real time.
 */
package com.cyvitec.study_tool

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.bean.AigcAuthBean
import com.cyvitec.lib_common.http.CommonExerciseApiUtils
import com.google.gson.JsonObject
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.main.view.MainActivity
import com.cyvitec.main.view.fragment.HomeFragment
import com.cyvitec.stubserver.StubServer
import com.orhanobut.hawk.Hawk
import com.study123.service.ISmartPenServiceCallback
import kr.neolab.sdk.ink.structure.Dot
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the study tool tests share: purchases and records through the app's calls, lists, dialogs and the pen. */
object StudyToolDriver {

    /** A purchase of the AI teacher, as the home page reads it again on a refresh. */
    fun buyAiTeacher(server: StubServer, main: MainActivity, deadline: Long = System.currentTimeMillis() + 30L * 24 * 3600 * 1000) {
        // Stores the purchase with its deadline, then refreshes the home fragment so the app
        // fetches it again; the wait passes only once Hawk holds the same deadline.
        server.store.buy("aigc", "student01", deadline)
        (main.supportFragmentManager.findFragmentByTag("Home") as HomeFragment).onRefresh()
        assertTrue(AppDriver.waitForCalls() && AppDriver.waitFor { Hawk.get<AigcAuthBean>(Constant.AIGC_AUTHOR)?.deadlineDate == deadline })
    }

    /**
     * The student collects a question or marks it right ("1") or wrong ("2"), through the app's own
     * calls (the practice screens and the pen make them); each gets its own moment.
     */
    fun collect(questionId: Int) {
        // Set inside the callback; a null answer leaves it false, and the wait below then fails
        // the test.
        var done = false
        CommonExerciseApiUtils.doQstCollect(JsonObject().apply {
            addProperty("questionId", questionId)
            addProperty("collectStatus", 1)
        }.toString()) { done = it != null }
        assertTrue(AppDriver.waitFor { done })
        // Keeps consecutive calls at least 5 ms apart so their server timestamps differ, which the
        // newest-first lists rely on.
        Thread.sleep(5)
    }

    fun mark(questionId: Int, answer: String) {
        var done = false
        CommonExerciseApiUtils.doQstRecord(JsonObject().apply {
            addProperty("questionId", questionId)
            addProperty("userAnswer", answer)
        }.toString()) { done = it != null }
        assertTrue(AppDriver.waitFor { done })
        Thread.sleep(5)
    }

    /** Opens the next screen the app started, or fails. */
    inline fun <reified A : Activity> next(): A {
        // routes go through ARouter's interceptor service, which hands over on its own thread
        AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null }
        val next = AppDriver.nextScreen()
        // The message names both the expected class and what actually started, so a wrong screen
        // is easy to read from the failure.
        assertTrue("expected ${A::class.java.simpleName}, got $next", next is A)
        return next as A
    }

    /** The row at the position, laid out and ready to be tapped. */
    fun row(list: RecyclerView, position: Int): View {
        // Scrolling first gets the holder for the position bound, and the 60 ms idle lets the
        // posted scroll run.
        list.scrollToPosition(position)
        AppDriver.idle(60)
        // Measures at least 1200 by 2000 pixels so rows can be laid out even when the test window
        // gave the list a smaller or zero size; without a layout, findViewHolderForAdapterPosition
        // returns null and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width.coerceAtLeast(1200), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height.coerceAtLeast(2000), View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.left + list.measuredWidth, list.top + list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts of a view and its children. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Only visible, non-blank TextViews are collected, in depth-first order of the view
            // tree.
            if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** Taps the confirm button of the dialog on top. */
    fun confirmDialog() {
        // Acts on whichever dialog Robolectric recorded last, so it has to be called while the
        // wanted dialog is the newest one.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(com.cyvitec.lib_common.R.id.tv_confirm).performClick()
        AppDriver.idle(100)
    }

    /**
     * Writes a stroke with the pen on a page of the essay paper (note 0, page 1): the dots reach
     * the top screen through the pen service's callback, as the connected pen sends them.
     */
    fun penStroke(vararg points: Pair<Float, Float>) {
        // Reads the private callback field by name through reflection, so renaming that field in
        // SmartPen breaks this helper and every pen test that uses it.
        val field = SmartPen::class.java.getDeclaredField("mSmartPenServiceCallback")
        field.isAccessible = true
        val callback = field.get(SmartPen.instance()) as ISmartPenServiceCallback
        points.forEachIndexed { i, (x, y) ->
            val type = when (i) { 0 -> 17; points.size - 1 -> 20; else -> 18 }
            callback.onReceiverDot(Dot(x, y, 100, type, System.currentTimeMillis(), 0, 0, 0, 1, 0, 0, 0, 0, 0))
        }
        AppDriver.idle(100)
    }

    /** Waits past the app's guard against double taps (500 ms of the wall clock). */
    fun pauseBetweenTaps() = Thread.sleep(550)
}
