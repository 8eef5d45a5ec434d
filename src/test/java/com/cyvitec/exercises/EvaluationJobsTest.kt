/*
 * Takes a student through pre-tests, post-tests, their reports, the record list and the
 * recommendations, driving screens through ExercisesDriver against a StubServer. setUp starts the
 * server, logs in and installs LooperClockScheduler, and tearDown undoes these in reverse order.
 * Tests either answer a paper on screen through answer and confirmDialog, or call tookTest to
 * submit one directly through ExerciseApiUtils before opening the screens that show its results.
 * passSeconds moves the main looper's clock, so the times shown on test screens advance without
 * any real waiting.
 */
package com.cyvitec.exercises

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvitec.AppDriver
import com.cyvitec.exercises.ExercisesDriver.count
import com.cyvitec.exercises.ExercisesDriver.row
import com.cyvitec.exercises.evaluation.EvaTestReportActivity
import com.cyvitec.exercises.evaluation.EvaluationRecommendActivity
import com.cyvitec.exercises.evaluation.EvaluationRecordActivity
import com.cyvitec.exercises.evaluation.posttest.DoPostTestActivity
import com.cyvitec.exercises.evaluation.posttest.PostTestActivity
import com.cyvitec.exercises.evaluation.pretest.DoPreTestActivity
import com.cyvitec.exercises.evaluation.pretest.PreTestActivity
import com.cyvitec.exercises.evaluation.view.EvaViewPager
import com.cyvitec.exercises.http.bean.TestCourseVideoRecommendBean
import com.cyvitec.exercises.http.bean.EvaRecordBean
import com.cyvitec.exercises.http.service.ExerciseApiUtils
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_net.bean.exercise.QstOptionBean
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyvitec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The exercises part's pre- and post-test jobs, from the evaluation tab on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class EvaluationJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        ExercisesDriver.logIn()
        // Installed after the login and removed first in tearDown.
        LooperClockScheduler.install()
    }

    @After
    fun tearDown() {
        LooperClockScheduler.uninstall()
        AppDriver.stopServer(server)
    }

    /** Taps a button that ignores a second tap within half a second (of the wall clock). */
    private fun Activity.tap(id: Int) {
        // A real sleep is used because the button's guard counts wall-clock time, which
        // passSeconds does not move.
        Thread.sleep(600)
        findViewById<View>(id).performClick()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Defaults to the main test pager; the composite question's inner pager is passed in by its
     * id.
     */
    private fun Activity.pager(id: Int = R.id.main_viewpager) = findViewById<EvaViewPager>(id)

    /** The evaluation tab's pre-test (学业测评) or post-test (学管测评) entry. */
    private fun home(entry: Int): Activity {
        // Tapping the entry starts a screen, and ExercisesDriver.next builds it from the started
        // intent.
        ExercisesDriver.tab("PreTest").requireView().findViewById<View>(entry).performClick()
        val home = ExercisesDriver.next()
        val subjects = home.findViewById<RecyclerView>(R.id.rv_subject)
        // Four subjects load from the server, and row 1 is maths.
        assertTrue(AppDriver.waitFor { subjects.count() == 4 })
        subjects.row(1).performClick() // 数学
        return home
    }

    private fun buyEvaluation() = ExercisesDriver.buyEvaluation(server)

    /** Waits for the question of a test page, then picks the options with these letters. */
    private fun Activity.answer(page: Int, vararg keys: String, pagerId: Int = R.id.main_viewpager) {
        // Waits until the page's view exists and has its question bound; a page the pager has not
        // made yet gives null.
        assertTrue(AppDriver.waitFor { pager(pagerId).getViewAt(page)?.question != null })
        val options = pager(pagerId).getViewAt(page)!!.findViewById<RecyclerView>(R.id.rv_option)
        @Suppress("UNCHECKED_CAST")
        val data = (options.adapter as BaseQuickAdapter<QstOptionBean, *>).data
        // Each option is looked up by its letter in the adapter's data, so the order of the
        // options does not matter.
        for (key in keys) options.row(data.indexOfFirst { it.abcd == key }).performClick()
    }

    private fun confirmDialog(message: String) {
        val dialog = ShadowDialog.getLatestDialog()
        // The message is checked before confirming, so an unexpected dialog fails the test instead
        // of being confirmed.
        assertEquals(message, dialog.findViewById<TextView>(R.id.tv_container).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
    }

    /**
     * Advances the main looper's clock by the given seconds and runs whatever falls due in that
     * time.
     */
    private fun passSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun preTestBuildsAPaperBehindTheEntitlementAndReportsTheScore() {
        val home = home(R.id.vg_pre_test)
        assertTrue(home is PreTestActivity)
        val books = home.findViewById<RecyclerView>(R.id.rv_book_content)
        assertTrue(AppDriver.waitFor { books.count() == 1 })
        books.row(0).performClick() // 高中数学 必修一
        assertTrue(AppDriver.waitFor { books.count() == 3 })
        assertEquals("第一章 集合与函数概念", books.row(1).findViewById<TextView>(R.id.tv_name).text.toString())

        home.findViewById<View>(R.id.tv_action_go).performClick()
        // Before the evaluation is bought, go is refused with the permission toast.
        assertEquals("抱歉，您暂无权限使用该功能。请联系代理商绑定课时包产品。", ShadowToast.getTextOfLatestToast())
        buyEvaluation()
        home.findViewById<View>(R.id.tv_action_go).performClick()
        // With the entitlement but no chapter chosen, go is refused for another reason.
        assertEquals("请至少选择一章", ShadowToast.getTextOfLatestToast())
        // Row 1 is the first chapter under the book's header row.
        books.row(1).performClick()
        assertTrue(books.row(1).isSelected)
        home.findViewById<View>(R.id.tv_action_go).performClick()
        // The paper is built by the server, so the dialog shows only after its reply.
        assertTrue(AppDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val built = ShadowDialog.getLatestDialog()
        assertEquals("本次测评共1章", built.findViewById<TextView>(R.id.tv_title).text.toString())
        // Two questions, with four minutes suggested.
        assertEquals("总题数：2题\t\t\t建议用时：4分钟", built.findViewById<TextView>(R.id.tv_tips).text.toString())
        built.findViewById<View>(R.id.tv_confirm).performClick()

        val test = ExercisesDriver.next()
        assertTrue(test is DoPreTestActivity)
        assertEquals("本卷推荐用时4分钟", test.text(R.id.tv_card_time_advice))
        val card = test.findViewById<RecyclerView>(R.id.rv_answer_card)
        assertEquals(2, card.count())
        test.answer(0, "B") // right
        assertTrue(card.row(0).isSelected)
        test.pager().setCurrentItem(1, true)
        test.answer(1, "A") // the answer is A,C
        // Sixty-five seconds of looper time pass while the test screen is open.
        passSeconds(65)
        val used = test.text(R.id.tv_card_time_up).removePrefix("已用时")
        // Fixed-width mm:ss strings sort like times, so this allows from 01:05 up to just under
        // 01:10.
        assertTrue(used, used >= "01:05" && used < "01:10")
        test.findViewById<View>(R.id.tv_card_pre_submit).performClick()
        confirmDialog("已经是最后一题了，是否交卷？")

        val report = ExercisesDriver.next()
        assertTrue(report is EvaTestReportActivity)
        // One of two is right: B to the first question, and A alone to a question whose answer is
        // A,C.
        assertTrue(AppDriver.waitFor { report.text(R.id.tv_time_right) == "1 / 2" })
        // The report repeats the used time that was read on the test screen.
        assertEquals("$used\n测评用时", report.text(R.id.tv_time_use))
        assertEquals("4:00\n建议用时", report.text(R.id.tv_time_suggest))
        assertEquals("高中数学 必修一", report.text(R.id.tv_boot))
        val chapters = report.findViewById<RecyclerView>(R.id.rv_content)
        assertEquals("第一章 集合与函数概念", chapters.row(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("本次答对1/2题", chapters.row(0).findViewById<TextView>(R.id.tv_name_status).text.toString())
        // Row 1 of the chapter list holds the lesson grid, and its first lesson is marked for
        // strengthening.
        val lesson = chapters.row(1).findViewById<RecyclerView>(R.id.rv_item_content).row(0)
        assertEquals("集合的概念", lesson.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("巩固加强", lesson.findViewById<TextView>(R.id.tv_level).text.toString())
    }

    @Test
    fun postTestIsTakenSelfGradedAndReported() {
        val home = home(R.id.vg_post_test)
        assertTrue(home is PostTestActivity)
        val papers = home.findViewById<RecyclerView>(R.id.rv_xueqing)
        assertTrue(AppDriver.waitFor { papers.count() == 1 })
        assertEquals("集合与函数 课后测", papers.row(0).findViewById<TextView>(R.id.tv_default).text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tv_no_record).visibility) // no post-test yet
        papers.row(0).findViewById<View>(R.id.tv_action_go).performClick()
        assertEquals("抱歉，您暂无权限使用该功能。请联系代理商绑定课时包产品。", ShadowToast.getTextOfLatestToast())
        buyEvaluation()
        papers.row(0).findViewById<View>(R.id.tv_action_go).performClick()

        val test = ExercisesDriver.next()
        assertTrue(test is DoPostTestActivity)
        assertEquals("10分钟后，自动交卷", test.text(R.id.tv_top_time_up))
        test.answer(0, "B")
        test.tap(R.id.tv_next)
        test.answer(1, "A", "C")
        test.tap(R.id.tv_next)
        // the composite question: its choice sub-question is answered, the subjective one waits
        assertTrue(AppDriver.waitFor { test.pager().getViewAt(2)?.question?.questionId == 203 })
        // The composite question's options sit in the child pager, where page 0 is the choice
        // sub-question.
        test.answer(0, "C", pagerId = R.id.child_viewpager)
        test.tap(R.id.tv_next)
        assertTrue(AppDriver.waitFor { test.pager().getViewAt(3)?.question?.questionId == 206 })
        // Question 206 shows the post-test tips layout.
        assertEquals(View.VISIBLE, test.pager().getViewAt(3)!!.findViewById<View>(R.id.vg_post_tips_layout).visibility)
        test.tap(R.id.tv_next)
        // Two items are unanswered: the subjective sub-question 205 and question 206.
        confirmDialog("还有2道题未作答，是否交卷？")

        // second pass: the subjective answers are graded against the shown answer
        assertEquals(View.VISIBLE, test.findViewById<View>(R.id.vg_second_commit_top_tips).visibility)
        assertEquals("答对了", test.text(R.id.tv_pre))
        // The main pager now holds just two pages, the composite question and 206.
        assertEquals(2, test.pager().adapter!!.count)
        assertTrue(AppDriver.waitFor { test.pager(R.id.child_viewpager).getViewAt(0)?.question?.questionId == 205 })
        // The reference answer is shown, so the student can grade the answer against it.
        assertEquals(View.VISIBLE, test.pager(R.id.child_viewpager).getViewAt(0)!!.findViewById<View>(R.id.vg_answer_layout).visibility)
        test.tap(R.id.tv_pre) // 205 right
        assertTrue(AppDriver.waitFor { test.pager().getViewAt(1)?.question?.questionId == 206 })
        test.tap(R.id.tv_next) // 206 wrong
        confirmDialog("还有2道题未作答，是否交卷？")

        val report = ExercisesDriver.next()
        assertTrue(report is EvaTestReportActivity)
        // Three of four are right; the card's results are 1 for the first three and 2 for 206.
        assertTrue(AppDriver.waitFor { report.text(R.id.tv_time_right) == "3 / 4" })
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.vg_post_progress).visibility)
        assertEquals(80, report.findViewById<ProgressBar>(R.id.post_progress).progress)
        val card = report.findViewById<RecyclerView>(R.id.rv_answer_card)
        assertEquals(listOf(1, 1, 1, 2), (0..3).map { (card.adapter as BaseQuickAdapter<*, *>).data[it].let { q -> (q as com.cyvitec.exercises.http.bean.EvaQstBean).userAnswerResult } })
        val record = server.store.table("examPapers").last().asJsonObject
        // The submitted post-test is stored with moduleType 3, the module that tookTest also uses
        // for a post-test.
        assertEquals(3, record.get("moduleType").asInt)
        // the home lists the new record
        val records = home.findViewById<RecyclerView>(R.id.rv_record)
        // Read on the home screen, which stays alive under the report.
        assertTrue(AppDriver.waitFor { records.count() == 1 })
        assertEquals("集合与函数 课后测", records.row(0).findViewById<TextView>(R.id.tv_mark_name).text.toString())
        assertEquals("做对3/4题", records.row(0).findViewById<TextView>(R.id.tv_video_name).text.toString())
    }

    /** A test the student took earlier, through the app's own calls: pre-test (1) of chapter 301 or the assigned post-test. */
    private fun tookTest(module: Int, answers: List<JsonObject>) {
        buyEvaluation()
        // Set by the listener's callback and polled by waitFor, since the call answers
        // asynchronously.
        var paper: EvaRecordBean? = null
        if (module == 1) {
            val body = JsonObject().apply {
                addProperty("moduleType", 1)
                addProperty("subjectId", 2)
                addProperty("courseId", 201)
                addProperty("courseName", "高中数学 必修一")
                add("chapterList", JsonArray().apply { add(JsonObject().apply { addProperty("chapterId", 301); addProperty("chapterName", "第一章 集合与函数概念") }) })
            }
            // Builds a pre-test paper of one maths chapter on the server, as the pre-test screen
            // does.
            ExerciseApiUtils.doEvaBuildExamPaper(body.toString(), RetrofitResultListener { paper = it?.result })
        } else {
            // Any other module loads assigned paper 9001 instead of building one.
            ExerciseApiUtils.getXueQingPageInfo("{\"examPaperId\":9001}", RetrofitResultListener { paper = it?.result })
        }
        assertTrue(AppDriver.waitFor { paper != null })
        // The helper's module type is set to match this module before the submit call.
        EvaluationHelper.moduleNewType = if (module == 1) 0 else 1
        var reportId: Int? = null
        val submit = JsonObject().apply {
            addProperty("examPaperId", paper!!.examPaperId)
            // The submit reports 300 seconds as the time the student used.
            addProperty("studentUseTime", 300)
            add("questionAnswerList", JsonArray().apply { answers.forEach { add(it) } })
        }
        ExerciseApiUtils.doEvaSubmitExamPaper(module, submit.toString(), RetrofitResultListener { reportId = it?.result })
        // The submit's reply carries the report id, and its arrival means the paper has been
        // stored.
        assertTrue(AppDriver.waitFor { reportId != null })
    }

    /**
     * A choice answer: the picked letters, comma separated when there are several.
     */
    private fun choice(id: Int, content: String) = JsonObject().apply { addProperty("questionId", id); addProperty("userAnswerContent", content) }

    /**
     * A self-graded answer, carrying only the result code.
     */
    private fun graded(id: Int, result: Int) = JsonObject().apply { addProperty("questionId", id); addProperty("userAnswerResult", result) }

    @Test
    fun recordsByCourseYearAndMonthOpenTheirReports() {
        // Both answers are right, which gives the 2/2 record shown below.
        tookTest(1, listOf(choice(201, "B"), choice(202, "A,C")))
        val home = home(R.id.vg_pre_test)
        assertTrue(AppDriver.waitFor { home.findViewById<View>(R.id.tv_more_record).visibility == View.VISIBLE })
        // The count on the home screen's record panel includes the test just taken.
        assertEquals("2", home.findViewById<View>(R.id.vg_record).findViewById<TextView>(R.id.tv_count).text.toString())
        home.findViewById<View>(R.id.tv_more_record).performClick()
        val records = ExercisesDriver.next()
        assertTrue(records is EvaluationRecordActivity)
        assertEquals("数学全部", records.text(R.id.tv_pop_window))
        val times = records.findViewById<RecyclerView>(R.id.rv_time_condition)
        val cards = records.findViewById<RecyclerView>(R.id.rv_content)
        // The first row that has a record count is a record card; the other rows lack that view.
        fun card() = (0 until cards.count()).map { cards.row(it) }.first { it.findViewById<View>(R.id.tv_record_count) != null }
        fun times() = (0 until times.count()).map { times.row(it).findViewById<TextView>(R.id.tv_default).text.toString() }
        // the latest month opens first: this year's record
        assertTrue(AppDriver.waitFor { times.count() == 3 && cards.count() == 3 })
        assertEquals(listOf("2025", "2026", "12"), times())
        assertEquals("做对2/2题", card().findViewById<TextView>(R.id.tv_record_count).text.toString())
        // another year and month
        times.row(0).performClick()
        assertTrue(AppDriver.waitFor { times() == listOf("2025", "3", "2026") })
        // Row 1 is that year's month, whose record shows 1 of 2 right.
        times.row(1).performClick()
        assertTrue(AppDriver.waitFor { card().findViewById<TextView>(R.id.tv_record_count).text.toString() == "做对1/2题" })
        // The time text begins with a space.
        assertEquals(" 10:20:00", card().findViewById<TextView>(R.id.tv_record_time).text.toString())
        // a course
        records.findViewById<View>(R.id.tv_pop_window).performClick()
        // The course filter opens as a popup window holding a list.
        val courses = shadowOf(AppDriver.app).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_pop_list)
        assertEquals(2, courses.adapter.count)
        // getView builds row 1's view, the book, and clicking it selects that course.
        courses.adapter.getView(1, null, courses).performClick()
        assertEquals("高中数学 必修一", records.text(R.id.tv_pop_window))
        assertTrue(AppDriver.waitFor { times() == listOf("2025", "2026", "12") && card().findViewById<TextView>(R.id.tv_record_count).text.toString() == "做对2/2题" })
        card().performClick()
        val report = ExercisesDriver.next()
        assertTrue(report is EvaTestReportActivity)
        assertTrue(AppDriver.waitFor { report.text(R.id.tv_time_right) == "2 / 2" })
    }

    @Test
    fun recommendationsByCourseAndChapterWithBothFilters() {
        // lesson 101 not studied yet: the data set's records of it (classroom's) are taken away
        server.store.table("studyRecords").removeAll { it.asJsonObject.get("videoId").asInt == 101 }
        // A module 3 post-test: 201 and 202 right, composite 203 with its two sub-answers, and 205
        // and 206 self-graded with result 2.
        tookTest(3, listOf(choice(201, "B"), choice(202, "A,C"),
            JsonObject().apply { addProperty("questionId", 203); add("subQuestionAns", JsonArray().apply { add(choice(204, "A")); add(graded(205, 2)) }) },
            graded(206, 2)))
        val home = home(R.id.vg_post_test) // the post-test entry: recommendations of weak points
        // Started directly with subjectId 2, the maths id that the pre-test body in tookTest also
        // uses.
        home.startActivity(Intent(home, EvaluationRecommendActivity::class.java).putExtra("subjectId", 2))
        val screen = ExercisesDriver.next()
        assertEquals("薄弱知识点", screen.text(R.id.layout_top_bar_titleText))
        val list = screen.findViewById<RecyclerView>(R.id.rv_content)
        // Three rows: the book header, the chapter, and the chapter's lesson grid.
        assertTrue(AppDriver.waitFor { list.count() == 3 })
        assertEquals("高中数学 必修一", list.row(0).findViewById<TextView>(R.id.tv_boot).text.toString())
        assertEquals("第一章 集合与函数概念", list.row(1).findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(list.row(1).findViewById<TextView>(R.id.tv_suggest_course).text.toString().endsWith("1个急需提升 1个巩固加强"))
        @Suppress("UNCHECKED_CAST")
        fun videos(): List<Int> {
            // Each filter tap reloads the grid, so there is a pause before it is read.
            AppDriver.idle(200)
            val grid = list.row(2).findViewById<RecyclerView>(R.id.rv_item_content)
            return (grid.adapter as BaseQuickAdapter<TestCourseVideoRecommendBean, *>).data.map { it.videoId }
        }
        assertEquals(listOf(101, 102), videos())
        // The second lesson carries the most urgent level.
        assertEquals("急需提升", list.row(2).findViewById<RecyclerView>(R.id.rv_item_content).row(1).findViewById<TextView>(R.id.tv_level).text.toString())
        screen.findViewById<View>(R.id.tv_action_1).performClick() // 只看未学: lesson 102 was studied
        assertEquals(listOf(101), videos())
        screen.findViewById<View>(R.id.tv_action_2).performClick() // and 只看急需提升: over half wrong
        // With both filters on, no lesson is left.
        assertEquals(listOf<Int>(), videos())
        screen.findViewById<View>(R.id.tv_action_1).performClick()
        // With only the urgent filter on, 102 is the lesson that remains.
        assertEquals(listOf(102), videos())
        // a studied lesson plays on from where it was left
        list.row(2).findViewById<RecyclerView>(R.id.rv_item_content).row(0).performClick()
        assertEquals(102, VideoExoHelper.videoId)
        assertEquals(360_000L, VideoExoHelper.videoSeek2Ms) // the data set's record of 102 (classroom's)
    }
}
