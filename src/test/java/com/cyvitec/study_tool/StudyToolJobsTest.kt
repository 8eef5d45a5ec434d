/*
 * Exercises the study-tools tab and the study-report tab from a logged-in main screen. tools()
 * opens the tab and waits for the counts to load. tap() pauses past the double-tap guard and
 * clicks the row found by module name, so the taps never hard-code grid positions. ReportData
 * recomputes the expected hours and note totals from the server's tables and its note endpoint, so
 * the report assertions follow whatever the store holds instead of fixed numbers.
 */
package com.cyvitec.study_tool

import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.main.view.MainActivity
import com.cyvitec.AppDriver.openTab
import com.cyvitec.study_tool.StudyToolDriver.next
import com.cyvitec.study_tool.StudyToolDriver.pauseBetweenTaps
import com.cyvitec.study_tool.StudyToolDriver.row
import com.cyvitec.study_tool.bean.MenuItem
import com.cyvitec.study_tool.ui.activity.CollectionErrorSubjectActivity
import com.cyvitec.study_tool.ui.activity.NewWordActivity
import com.cyvitec.study_tool.ui.adapter.StudyToolAdapter
import com.cyvitec.study_tool.ui.fragment.StudyReportFragment
import com.cyvitec.study_tool.ui.fragment.StudyToolsFragment
import com.cyvitec.stubserver.StubServer
import com.github.mikephil.charting.charts.PieChart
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

/** The study tools' jobs, from a login through the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StudyToolJobsTest {
    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        main = AppDriver.logIn()
    }

    @After
    fun tearDown() = AppDriver.stopServer(server)

    private fun tools(): Pair<StudyToolAdapter, RecyclerView> {
        val fragment = main.openTab<StudyToolsFragment>("StudyTools")
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_content)
        val adapter = list.adapter as StudyToolAdapter
        // The grid can appear before its counts load; waiting for a non-zero glossary count
        // ensures the count assertions see filled data.
        assertTrue(AppDriver.waitFor { adapter.data.any { it.name == "glossary" && it.count > 0 } })
        return adapter to list
    }

    private fun tap(adapter: StudyToolAdapter, list: RecyclerView, name: String) {
        pauseBetweenTaps()
        // A name missing from the grid gives index -1, which row cannot turn into a view, so the
        // test fails instead of tapping some other row.
        row(list, adapter.data.indexOfFirst { it.name == name }).performClick()
        AppDriver.idle(100)
    }

    @Test
    fun toolsTabShowsTheEnabledModulesWithTheirCountsAndOpensThem() {
        listOf(201, 207).forEach { StudyToolDriver.collect(it) }
        listOf(202, 206).forEach { StudyToolDriver.mark(it, "2") }
        // a module switched off on the server leaves the grid
        server.store.find("appConfigs", "code", "YYKY").addProperty("statusCode", 0)
        val (adapter, list) = tools()
        assertEquals(listOf("video_cache", "english_composition_correction", "glossary", "wrong_title", "exercise_favorites",
            "photo_search_questions", "correction_of_chinese_composition"), adapter.data.map { it.name })
        val counts = adapter.data.associate { it.name to it.count }
        // The counts follow the setup above: the four seeded words, two wrong marks and two
        // collected favourites.
        assertEquals(4, counts["glossary"])
        assertEquals(2, counts["wrong_title"])
        assertEquals(2, counts["exercise_favorites"])
        assertEquals(1, counts["photo_search_questions"])
        assertEquals(1, counts["english_composition_correction"])
        // Position 2 is glossary, which shows its word count; position 1 is the English
        // composition tool, which shows the text for an unbought module.
        assertEquals("4词", row(list, 2).findViewById<TextView>(R.id.item_tools).text.toString())
        assertEquals("未购", row(list, 1).findViewById<TextView>(R.id.item_time).text.toString())

        tap(adapter, list, "glossary")
        next<NewWordActivity>()
        tap(adapter, list, "wrong_title")
        // The wrong-questions tile opens the same grid activity as favourites; the two are told
        // apart by view_type 1.
        assertEquals(1, next<CollectionErrorSubjectActivity>().intent.getIntExtra("view_type", -1))
        tap(adapter, list, "photo_search_questions")
        // Photo search shows the trial-ended toast instead of opening a screen.
        assertEquals("体验期已结束，敬请期待正式上线...", ShadowToast.getTextOfLatestToast())
        tap(adapter, list, "english_composition_correction")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您尚未购买"))
        // The last two taps only showed toasts, so no further screen was started.
        assertEquals(null, AppDriver.nextScreen())
    }


    @Test
    fun studyReportShowsTheMonthAndTheYearFromTheRecords() {
        listOf(201, 207).forEach { StudyToolDriver.collect(it) }
        val fragment = main.openTab<StudyReportFragment>("StudyReport")
        val view = fragment.requireView()
        val totalTime = view.findViewById<TextView>(R.id.tv_total_time)
        // Built after the collects, from the same store the app queries.
        val report = ReportData(server)
        // Waits for the month figure to arrive; it must equal the records' hours for this month,
        // rounded to one decimal.
        assertTrue(AppDriver.waitFor { totalTime.text.toString() == "${report.hours(month = true)}h\n本月学习时长" })
        assertEquals("累计\n${report.hours(year = true)}h", view.findViewById<TextView>(R.id.tv_month_time).text.toString())
        val collection = view.findViewById<PieChart>(R.id.pc_collection)
        assertTrue(AppDriver.waitFor { collection.data != null })
        // The two collected questions become the favourites pie's centre text.
        assertEquals(listOf("2题"), collection.drawnText())
        val notes = report.notes()
        // The branch follows what the server answers for notes, so the test holds whether or not
        // the store seeds note counts.
        if (notes == null || notes == 0) {
            assertTrue(AppDriver.waitFor { view.findViewById<View>(R.id.rl_no_note).visibility == View.VISIBLE })
        } else {
            assertTrue(AppDriver.waitFor { view.findViewById<PieChart>(R.id.pc_note).drawnText() == listOf("${notes}页") })
        }

        // the favourites pie opens the favourites
        view.findViewById<View>(R.id.view_collection).performClick()
        assertEquals(0, next<CollectionErrorSubjectActivity>().intent.getIntExtra("view_type", -1))

        // 全年 (the last chip) switches to the whole year
        row(view.findViewById(R.id.rv_month), 12).performClick()
        assertTrue(AppDriver.waitFor { totalTime.text.toString() == "${report.hours(year = true)}h\n本年学习时长" })
        // The year view also shows the test-count list.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.rv_test_count).visibility)
    }

    /** The texts a chart draws (a pie's centre text), as its canvas records them. */
    private fun PieChart.drawnText(): List<String> {
        // A bare Canvas is enough, because Robolectric's canvas shadow records every drawText
        // call, and those are read back in order.
        val canvas = Canvas()
        draw(canvas)
        return (0 until shadowOf(canvas).textHistoryCount).map { shadowOf(canvas).getDrawnTextEvent(it).text }
    }
}

/**
 * What the report should show, from the stand-in's data: the hours of the student's watch records
 * (of videos of the phase) rounded as the report rounds them, and the note counts.
 */
class ReportData(private val server: StubServer) {
    private val zone = java.time.ZoneId.systemDefault()

    /**
     * Keeps only the records whose video leads, through its speech, chapter and textbook, to a
     * textbook of phase "1".
     */
    private val rows = server.store.where("studyRecords", "username", "student01").map { it.asJsonObject }.filter { row ->
        val speech = server.store.find("speeches", "id", server.store.find("videos", "id", row["videoId"].asInt)["speechId"].asInt)
        val chapter = server.store.find("chapters", "id", speech["chapterId"].asInt)
        server.store.find("textbooks", "id", chapter["textbookId"].asInt)["phase"].asString == "1"
    }

    fun hours(month: Boolean = false, year: Boolean = false): Double {
        val today = java.time.LocalDate.now()
        val ms = rows.filter {
            // A record's date comes from the first of studyTime, startTime and endTime that it
            // has; first throws if a record has none of them.
            val time = listOf("studyTime", "startTime", "endTime").first { f -> it.has(f) }
            // With neither flag set every record counts; year keeps this calendar year, and month
            // also requires this month.
            val day = java.time.Instant.ofEpochMilli(it[time].asLong).atZone(zone).toLocalDate()
            (!year && !month) || (day.year == today.year && (!month || day.monthValue == today.monthValue))
        }.sumOf { it["studyProgress"].asLong }
        // studyProgress is summed as milliseconds and converted to hours, rounded half-up to one
        // decimal: 5,580,000 ms is 1.55 h and shows as 1.6.
        return java.math.BigDecimal(ms / 3600000.0).setScale(1, java.math.RoundingMode.HALF_UP).toDouble()
    }

    /** The sum of the note counts the stand-in answers, or null when it has no note counts. */
    fun notes(): Int? {
        // Takes the first token in the server's token map to authenticate the request.
        val token = server.store.tokens.keys.first()
        val connection = java.net.URL(server.baseUrl() + "/ydmOnline/userNote/getAllSubjectNoteCount").openConnection() as java.net.HttpURLConnection
        connection.setRequestProperty("token", token)
        // A non-200 status, or a code other than 1 below, gives null, and the test then expects
        // the empty-note view.
        if (connection.responseCode != 200) return null
        val answer = com.google.gson.JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
        // The total is the sum of count over every subject entry in result.
        return if (answer["code"].asInt != 1) null else answer["result"].asJsonArray.sumOf { it.asJsonObject["count"].asInt }
    }
}
