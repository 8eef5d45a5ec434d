/*
 * Drives the exercises part end to end from the screens the app opens: the workbook tab with its
 * purchase and evaluation rules, and paging through practice with marks and favourites. It also
 * covers the wrong-question list with its second page, photo-search results, and the related
 * questions and knowledge points. Each test starts a fresh StubServer and logs in. Questions are
 * reached through routes or ExerciseHelper, and each check waits for a page's question to load
 * before asserting on it. Marks and favourites go through the app's calls, whose answer is a toast
 * followed by a route back to the same screen, which menu hands over with deliverToTop.
 */
package com.cyvitec.exercises

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvitec.AppDriver
import com.cyvitec.exercises.ExercisesDriver.count
import com.cyvitec.exercises.ExercisesDriver.row
import com.cyvitec.exercises.selected.ExerciseCWActivity
import com.cyvitec.exercises.selected.ExercisePaizhaoActivity
import com.cyvitec.exercises.selected.ExerciseRefKnowledgeActivity
import com.cyvitec.exercises.selected.ExerciseRefQuestionActivity
import com.cyvitec.exercises.selected.SelectedExerciseActivity
import com.cyvitec.exercises.selected.view.ExerciseViewPager
import com.cyvitec.lib_common.ExerciseHelper
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.PageBean
import com.cyvitec.lib_common.bean.QuestionCWBean
import com.cyvitec.lib_common.http.CommonExerciseApiUtils
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.google.gson.JsonObject
import com.cyvitec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The exercises part's jobs on workbooks and question practice, from the screens the app opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ExercisesJobsTest {
    /**
     * Recreated in setUp and stopped in tearDown, so purchases and marks from one test never reach
     * the next.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        ExercisesDriver.logIn()
    }

    @After
    fun tearDown() = AppDriver.stopServer(server)

    /**
     * Defaults to the main pager; the composite question's sub-questions use child_viewpager
     * instead.
     */
    private fun Activity.pager(id: Int = R.id.main_viewpager) = findViewById<ExerciseViewPager>(id)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns only once the current page's question is loaded.
     */
    private fun practice(questionId: Int): Activity {
        val screen = ExercisesDriver.open("/exercises/selectedActivity", Bundle().apply { putInt("questionId", questionId) })
        assertTrue(AppDriver.waitFor { screen.pager().getViewAt(screen.pager().currentItem)?.question != null })
        return screen
    }

    /** Clicks a menu entry, then hands the route the app opens next back to this screen. */
    private fun Activity.menu(id: Int, toast: String) {
        findViewById<View>(id).performClick()
        // The toast confirms the app's call returned before the route it opens is delivered back
        // to this screen.
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == toast })
        ExercisesDriver.deliverToTop(this)
    }

    @Test
    fun workbookTabOpensAQuestionWhenTheWorkbookIsBoughtOrEvaluationAuthorised() {
        val tab = ExercisesDriver.tab("Exercise").requireView()
        val subjects = tab.findViewById<SubjectTitleRecyclerView>(R.id.rv_subject)
        // All four subjects must be listed before any is clicked.
        assertTrue(AppDriver.waitFor { subjects.count() == 4 })
        val books = tab.findViewById<RecyclerView>(R.id.rv_content)
        // Walks from a subject to its single book, then to the book's chapter catalog, then
        // expands the first chapter, and returns the grid of that chapter's questions.
        fun questionGrid(subject: Int, book: String, chapter: String, chapters: Int): RecyclerView {
            fun bookCount() = (books.adapter as BaseQuickAdapter<*, *>).data.size
            // Keeps the catalog adapter of the book now shown, or null when none is shown. The
            // wait below can then tell the new subject's catalog from the old one even when both
            // have the same number of chapters.
            val before = if (bookCount() > 0) books.row(0).findViewById<RecyclerView>(R.id.rv_book_content).adapter else null
            subjects.row(subject).performClick()
            assertTrue(AppDriver.waitFor { bookCount() == 1 })
            assertEquals(book, books.row(0).findViewById<TextView>(R.id.tv_book_name).text.toString())
            val catalog = books.row(0).findViewById<RecyclerView>(R.id.rv_book_content)
            assertTrue(AppDriver.waitFor { catalog.adapter !== before && catalog.count() == chapters })
            assertEquals(chapter, catalog.row(0).findViewById<TextView>(R.id.tv_name).text.toString())
            catalog.row(0).performClick()
            // Clicking a chapter inserts one row after it, so 2 chapters become 3 rows and the
            // expanded content sits at row 1.
            assertTrue(AppDriver.waitFor { catalog.count() == chapters + 1 })
            val nodes = catalog.row(1).findViewById<RecyclerView>(R.id.rv_item_content)
            assertEquals(chapter, nodes.row(0).findViewById<TextView>(R.id.tv_text).text.toString())
            // Within the expansion, row 0 repeats the chapter's name and row 1 holds the grid
            // returned.
            return nodes.row(1).findViewById(R.id.rv_item_content)
        }

        val grid = questionGrid(1, "高中数学 同步练习 必修一", "1.1 集合 练习", 2) // 数学
        // The grid lists the chapter's questions in order.
        assertEquals(listOf("第1题", "第2题"), (0..1).map { grid.row(it).findViewById<TextView>(R.id.tv_text).text.toString() })
        grid.row(0).performClick()
        // Without a purchase, the click only shows the no-permission toast and starts no screen.
        assertEquals("抱歉，您暂无权限使用该功能。请联系代理商绑定课时包产品。", ShadowToast.getTextOfLatestToast())
        assertNull(AppDriver.nextScreen())

        // Workbook 501 is bought for a year.
        server.store.buy("workbook", 501, System.currentTimeMillis() + ExercisesDriver.YEAR_MS)
        // The subject is clicked again so its books load afresh after the purchase. The grid's
        // second cell then opens a screen.
        questionGrid(1, "高中数学 同步练习 必修一", "1.1 集合 练习", 2).row(1).performClick()
        var practice = ExercisesDriver.next()
        assertTrue(practice is SelectedExerciseActivity)
        // The second cell opens question 202, the one after 201.
        assertEquals(202, practice.intent.extras!!.getInt("questionId"))

        // a workbook not bought (英语) opens once evaluation is authorised
        val english = questionGrid(2, "高中英语 同步练习 必修一", "Unit 1 练习", 1)
        english.row(0).performClick()
        // The English workbook was never bought, so the click starts no screen.
        assertNull(AppDriver.nextScreen())
        ExercisesDriver.buyEvaluation(server)
        // The same grid row, untouched, now opens 207; only the evaluation purchase has changed.
        english.row(0).performClick()
        practice = ExercisesDriver.next()
        assertEquals(207, practice.intent.extras!!.getInt("questionId"))
    }

    @Test
    fun practicePagesThroughTheWorkbookAndKeepsMarksAndFavourites() {
        var screen = practice(201)
        // The title ends with subject, book, chapter and node, then the position: 1 of 2 within
        // the node.
        assertTrue(screen.text(R.id.layout_top_bar_titleText).endsWith("数学/高中数学 同步练习 必修一/第一章 集合与函数概念/1.1 集合 练习 ( 1/2 )"))
        val first = screen.pager().getViewAt(0)!!
        assertTrue(first.findViewById<TextView>(R.id.tv_content).text.startsWith("设集合 A={1,2,3}"))
        // The first question shows its four options.
        assertEquals(4, first.findViewById<RecyclerView>(R.id.rv_option).count())
        screen.findViewById<View>(R.id.tv_answer_analysis).performClick()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tv_answer).visibility)
        // The analysis button shows the answer view with its explanation.
        assertTrue(first.findViewById<TextView>(R.id.tv_answer).text.contains("A 与 B 的公共元素是 2 和 3。"))

        // Marks 201 right; the app answers with a toast and a route back to this same screen.
        screen.menu(R.id.iv_do_right, "答对了")
        assertTrue(screen.findViewById<View>(R.id.iv_do_right).isSelected)
        screen.menu(R.id.iv_collection, "收藏成功")
        assertTrue(screen.findViewById<View>(R.id.iv_collection).isSelected)

        // into the next chapter: the composite question and its sub-questions
        for (page in 1..2) {
            // Pages one step at a time and waits for each page's question before the next swipe.
            screen.pager().setCurrentItem(page, true)
            assertTrue(AppDriver.waitFor { screen.pager().getViewAt(page)?.question != null })
        }
        // Page 2 is question 203, the first of the next chapter, shown with the sub-question
        // strip.
        assertEquals(203, screen.pager().getViewAt(2)!!.question!!.questionId)
        // The position restarts per node: 203 is 1 of 2 in 1.2.
        assertTrue(screen.text(R.id.layout_top_bar_titleText).endsWith("1.2 函数 练习 ( 1/2 )"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.drag_judge_view).visibility)
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.child_serial_rv).count())
        assertTrue(AppDriver.waitFor { screen.pager(R.id.child_viewpager).getViewAt(0)?.question != null })
        val sub = screen.pager(R.id.child_viewpager).getViewAt(0)!!
        assertEquals("f(1)=（ ）", sub.findViewById<TextView>(R.id.tv_content).text.toString())
        // Marking a sub-question wrong goes through the same toast and route back to this screen
        // as the menu.
        sub.findViewById<ImageView>(R.id.iv_do_wrong).performClick()
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "答错了" })
        ExercisesDriver.deliverToTop(screen)
        assertTrue(sub.findViewById<View>(R.id.iv_do_wrong).isSelected)
        // The strip's first entry now shows the wrong mark.
        assertEquals(View.VISIBLE, screen.findViewById<RecyclerView>(R.id.child_serial_rv).row(0).findViewById<View>(R.id.item_serial_isWrong).visibility)
        screen.pager().setCurrentItem(3, true)
        // Page 3 holds question 206.
        assertTrue(AppDriver.waitFor { screen.pager().getViewAt(3)?.question?.questionId == 206 })
        // back to the start and forward again, each swipe once the pager is unlocked (its chapter
        // loaded): each page shows its question, and the menu acts on it
        for ((page, id) in listOf(2 to 203, 1 to 202, 0 to 201, 1 to 202, 2 to 203)) {
            screen.pager().setCurrentItem(page, true)
            // Each swipe waits until the page shows its question and the pager is unlocked.
            assertTrue(AppDriver.waitFor { screen.pager().getViewAt(page)?.question?.questionId == id && !screen.pager().isLocked })
        }
        // Favourites 203, the page the loop ended on.
        screen.menu(R.id.iv_collection, "收藏成功")
        assertTrue(screen.findViewById<View>(R.id.iv_collection).isSelected)
        screen.finish()

        // on return the stand-in's marks and favourites show, and the favourite can be taken back
        screen = practice(201)
        // Reopened from the route, 201 again shows its right mark and favourite, as read back from
        // the server.
        assertTrue(screen.findViewById<View>(R.id.iv_do_right).isSelected)
        assertTrue(screen.findViewById<View>(R.id.iv_collection).isSelected)
        // The favourite is taken back through the same toast-and-route path.
        screen.menu(R.id.iv_collection, "取消收藏")
        assertFalse(screen.findViewById<View>(R.id.iv_collection).isSelected)
        screen.finish()
        // 204 is a sub-question of 203.
        screen = practice(204)
        assertEquals(2, screen.pager().currentItem) // a sub-question opens its composite question
        val strip = screen.findViewById<RecyclerView>(R.id.child_serial_rv)
        assertTrue(AppDriver.waitFor { strip.count() == 2 })
        // The first sub-question keeps the wrong mark given earlier; the second has none. Its
        // marker is INVISIBLE, so its space stays.
        assertEquals(View.VISIBLE, strip.row(0).findViewById<View>(R.id.item_serial_isWrong).visibility)
        assertEquals(View.INVISIBLE, strip.row(1).findViewById<View>(R.id.item_serial_isWrong).visibility)
        screen.pager().setCurrentItem(1, true)
        // Goes back to page 0 through page 1, one step at a time.
        screen.pager().setCurrentItem(0, true)
        assertTrue(AppDriver.waitFor { screen.pager().getViewAt(0)?.question?.questionId == 201 })
        // The favourite of 201, taken back above, is gone.
        assertFalse(screen.findViewById<View>(R.id.iv_collection).isSelected)
    }

    /** The student's right (1) / wrong (2) mark of a question, through the app's own call. */
    private fun mark(questionId: Int, answer: String) {
        // Set from the callback; the wait below ends once it is true.
        var done = false
        CommonExerciseApiUtils.doQstRecord(JsonObject().apply {
            addProperty("questionId", questionId)
            addProperty("userAnswer", answer)
        }.toString(), RetrofitResultListener { done = it != null })
        assertTrue(AppDriver.waitFor { done })
    }

    @Test
    fun wrongQuestionBookPagesThroughTheListLoadingMore() {
        // Three questions are marked wrong and 207 right.
        listOf(201, 202, 206).forEach { mark(it, "2") }
        mark(207, "1")
        // the first page, as the wrong-question book (study tools) asks for it and then opens a question
        val request = JsonObject().apply {
            addProperty("page", 1)
            // A page size of 2 against the wrong questions forces a second page later.
            addProperty("size", 2)
            add("bean", JsonObject().apply { addProperty("subjectId", 2); addProperty("phase", "1") })
        }
        var firstPage: PageBean<QuestionCWBean>? = null
        CommonExerciseApiUtils.getQstWrongList(request.toString(), RetrofitResultListener { firstPage = it?.result })
        assertTrue(AppDriver.waitFor { firstPage != null })
        // Three in total, matching the three marked wrong, while the first page holds only two.
        assertEquals(3, firstPage!!.totalElements)
        // Opens at 201, index 0. It hands over the first page, the request and the total, so the
        // screen can ask for further pages.
        ExerciseHelper.dog2cwExercise(201, firstPage!!.content!!, request, firstPage!!.totalElements, 0)
        val screen = ExercisesDriver.next()
        assertTrue(screen is ExerciseCWActivity)
        assertTrue(AppDriver.waitFor { screen.pager().getViewAt(0)?.question?.questionId == 201 })
        // The position counts against the total, 1 of 3, not against the two questions loaded.
        assertTrue(screen.text(R.id.layout_top_bar_titleText).endsWith("数学/高中数学 同步练习 必修一/第一章 集合与函数概念/1.1 集合 练习( 1/3 )"))
        screen.pager().setCurrentItem(1, true)
        assertTrue(AppDriver.waitFor { screen.pager().getViewAt(1)?.question?.questionId == 202 })
        // the page after is not loaded yet: the next page of the list is asked for and appended
        assertTrue(AppDriver.waitFor { screen.pager().getViewAt(2)?.question?.questionId == 206 })
        // Page 2 is appended after page 1, keeping the order, and the stored request now asks for
        // page 2.
        assertEquals(listOf(201, 202, 206), ExerciseHelper.cwQuestionList.map { it.questionId })
        assertEquals(2, ExerciseHelper.cwRequestJson!!.get("page").asInt)
        screen.pager().setCurrentItem(2, true)
        // Shows 3 of 3 once the appended question is on screen.
        assertTrue(screen.text(R.id.layout_top_bar_titleText).endsWith("1.2 函数 练习( 3/3 )"))
    }

    @Test
    fun photoSearchResultsShowTheQuestionsOfTheGivenIds() {
        // The ids are given in this order, 207 first, and the pages follow it.
        ExerciseHelper.dog2paizhaoExercise(listOf(207, 201))
        val screen = ExercisesDriver.next()
        assertTrue(screen is ExercisePaizhaoActivity)
        assertTrue(AppDriver.waitFor { screen.pager().getViewAt(0)?.question?.questionId == 207 })
        assertEquals("— Who is your best ____? — Tom.", screen.pager().getViewAt(0)!!.findViewById<TextView>(R.id.tv_content).text.toString())
        // A fixed title with tabs and the position, with no workbook path.
        assertEquals("拍照搜题\t\t\t( 1/2 )", screen.text(R.id.layout_top_bar_titleText))
        // The mark, favourite, book-note and hand-note controls are hidden for search results.
        // INVISIBLE keeps their space in the bar.
        for (id in listOf(R.id.iv_collection, R.id.iv_do_right, R.id.iv_do_wrong, R.id.iv_book_notes, R.id.vg_hand_notes)) {
            assertEquals(View.INVISIBLE, screen.findViewById<View>(id).visibility)
        }
        // Only the knowledge-points entry stays visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_related_knowledge_points).visibility)
        screen.pager().setCurrentItem(1, true)
        assertTrue(AppDriver.waitFor { screen.pager().getViewAt(1)?.question?.questionId == 201 })
        assertEquals("拍照搜题\t\t\t( 2/2 )", screen.text(R.id.layout_top_bar_titleText))
    }

    @Test
    fun relatedQuestionsAndKnowledgePointsOpenFromAQuestion() {
        val practice = practice(201)
        practice.findViewById<View>(R.id.iv_related_exercises).performClick()
        val related = ExercisesDriver.next()
        assertTrue(related is ExerciseRefQuestionActivity)
        // The related questions of 201 are 202 and then 203, counted 1 of 2 and 2 of 2.
        assertTrue(AppDriver.waitFor { related.pager().getViewAt(0)?.question?.questionId == 202 })
        assertEquals("相关题\t\t\t( 1/2 )", related.text(R.id.layout_top_bar_titleText))
        related.pager().setCurrentItem(1, true)
        assertTrue(AppDriver.waitFor { related.pager().getViewAt(1)?.question?.questionId == 203 })
        related.finish()

        // one lesson plays at once
        server.store.buy("textbook", 201, System.currentTimeMillis() + 86_400_000)
        // With textbook 201 bought for a day, 86,400,000 ms, the click sets video 101 in the
        // knowledge module.
        practice.findViewById<View>(R.id.iv_related_knowledge_points).performClick()
        assertTrue(AppDriver.waitFor { VideoExoHelper.videoId == 101 })
        assertEquals(VideoExoHelper.ETypeModule.Knowledge, VideoExoHelper.typeModule)
        // straight into the player (classroom's), with no list of lessons between, which plays
        // the lesson's video
        val started = org.robolectric.Shadows.shadowOf(AppDriver.app).nextStartedActivity
        // Only the intent is taken here; the player activity is then built from it by hand.
        assertEquals(com.cyvitec.classroom.videoplay.VideoPlayActivity::class.java.name, started?.component?.className)
        // setup runs create, start and resume with that intent.
        val player = org.robolectric.Robolectric.buildActivity(com.cyvitec.classroom.videoplay.VideoPlayActivity::class.java, started).setup()
        val exo = player.get().findViewById<com.cyvitec.classroom.videoplay.view.PlayerControlView>(com.cyvitec.classroom.R.id.view_controller).player!!
        // The media URI is the server's base URL followed by the video id, 101, as folder and file
        // name.
        assertTrue(AppDriver.waitFor { exo.currentMediaItem?.playbackProperties?.uri?.toString() == server.baseUrl() + "/video/101/101.mp4" })
        player.pause().stop().destroy() // the player is released, as when the student leaves it
        practice.finish()

        // several lessons are listed; the chosen one plays its clips
        val composite = practice(203)
        // Question 203 has two knowledge points, so a list screen opens instead of the player.
        composite.findViewById<View>(R.id.iv_related_knowledge_points).performClick()
        val points = ExercisesDriver.next()
        assertTrue(points is ExerciseRefKnowledgeActivity)
        val list = points.findViewById<RecyclerView>(R.id.rv_content)
        assertEquals(listOf("考点1：集合的概念", "考点2：函数的概念"), (0..1).map { list.row(it).findViewById<TextView>(R.id.tv_name).text.toString() })
        // The play button plays the selected point, the first by default: video 101 as clips.
        points.findViewById<View>(R.id.iv_default).performClick()
        assertEquals(101, VideoExoHelper.videoId)
        assertEquals(VideoExoHelper.ETypePlay.Clips, VideoExoHelper.typePlay)
        // The first point has a single clip, starting 300000 ms into the video.
        assertEquals(listOf(300000), ExerciseHelper.knowledgeList!!.map { it.startTimeMilli })
        // Selecting row 1 switches what the play button plays to the second point's video, 102.
        list.row(1).performClick()
        assertTrue(list.row(1).isSelected)
        points.findViewById<View>(R.id.iv_default).performClick()
        assertEquals(102, VideoExoHelper.videoId)
    }
}
