/*
 * Drives the classroom screens under Robolectric. logIn turns ARouter's debug flag on and reaches
 * the home shell. start and next build activities from intents and keep their controllers, and
 * leave or closeAll take those screens down. The controllers list is the state these methods
 * share. closeAll tears down newest first and turns the debug flag off again, so it belongs at the
 * end of every test.
 */
package com.cyvitec.classroom

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.AppDriver.openTab
import com.cyvitec.main.view.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * Opens the classroom screens the way the app does, after a login through the stand-in, and
 * closes them at the end of a test (their RxBus subscriptions and timers go with them).
 */
class ClassroomScreens {
    /**
     * Controllers built by start and not yet left, in start order; closeAll reverses this order so
     * the newest screen is destroyed first.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /**
     * Set only by logIn, so classroomTab called before logIn throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /** From the launcher through the login screen to the home shell, as the student logs in. */
    fun logIn() {
        // In debug mode ARouter tells by a toast that a path has no screen yet (other parts' paths)
        debuggable.set(null, true)
        main = AppDriver.logIn()
    }

    /** The classroom tab, from the home shell's menu. */
    fun classroomTab(): ClassRoomFragment = main.openTab("ClassRoom")

    /**
     * Builds the class named by the intent's component and runs it through setup with that same
     * intent; an intent with no component fails at the !!.
     */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        return controller.get()
    }

    /** Starts the screen the app asked for last, as the system would. */
    fun next(): Activity = start(shadowOf(AppDriver.app).nextStartedActivity!!)

    /** Leaves the screen as the student does: back to the one below. */
    fun leave(activity: Activity) {
        // Matches by identity, so an activity not started through this object throws
        // NoSuchElementException.
        val controller = controllers.first { it.get() === activity }
        controller.pause().stop().destroy()
        controllers.remove(controller)
    }

    fun closeAll() {
        debuggable.set(null, false)
        // Skips screens the app already destroyed, and runCatching keeps one failing teardown from
        // stopping the rest.
        controllers.reversed().forEach { runCatching { if (!it.get().isDestroyed) it.pause().stop().destroy() } }
        controllers.clear()
    }

    companion object {
        /**
         * debuggable is a static field reached by reflection, which is why set is called with a
         * null receiver.
         */
        private val debuggable = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
            .getDeclaredField("debuggable").apply { isAccessible = true }

        /** A tap, as the finger gives it, in the middle of the view. */
        fun tap(view: View) {
            val time = android.os.SystemClock.uptimeMillis()
            // The centre is in view-local coordinates: a 200 by 80 view is touched at 100, 40.
            val x = view.width / 2f
            val y = view.height / 2f
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            // The up event comes 50 ms later at the same point, so the view sees a short press
            // that ends inside it.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        }

        /** The row of a list at a position, once it is laid out. */
        fun RecyclerView.row(position: Int): View {
            // Fails with the position in the message when the holder never appears while
            // AppDriver.waitFor polls.
            assertTrue("row $position", AppDriver.waitFor { findViewHolderForAdapterPosition(position) != null })
            return findViewHolderForAdapterPosition(position)!!.itemView
        }

        fun RecyclerView.count(): Int = adapter?.itemCount ?: 0

        /**
         * Whether the app asked ARouter for the path of another part's screen: its screen was
         * started, or (while that part has no route yet) ARouter said it has none.
         */
        fun routeRequested(path: String, extra: String): Boolean {
            // peek leaves the intent queued for next(). Because && binds tighter than ||, either
            // an intent carrying the extra or a latest toast naming the path in brackets counts.
            val intent = shadowOf(AppDriver.app).peekNextStartedActivity()
            return intent?.extras?.containsKey(extra) == true ||
                    ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast().contains("[$path]")
        }
    }
}
