/*
 * Drives the new-word book screen and the word dialog against a stub server that is started and
 * logged into before each test and stopped after it. book() builds the activity and waits for its
 * adapter to fill, so every test starts from the four seeded words. rows(), title() and
 * bookWords() read the adapter, the top bar and the server's newWords table, so each step can be
 * checked on screen and in the store together. Pen taps go straight into a new SmartPenPresenter,
 * so no connected pen is involved.
 */
package com.cyvitec.study_tool

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.main.view.MainActivity
import com.cyvitec.AppDriver.openTab
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_common.smartpen.contract.SmartPenPresenter
import com.cyvitec.study_tool.StudyToolDriver.row
import com.cyvitec.study_tool.bean.NewWordMultiItem
import com.cyvitec.study_tool.ui.activity.NewWordActivity
import com.cyvitec.study_tool.ui.adapter.NewWordMultiAdapter
import com.cyvitec.stubserver.StubServer
import kr.neolab.sdk.ink.structure.Dot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The new-word book and the word dialog a pen tap on a word opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class NewWordJobsTest {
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
     * The list loads asynchronously, so this waits until the adapter holds data; without the wait
     * the first assertions would see an empty list. The test fails if waitFor gives up first.
     */
    private fun book(): Triple<NewWordActivity, RecyclerView, NewWordMultiAdapter> {
        val book = Robolectric.buildActivity(NewWordActivity::class.java).setup().get()
        val list = book.findViewById<RecyclerView>(R.id.rv_new_word)
        val adapter = list.adapter as NewWordMultiAdapter
        assertTrue(AppDriver.waitFor { adapter.data.isNotEmpty() })
        return Triple(book, list, adapter)
    }

    /** Headers as "#label", words as themselves. */
    private fun rows(adapter: NewWordMultiAdapter) =
        adapter.data.map { if (it.itemType == NewWordMultiItem.TYPE_TIME) "#" + it.label else it.content.word }

    private fun title(book: NewWordActivity) =
        book.findViewById<TextView>(com.cyvitec.lib_common.R.id.layout_top_bar_titleText).text.toString()

    /**
     * Today minus the given days in ISO yyyy-MM-dd form; for example day(3) is the date three days
     * back, which is how the book labels its day headers.
     */
    private fun day(daysAgo: Long) = java.time.LocalDate.now().minusDays(daysAgo).toString()

    /**
     * Word ids stored for student01 in the server's newWords table, in the order the store returns
     * them.
     */
    private fun bookWords() = server.store.where("newWords", "username", "student01").map { it.asJsonObject["wordId"].asInt }

    /** A pen tap at (x, y) of page 1 of book 1001, as the pen's callback hands it to the presenter. */
    private fun penTap(x: Float, y: Float) {
        // Each tap gets a new presenter bound to the SmartPen singleton through takeView, so the
        // tap is handled as one from the pen's callback.
        val presenter = SmartPenPresenter()
        presenter.takeView(SmartPen.instance())
        presenter.onPenDown(Dot(x, y, 100, 17, 0L, 0, 0, 1001, 1, 0, 0, 0, 0, 0), -1)
    }

    @Test
    fun bookListsTheWordsWithTheirDictionaryDetailsSortsAndDeletes() {
        val (book, list, adapter) = book()
        assertEquals("生词本(4)", title(book))
        // The default grouping is by day added, newest first: words from one day back come before
        // those from three and ten days back.
        assertEquals(listOf("#" + day(1), "book", "write", "#" + day(3), "study", "#" + day(10), "teacher"), rows(adapter))
        val study = row(list, 4)
        assertEquals("v. 学习；n. 研究", study.findViewById<TextView>(R.id.tv_translation).text.toString())

        book.findViewById<View>(R.id.tv_sort).performClick()
        // The sort menu is a popup window, so it is reached through the application shadow's
        // latest popup and not through the activity's views.
        val choices = org.robolectric.Shadows.shadowOf(AppDriver.app).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_pop_list)
        choices.performItemClick(choices, 0, 0) // 按a-z
        // Sorting alphabetically regroups the words under first-letter headers, so four headers
        // and four words interleave as eight rows.
        assertTrue(AppDriver.waitFor { rows(adapter) == listOf("#B", "book", "#S", "study", "#T", "teacher", "#W", "write") })
        assertEquals("按a-z", book.findViewById<TextView>(R.id.tv_sort).text.toString())

        // After sorting, position 3 is study (#B, book, #S, study), so removing it leaves three
        // words and drops the now-empty #S header.
        row(list, 3).findViewById<View>(R.id.tv_remove).performClick()
        assertTrue(AppDriver.waitFor { title(book) == "生词本(3)" })
        assertEquals(listOf(904, 905, 906), bookWords())
        assertTrue(AppDriver.waitFor { rows(adapter) == listOf("#B", "book", "#T", "teacher", "#W", "write") })
    }

    @Test
    fun penTapOnAWordAddsItToTheBookAndRemovesIt() {
        val (book, _, adapter) = book()
        penTap(50f, 80f) // the hot-zone of "apple"
        assertTrue(AppDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val glossary = dialog.findViewById<TextView>(com.cyvitec.lib_common.R.id.iv_word_glossary)
        assertEquals("apple", dialog.findViewById<TextView>(com.cyvitec.lib_common.R.id.tv_danci).text.toString())
        assertEquals("n. 苹果", dialog.findViewById<TextView>(com.cyvitec.lib_common.R.id.tv_shiyi).text.toString())
        assertEquals("加入生词本", glossary.text.toString())

        glossary.performClick()
        // The button text flips once the add has gone through; the open book then refreshes its
        // count from four to five and lists apple.
        assertTrue(AppDriver.waitFor { glossary.text.toString() == "移出生词本" })
        assertTrue(AppDriver.waitFor { title(book) == "生词本(5)" && "apple" in rows(adapter) })
        assertTrue(901 in bookWords())

        // A second tap on the same button removes the word, which returns the count and the list
        // to where they started.
        glossary.performClick()
        assertTrue(AppDriver.waitFor { glossary.text.toString() == "加入生词本" })
        assertTrue(AppDriver.waitFor { title(book) == "生词本(4)" && "apple" !in rows(adapter) })
    }

    @Test
    fun penTapOnAWordTheDictionaryLacksShowsNothingAndFailsNothing() {
        // Removes apple from the local Dictionary table before the tap, so the tap on its hot-zone
        // has no dictionary row to show.
        LocalDBManager.getInstance().getWritableDatabase().delete("Dictionary", "Word = ?", arrayOf("apple"))
        val errors = ByteArrayOutputStream()
        val stderr = System.err
        // Stderr is captured because an error printed on a background thread would not fail the
        // test by itself; the finally block restores it even when a wait throws.
        System.setErr(PrintStream(errors, true))
        try {
            penTap(50f, 80f)
            // Waits for the pending calls, then idles 500 ms so that any late dialog or error has
            // time to appear before the checks.
            assertTrue(AppDriver.waitForCalls())
            AppDriver.idle(500)
        } finally {
            System.setErr(stderr)
        }
        assertNull(ShadowDialog.getLatestDialog())
        // The captured output is used as the assertion message, so a failure shows what was
        // printed.
        assertFalse(errors.toString(), "onNext called with null" in errors.toString())
    }

    @Test
    fun pdfPrintShowsAWordOfTheSheetWithItsMeaning() {
        val (book, _, _) = book()
        book.findViewById<View>(R.id.tv_pdf_print).performClick()
        assertTrue(AppDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val word = dialog.findViewById<TextView>(com.cyvitec.lib_common.R.id.tv_danci).text.toString()
        // The dialog may show any word of the sheet, so the check accepts the whole list rather
        // than one fixed word.
        assertTrue(word, word in listOf("baby", "back", "cancel", "capture", "card", "dance", "data", "egg", "east", "fantasy", "game"))
        assertTrue(dialog.findViewById<TextView>(com.cyvitec.lib_common.R.id.tv_shiyi).text.isNotBlank())
    }

    @Test
    fun wordTheServerDoesNotKnowIsSavedAsANewWord() {
        // Removing apple from the server's words table means the add has to go through the path
        // for a word the server holds no id for.
        server.store.table("words").remove(server.store.find("words", "word", "apple"))
        val (book, _, adapter) = book()
        penTap(50f, 80f)
        assertTrue(AppDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(com.cyvitec.lib_common.R.id.iv_word_glossary).performClick()
        assertTrue(AppDriver.waitFor { "apple" in rows(adapter) })
        val saved = server.store.find("words", "word", "apple")
        // The saved row gets a new id above 100000, and that id is then the one stored in the
        // book.
        assertTrue(saved["id"].asInt > 100000)
        assertTrue(saved["id"].asInt in bookWords())
        assertEquals("生词本(5)", title(book))
    }
}
