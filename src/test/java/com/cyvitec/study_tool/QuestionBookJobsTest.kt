/*
 * Drives the favourite and wrong-question screens under Robolectric against a stub server. Each
 * test seeds server data through StudyToolDriver, opens a screen through RoutModule and waits for
 * its RecyclerView adapters to fill. It then taps rows and checks both what the adapters hold and
 * what the server store keeps. setUp starts a server and logs in before each test, and tearDown
 * stops that same server afterwards.
 */
package com.cyvitec.study_tool

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvitec.AppDriver
import com.cyvitec.main.view.MainActivity
import com.cyvitec.AppDriver.openTab
import com.cyvitec.lib_common.ExerciseHelper
import com.cyvitec.lib_common.bean.QuestionCWBean
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.study_tool.StudyToolDriver.next
import com.cyvitec.study_tool.StudyToolDriver.pauseBetweenTaps
import com.cyvitec.study_tool.StudyToolDriver.row
import com.cyvitec.study_tool.bean.FilterBean
import com.cyvitec.study_tool.ui.activity.CollectionErrorSubjectActivity
import com.cyvitec.study_tool.ui.activity.ErrorExamQuestionActivity
import com.cyvitec.study_tool.ui.activity.PostCollectionActivity
import com.cyvitec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Favourite and wrong questions: the subject grid, the lists with their book and chapter filters. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class QuestionBookJobsTest {
    /**
     * Shared by the store queries in collected() and in the wrong-question test.
     */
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
     * The cast to T is unchecked, so a wrong T fails only when an item is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> adapter(list: RecyclerView) = list.adapter as BaseQuickAdapter<T, *>

    private fun questions(list: RecyclerView) = adapter<QuestionCWBean>(list).data.map { it.questionId }

    /**
     * Formats each filter as name(count), e.g. "1.1 集合 练习(2)", so one list comparison checks names
     * and counts together.
     */
    private fun filters(list: RecyclerView) = adapter<FilterBean>(list).data.map { "${it.name}(${it.count})" }

    /**
     * Returns the question ids of the favourites stored for student01, in store order.
     */
    private fun collected() = server.store.where("favourites", "username", "student01").map { it.asJsonObject["questionId"].asInt }

    @Test
    fun favouritesBySubjectBookAndChapterAndRemoval() {
        // Of these four, 201, 202 and 203 show up on the 数学 list, so 207 is the single 英语
        // favourite counted on the grid.
        listOf(202, 203, 201, 207).forEach { StudyToolDriver.collect(it) }
        RoutModule.gotoCollectionErrorActivity(0)
        val grid = next<CollectionErrorSubjectActivity>()
        assertEquals("习题收藏夹", grid.findViewById<TextView>(com.cyvitec.lib_common.R.id.layout_top_bar_titleText).text.toString())
        val subjects = grid.findViewById<RecyclerView>(R.id.rv_subject)
        // The grid loads asynchronously, so the test polls until all four subjects are present.
        assertTrue(AppDriver.waitFor { adapter<SubjectBean>(subjects).data.size == 4 })
        assertEquals(listOf("语文" to 0, "数学" to 3, "英语" to 1, "物理" to 0), adapter<SubjectBean>(subjects).data.map { it.name to it.count })
        assertEquals("3题", row(subjects, 1).findViewById<TextView>(R.id.tv_count).text.toString())

        row(subjects, 1).performClick()
        val favourites = next<PostCollectionActivity>()
        val list = favourites.findViewById<RecyclerView>(R.id.exe_collector_recyclerview)
        val filter = favourites.findViewById<RecyclerView>(R.id.rv_filter)
        assertTrue(AppDriver.waitFor { questions(list).size == 3 && filters(filter).isNotEmpty() })
        // Collected in the order 202, 203, 201, so newest first reverses that order.
        assertEquals(listOf(201, 203, 202), questions(list)) // newest first
        assertEquals(listOf("高中数学 同步练习 必修一(3)", "高中数学 必修一(0)"), filters(filter))

        // the workbook, then its first chapter
        row(filter, 0).performClick()
        // Tapping the book replaces the filter rows with its chapters, whose counts 2 + 1 add up
        // to the book's 3.
        assertTrue(AppDriver.waitFor { filters(filter) == listOf("1.1 集合 练习(2)", "1.2 函数 练习(1)") })
        assertEquals(View.VISIBLE, favourites.findViewById<View>(R.id.tv_back).visibility)
        AppDriver.idle(200)
        row(filter, 0).performClick()
        // The chapter filter keeps only its questions, still newest first.
        assertTrue(AppDriver.waitFor { questions(list) == listOf(201, 202) })
        assertTrue(StudyToolDriver.texts(row(list, 0)).any { it.startsWith("数学 / 高中数学 同步练习 必修一 / ") && it.endsWith("1.1 集合 练习 / 第1题") })
        // the options keep their order and their own letters
        assertEquals(listOf("A", "B", "C", "D"), adapter<QuestionCWBean>(list).data[0].qstOptionsVos!!.map { it.abcd })
        assertTrue(StudyToolDriver.texts(row(list, 0)).any { it.contains("A.\t{1,2}\n\nB.\t{2,3}\n\nC.\t{3,4}\n\nD.\t{1,4}") })

        // removing takes the question off the list and off the server's favourites
        row(list, 0).findViewById<View>(R.id.tv_remove).performClick()
        assertTrue(AppDriver.waitFor { questions(list) == listOf(202) })
        // 201 is gone from the server, and the rest keep the order they were collected in.
        assertEquals(listOf(202, 203, 207), collected())

        // a question opens the exercise route with the list it belongs to
        row(list, 0).findViewById<View>(R.id.tv_content).performClick()
        // After the removal only 202 is listed, so only 202 is handed on to the exercise.
        assertEquals(listOf(202), ExerciseHelper.cwQuestionList.map { it.questionId })
        assertEquals(1, ExerciseHelper.cwType)
        assertEquals(601, ExerciseHelper.cwRequestJson!!.getAsJsonObject("bean")["parentNodeId"].asInt)
    }

    @Test
    fun wrongQuestionsByBookAndRemoval() {
        // The route below asks for "2" and 数学. Of the three questions marked "2", 207 is the 英语
        // one, so only 206 and 202 should appear.
        listOf(206, 202, 207).forEach { StudyToolDriver.mark(it, "2") }
        // Marked with "1" rather than "2", so it must not appear in the list.
        StudyToolDriver.mark(201, "1")
        RoutModule.gotoErrorExamQuestionActivity("2", "数学")
        val wrong = next<ErrorExamQuestionActivity>()
        val list = wrong.findViewById<RecyclerView>(R.id.activiyt_error_exam_que_recyclerview)
        val filter = wrong.findViewById<RecyclerView>(R.id.rv_filter)
        assertTrue(AppDriver.waitFor { questions(list).size == 2 && filters(filter).isNotEmpty() })
        // 202 was marked after 206, so it comes first.
        assertEquals(listOf(202, 206), questions(list)) // newest first
        assertEquals("数学(2)", wrong.findViewById<TextView>(R.id.tv_subject).text.toString())
        assertEquals(listOf("高中数学 同步练习 必修一(2)", "高中数学 必修一(0)"), filters(filter))

        // sorted by chapter, the last chapter first
        pauseBetweenTaps()
        wrong.findViewById<View>(R.id.activity_error_que_volumeOrderText).performClick()
        // Chapter order reverses the newest-first order here: 206 now comes before 202.
        assertTrue(AppDriver.waitFor { questions(list) == listOf(206, 202) })

        // After the sort, row 1 holds 202.
        row(list, 1).findViewById<View>(R.id.tv_remove).performClick()
        assertTrue(AppDriver.waitFor { questions(list) == listOf(206) })
        // The subject header count drops from 2 to 1 together with the list.
        assertTrue(AppDriver.waitFor { wrong.findViewById<TextView>(R.id.tv_subject).text.toString() == "数学(1)" })
        // On the server, the answered records of 202 stay in the store but must carry a detached
        // field.
        assertTrue(server.store.where("questionRecords", "questionId", 202).filter { it.asJsonObject.has("userAnswer") }.all { it.asJsonObject.has("detached") })
    }
}
