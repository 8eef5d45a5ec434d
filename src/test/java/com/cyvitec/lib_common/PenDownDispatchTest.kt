/*
 * Checks that a pen-down dot handed to SmartPenPresenter reaches the activity that
 * Global.topActivity names. The test opens an H5Activity and confirms it is the top screen. It
 * then sends a dot at (20, 470) of book 1001 page 1 and expects that screen to finish. penDown
 * keeps idling the main looper because the outcome arrives after onPenDown returns.
 */
package com.cyvitec.lib_common

import android.content.Intent
import android.os.Looper
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_common.smartpen.contract.SmartPenPresenter
import kr.neolab.sdk.ink.structure.Dot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A pen-down on a hot-zone of the local database reaches the top screen's action. */
@RunWith(RobolectricTestRunner::class)
class PenDownDispatchTest {

    private fun openScreen() = Robolectric.buildActivity(H5Activity::class.java,
        Intent().putExtra("url", "about:blank").putExtra("title", "H5")).setup().get()

    /**
     * Pen-down at (x, y) of page 1 of book 1001, through the presenter the pen callback uses;
     * returns once the screen finishes or a toast shows.
     */
    private fun penDown(screen: H5Activity, x: Float, y: Float) {
        val presenter = SmartPenPresenter()
        presenter.takeView(SmartPen.instance())
        // The 1001 and 1 in this dot are the book and page named in the doc comment above.
        presenter.onPenDown(Dot(x, y, 100, 17, 0L, 0, 0, 1001, 1, 0, 0, 0, 0, 0), -1)
        val end = System.currentTimeMillis() + 5000
        // The loop stops at whichever comes first: the screen finishing, any toast, or five
        // seconds. The assertion after it then tells which happened.
        while (!screen.isFinishing && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun closeZoneFinishesTheTopScreen() {
        val screen = openScreen()
        assertEquals(screen, Global.topActivity)
        penDown(screen, 20f, 470f)
        assertTrue(screen.isFinishing)
    }
}
