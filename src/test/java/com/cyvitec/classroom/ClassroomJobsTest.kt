package com.cyvitec.classroom

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.classroom.ClassroomScreens.Companion.count
import com.cyvitec.classroom.ClassroomScreens.Companion.routeRequested
import com.cyvitec.classroom.ClassroomScreens.Companion.row
import com.cyvitec.classroom.cache.database.DVHelper
import com.cyvitec.classroom.videoplay.VideoCacheActivity
import com.cyvitec.classroom.videoplay.VideoPlayActivity
import com.cyvitec.classroom.videoplay.VideoRecordActivity
import com.cyvitec.classroom.videoplay.view.PlayerControlView
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.stubserver.StubServer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The classroom's jobs, each from the screen the app opens for it, after a login. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ClassroomJobsTest {
    private lateinit var server: StubServer
    private val screens = ClassroomScreens()
    private val day = TimeUnit.DAYS.toMillis(1)

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        screens.logIn()
    }

    @After
    fun tearDown() {
        screens.closeAll()
        AppDriver.idle(100)
        AppDriver.stopServer(server)
        // the start opened the app's local database, a singleton that outlives this test's files
        LocalDBManager.getInstance().close()
    }

    private fun buyMathBook(deadline: Long = System.currentTimeMillis() + 30 * day) =
        server.store.buy("textbook", 201, deadline)

    private fun open(cls: Class<*>, subjectId: Int, textBookId: Int = 0) = screens.start(
        Intent(AppDriver.app, cls).putExtra("subjectId", subjectId).putExtra("textBookId", textBookId))

    private fun startedScreen(): String? = shadowOf(AppDriver.app).peekNextStartedActivity()?.component?.className

    /** Opens the player as the app's play calls do, and waits for it to hand the video over. */
    private fun play(videoId: Int, seconds: Long = 0): VideoPlayActivity {
        VideoExoHelper.class2play(videoId, seconds, TimeUnit.SECONDS)
        return screens.next() as VideoPlayActivity
    }

    private val VideoPlayActivity.player: SimpleExoPlayer
        get() = findViewById<PlayerControlView>(R.id.view_controller).player!!

    /** A view of the app's own controls (PlayerView's hidden controller uses the same layout). */
    private fun VideoPlayActivity.controls(id: Int): View = findViewById<PlayerControlView>(R.id.view_controller).findViewById(id)

    private fun VideoPlayActivity.playing(): String? = player.currentMediaItem?.playbackProperties?.uri?.toString()

    private fun studyRecords(videoId: Int) = server.store.where("studyRecords", "videoId", videoId)

    // ---------------------------------------------------------------- classroom tab

    @Test
    fun classroomTabListsTheSubjectsRecordsBookmarksAndBooksAndOpensThem() {
        val tab = screens.classroomTab()
        val root = tab.requireView()
        val subjects = root.findViewById<RecyclerView>(R.id.rv_subject)
        // the first subject (语文, nothing studied) is chosen on opening
        assertTrue(AppDriver.waitFor { root.findViewById<View>(R.id.tv_big_show).visibility == View.VISIBLE })
        AppDriver.idle(300)
        subjects.row(1).performClick() // 数学
        val records = root.findViewById<RecyclerView>(R.id.rv_record_bottom)
        val marks = root.findViewById<RecyclerView>(R.id.rv_book_mark)
        val books = root.findViewById<RecyclerView>(R.id.rv_book_list)
        assertTrue(AppDriver.waitFor { records.count() == 2 && marks.count() == 2 && books.count() == 1 })

        // the last study record (video 102) is the big one
        assertEquals("数学\t·\t高中数学 必修一\t·\t第一章 集合与函数概念",
            root.findViewById<TextView>(R.id.tv_record_name).text.toString())
        assertEquals("定义域与值域", marks.row(0).findViewById<TextView>(R.id.tv_mark_name).text.toString())

        // a record plays from where the student stopped
        records.row(0).performClick()
        assertEquals(VideoPlayActivity::class.java.name, startedScreen())
        assertEquals(102, VideoExoHelper.videoId)
        assertEquals(360_000L, VideoExoHelper.videoSeek2Ms)

        // a bookmark plays from its time
        marks.row(1).performClick()
        assertEquals(101, VideoExoHelper.videoId)
        assertEquals(120_000L, VideoExoHelper.videoSeek2Ms)

        // a book opens the course list on that book
        shadowOf(AppDriver.app).clearNextStartedActivities()
        books.row(0).performClick()
        val intent = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(BookRoomActivity::class.java.name, intent.component!!.className)
        assertEquals(201, intent.getIntExtra("textBookId", 0))
        assertEquals(2, intent.getIntExtra("subjectId", 0))

        // a subject with nothing studied shows only its books
        subjects.row(2).performClick() // 英语
        assertTrue(AppDriver.waitFor { records.count() == 1 && books.count() == 1 })
        subjects.row(0).performClick() // 语文
        assertTrue(AppDriver.waitFor { records.count() == 0 && root.findViewById<View>(R.id.tv_big_show).visibility == View.VISIBLE })
    }

    // ---------------------------------------------------------------- course list

    @Test
    fun courseListShowsTheBooksLessonsAndProgressAndOpensVideosOrPages() {
        buyMathBook()
        val room = open(BookRoomActivity::class.java, 2, 201)
        val books = room.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(AppDriver.waitFor { books.count() == 1 })
        val book = books.row(0)
        assertTrue(book.findViewById<TextView>(R.id.tv_validity).text.startsWith(" 有效期至："))
        assertEquals("讲师：王老师 赵老师 \n主讲内容：必修一", book.findViewById<TextView>(R.id.tv_des).text.toString())

        val catalog = book.findViewById<RecyclerView>(R.id.rv_book_content)
        // two chapters with their lessons' videos: 101, 102 | 104
        assertTrue(AppDriver.waitFor { catalog.count() == 5 })
        val first = catalog.row(1)
        assertEquals("集合的概念", first.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("10:00", first.findViewById<TextView>(R.id.tv_video_length).text.toString())
        assertEquals("已学：33.3%", first.findViewById<TextView>(R.id.tv_video_percent).text.toString())
        assertEquals(View.INVISIBLE, catalog.row(4).findViewById<View>(R.id.tv_video_percent).visibility)

        catalog.row(4).performClick()
        assertEquals(104, VideoExoHelper.videoId)
        assertEquals(0L, VideoExoHelper.videoSeek2Ms)

        // the pages tab: a lesson opens the book's pages
        book.findViewById<View>(R.id.tv_boot_catalog).performClick()
        AppDriver.idle(300)
        val pages = books.row(0).findViewById<RecyclerView>(R.id.rv_book_content)
        assertTrue(AppDriver.waitFor { pages.count() == 5 })
        shadowOf(AppDriver.app).clearNextStartedActivities()
        pages.row(2).performClick() // 函数的概念, lesson 402
        assertTrue(routeRequested("/note/activity/TextBookPages", "selectSpeech"))
    }

    // ---------------------------------------------------------------- my bookmarks

    @Test
    fun myBookmarksDrillFromBookToChapterToLessonAndPlayFromTheBookmark() {
        val marks = open(BookMarkActivity::class.java, 2)
        val catalog = marks.findViewById<RecyclerView>(R.id.rv_condition)
        val content = marks.findViewById<RecyclerView>(R.id.rv_content)
        fun names(list: RecyclerView, id: Int) = (0 until list.count())
            .map { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(id)?.text?.toString() }

        assertTrue(AppDriver.waitFor { catalog.count() == 1 && content.count() == 2 })
        assertEquals(listOf("高中数学 必修一(2)"), names(catalog, R.id.tv_name))
        // each level's bookmarks load after its catalog; the student sees them before going deeper
        var loads = 0
        content.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { loads++ }
        })
        catalog.row(0).performClick()
        assertTrue(AppDriver.waitFor { names(catalog, R.id.tv_name) == listOf("第一章 集合与函数概念(2)") })
        assertEquals("高中数学 必修一书签", marks.findViewById<TextView>(R.id.tv_catalog_mark).text.toString())
        catalog.row(0).performClick()
        assertTrue(AppDriver.waitFor { names(catalog, R.id.tv_name) == listOf("1.2 函数及其表示(1)", "1.1 集合(1)") })
        assertTrue(AppDriver.waitFor { loads == 2 })
        catalog.row(0).performClick()
        assertTrue(AppDriver.waitFor { content.count() == 1 })
        assertEquals("定义域与值域", content.row(0).findViewById<TextView>(R.id.tv_mark_name).text.toString())

        content.row(0).performClick()
        assertEquals(VideoPlayActivity::class.java.name, startedScreen())
        assertEquals(102, VideoExoHelper.videoId)
        assertEquals(240_000L, VideoExoHelper.videoSeek2Ms)

        // back up one level: the chapters again, with both bookmarks of the book
        marks.findViewById<View>(R.id.tv_catalog_back).performClick()
        assertTrue(AppDriver.waitFor { names(catalog, R.id.tv_name) == listOf("第一章 集合与函数概念(2)") && content.count() == 2 })
    }

    // ---------------------------------------------------------------- watch history

    @Test
    fun watchHistoryShowsSubjectsWithCountsMonthsAndEachDaysVideos() {
        val history = open(VideoRecordActivity::class.java, 2)
        val subjects = history.findViewById<RecyclerView>(R.id.rv_subject)
        val months = history.findViewById<RecyclerView>(R.id.rv_time_condition)
        val content = history.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(AppDriver.waitFor { subjects.count() == 5 && content.count() > 0 })
        assertEquals(listOf("全部(3)", "语文", "数学(2)", "英语(1)", "物理"),
            (0 until 5).map { subjects.row(it).findViewById<TextView>(R.id.tv_default).text.toString() })
        // 数学: 2025 with March and April; April, the last, is shown
        assertEquals(listOf("2025", "03", "04"),
            (0 until months.count()).map { months.row(it).findViewById<TextView>(R.id.tv_default).text.toString() })
        fun videos() = (0 until content.count()).mapNotNull { content.row(it).findViewById<TextView>(R.id.tv_video_name)?.text?.toString() }
        assertEquals(listOf("函数的概念"), videos())
        assertEquals("本次观看：6分0秒", content.row(2).findViewById<TextView>(R.id.tv_video_record).text.toString())

        months.row(1).performClick()
        assertTrue(AppDriver.waitFor { videos() == listOf("集合的概念") })

        // under 全部 each video shows its own subject
        fun rows() = (0 until content.count()).mapNotNull { i -> content.row(i).findViewById<TextView>(R.id.tv_subject)?.let { content.row(i).findViewById<TextView>(R.id.tv_video_name).text.toString() to it.text.toString() } }
        subjects.row(0).performClick()
        assertTrue(AppDriver.waitFor { rows() == listOf("Friendship 课文精讲" to "英语", "函数的概念" to "数学") })
    }

    // ---------------------------------------------------------------- the player

    @Test
    fun playerPlaysTheBoughtVideoFromItsTimeAndKeepsBookmarks() {
        buyMathBook()
        val player = play(101, 60)
        assertTrue(AppDriver.waitFor { player.playing() != null })
        assertEquals(server.baseUrl() + "/video/101/101.mp4", player.playing())
        assertEquals(60_000L, player.player.currentPosition)

        val panel = player.findViewById<RecyclerView>(R.id.rv_right_panel)
        assertTrue(AppDriver.waitFor { panel.count() == 3 })
        assertEquals("02:00", panel.row(1).findViewById<TextView>(R.id.tv_time).text.toString())

        // keep the first bookmark point, drop the one kept before
        panel.row(0).findViewById<View>(R.id.iv_collect).performClick()
        assertTrue(AppDriver.waitFor { server.store.where("userBookMarks", "bookmarkId", 701).size() == 1 })
        panel.row(1).findViewById<View>(R.id.iv_collect).performClick()
        assertTrue(AppDriver.waitFor { server.store.where("userBookMarks", "bookmarkId", 702).size() == 0 })
        assertTrue(AppDriver.waitFor {
            panel.count() == 3 && (0 until 3).map { (panel.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data[it] }
                .map { (it as com.cyvitec.lib_net.bean.classroom.BookMarkBean).collection } == listOf(true, false, false)
        })

        // a bookmark row seeks to its time
        panel.row(2).performClick()
        assertEquals(300_000L, player.player.currentPosition)
    }

    @Test
    fun videoNotBoughtClosesWithTheMessage() {
        val player = play(101)
        val tips = "您未购买该课程或您的学习卡已过期，请绑定有效期内的相应学习卡"
        assertTrue(AppDriver.waitFor { player.appQuickDialog?.tvContainer?.text?.toString() == tips })
        assertNull(player.playing())
        player.appQuickDialog!!.tvCancel!!.performClick()
        assertTrue(player.isFinishing)

        // a purchase that has run out is refused the same way
        server.store.buy("textbook", 201, System.currentTimeMillis() - day)
        val again = play(101)
        assertTrue(AppDriver.waitFor { again.appQuickDialog?.tvContainer?.text?.toString() == tips })
    }

    @Test
    fun errataPictureShowsAtItsTime() {
        buyMathBook()
        val player = play(101, 30) // the erratum of video 101 is at 0:30
        assertTrue(AppDriver.waitFor { player.playing() != null })
        // the student taps the video once the controls have hidden: they come back with the picture
        val controller = player.findViewById<PlayerControlView>(R.id.view_controller)
        assertTrue(AppDriver.waitFor { controller.visibility == View.GONE })
        ClassroomScreens.tap(player.findViewById(R.id.centerContentWrapper))
        assertTrue(AppDriver.waitFor { controller.visibility == View.VISIBLE })
        val picture = player.window.decorView.findViewById<View>(R.id.loading_img)
        assertTrue(AppDriver.waitFor { (picture?.parent as View?)?.visibility == View.VISIBLE })
        // the stand-in's erratum picture (64×40, scaled to the popup), not the 240×160 fallback
        assertTrue(AppDriver.waitFor { ((picture as ImageView).drawable as? BitmapDrawable)?.bitmap?.let { it.width * 40 == it.height * 64 } == true })

        val elsewhere = play(101, 200)
        assertTrue(AppDriver.waitFor { elsewhere.playing() != null })
        AppDriver.idle(500)
        assertNull(elsewhere.window.decorView.findViewById<View>(R.id.loading_img))
    }

    @Test
    fun leavingThePlayerSavesTheStudyRecordWhichShowsInTheHistory() {
        buyMathBook()
        val player = play(104, 200)
        assertTrue(AppDriver.waitFor { player.playing() != null })
        // The renderers can't play under Robolectric: the two minutes of watching that a record
        // needs are counted for the controller, at the position the player was asked to seek to.
        val controller = player.findViewById<PlayerControlView>(R.id.view_controller)
        PlayerControlView::class.java.getDeclaredField("recordRealPlayTimeS").apply { isAccessible = true }.setLong(controller, 150)
        screens.leave(player)
        assertTrue(AppDriver.waitFor { studyRecords(104).size() == 1 })
        val record = studyRecords(104)[0].asJsonObject
        assertEquals(200_000L, record.get("studyProgress").asLong)
        assertEquals(0.303f, record.get("studyPercent").asFloat)
        assertEquals(201, record.get("textbookId").asInt)

        val history = open(VideoRecordActivity::class.java, 2)
        val content = history.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(AppDriver.waitFor { content.count() == 3 })
        assertEquals("指数函数的图像", content.row(2).findViewById<TextView>(R.id.tv_video_name).text.toString())
        assertEquals("本次观看：3分20秒", content.row(2).findViewById<TextView>(R.id.tv_video_record).text.toString())
    }

    @Test
    fun screenshotNoteIsSavedAndOpensTheNotes() {
        buyMathBook()
        val player = play(101, 45)
        assertTrue(AppDriver.waitFor { player.playing() != null })
        // the frame comes from the video's texture, which a device gives the TextureView
        (player.findViewById<PlayerView>(R.id.view_player).videoSurfaceView as TextureView)
            .setSurfaceTexture(SurfaceTexture(false))
        shadowOf(AppDriver.app).clearNextStartedActivities()
        val notes = server.store.table("userNotes").size() // the data set's (note's) notes
        player.findViewById<View>(R.id.tv_panel_note_add).performClick()
        assertTrue(AppDriver.waitFor { server.store.table("userNotes").size() == notes + 1 })
        val note = server.store.table("userNotes")[notes].asJsonObject
        assertEquals(101, note.get("videoId").asInt)
        assertEquals(4, note.get("noteType").asInt)
        assertEquals(45_000L, note.get("offsetTime").asLong)
        val image = note.get("imagePath").asString.removePrefix(server.baseUrl() + "/")
        assertTrue(server.store.files.getValue(image).isNotEmpty())
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "保存笔记成功" || routeRequested("/note/activity/record", "/note/param/record/videoId") })
        assertTrue(AppDriver.waitFor { routeRequested("/note/activity/record", "/note/param/record/videoId") })
    }

    // ---------------------------------------------------------------- downloads

    private fun download(videoId: Int): VideoPlayActivity {
        val player = play(videoId)
        assertTrue(AppDriver.waitFor { player.playing() != null })
        player.controls(R.id.ib_down).performClick()
        assertTrue(AppDriver.waitFor { DVHelper.findByVid(videoId)?.downloadStatus == 5 })
        return player
    }

    @Test
    fun downloadedVideoIsListedPlayedFromTheFileAndDeleted() {
        buyMathBook()
        val player = download(101)
        val entity = DVHelper.findByVid(101)!!
        val file = File(entity.videoLocalPath!!)
        val bytes = file.readBytes()
        assertEquals(300 * 1024, bytes.size)
        assertTrue(bytes.withIndex().all { (i, b) -> b == (i * 31 + 101).toByte() })
        assertEquals(100, entity.downloadPercent)

        // the download button now opens my downloads
        shadowOf(AppDriver.app).clearNextStartedActivities()
        AppDriver.idle(1100) // two taps in a row count as one
        player.controls(R.id.tv_down).performClick()
        val cache = screens.next() as VideoCacheActivity
        val list = cache.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(AppDriver.waitFor { list.count() == 1 })
        val row = list.row(0)
        assertEquals("已缓存", row.findViewById<TextView>(R.id.tv_video_status).text.toString())
        assertEquals("集合的概念", row.findViewById<TextView>(R.id.tv_video_name_1).text.toString())

        row.performClick()
        val local = screens.next() as VideoPlayActivity
        assertTrue(AppDriver.waitFor { local.playing() != null })
        assertEquals("file://" + file.path, local.playing())
        assertEquals(7_000L, local.player.currentPosition)
        screens.leave(local)

        cache.findViewById<View>(R.id.tv_menu_edit).performClick()
        list.row(0).performClick()
        cache.findViewById<View>(R.id.tv_menu_del).performClick()
        assertEquals(0, list.count())
        assertEquals(View.VISIBLE, cache.findViewById<View>(R.id.tv_no_cache).visibility)
        assertNull(DVHelper.findByVid(101))
        assertFalse(file.exists())
    }

    @Test
    fun expiredDownloadIsRefused() {
        buyMathBook(System.currentTimeMillis() + 4_000)
        download(102)
        val expiry = DVHelper.findByVid(102)!!.expirationTimeMS
        while (System.currentTimeMillis() <= expiry) Thread.sleep(100)

        val cache = screens.start(Intent(AppDriver.app, VideoCacheActivity::class.java))
        cache.findViewById<View>(R.id.tv_menu_expired).performClick()
        val list = cache.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(AppDriver.waitFor { list.count() == 1 })
        assertEquals("已过期", list.row(0).findViewById<TextView>(R.id.tv_video_status).text.toString())
        shadowOf(AppDriver.app).clearNextStartedActivities()
        list.row(0).performClick()
        assertEquals("您未购买该课程或您的学习卡已过期，请绑定有效期内的相应学习卡", ShadowToast.getTextOfLatestToast())
        assertNull(startedScreen())
    }
}
