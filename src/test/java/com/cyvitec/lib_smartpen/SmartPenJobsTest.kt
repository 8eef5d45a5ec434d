/*
 * Exercises the smart pen features from MainActivity after a login against the stub server. It
 * covers finding and connecting pens through Robolectric's Bluetooth shadows, hot-zone and
 * element-code actions that start VideoPlayActivity, and notes saved from live or offline strokes.
 * Two pen SDKs are driven: PenCommAgent for the whitelisted pen and PenCtrl for the paired one,
 * each fed dots or strokes directly. Saved notes are read from the server's store under its lock,
 * because the store is written while requests are served. tearDown disconnects both SDK singletons
 * first, since they persist across tests.
 */
package com.cyvitec.lib_smartpen

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.AppDriver.openTab
import com.cyvitec.classroom.videoplay.VideoPlayActivity
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_smartpen.util.UploadPenFile
import com.cyvitec.lib_smartpen.view.dialog.CommonPenDialog
import com.cyvitec.lib_smartpen.view.dialog.CustomPenDialog
import com.cyvitec.main.view.MainActivity
import com.cyvitec.stubserver.StubServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tqltech.tqlpencomm.PenCommAgent
import com.tqltech.tqlpencomm.bean.ElementCode
import com.tqltech.tqlpencomm.bean.Dot as TqlDot
import kr.neolab.sdk.ink.structure.Dot
import kr.neolab.sdk.ink.structure.Stroke
import kr.neolab.sdk.pen.PenCtrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The smart pen's jobs from the home screen after a login, with the pen played by the SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SmartPenJobsTest {
    private lateinit var server: StubServer
    private lateinit var main: MainActivity
    /**
     * This is a getter, so each use asks the current AppDriver.app for the adapter instead of
     * keeping one from an earlier test.
     */
    private val adapter get() = (AppDriver.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** A TQL pen of the maker's whitelist (data-smartpen.json). */
    private val tqlPen = "D8:0B:CB:0A:1B:2C"

    /** The NeoLAB pen bound to this pad (data.json pads), paired with it in the system. */
    private val neoPen = "9C:7B:00:1A:2B:3C"

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        main = AppDriver.logIn()
    }

    @After
    fun tearDown() {
        // the SDKs' pens outlive the test: switch them off
        PenCtrl.getInstance().disconnect()
        PenCommAgent.GetInstance(null).disconnect()
        // Gives the disconnects' main-thread work a chance to run before the server stops and the
        // database closes.
        AppDriver.idle(100)
        AppDriver.stopServer(server)
        // Closes the local database singleton so the next test opens it afresh.
        LocalDBManager.getInstance().close()
    }

    private val penText get() = main.findViewById<TextView>(R.id.connect_text).text.toString()
    /**
     * This is the top bar drawable's resource id, which the tests compare with pen_connect_success
     * or pen_connect_fail to read the connection state.
     */
    private val penImage get() = shadowOf(main.findViewById<ImageButton>(R.id.layout_top_bar_smarkPenImg).drawable).createdFromResId

    /**
     * Taps the top bar's pen; the system reports the pen (found by discovery, or bonded) and the end
     * of the search; the pen is picked from the dialog's list.
     */
    private fun pickPen(mac: String, bonded: Boolean = false): BluetoothDevice {
        main.findViewById<View>(R.id.layout_top_bar_smarkPenImg).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CommonPenDialog
        assertTrue(dialog.isShowing)
        // The same MAC yields the same device. Whether it is announced as found or set as bonded
        // decides how its row in the dialog is labelled.
        val device = adapter.getRemoteDevice(mac)
        if (bonded) {
            shadowOf(adapter).setBondedDevices(setOf(device))
        } else {
            shadowOf(device).setName("SmartPen")
            AppDriver.app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        }
        // The end of discovery is sent in both cases, since the list is only checked after the
        // search has ended.
        AppDriver.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        val list = dialog.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(AppDriver.waitFor { list.isShown && list.childCount == 1 })
        val row = list.getChildAt(0) as TextView
        // A row reads MAC: followed by the address, with the paired suffix only for a bonded pen.
        assertEquals("MAC:$mac" + if (bonded) "（已配对）" else "", row.text.toString())
        row.performClick()
        return device
    }

    /** Picks the whitelisted TQL pen from the list; the pen answers the app's link. */
    private fun connectTqlPen() {
        val device = pickPen(tqlPen)
        // Picking the row makes the app open a GATT connection. The test then reports that
        // connection as established, in the pen's place.
        assertTrue(AppDriver.waitFor { shadowOf(device).bluetoothGatts.isNotEmpty() })
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        assertTrue(AppDriver.waitFor { penImage == R.drawable.pen_connect_success })
    }

    @Test
    fun findingAndConnectingAPenShowsItConnectedWithItsBattery() {
        // The battery level is set on the agent before connecting, so 76 shows up as the label 76%
        // once the link is up.
        PenCommAgent.GetInstance(AppDriver.app).setPenBattery(76, false)
        // the whitelist lets the pen through: the app opens the pen's link, and the pen answers
        connectTqlPen()
        assertTrue(AppDriver.waitFor { penText == "76%" })
    }

    @Test
    fun aPenThatDoesNotAnswerEndsInTheFailureStateAfterRetrying() {
        val device = pickPen(tqlPen)
        // each attempt times out at the Bluetooth level; the app retries for 15 s, then gives up
        var attempts = 0
        // The loop is bounded at 25 s so that a connection which never reaches the fail state
        // cannot hang the test.
        val end = System.currentTimeMillis() + 25_000
        while (penImage != R.drawable.pen_connect_fail && System.currentTimeMillis() < end) {
            // The gatts list grows by one per connection attempt. Comparing its size with attempts
            // answers each new attempt exactly once, with a disconnect carrying status 133.
            if (shadowOf(device).bluetoothGatts.size > attempts) {
                attempts = shadowOf(device).bluetoothGatts.size
                shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED)
            }
            AppDriver.idle(100)
        }
        assertEquals(R.drawable.pen_connect_fail, penImage)
        assertEquals("点击连笔", penText)
        // More than two attempts shows that the failure came after retries, not from the first
        // refusal.
        assertTrue("retried: $attempts", attempts > 2)
        val dialog = ShadowDialog.getLatestDialog() as CustomPenDialog
        assertTrue(dialog.isShowing)
        // single() also asserts that the dialog holds exactly one non-empty text.
        assertEquals("智能笔连接失败，请重试", dialog.texts().single())
    }

    /** Picks the pad's paired NeoLAB pen from the list; the pen accepts the connection. */
    private fun connectNeoPen() {
        pickPen(neoPen, bonded = true)
        // waitFor retries completeConnection until PenCtrl accepts; only then must the icon turn
        // to connected.
        assertTrue(AppDriver.waitFor { PenCtrl.getInstance().completeConnection() })
        assertTrue(AppDriver.waitFor { penImage == R.drawable.pen_connect_success })
    }

    /**
     * A stroke written live with the NeoLAB pen through the given points of a page; the lookup of its
     * pen-down ends. The app keeps a live stroke's dots after its pen-down.
     */
    private fun write(note: Int, page: Int, vararg points: Pair<Float, Float>) {
        // Dot types follow each point's place: 17 for the first, 20 for the last and 18 between,
        // so a two-point stroke has no 18. Timestamps come from the real clock.
        points.forEachIndexed { i, (x, y) ->
            val type = if (i == 0) 17 else if (i == points.size - 1) 20 else 18
            // Each dot is asserted as it is delivered, so a rejected dot fails the test at the
            // point where it happened.
            assertTrue(PenCtrl.getInstance().deliverDot(Dot(x, y, 120, type, System.currentTimeMillis(), 3, 27, note, page, 0, 0, 0, 0, 0)))
        }
        // 300 ms of idling lets the app handle the stroke before the caller checks results.
        AppDriver.idle(300)
    }

    @Test
    fun aPenDownOnAHotZonePlaysItsVideo() {
        connectNeoPen()
        // book 1001 page 1: the zone (10,10)-(130,50) plays video 101 from 30 s
        write(1001, 1, 40f to 30f, 42f to 31f)
        // A started activity shows that the zone lookup has finished. peek leaves the intent
        // queued so the next line can take it.
        assertTrue(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null })
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity.component!!.className)
        assertEquals(101, VideoExoHelper.videoId)
        assertEquals(30_000L, VideoExoHelper.videoSeek2Ms)
    }

    /**
     * A missing key gives null, so comparing an absent field with a number is simply false.
     */
    private fun JsonObject.num(key: String) = get(key)?.asLong
    private fun JsonObject.str(key: String) = get(key)?.asString

    /** The row of the stand-in's table that passes the test, once the app has stored it. */
    private fun awaitRow(table: String, test: (JsonObject) -> Boolean): JsonObject {
        var row: JsonObject? = null
        assertTrue("no row in $table", AppDriver.waitFor {
            // deepCopy detaches the row before the lock is released, so later writes to the store
            // cannot change what the test asserts on.
            row = synchronized(server.store) { server.store.table(table).map { it.asJsonObject }.firstOrNull(test)?.deepCopy() }
            row != null
        })
        return row!!
    }

    /** The stroke file a note names, as the server holds it. */
    private fun strokeFile(note: JsonObject): UploadPenFile {
        // imagePath holds a full URL under the server's base; stripping the base and slash leaves
        // the key of store.files.
        val path = note.str("imagePath")!!.removePrefix(server.baseUrl() + "/")
        val bytes = synchronized(server.store) { server.store.files[path] }!!
        // The uploaded file is UTF-8 JSON text, parsed back into UploadPenFile so each stroke's
        // dots can be counted.
        return Gson().fromJson(String(bytes, Charsets.UTF_8), UploadPenFile::class.java)
    }

    /**
     * Builds an offline stroke with the same dot types as write, but with a zero timestamp.
     */
    private fun stroke(note: Int, page: Int, vararg points: Pair<Float, Float>) = Stroke(3, 27, note, page).apply {
        points.forEachIndexed { i, (x, y) ->
            val type = if (i == 0) 17 else if (i == points.size - 1) 20 else 18
            add(Dot(x, y, 120, type, 0L, 3, 27, note, page, 0, 0, 0, 0, 0))
        }
    }

    @Test
    fun offlineStrokesAreReadAndSavedPerPage() {
        // The strokes are stored on the pen before connecting, so they are read off it when the
        // connection is made. The two strokes on 1001 page 2 must end in one note.
        PenCtrl.getInstance().storeOfflineStrokes(
            stroke(1001, 2, 300f to 300f, 320f to 310f),
            stroke(2001, 2, 100f to 100f, 110f to 120f, 130f to 140f),
            stroke(1001, 2, 300f to 400f, 360f to 400f, 380f to 410f))
        connectNeoPen()
        // textbook 1001 page 2 (lesson 402 of chapter 301) and workbook 2001 page 2: one note each
        val textbookNote = awaitRow("userNotes") { it.num("code") == 1001L && it.num("codePage") == 2L }
        assertEquals(1L, textbookNote.num("noteType"))
        assertEquals(listOf(201L, 301L, 402L, 2L), listOf("textbookId", "chapterId", "speechId", "subjectId").map { textbookNote.num(it) })
        // Dots per stroke in stored order: the first and third strokes, with 2 and 3 dots, make up
        // the textbook page. The workbook stroke's 3 dots stand alone.
        assertEquals(listOf(2, 3), strokeFile(textbookNote).strokes.map { it.dots.size })
        val workbookNote = awaitRow("workbookNotes") { it.num("code") == 2001L && it.num("codePage") == 2L }
        assertEquals(501L, workbookNote.num("workbookId"))
        assertEquals(listOf(3), strokeFile(workbookNote).strokes.map { it.dots.size })
    }

    @Test
    fun aPagesStrokesAreSavedAsATextbookNoteAndLaterStrokesMergedIntoIt() {
        connectNeoPen()
        // Two live strokes of 3 and 2 dots are saved as [2, 1]. Each loses its pen-down dot,
        // because the app keeps only the dots after it.
        write(1001, 2, 300f to 300f, 320f to 310f, 340f to 305f)
        write(1001, 2, 300f to 400f, 360f to 400f)
        // leaving the tab saves the page: its stroke file is uploaded and a textbook note made of it
        main.openTab<Fragment>("ClassRoom")
        val created = awaitRow("userNotes") { it.num("code") == 1001L && it.num("codePage") == 2L }
        assertEquals(listOf(2, 1), strokeFile(created).strokes.map { it.dots.size })
        // the page's place in the book: 数学 > 高中数学 必修一 > 第一章 > 1.2
        assertEquals(listOf(1L, 2L, 201L, 301L, 402L, 2L), listOf("noteType", "subjectId", "courseId", "chapterId", "speechId", "pageNo").map { created.num(it) })
        // more strokes on the page are merged into the same note's new file
        write(1001, 2, 500f to 500f, 510f to 520f)
        main.openTab<Fragment>("Home")
        // A merge keeps the id but gives a new imagePath, so waiting on both picks the updated row
        // rather than the first one.
        val merged = awaitRow("userNotes") { it.num("id") == created.num("id") && it.str("imagePath") != created.str("imagePath") }
        // The later two-point stroke adds one dot after its pen-down, giving [2, 1, 1].
        assertEquals(listOf(2, 1, 1), strokeFile(merged).strokes.map { it.dots.size })
        // Exactly one row for the page proves that the later strokes were merged rather than saved
        // as a second note.
        assertEquals(1, synchronized(server.store) { server.store.table("userNotes").count { it.asJsonObject.num("code") == 1001L && it.asJsonObject.num("codePage") == 2L } })
    }

    @Test
    fun aPenOffTheMakersWhitelistIsNotConnected() {
        // This address shares its first part with the whitelisted pen but differs at the end, so
        // only the whitelist check turns it away.
        val device = pickPen("D8:0B:CB:0A:FF:01")
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "非示例智能笔，无法连接" })
        // No GATT was opened and the pick dialog is still showing, so the refusal happens before
        // any connection attempt.
        assertTrue(shadowOf(device).bluetoothGatts.isEmpty())
        assertTrue((ShadowDialog.getLatestDialog() as CommonPenDialog).isShowing)
    }

    @Test
    fun aTqlPensElementCodeRunsItsActionUnlessItBelongsToAnotherSection() {
        connectTqlPen()
        val pen = PenCommAgent.GetInstance(AppDriver.app)
        // code 3 is a junior book's: refused in the senior section
        assertTrue(pen.deliverElementCode(ElementCode(3, 1, 1, 1, 3)))
        val name = SectionEnum.SeniorMiddles.sectionName
        // The refusal is checked through the toast, built from the senior section's name, and
        // through no activity having started.
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "当前学段是$name,请在${name}对应的教材上操作" })
        assertEquals(null, shadowOf(AppDriver.app).peekNextStartedActivity())
        // code 1 plays video 101 from 30 s
        assertTrue(pen.deliverElementCode(ElementCode(1, 1, 1, 1, 1)))
        assertTrue(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null })
        // nextStartedActivity takes the intent that was peeked above.
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity.component!!.className)
        assertEquals(101, VideoExoHelper.videoId)
        assertEquals(30_000L, VideoExoHelper.videoSeek2Ms)
    }

    @Test
    fun strokesWrittenBeforeAHotZoneAreKeptAsThePagesNote() {
        connectNeoPen()
        write(1001, 2, 300f to 300f, 320f to 310f, 340f to 305f)
        write(1001, 2, 300f to 400f, 360f to 400f)
        // the zone of page 2 plays video 102; the strokes before it become the page's note
        write(1001, 2, 40f to 30f, 41f to 30f)
        assertTrue(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null })
        assertEquals(102, VideoExoHelper.videoId)
        val note = awaitRow("userNotes") { it.num("code") == 1001L && it.num("codePage") == 2L }
        assertEquals(listOf(2, 1), strokeFile(note).strokes.map { it.dots.size })
    }

    /** A TQL pen's dots of one stroke on a page (the pen counts pages from 0), at whole-and-hundredths coordinates. */
    private fun tqlStroke(page: Int, vararg points: Pair<Float, Float>) = points.mapIndexed { i, (x, y) ->
        val type = if (i == 0) TqlDot.DotType.PEN_DOWN else if (i == points.size - 1) TqlDot.DotType.PEN_UP else TqlDot.DotType.PEN_MOVE
        // Each coordinate is split into a whole part and hundredths: 10.5 gives 10 and 50, and
        // 40.25 gives 40 and 25.
        TqlDot(type, x.toInt(), Math.round(x * 100) % 100, y.toInt(), Math.round(y * 100) % 100, 0, 0, page, 0L, 0)
    }.toTypedArray()

    @Test
    fun aTqlPensOfflineDotsBecomeUndividedNotesPerPageAndLeaveThePen() {
        val pen = PenCommAgent.GetInstance(AppDriver.app)
        // Page 4 gets two strokes of 3 and 4 dots and page 5 one stroke of 2. They are stored
        // before connecting, so they are read when the pen connects.
        pen.storeOfflineDots(*tqlStroke(4, 10.5f to 20f, 30f to 40.25f, 50f to 60f), *tqlStroke(5, 100f to 100f, 120f to 100f),
            *tqlStroke(4, 200f to 200f, 210f to 220f, 230f to 240f, 250f to 260f))
        connectTqlPen()
        // the pen's pages 4 and 5 are the app's pages 5 and 6 of the plain notebook (code 0)
        val page5 = awaitRow("userNotes") { it.num("code") == 0L && it.num("codePage") == 5L }
        assertEquals(0L, page5.num("noteType"))
        val file = strokeFile(page5)
        assertEquals(listOf(3, 4), file.strokes.map { it.dots.size })
        // Offline dots are scaled per axis, x by 0.636134453 and y by 0.633136094. So 10.5 becomes
        // about 6.679 and 40.25 about 25.484.
        assertEquals(10.5f * 0.636134453f, file.strokes[0].dots[0].x, 0.001f)
        assertEquals(40.25f * 0.633136094f, file.strokes[0].dots[1].y, 0.001f)
        val page6 = awaitRow("userNotes") { it.num("code") == 0L && it.num("codePage") == 6L }
        assertEquals(listOf(2), strokeFile(page6).strokes.map { it.dots.size })
        // Reading the dots off the pen also empties its offline store.
        assertTrue(pen.offlineDots.isEmpty())
    }
}

/** The texts of a dialog's views. */
private fun android.app.Dialog.texts(): List<String> = mutableListOf<String>().also { texts ->
    fun walk(v: View) {
        if (v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    // The walk goes depth-first from the decor view, so texts come in layout order and include the
    // window's own views.
    walk(window!!.decorView)
}
