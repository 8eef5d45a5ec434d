/*
 * Runs the schedule tab's jobs end to end against a StubServer under Robolectric. Each test logs
 * in, seeds the server's store or Hawk, opens the tab, taps views and reads list rows, then checks
 * both the screen and the server's tables. Screens that the tab starts for a result are built by
 * startedScreen from the recorded intent, and returnResult hands their result back to the host.
 * setUp starts the server before the login, and tearDown stops it and closes the local database,
 * so every test begins from the same data set.
 */
package com.cyvitec.classschedule

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.AppDriver.openTab
import com.cyvitec.classschedule.view.activity.AddSchoolCourseActivity
import com.cyvitec.classschedule.view.activity.ClassScheduleAddCourseActivity
import com.cyvitec.classschedule.view.activity.SchoolFreeBackActivity
import com.cyvitec.classschedule.view.fragment.ClassScheduleFragment
import com.cyvitec.classschedule.view.wiget.ClassScheduleViewPager
import com.cyvitec.click
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_common.utils.MediaUtil
import com.cyvitec.lib_common.utils.PathUtil
import com.cyvitec.main.view.MainActivity
import com.cyvitec.stubserver.StubServer
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** The class schedule's jobs, from the schedule tab of the home shell's menu, after a login. */
@RunWith(RobolectricTestRunner::class)
class ClassScheduleJobsTest {
    /**
     * The test's server; tests add rows to its store before opening the tab and read its tables
     * afterwards to see what the app sent.
     */
    private lateinit var server: StubServer
    private lateinit var host: MainActivity
    /**
     * The schedule fragment's root view, set by openSchedule; view, text and showDay look their
     * ids up in it, so they need openSchedule first.
     */
    private lateinit var page: View

    /** The day of the data set's plans, timetable and messages (a Monday). */
    private val dataDay = LocalDate.of(2025, 9, 1)
    /**
     * showDay counts weeks from this value, and plans added for it show the add tile, which a past
     * day does not.
     */
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        host = AppDriver.logIn()
    }

    @After
    fun tearDown() {
        AppDriver.stopServer(server)
        LocalDBManager.getInstance().close() // the next test's app has its own database file
    }

    /** The schedule tab, with the editing permission as the home screen stores it from the server. */
    private fun openSchedule(permitted: Boolean = true) {
        // The flag is put before the fragment is opened, so the fragment sees this value; with
        // false, edit, add and teacher-plan taps are answered by a refusal toast.
        Hawk.put(Constant.CHECK_XQKZ, permitted)
        page = host.openTab<ClassScheduleFragment>("ClassSchedule").requireView()
        // Lets the tab's queued loading run before any test reads it.
        AppDriver.idle(300)
    }

    private fun <T : View> view(id: Int): T = page.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** The rows of a list, laid out, as the texts of the given item view. */
    private fun RecyclerView.rowTexts(id: Int): List<String> {
        // Every position up to itemCount is read through its holder, so a row not laid out yet
        // makes the !! below throw; the short idle gives the list time to lay out first.
        AppDriver.idle(100)
        return (0 until adapter!!.itemCount).map { i ->
            findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString()
        }
    }

    /** The own-plan tiles: each video's name, or "+" for the add tile. */
    private fun RecyclerView.tiles(): List<String> = (0 until adapter!!.itemCount).map { i ->
        AppDriver.idle(20)
        // rl_class is visible on a video tile and hidden on the add tile, so a row without it maps
        // to "+".
        row(i).let { if (it.findViewById<View>(R.id.rl_class).visibility == View.VISIBLE) it.findViewById<TextView>(R.id.tv_video_name).text.toString() else "+" }
    }

    /**
     * Only laid-out rows have a holder, so a position outside the layout throws here.
     */
    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

    /** Swipes the week strip to the week of the day and taps the day; returns the week's cells. */
    private fun showDay(day: LocalDate): RecyclerView {
        val pager = view<ClassScheduleViewPager>(R.id.csvp_date)
        // Whole weeks between the day's Monday and today's Monday: a day two weeks back gives 2,
        // and a day next week gives -1.
        val weeks = ChronoUnit.WEEKS.between(day.with(DayOfWeek.MONDAY), today.with(DayOfWeek.MONDAY)).toInt()
        // Page 1500 shows today's week, so a day two weeks back lands on page 1498 and a day next
        // week on 1501.
        pager.currentItem = 1500 - weeks
        AppDriver.idle(300)
        val week = pager.getViewByPosition(1500 - weeks)
        // Cells run Monday first: dayOfWeek.value is 1 for Monday and 7 for Sunday, so Monday is
        // cell 0 and Sunday cell 6.
        week.row(day.dayOfWeek.value - 1).click()
        AppDriver.idle(300)
        return week
    }

    /** Starts the screen the app asked for with its intent, as the system would. */
    private inline fun <reified T : Activity> startedScreen(): Pair<Intent, T> {
        // Fails when the host started nothing for a result or when the intent names another class
        // than T.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(T::class.java.name, intent.component!!.className)
        // The intent is returned as well, because returnResult needs it as the request that the
        // result answers.
        return intent to Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Hands a finished screen's result back to the host, as the system would. */
    private fun returnResult(request: Intent, screen: Activity) {
        // A screen that has not finished has no result to give, so the test stops here before
        // delivering anything.
        assertTrue(screen.isFinishing)
        // The screen's own result code and data reach the host's onActivityResult, the way the
        // system would deliver them.
        shadowOf(host).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        AppDriver.idle(300)
    }

    /** A plan the student made earlier for the day. */
    private fun planned(day: LocalDate, videoId: Int) {
        // The row goes straight into the server's table before the tab opens, so the tab loads it
        // as an existing plan.
        server.store.table("studyPlans").add(JsonObject().apply {
            addProperty("id", server.store.nextId())
            addProperty("studentId", 1001)
            addProperty("studyDate", day.toString())
            addProperty("videoId", videoId)
        })
    }

    /**
     * Video ids in the table's order for that day, so they can be compared with the order of the
     * tiles.
     */
    private fun plansOf(day: LocalDate) = server.store.where("studyPlans", "studyDate", day.toString())
        .map { it.asJsonObject.get("videoId").asInt }

    @Test
    fun scheduleShowsTheWeekCountsTheDaysPlansAndPlaysThem() {
        openSchedule()
        val week = showDay(dataDay)
        // One count per weekday cell, Monday first: two plans on the first day and one on the
        // third.
        assertEquals(listOf("2", "0", "1", "0", "0", "0", "0"), week.rowTexts(R.id.tv_status))
        assertEquals("1日·周一", week.rowTexts(R.id.tv_day)[0])

        val plans = view<RecyclerView>(R.id.rv_class_schedule)
        assertEquals(listOf("集合的概念", "函数的概念"), plans.tiles()) // a past day: no add tile
        // the data set's study records: a third of 101 and half of 102 watched
        assertEquals(listOf("已学33%", "已学50%"), plans.rowTexts(R.id.tv_video_percent))
        val teacher = view<RecyclerView>(R.id.rv_teacher_schedule)
        assertEquals(View.VISIBLE, view<View>(R.id.teacher_add_course_container).visibility)
        assertEquals(listOf("指数函数的图像"), teacher.rowTexts(R.id.tv_volume_name))
        assertEquals(listOf("P12"), teacher.rowTexts(R.id.tv_page_number))
        assertEquals(listOf("第1节 语文", "第2节 数学", "第3节 英语", "第4节 物理"),
            view<RecyclerView>(R.id.rv_school_schedule).rowTexts(R.id.tv_course_name))
        assertEquals("查看校内学情", text(R.id.btn_add_freeback))

        plans.row(0).click()
        assertEquals(VideoExoHelper.ETypeModule.Class, VideoExoHelper.typeModule)
        assertEquals(101, VideoExoHelper.videoId)
        assertEquals(200_000L, VideoExoHelper.videoSeek2Ms) // where the student stopped
        teacher.row(0).click()
        assertEquals(VideoExoHelper.ETypeModule.XueQing, VideoExoHelper.typeModule)
        // The teacher's plan plays a clip: the video and the plan, then the start and end of the
        // part shown.
        assertEquals(104 to 901, VideoExoHelper.videoId to VideoExoHelper.planId)
        assertEquals(60_000L to 420_000L, VideoExoHelper.clipsStartMs to VideoExoHelper.clipsEndMs)
    }

    @Test
    fun withoutThePermissionTeacherPlansEditingAndAddingAreRefused() {
        planned(today, 101)
        planned(today, 102)
        openSchedule(permitted = false)
        val plans = view<RecyclerView>(R.id.rv_class_schedule)
        // Today's row still offers the add tile without the permission; only the taps that would
        // use it are refused.
        assertEquals(listOf("集合的概念", "函数的概念", "+"), plans.tiles())
        val refused = "抱歉，您暂无权限使用该功能。请联系代理商绑定课时包产品。"
        view<View>(R.id.tv_edit_class).click()
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertEquals("编辑", text(R.id.tv_edit_class))
        // Clearing the toasts makes sure the next check sees a toast from the add button and not
        // the earlier one.
        ShadowToast.reset()
        view<View>(R.id.btn_add_school_schedule).click()
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        // Nothing was started for a result, so the refusal comes before any navigation.
        assertEquals(null, shadowOf(host).nextStartedActivityForResult)

        val week = showDay(dataDay)
        // A snapshot of the player's fields, taken before and after the tap to show that it left
        // them alone.
        fun player() = listOf(VideoExoHelper.typeModule, VideoExoHelper.videoId, VideoExoHelper.planId, VideoExoHelper.clipsStartMs)
        val before = player()
        view<RecyclerView>(R.id.rv_teacher_schedule).row(0).click()
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertEquals(before, player()) // nothing was played
        assertEquals("2", week.rowTexts(R.id.tv_status)[0])
    }


    @Test
    fun editModeDeletesTheChosenPlansFromTheServerAndTheDay() {
        planned(today, 101)
        planned(today, 102)
        planned(today, 104)
        openSchedule()
        val plans = view<RecyclerView>(R.id.rv_class_schedule)
        assertEquals(listOf("集合的概念", "函数的概念", "指数函数的图像", "+"), plans.tiles())
        val edit = view<TextView>(R.id.tv_edit_class)
        edit.click()
        assertEquals("删除", edit.text.toString())
        assertEquals(listOf("集合的概念", "函数的概念", "指数函数的图像"), plans.tiles()) // the add tile leaves while editing
        // Rows 0 and 2 are chosen, so 102, the middle one, is the plan that should remain.
        plans.row(0).click()
        plans.row(2).click()
        // The same button, now in delete mode, removes the chosen plans and leaves edit mode.
        edit.click()
        // Waits on the server's table, because the deletion goes through a request.
        assertTrue(AppDriver.waitFor { plansOf(today) == listOf(102) })
        assertEquals("编辑", edit.text.toString())
        assertEquals(listOf("函数的概念", "+"), plans.tiles())
        // today.dayOfWeek.value - 1 picks today's cell in the Monday-first strip, where one plan
        // remains.
        assertEquals("1", showDay(today).rowTexts(R.id.tv_status)[today.dayOfWeek.value - 1])
    }

    @Test
    fun addingAPlanOffersTheCatalogueAndSavesTheChosenVideosForTheDay() {
        openSchedule()
        // A day with no plans shows the empty panel, and its button opens the add screen.
        assertEquals(View.VISIBLE, view<View>(R.id.rl_no_class).visibility)
        view<View>(R.id.btn_no_class).click()
        val (request, add) = startedScreen<ClassScheduleAddCourseActivity>()
        val subjects = add.findViewById<RecyclerView>(R.id.rv_subject)
        assertTrue(AppDriver.waitFor { subjects.adapter?.itemCount == 4 })
        assertEquals(listOf("语文", "数学", "英语", "物理"), subjects.rowTexts(R.id.tv_default))
        assertTrue(AppDriver.waitFor { add.findViewById<View>(R.id.rl_no_course).visibility == View.VISIBLE }) // no 语文 book

        // Row 1 is the second subject, whose single book loads its units and videos.
        subjects.row(1).click()
        val books = add.findViewById<RecyclerView>(R.id.rv_book)
        val videos = add.findViewById<RecyclerView>(R.id.rv_course)
        assertTrue(AppDriver.waitFor { videos.adapter!!.itemCount == 5 })
        assertEquals(listOf("高中数学 必修一"), books.rowTexts(R.id.tv_book_name))
        AppDriver.idle(100)
        // The rows mix unit headers and videos; each row has either a unit name or a course name,
        // and the elvis reads whichever is present.
        val rows = (0 until 5).map { videos.row(it) }
        assertEquals(listOf("第一章 集合与函数概念", "集合的概念", "函数的概念", "第二章 基本初等函数", "指数函数的图像"),
            rows.map { (it.findViewById<TextView>(R.id.tv_unit_name) ?: it.findViewById(R.id.tv_course_name)).text.toString() })
        // Rows 1 and 4 are videos, while rows 0 and 3 are unit headers; the label that follows
        // shows the capacity left after these two picks.
        rows[1].click()
        videos.row(4).click()
        assertEquals("尚可添加 6 个视频", add.findViewById<TextView>(R.id.tv_can_add_num).text.toString())
        add.findViewById<View>(R.id.tv_add_confirm).click()
        assertTrue(AppDriver.waitFor { add.isFinishing })
        // The add screen has already saved to the server before it finishes, while the tab changes
        // only after its result is handed back.
        assertEquals(listOf(101, 104), plansOf(today))

        returnResult(request, add)
        // Today is not past, so the add tile comes back after the two new tiles.
        assertEquals(listOf("集合的概念", "指数函数的图像", "+"), view<RecyclerView>(R.id.rv_class_schedule).tiles())
        assertEquals("2", showDay(today).rowTexts(R.id.tv_status)[today.dayOfWeek.value - 1])
    }

    /** Adds a course name through the "+" cell's dialog. */
    private fun addCourse(screen: AddSchoolCourseActivity, name: String) {
        val courses = screen.findViewById<RecyclerView>(R.id.rv_course)
        AppDriver.idle(100)
        // The last row of the course list is the "+" cell, whose tap opens the name dialog.
        courses.row(courses.adapter!!.itemCount - 1).click()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The name is typed into the dialog's field and confirmed with the positive button.
        dialog.findViewById<EditText>(R.id.course_name).setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle(100)
    }

    @Test
    fun schoolTimetableIsAddedOverADateRangeAndModifiedForTheDay() {
        openSchedule()
        assertEquals(View.VISIBLE, view<View>(R.id.btn_add_school_schedule).visibility)
        view<View>(R.id.btn_add_school_schedule).click()
        var (request, screen) = startedScreen<AddSchoolCourseActivity>()
        val weekdays = screen.findViewById<RecyclerView>(R.id.rv_week)
        assertEquals(7, weekdays.adapter!!.itemCount)
        addCourse(screen, "数学")
        addCourse(screen, "英语")
        // Seven characters is over the limit that the toast states, so this course is not added.
        addCourse(screen, "超过六个字的课")
        assertEquals("课程名称不能为空且不超过6个字符", ShadowToast.getTextOfLatestToast())
        val courses = screen.findViewById<RecyclerView>(R.id.rv_course)
        // Courses are numbered by their position, and the "+" cell stays last.
        assertEquals(listOf("第1节 数学", "第2节 英语", "+"), courses.rowTexts(R.id.tv_course_name))

        screen.findViewById<View>(R.id.tv_add_confirm).click()
        // Confirming with no end date is refused by a toast, and nothing is saved.
        assertEquals("请检查校内课表开始日期或结束日期是否为空", ShadowToast.getTextOfLatestToast())
        // the end date: a year on, the picker's last year
        screen.findViewById<View>(R.id.tv_date_end).click()
        val picker = ShadowDialog.getLatestDialog()
        AppDriver.idle(100)
        // The first NumberPicker in the dialog's views is taken as the year column; its height
        // must be laid out for the scroll below to move it.
        val year = picker.window!!.decorView.findViewsOfType<NumberPicker>().first()
        assertTrue(year.height > 0)
        // Scrolls upward by ten rows' height, past the end, so the picker stops on its last year,
        // which the next assertion expects to be one year from today.
        year.scrollBy(0, -10 * year.height)
        // The confirm button is found by its text among the dialog's text views.
        picker.window!!.decorView.findViewsOfType<TextView>().single { it.text == "确定" }.performClick()
        assertEquals(today.plusYears(1).toString(), screen.findViewById<TextView>(R.id.tv_date_end).text.toString())
        screen.findViewById<View>(R.id.tv_add_confirm).click()
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" })
        // The last timetable row is the one just saved; it repeats on today's weekday from today
        // until one year on.
        val saved = server.store.table("timetables").last().asJsonObject
        assertEquals(today.dayOfWeek.value, saved.get("weekOfDay").asInt)
        assertEquals(today.toString() to today.plusYears(1).toString(), saved.get("start").asString to saved.get("end").asString)
        val school = view<RecyclerView>(R.id.rv_school_schedule)
        assertTrue(AppDriver.waitFor { school.adapter!!.itemCount == 2 })
        assertEquals(listOf("第1节 数学", "第2节 英语"), school.rowTexts(R.id.tv_course_name))
        // The tab has already refreshed from the save, so the screen is only finished here, with
        // no result handed back.
        screen.finish()

        // the same weekday next week has them too; then modify that day only
        showDay(today.plusWeeks(1))
        assertEquals(listOf("第1节 数学", "第2节 英语"), school.rowTexts(R.id.tv_course_name))
        view<View>(R.id.tv_fix_schedule1).click()
        // peek leaves the intent queued, so startedScreen can take it on the following line.
        val dayCourses = shadowOf(host).peekNextStartedActivityForResult().intent.getStringArrayListExtra("SCHOOLSCHEDULE_COURSELIST")
        assertEquals(listOf("数学", "英语"), dayCourses)
        // request and screen are reused for the modify screen, which is why they were declared
        // with var.
        startedScreen<AddSchoolCourseActivity>().let { request = it.first; screen = it.second }
        assertEquals("确认修改", screen.findViewById<TextView>(R.id.tv_add_confirm).text.toString())
        val modified = screen.findViewById<RecyclerView>(R.id.rv_course)
        // Deleting the first course renumbers the rest, so English moves up to period 1.
        modified.row(0).findViewById<View>(R.id.iv_delete).click()
        addCourse(screen, "物理")
        assertEquals(listOf("第1节 英语", "第2节 物理", "+"), modified.rowTexts(R.id.tv_course_name))
        screen.findViewById<View>(R.id.tv_add_confirm).click()
        assertTrue(AppDriver.waitFor { screen.isFinishing })
        assertTrue(AppDriver.waitFor { school.rowTexts(R.id.tv_course_name) == listOf("第1节 英语", "第2节 物理") })
        showDay(today)
        // Today still has the original courses, so the modification applied to next week's day
        // only.
        assertEquals(listOf("第1节 数学", "第2节 英语"), school.rowTexts(R.id.tv_course_name))
    }

    @Test
    fun schoolFeedbackShowsTheDaysMessagesAndSendsTextAndAnImage() {
        openSchedule()
        showDay(dataDay)
        view<View>(R.id.btn_add_freeback).click()
        val (request, screen) = startedScreen<SchoolFreeBackActivity>()
        // The day's school courses are passed along to the feedback screen in the intent.
        assertEquals(listOf("语文", "数学", "英语", "物理"), request.getStringArrayListExtra("SCHOOLSCHEDULE_COURSELIST"))
        val messages = screen.findViewById<RecyclerView>(R.id.rv_freeback_messages)
        assertTrue(AppDriver.waitFor { messages.adapter!!.itemCount == 2 })
        assertEquals(listOf("今天数学课讲了集合，请复习课本第1-5页。", "好的，已经复习完了。"), messages.rowTexts(R.id.message_text))

        screen.findViewById<EditText>(R.id.et_msg).setText("数学作业已完成")
        screen.findViewById<View>(R.id.button_send).click()
        assertTrue(AppDriver.waitFor { messages.adapter!!.itemCount == 3 })
        assertEquals("数学作业已完成", messages.rowTexts(R.id.message_text)[2])
        // The input field is emptied once the message is sent.
        assertEquals("", screen.findViewById<EditText>(R.id.et_msg).text.toString())

        // a photo: the camera writes it, the crop step passes it on, the upload keeps it. (The app's
        // folder is fixed when PathUtil loads; a device's storage stays where it was, so it is put back
        // there for this test's app.)
        ShadowEnvironment.setExternalStorageDirectory(File(PathUtil.BASE_FILE).parentFile!!.toPath())
        // the device's photo editor, which answers the crop request
        val editor = ComponentName("crop.editor", "crop.editor.CropActivity")
        // Registers an activity with an intent filter for the CROP action on images, so the app's
        // crop request resolves to an activity.
        shadowOf(AppDriver.app.packageManager).addActivityIfNotPresent(editor)
        shadowOf(AppDriver.app.packageManager).addIntentFilterForActivity(editor,
            IntentFilter("com.android.camera.action.CROP").apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        screen.findViewById<View>(R.id.ibt_camera).click()
        // The first item of the picture dialog is the one taken as the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        AppDriver.idle(100)
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The photo file is found under PathUtil.IMAGE by the last segment of the output URI the
        // camera was given.
        val photo = File(PathUtil.IMAGE, camera.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        photo.writeBytes(byteArrayOf(9, 9, 9, 9, 9, 9, 9, 9))
        // The camera returns OK with no data; the app reads the photo from the file it named.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null)
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP" to MediaUtil.REQUEST_CROP, crop.intent.action to crop.requestCode)
        // The crop output gets different bytes from the photo, so the upload check can tell which
        // file was sent.
        val cropped = File(PathUtil.IMAGE, crop.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        cropped.writeBytes(byteArrayOf(1, 2, 3, 4, 5))
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null)
        assertTrue(AppDriver.waitFor { messages.adapter!!.itemCount == 4 })
        // The last feedback row's content; the image message is stored with messageType 2, which
        // the next line checks.
        val sent = server.store.table("schoolFeedbacks").last().asJsonObject.getAsJsonObject("content")
        assertEquals(2, sent.get("messageType").asInt)
        // single requires exactly one upload, and its bytes must be the cropped file's rather than
        // the photo's.
        val upload = server.store.files.entries.single { it.key.startsWith("upload/") }
        assertTrue(sent.get("imageUrl").asString.endsWith(upload.key))
        assertEquals(listOf<Byte>(1, 2, 3, 4, 5), upload.value.toList())
        assertEquals(View.VISIBLE, messages.row(3).findViewById<View>(R.id.message_image).visibility)
        // An image message shows its image and hides the text view.
        assertEquals(View.GONE, messages.row(3).findViewById<View>(R.id.message_text).visibility)
    }
}

/**
 * Keeps the views of type T found anywhere in the tree, the root included.
 */
private inline fun <reified T : View> View.findViewsOfType(): List<T> = allViews(this).filterIsInstance<T>()

/**
 * Depth first: a view comes before its children, and a view that is not a group yields only
 * itself.
 */
private fun allViews(v: View): List<View> =
    listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()
