/*
 * Drives the note screens end to end under Robolectric: each test starts a StubServer, logs in
 * through NoteDriver, opens a screen the way the app does (a tab click, a RoutModule call or
 * NoteDriver.nextScreen), acts on its views and checks both what the views show and what the
 * server's store holds afterwards. Expected counts and ids are those the server's data yields,
 * plus rows a test adds itself. Where results arrive asynchronously the tests poll with
 * AppDriver.waitFor and waitRows, and tearDown closes the opened screens and the database before
 * stopping the server, so each test starts clean.
 */
package com.cyvitec.note

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter
import com.cyvitec.lib_net.bean.basis_data.BookPageBean
import com.cyvitec.note.NoteDriver.note
import com.cyvitec.note.NoteDriver.notes
import com.cyvitec.note.NoteDriver.row
import com.cyvitec.note.bean.TextBookPageDetailBean
import com.cyvitec.note.ui.activity.ExerciseDoHandwritingActivity
import com.cyvitec.note.ui.activity.ExerciseNoteActivity
import com.cyvitec.note.ui.activity.NoteMoveActivity
import com.cyvitec.note.ui.activity.NoteRecordActivity
import com.cyvitec.note.ui.activity.NoteSubjectActivity
import com.cyvitec.note.ui.activity.NoteWeiFenKeActivity
import com.cyvitec.note.ui.activity.SelectImageActivity
import com.cyvitec.note.ui.activity.SelectOneImgActivity
import com.cyvitec.note.ui.activity.TextBookPagesActivity
import com.cyvitec.note.ui.adapter.NoteAdapter
import com.cyvitec.note.util.NoteMoveRecordDAO
import com.cyvitec.stubserver.StubServer
import com.google.gson.JsonParser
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The note part's jobs, each from the screen the app opens for it, after a login. */
@RunWith(RobolectricTestRunner::class)
class NoteJobsTest {
    /**
     * A fresh server for each test, created in setUp and stopped in tearDown.
     */
    private lateinit var server: StubServer

    /**
     * The server is started before the login, so the login the driver performs has a server to
     * answer it.
     */
    @Before
    fun setUp() {
        server = AppDriver.startServer()
        NoteDriver.logIn()
    }

    /**
     * The reverse of setUp: screens and the database are closed first, then the server is stopped.
     */
    @After
    fun tearDown() {
        NoteDriver.closeAll()
        AppDriver.stopServer(server)
    }

    /**
     * Checks the five subject tiles and that tapping one launches the right screen with the
     * subject's id and name.
     */
    @Test
    fun notesTabShowsEachSubjectsCountAndOpensItsScreens() {
        val grid = NoteDriver.notesTab().findViewById<RecyclerView>(R.id.recyclerView)
        // waitRows polls because the tile counts come from the server after the tab is shown.
        assertTrue(NoteDriver.waitRows({ grid }, 5))
        val undivided = grid.row(0)
        assertEquals("未分科手稿", undivided.findViewById<TextView>(R.id.adapter_main_note_nameText).text.toString())
        assertEquals("3篇", undivided.findViewById<TextView>(R.id.adapter_main_note_numText).text.toString())
        assertEquals("更新于2025-12-11", undivided.findViewById<TextView>(R.id.refresh_date_view).text.toString())
        val maths = grid.row(2)
        assertEquals("6篇", maths.findViewById<TextView>(R.id.adapter_main_note_numText).text.toString())
        assertEquals("暂无更新", grid.row(4).findViewById<TextView>(R.id.refresh_date_view).text.toString())

        // The undivided tile is followed all the way into its activity through nextScreen, which
        // consumes that launch.
        undivided.performClick()
        assertTrue(NoteDriver.nextScreen() is NoteWeiFenKeActivity)
        maths.performClick()
        // For the subject tile only the launch is inspected; the screen itself is not opened.
        val intent = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(NoteSubjectActivity::class.java.name, intent.component!!.className)
        // The subject id travels as a String extra, not a number.
        assertEquals("2", intent.getStringExtra("subject_id"))
        assertEquals("数学", intent.getStringExtra("subject_name"))
    }

    /**
     * Covers one subject's screen: counts per type, sorting, the two views, narrowing by lesson
     * and chapter, paging and deleting.
     */
    @Test
    fun subjectNotesByTypeAndPlaceWithSortingViewsPagingAndDelete() {
        // twelve more image notes in part 1.2, so that the chapter's image notes fill more than a page
        for (i in 1..12) server.store.table("userNotes").add(JsonParser.parseString(
            """{"id":${8000 + i},"username":"student01","noteType":2,"subjectId":2,"courseId":201,"chapterId":301,
            "speechId":402,"imagePath":"http://files.example/note/${8000 + i}.jpg","updateTime":${1764547200000 + i}}"""))
        // The twelve rows added above join the six the tab showed for this subject, so the header
        // expects 18 and the image count is 1 + 12 = 13.
        val screen = NoteDriver.subjectScreen("2", "数学")
        val list = screen.findViewById<RecyclerView>(R.id.activity_note_subject_recyclerview)
        val labels = screen.findViewById<RecyclerView>(R.id.activity_note_subject_labelRecyclerView)
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        // The header text is filled asynchronously, so the first check polls; the counts read on
        // the next lines arrive with it.
        assertTrue(AppDriver.waitFor { text(R.id.activity_note_subject_labelText) == "数学笔记(18)" })
        assertTrue(AppDriver.waitFor { text(R.id.activity_note_subject_jiaocaiText) == "教材笔记(2)" })
        assertEquals("图片笔记(13)", text(R.id.activity_note_subject_tupianText))
        assertEquals("手稿笔记(1)", text(R.id.activity_note_subject_shougaoText))
        assertEquals("快照笔记(2)", text(R.id.activity_note_subject_kuaizhaoText))
        // small view first (the saved default), then the big view; newest first
        assertTrue(NoteDriver.waitRows({ list }, 2))
        // Compared by identity, which tells which adapter backs the list rather than what it
        // shows.
        assertEquals(screen.smallAdapter, list.adapter)
        screen.findViewById<View>(R.id.activity_note_subject_modeText).performClick()
        assertEquals(screen.jiaoCaiAdapter, list.adapter)
        // Newest first: 7002 comes before 7001.
        assertEquals(listOf(7002, 7001), screen.jiaoCaiAdapter.dataList.map { it.id })
        assertEquals("数学 > 高中数学 必修一 > 第二章 基本初等函数 > 2.1 指数函数",
            list.row(0).findViewById<TextView>(R.id.adapter_note_subject_top_labelText).text.toString())
        // by page number, first page first
        screen.findViewById<View>(R.id.activity_note_subject_yemaText).performClick()
        // Sorting by page number reverses the two textbook notes, and the reload is asynchronous,
        // hence the poll.
        assertTrue(AppDriver.waitFor { screen.jiaoCaiAdapter.dataList.map { it.id } == listOf(7001, 7002) })

        // lesson, then chapter: the labels and the counts follow the place
        labels.row(0).performClick()
        assertTrue(AppDriver.waitFor { text(R.id.activity_note_subject_labelText) == "高中数学 必修一(18)" && labels.adapter?.itemCount == 2 })
        assertTrue(AppDriver.waitFor { labels.row(0).findViewById<TextView>(R.id.adapter_mybookmark_labelText).text.toString() == "第一章 集合与函数概念(17)" })
        // Narrowing further to the first chapter leaves one textbook note (7001) and a label list
        // of that chapter's parts.
        labels.row(0).performClick()
        assertTrue(AppDriver.waitFor { text(R.id.activity_note_subject_jiaocaiText) == "教材笔记(1)" })
        assertTrue(AppDriver.waitFor { labels.adapter?.itemCount == 2 && screen.jiaoCaiAdapter.dataList.map { it.id } == listOf(7001) })
        // The second part holds the 12 added image notes plus 1 existing one, so its label shows
        // 13.
        assertTrue(AppDriver.waitFor { labels.row(1).findViewById<TextView>(R.id.adapter_mybookmark_labelText).text.toString() == "1.2 函数及其表示(13)" })

        // the chapter's image notes come ten at a time
        screen.findViewById<View>(R.id.activity_note_subject_tupianText).performClick()
        // The first page of image notes holds ten rows.
        assertTrue(NoteDriver.waitRows({ list }, 10))
        // a scroll that ends while the first page is still being taken in loads nothing: scroll again
        repeat(3) { if (list.adapter?.itemCount != 13) { list.smoothScrollToPosition(9); NoteDriver.waitRows({ list }, 13) } }
        assertEquals(13, list.adapter?.itemCount)

        // deleting a note removes it from the stand-in and from the list
        list.scrollToPosition(0)
        // The id is taken before deleting, since the list shifts afterwards.
        val first = screen.tupianAdapter.dataList[0].id
        list.row(0).findViewById<View>(R.id.adapter_note_tupian_deleteText).performClick()
        NoteDriver.confirmDialog()
        // 13 rows become 12 once the delete is confirmed.
        assertTrue(NoteDriver.waitRows({ list }, 12))
        assertNull(server.note(first.toLong()))
        assertTrue(AppDriver.waitFor { text(R.id.activity_note_subject_tupianText) == "图片笔记(12)" })

        // the chapter's manuscripts and video snapshots
        screen.findViewById<View>(R.id.activity_note_subject_shougaoText).performClick()
        assertTrue(NoteDriver.waitRows({ list }, 1))
        assertEquals("7", list.row(0).findViewById<TextView>(R.id.adapter_note_shougao_pageText).text.toString())
        screen.findViewById<View>(R.id.activity_note_subject_kuaizhaoText).performClick()
        assertTrue(NoteDriver.waitRows({ list }, 2))
        assertEquals("集合的三个特性：确定性、互异性、无序性", list.row(1).findViewById<TextView>(R.id.adapter_note_kuaizhao_contentEdit).text.toString())
    }

    /**
     * Picks two device images, one in the grid and one in the preview, and checks that both reach
     * the server as image notes of the chosen chapter, byte for byte.
     */
    @Test
    fun pickedImagesAreCompressedUploadedAndAddedAsImageNotesOfTheChosenPlace() {
        // The bytes are read before upload; index 0 is the JPEG and index 1 the PNG, which the
        // later loop relies on.
        val photos = NoteDriver.deviceImages("a.jpg", "b.png").map { it.readBytes() }
        val screen = NoteDriver.subjectScreen("2", "数学")
        val labels = screen.findViewById<RecyclerView>(R.id.activity_note_subject_labelRecyclerView)
        assertTrue(NoteDriver.waitRows({ labels }, 1))
        labels.row(0).performClick()
        // Each tap waits for isLoadData to clear, so the next tap does not land while the screen
        // is still reloading.
        assertTrue(AppDriver.waitFor { !screen.isLoadData && labels.adapter?.itemCount == 2 })
        labels.row(0).performClick() // 第一章
        assertTrue(AppDriver.waitFor { !screen.isLoadData && labels.adapter?.itemCount == 2 })
        screen.findViewById<View>(R.id.activity_note_subject_tupianText).performClick()
        assertTrue(AppDriver.waitFor { !screen.isLoadData })
        // Adding a note launches the picker, which nextScreen opens below.
        screen.findViewById<View>(R.id.activity_note_subject_addNoteText).performClick()

        // the camera tile and the device's two images; one picked in the grid, one in the preview
        val picker = NoteDriver.nextScreen() as SelectImageActivity
        val grid = picker.findViewById<RecyclerView>(R.id.activity_select_image_recyclerview)
        // Three cells: the camera tile and the two device images.
        assertTrue(NoteDriver.waitRows({ grid }, 3))
        // Selecting through the cell's select area updates the title's count to 1 of at most 9.
        grid.row(1).findViewById<View>(R.id.adapter_note_select_img_selectLayout).performClick()
        assertEquals("选择图片（1/9）", picker.findViewById<TextView>(R.id.activity_select_image_titleText).text.toString())
        // Tapping the cell itself opens the one-image preview instead of selecting.
        grid.row(2).performClick()
        val preview = NoteDriver.nextScreen() as SelectOneImgActivity
        preview.findViewById<View>(R.id.activity_select_image_one_selectImg).performClick()
        AppDriver.idle(100)
        // The preview's selection is reflected back in the picker's title, now 2 of 9.
        assertEquals("选择图片（2/9）", picker.findViewById<TextView>(R.id.activity_select_image_titleText).text.toString())
        preview.findViewById<View>(R.id.activity_select_image_confrimText).performClick()
        AppDriver.idle(100)
        // Confirming in the preview closes both the preview and the picker.
        assertTrue(preview.isFinishing && picker.isFinishing)

        // both uploaded and created as image notes of 第一章 of the book
        fun added() = server.notes { it.get("noteType").asInt == 2 && it.get("id").asLong > 100000 }
        // Both the two new notes and the success toast are awaited, since the upload and the
        // creation are asynchronous.
        assertTrue(AppDriver.waitFor { added().size == 2 && ShadowToast.getTextOfLatestToast() == "添加成功" })
        for (note in added()) {
            // Course 201 and chapter 301 come from the taps above; the part id is 0 because no
            // part was chosen.
            assertEquals(listOf(2L, 201L, 301L, 0L), listOf("subjectId", "courseId", "chapterId", "speechId").map { note.get(it).asLong })
            // Stripping the server's base url turns the note's image url into the key of the
            // store's files map.
            val path = note.get("imagePath").asString.removePrefix(server.baseUrl() + "/")
            // A .png path must hold the PNG's bytes and anything else the JPEG's, which shows each
            // image was uploaded unchanged.
            assertTrue(server.store.files[path]!!.contentEquals(photos[if (path.endsWith(".png")) 1 else 0]))
        }
        // One earlier image note plus the two added ones.
        assertTrue(AppDriver.waitFor { screen.tupianAdapter.dataList.size == 3 })
        // the chapter's earlier image note (note/7003.jpg) shows the stand-in's note picture
        val list = screen.findViewById<RecyclerView>(R.id.activity_note_subject_recyclerview)
        // The new notes come first, so the earlier note sits at row 2.
        val earlier = list.row(2).findViewById<ImageView>(R.id.adapter_note_subject_small_mage)
        // One pixel of the loaded bitmap is compared with the colour of the server's picture for
        // that note.
        assertTrue(AppDriver.waitFor { (earlier.drawable as? BitmapDrawable)?.bitmap?.getPixel(24, 24) == 0xFFA5D6A7.toInt() })
        // the big view shows the newest note's picture, fetched from the stand-in
        screen.findViewById<View>(R.id.activity_note_subject_modeText).performClick()
        val picture = screen.findViewById<RecyclerView>(R.id.activity_note_subject_recyclerview).row(0).findViewById<ImageView>(R.id.adapter_note_tupian_image)
        assertTrue(AppDriver.waitFor { picture.drawable is BitmapDrawable })
    }

    /**
     * Lists the undivided pen pages, draws a page from its stroke file, then deletes two pages in
     * selection mode.
     */
    @Test
    fun undividedPenPagesAreListedWithTheirStrokesSelectedAndDeleted() {
        val screen = NoteDriver.undividedScreen()
        val list = screen.findViewById<RecyclerView>(R.id.activity_note_weifenke_recyclerView)
        assertTrue(NoteDriver.waitRows({ list }, 3))
        // Newest first: ids run 7012, 7011, 7010.
        assertEquals(listOf(7012, 7011, 7010), screen.littleAdapter.dataList.map { it.id })
        val page = list.row(0).findViewById<ImageView>(R.id.adapter_note_weifenke_fengmianImg)
        assertTrue(AppDriver.waitFor { page.drawable is BitmapDrawable }) // drawn from the page's stroke file

        // Selection mode is entered first; without it a row tap would not select.
        screen.findViewById<View>(R.id.activity_note_weifenke_selectText).performClick()
        list.row(0).performClick()
        list.row(1).performClick()
        screen.findViewById<View>(R.id.activity_note_weifenke_deleteText).performClick()
        NoteDriver.confirmDialog()
        // Three pages minus two deleted leaves one; the server then keeps only 7010 among the pen
        // notes.
        assertTrue(NoteDriver.waitRows({ list }, 1))
        assertEquals(listOf(7010L), server.notes { it.get("noteType").asInt == 0 }.map { it.get("id").asLong })

        // the large view of what is left
        screen.findViewById<View>(R.id.activity_note_weifenke_daTuText).performClick()
        assertEquals("1", list.row(0).findViewById<TextView>(R.id.adapter_note_weifenke_pageText).text.toString())
    }

    /**
     * Moves pen pages into a chosen place, then by replaying saved move records, and checks that a
     * refused copy leaves the page where it was.
     */
    @Test
    fun notesMoveToTheChosenPlaceOrByReplayingASavedRecord() {
        val screen = NoteDriver.undividedScreen()
        val list = screen.findViewById<RecyclerView>(R.id.activity_note_weifenke_recyclerView)
        assertTrue(NoteDriver.waitRows({ list }, 3))
        // Each move enters selection mode, selects the current first row, presses move and opens
        // the launched move screen.
        fun moveFirstPage(): NoteMoveActivity {
            screen.findViewById<View>(R.id.activity_note_weifenke_selectText).performClick()
            list.row(0).performClick()
            screen.findViewById<View>(R.id.activity_note_weifenke_moveText).performClick()
            return NoteDriver.nextScreen() as NoteMoveActivity
        }
        fun NoteMoveActivity.column(id: Int) = findViewById<RecyclerView>(id)
        // A moved page becomes a new note with a new id, so its copies are found by the stroke
        // file name the original's id gives.
        fun copiesOf(id: Long) = server.notes { it.get("imagePath").asString.endsWith("/$id.txt") }
        // single also asserts that exactly one copy exists.
        fun movedTo(id: Long) = copiesOf(id).single()

        // subject, book, chapter and part chosen one by one
        val move = moveFirstPage()
        // Four subjects before any record is saved; each following column fills only after its
        // parent is chosen.
        assertTrue(NoteDriver.waitRows({ move.column(R.id.activity_note_move_subjectRecycler) }, 4))
        move.column(R.id.activity_note_move_subjectRecycler).row(1).performClick() // 数学
        assertTrue(NoteDriver.waitRows({ move.column(R.id.activity_note_move_keChengRecycler) }, 2))
        move.column(R.id.activity_note_move_keChengRecycler).row(1).performClick() // 高中数学 必修一
        assertTrue(NoteDriver.waitRows({ move.column(R.id.activity_note_move_zhangJieRecycler) }, 2))
        move.column(R.id.activity_note_move_zhangJieRecycler).row(0).performClick() // 第一章
        assertTrue(NoteDriver.waitRows({ move.column(R.id.activity_note_move_jiangRecycler) }, 2))
        move.column(R.id.activity_note_move_jiangRecycler).row(0).performClick() // 1.1 集合
        assertEquals("数学笔记 > 高中数学 必修一笔记 > 第一章 集合与函数概念 > 1.1 集合",
            move.findViewById<TextView>(R.id.activity_note_move_messageText).text.toString())
        // Confirming closes the move screen once the copy is made and the original deleted.
        move.findViewById<View>(R.id.activity_note_move_conformText).performClick()
        assertTrue(AppDriver.waitFor { move.isFinishing })
        assertNull(server.note(7012))
        val moved = movedTo(7012)
        // The copy takes note type 3 and the ids of the chosen subject, book, chapter and part.
        assertEquals(listOf(3L, 2L, 201L, 301L, 401L), listOf("noteType", "subjectId", "courseId", "chapterId", "speechId").map { moved.get(it).asLong })
        // The moved page leaves the list, 3 becoming 2.
        assertTrue(NoteDriver.waitRows({ list }, 2))

        // the same place again and 英语 (a record kept earlier), by their saved records: the page is
        // copied to both places and leaves the list once
        NoteMoveRecordDAO.addMoveRecord("英语笔记", hashMapOf("SubjectId" to "3", "LessonId" to "", "VolumeId" to "", "SpeechId" to ""))
        val again = moveFirstPage()
        val subjects = again.column(R.id.activity_note_move_subjectRecycler)
        // Five rows now: the first row opens the saved records.
        assertTrue(NoteDriver.waitRows({ subjects }, 5))
        subjects.row(0).performClick() // 操作记录
        val records = again.column(R.id.activity_note_move_operation_records)
        // The order of the records is not assumed, only that the earlier move is among them.
        assertTrue((0..1).map { records.row(it).findViewById<TextView>(R.id.adapter_note_move_contentText).text.toString() }
            .contains("数学笔记 > 高中数学 必修一 > 第一章 集合与函数概念 > 1.1 集合"))
        // Both records are selected, so the page is copied twice but deleted once.
        records.row(0).performClick()
        records.row(1).performClick()
        again.findViewById<View>(R.id.activity_note_move_conformText).performClick()
        assertTrue(AppDriver.waitFor { again.isFinishing })
        assertNull(server.note(7011))
        assertTrue(AppDriver.waitFor { copiesOf(7011).size == 2 })
        assertEquals(setOf(listOf(3L, 2L, 201L, 301L, 401L), listOf(3L, 3L, 0L, 0L, 0L)),
            copiesOf(7011).map { c -> listOf("noteType", "subjectId", "courseId", "chapterId", "speechId").map { c.get(it)?.asLong ?: 0L } }.toSet())
        assertTrue(NoteDriver.waitRows({ list }, 1))

        // a copy that the server refuses leaves the page where it was (once the list has settled)
        assertTrue(AppDriver.waitForCalls())
        // From here on every note creation is answered with a failure.
        server.post("openapi.example", "ydmOnline/userNote/createUserNote") { StubServer.fail("笔记信息不完整") }
        val refused = moveFirstPage()
        assertTrue(NoteDriver.waitRows({ refused.column(R.id.activity_note_move_subjectRecycler) }, 5))
        refused.column(R.id.activity_note_move_subjectRecycler).row(0).performClick() // 操作记录
        refused.column(R.id.activity_note_move_operation_records).row(0).performClick()
        refused.findViewById<View>(R.id.activity_note_move_conformText).performClick()
        // Once the calls settle, the screen stays open and note 7010 still exists.
        assertTrue(AppDriver.waitForCalls())
        assertFalse(refused.isFinishing)
        assertTrue(server.note(7010) != null)
    }

    /**
     * Opens a video's snapshot notes, saves snapshot text on switching, adds a handwritten
     * sub-note from pen dots and deletes it; PadFrame lets the pad's frame be read as a bitmap.
     */
    @Test
    @Config(shadows = [NoteDriver.PadFrame::class])
    fun videoSnapshotNotesTheirTextAndHandwrittenSubNotes() {
        RoutModule.gotoNoteRecordActivity("101", "集合的概念")
        val screen = NoteDriver.nextScreen() as NoteRecordActivity
        val shots = screen.findViewById<RecyclerView>(R.id.screenshot_listview)
        assertTrue(NoteDriver.waitRows({ shots }, 2))
        // The snapshots list 0:01:35 before 0:00:30.
        assertEquals("0:01:35", shots.row(0).findViewById<TextView>(R.id.play_time).text.toString())
        assertEquals("0:00:30", shots.row(1).findViewById<TextView>(R.id.play_time).text.toString())

        // the first snapshot's text is saved when the next one is chosen, which shows its own
        val input = screen.findViewById<EditText>(R.id.input_note_view)
        // The first snapshot's text is edited, then saved to note 7006 when the second row is
        // chosen.
        input.setText("集合的表示法")
        shots.row(1).performClick()
        assertTrue(AppDriver.waitFor { server.note(7006)!!.get("content").asString == "集合的表示法" })
        // The input now shows the second snapshot's own text.
        assertEquals("集合的三个特性：确定性、互异性、无序性", input.text.toString())
        val subNotes = screen.findViewById<RecyclerView>(R.id.note_listview)
        assertTrue(NoteDriver.waitRows({ subNotes }, 1))

        // written with the pen on the pad, saved as an image, uploaded and added to the snapshot,
        // with the text changed meanwhile
        screen.findViewById<View>(R.id.add_note).performClick()
        // The text is changed while the pad is open, and it is saved together with the sub-note.
        input.setText("集合的三个特性")
        // The dots go to the screen's pen callback, as the pen's connection would deliver them.
        NoteDriver.penStroke().forEach { screen.onReceiveDot(it) }
        AppDriver.idle(600) // taps closer than 500 ms count as one
        // Saving uploads the pad's image and adds it to snapshot 7005.
        screen.findViewById<View>(R.id.save_note).performClick()
        fun subNotesOfTheSnapshot() = server.store.where("subNotes", "userNoteId", 7005).size()
        // The one existing sub-note plus the new one make 2, with the success toast.
        assertTrue(AppDriver.waitFor { subNotesOfTheSnapshot() == 2 && ShadowToast.getTextOfLatestToast() == "添加笔记成功" })
        assertTrue(NoteDriver.waitRows({ subNotes }, 2))
        val image = server.store.where("subNotes", "userNoteId", 7005).last().asJsonObject.get("imagePath").asString
        // The saved image path must name a file the server actually received.
        assertTrue(server.store.files.containsKey(image.removePrefix(server.baseUrl() + "/")))
        assertEquals("集合的三个特性", server.note(7005)!!.get("content").asString)

        // and deleted again
        AppDriver.idle(600)
        subNotes.row(1).findViewById<View>(R.id.delete_note_img).performClick()
        assertTrue(AppDriver.waitFor { subNotesOfTheSnapshot() == 1 })
        assertTrue(NoteDriver.waitRows({ subNotes }, 1))
        // The sub-note left is the one that existed before, 7501.
        assertEquals(7501, (subNotes.adapter as NoteAdapter).mNoteList[0].id)
    }

    /**
     * Lists a question's notes, adds one written with the pen on the pad dialog and deletes the
     * older one.
     */
    @Test
    @Config(shadows = [NoteDriver.PadFrame::class])
    fun questionNotesAreListedAddedFromThePenPadAndDeleted() {
        // question 202: exercises' tests write the first note of 201
        RoutModule.gotoQuestionNoteActivity("202", "501", "601")
        val screen = NoteDriver.nextScreen() as ExerciseNoteActivity
        val notes = screen.findViewById<RecyclerView>(R.id.activity_exercise_note_recyclerView)
        assertTrue(NoteDriver.waitRows({ notes }, 1))
        fun questionNotes() = server.store.where("questionNotes", "questionId", 202).map { it.asJsonObject }

        // written on the pad with the pen, saved as a picture and added to the question
        screen.findViewById<View>(R.id.activity_exercise_note_addNoteText).performClick()
        // The pad is found among the shown dialogs by its save button; single fails if none or
        // several match.
        val pad = ShadowDialog.getShownDialogs().single { it.findViewById<View>(com.cyvitec.lib_common.R.id.dialog_exercise_note_saveText) != null }
        NoteDriver.penStroke().forEach { screen.onReceiveDot(it) }
        pad.findViewById<View>(com.cyvitec.lib_common.R.id.dialog_exercise_note_saveText).performClick()
        // The existing note plus the new one make 2.
        assertTrue(AppDriver.waitFor { questionNotes().size == 2 })
        assertTrue(NoteDriver.waitRows({ notes }, 2))
        // Saving closes the pad.
        assertFalse(pad.isShowing)
        val added = questionNotes().last()
        // The workbook ids are the second and third arguments given to the route.
        assertEquals(listOf(501L, 601L), listOf("workbookId", "workbookNoteId").map { added.get(it).asLong })
        assertTrue(server.store.files.containsKey(added.get("imagePath").asString.removePrefix(server.baseUrl() + "/")))

        // the older one deleted
        notes.row(0).findViewById<View>(R.id.adapter_exercise_note_detil_deleteText).performClick()
        NoteDriver.confirmDialog()
        assertTrue(NoteDriver.waitRows({ notes }, 1))
        assertEquals(listOf(added.get("id").asLong), questionNotes().map { it.get("id").asLong })
    }

    /**
     * Opens workbook 201's handwriting and checks that its page picture and stroke file urls point
     * at the server and that the strokes are drawn.
     */
    @Test
    fun workbookHandwritingShowsTheQuestionsPageWithItsStrokes() {
        RoutModule.gotoExerciseNoteActivity(201)
        val screen = NoteDriver.nextScreen() as ExerciseDoHandwritingActivity
        val pages = screen.findViewById<RecyclerView>(R.id.activity_exercise_handnote_recycler)
        assertTrue(NoteDriver.waitRows({ pages }, 1))
        @Suppress("UNCHECKED_CAST")
        val page = (pages.adapter as BaseRecyclerAdapter<BookPageBean>).dataList[0]
        assertEquals(server.baseUrl() + "/pages/2001-1.png", page.pageImage)
        assertEquals(server.baseUrl() + "/note/7701.txt", page.note.imagePath)
        val strokes = pages.row(0).findViewById<ImageView>(R.id.adapter_exercise_handnote_image)
        // The drawable appears once the stroke file has been fetched and drawn.
        assertTrue(AppDriver.waitFor { strokes.drawable is BitmapDrawable })
    }

    /**
     * Shows a book's pages with their tap zones over the page picture, plays video from a tapped
     * zone and jumps to a part's pages through the chapter list.
     */
    @Test
    fun textbookPagesWithChaptersAndATappedZoneActingAsThePen() {
        RoutModule.gotoTextBookPageActivity(201, 0, 0, 1)
        val screen = NoteDriver.nextScreen() as TextBookPagesActivity
        val pages = screen.findViewById<RecyclerView>(R.id.rv_textbook_page)
        assertTrue(NoteDriver.waitRows({ pages }, 3)) // the book's 3 pages, the last one included
        assertEquals("高中数学 必修一", screen.findViewById<TextView>(com.cyvitec.lib_common.R.id.layout_top_bar_titleText).text.toString())
        val zones = pages.row(0).findViewById<ViewGroup>(R.id.rl_smart_layout)
        // Page 1 has ten zones and page 2 one.
        assertEquals(10, zones.childCount) // page 1's hot-zones in the local database
        assertEquals(1, pages.row(1).findViewById<ViewGroup>(R.id.rl_smart_layout).childCount)
        // under them, the page's picture from the stand-in
        val picture = pages.row(0).findViewById<ImageView>(R.id.rl_smart_backgroundImg)
        // One pixel of the page picture is compared with the colour of the server's page image,
        // polled because the picture loads asynchronously.
        assertTrue(AppDriver.waitFor { (picture.drawable as? BitmapDrawable)?.bitmap?.getPixel(25, 36) == 0xFFFFF3E0.toInt() })

        // the zone "C 101-30" plays video 101 from 30 s, as the pen would
        zones.getChildAt(0).performClick()
        // The zone's 30 s start becomes 30_000 ms.
        assertEquals(101, VideoExoHelper.videoId)
        assertEquals(30_000L, VideoExoHelper.videoSeek2Ms)

        // the chapter list opens a part's pages
        screen.findViewById<View>(R.id.btn_show_chapter).performClick()
        val chapters = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_chapter)
        AppDriver.idle(100)
        // Two chapters plus their three parts make five rows, the part 2.1 at row 4.
        assertEquals(5, chapters.adapter!!.itemCount) // two chapters with their three parts
        assertEquals("2.1 指数函数", chapters.row(4).findViewById<TextView>(R.id.tv_name).text.toString())
        // Choosing that part leaves only the book's page 3 in the list.
        chapters.row(4).performClick()
        assertTrue(AppDriver.waitFor { (pages.adapter as BaseRecyclerAdapter<*>).dataList.map { (it as TextBookPageDetailBean).codeNumber } == listOf(3) })
    }
}
