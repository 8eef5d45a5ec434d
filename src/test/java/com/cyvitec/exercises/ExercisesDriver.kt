/*
 * Helpers shared by the exercises tests that drive the app as a student would: logging in, opening
 * routes and tabs, and handing singleTop intents back to the top screen. They also bind and
 * connect the pen, write strokes with it, and buy the evaluation. logIn sets the lateinit main
 * activity, so tab and buyEvaluation must only be called after it. Most helpers end by idling or
 * waiting on AppDriver, so the next step sees the results of the calls the app started. The
 * RecyclerView extensions look up rows and fail with a message instead of returning null.
 */
package com.cyvitec.exercises

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.AppDriver.openTab
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_smartpen.SmartPenService
import com.cyvitec.main.view.MainActivity
import com.cyvitec.main.view.fragment.HomeFragment
import com.cyvitec.stubserver.StubServer
import com.orhanobut.hawk.Hawk
import kr.neolab.sdk.ink.structure.Dot
import kr.neolab.sdk.pen.PenCtrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** Logs in through the app's own screens, then opens this part's tabs from the home shell's menu. */
object ExercisesDriver {
    /**
     * One year in milliseconds, 31,536,000,000. The 365L makes the product a Long, since the value
     * is far beyond Int's maximum of about 2.1 billion.
     */
    const val YEAR_MS = 365L * 24 * 3600 * 1000
    const val EVALUATION = "evaluation"

    /**
     * Set only by logIn; tab and buyEvaluation read it, so they throw if called before logIn.
     */
    lateinit var main: MainActivity

    fun logIn() {
        main = AppDriver.logIn()
    }

    /** The tab of the home shell's menu entry, once the notices the shell pushes on opening it are taken. */
    fun tab(name: String): Fragment {
        val tab = main.openTab<Fragment>(name)
        assertTrue(AppDriver.waitForCalls())
        // Dismisses every dialog still showing through its confirm button, so no notice covers the
        // tab's views when the caller clicks them.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.findViewById<View>(R.id.tv_confirm).performClick() }
        return tab
    }

    /** Opens a route the way the app does, and starts the screen it asks for. */
    fun open(path: String, bundle: Bundle? = null): Activity {
        // The !! fails the test at once when the route starts no screen.
        Global.dog2ActivityByRouter(path, bundle)
        return AppDriver.nextScreen()!!
    }

    /** The next screen the app asks for (waiting for its request to answer), or fails. */
    fun next(): Activity {
        // The wait's result is not asserted; a missing screen still fails through the throw below.
        AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null }
        return AppDriver.nextScreen() ?: throw AssertionError("no screen was opened")
    }

    /**
     * Hands the next route the app opened to the screen on top, as the system does for a singleTop
     * activity already on top (onNewIntent).
     */
    fun deliverToTop(top: Activity) {
        val intent = shadowOf(AppDriver.app).nextStartedActivity ?: throw AssertionError("nothing was opened")
        // The intent must target the top activity's class, and its manifest entry must declare
        // singleTop. Otherwise the system would start a new screen instead of delivering the
        // intent.
        assertEquals(top.javaClass.name, intent.component!!.className)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, top.packageManager.getActivityInfo(intent.component!!, 0).launchMode)
        // onNewIntent is protected, so it is called by reflection. The idle after it lets the work
        // it starts run.
        ReflectionHelpers.callInstanceMethod<Any>(top, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java, intent))
        AppDriver.idle(60)
    }

    /**
     * Binds the pen service as the home shell does and connects the stored pen: the pen stand-in
     * accepts the connection.
     */
    fun connectPen() {
        // Starts from a disconnected pen, so every test connects the same way.
        PenCtrl.getInstance().disconnect()
        val service = Robolectric.buildService(SmartPenService::class.java).create().get()
        // for the intent the app binds it by, which AppDriver bound to the service it made earlier
        shadowOf(AppDriver.app).setComponentNameAndServiceForBindServiceForIntent(
            Intent().setClassName(AppDriver.app.packageName, SmartPenService::class.java.name),
            ComponentName(AppDriver.app, SmartPenService::class.java), service.onBind(Intent()))
        // The binding is registered before bindService, so the bind resolves to the service just
        // built. The idle lets the connection arrive before connect is called.
        SmartPen.instance().bindService(AppDriver.app)
        AppDriver.idle(60)
        SmartPen.instance().connect()
        // completeConnection must report true before waiting for the app to see the pen as
        // connected.
        assertTrue(PenCtrl.getInstance().completeConnection())
        assertTrue(AppDriver.waitFor { SmartPen.instance().isConnected })
    }

    /** Writes one stroke with the connected pen on a blank page (note 0, page 1): down, moves, up. */
    fun writeStroke(vararg points: Pair<Float, Float>) {
        points.forEachIndexed { i, (x, y) ->
            val type = if (i == 0) 17 else if (i == points.size - 1) 20 else 18
            // Each dot is stamped with the current time, and deliverDot must accept it.
            assertTrue(PenCtrl.getInstance().deliverDot(Dot(x, y, 100, type, System.currentTimeMillis(), 0, 0, 0, 1, 0, 0, 0, 0, 0)))
        }
        AppDriver.idle(60)
    }

    /** A purchase of the evaluation, as the home page reads it again on a refresh. */
    fun buyEvaluation(server: StubServer) {
        // Expires a year from now, well past the test's run.
        server.store.buy(EVALUATION, "student01", System.currentTimeMillis() + YEAR_MS)
        (main.supportFragmentManager.findFragmentByTag("Home") as HomeFragment).onRefresh()
        // Done only when the app's calls have finished and it has stored the authorisation flag as
        // true.
        assertTrue(AppDriver.waitForCalls() && AppDriver.waitFor { Hawk.get(Constant.XYCP_AUTHOR, false) })
    }

    fun RecyclerView.row(position: Int): View {
        // Idles first so the list lays out rows for newly set data. A row that is not laid out has
        // no view holder and fails with the item count.
        AppDriver.idle(60)
        return findViewHolderForAdapterPosition(position)?.itemView
            ?: throw AssertionError("row $position of ${adapter?.itemCount} not laid out")
    }

    /**
     * Zero both for an empty list and for a list that has no adapter yet.
     */
    fun RecyclerView.count(): Int = adapter?.itemCount ?: 0
}
