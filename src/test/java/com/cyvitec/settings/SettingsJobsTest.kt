/*
 * Robolectric tests that drive the settings tab of the home shell after a login, one menu entry
 * per job: profile, region and school pickers, password, course package, version and terms,
 * feedback, eye protection and log-out. Each test opens the tab, taps a menu entry and reads the
 * page that the settings fragment's child fragment manager shows. Picker screens are started by
 * hand from the intent the host recorded, and their results are handed back with the shadow's
 * receiveResult, standing in for the system. Outcomes are checked both on screen and in the stub
 * server's store, often by polling with AppDriver.waitFor because the calls finish asynchronously.
 */
package com.cyvitec.settings

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.AppDriver.openTab
import com.cyvitec.click
import com.cyvitec.logIn
import com.cyvitec.main.view.MainActivity
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.H5Activity
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_net.http.RetrofitUtil
import com.cyvitec.login.ui.activity.LoginActivity
import com.cyvitec.settings.view.activity.SelectCityActivity
import com.cyvitec.settings.view.activity.SelectSchoolActivity
import com.cyvitec.settings.view.fragment.SettingsFragment
import com.cyvitec.stubserver.StubServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** Settings' jobs, from the settings tab of the home shell's menu, after a login. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * A new stub server is started in setUp for each test and stopped in tearDown.
     */
    private lateinit var server: StubServer
    /**
     * host is a var because the profile test swaps in the MainActivity of a fresh start.
     */
    private lateinit var host: MainActivity

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        host = AppDriver.logIn()
        host.openTab<SettingsFragment>("Setting")
    }

    @After
    fun tearDown() {
        AppDriver.stopServer(server)
        LocalDBManager.getInstance().close() // the next test's app has its own database file
    }

    /**
     * A getter rather than a stored value, so it looks the fragment up again on whichever host is
     * current after host is reassigned.
     */
    private val settings get() = host.supportFragmentManager.findFragmentByTag("Setting") as SettingsFragment

    /** Taps the menu entry at the index and returns the page's root view. */
    private fun menu(index: Int): View {
        // Taps the settings tab's own menu list, not a list inside the page.
        val menu = host.findViewById<RecyclerView>(R.id.rv_menu)
        menu.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // A fixed 200 ms idle lets the fragment switch settle before the visible page is read.
        AppDriver.idle(200)
        // single() requires exactly one visible child fragment, so a page left showing after the
        // switch fails the test here.
        return settings.childFragmentManager.fragments.single { it.isVisible }.requireView()
    }

    /**
     * The generic return type lets callers name the view type at the call, as in
     * view<TextView>(id).
     */
    private fun <T : View> View.view(id: Int): T = findViewById(id)

    private fun View.text(id: Int) = view<TextView>(id).text.toString()

    /** The list's rows, laid out, as the texts of the given item view. */
    private fun RecyclerView.rowTexts(id: Int): List<String> {
        // The first idle lays the list out; without it the adapter may not yet report its rows.
        AppDriver.idle(100)
        // Each row is scrolled into view before its holder is read, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out; the !!
        // turns such a miss into a failure.
        return (0 until adapter!!.itemCount).map { i ->
            scrollToPosition(i)
            AppDriver.idle(20)
            findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString()
        }
    }

    /** Starts the screen the app asked for with its intent, as the system would. */
    private inline fun <reified T : Activity> started(): Pair<Intent, T> {
        // Reading the next started-for-result intent also takes it off the shadow's queue, so each
        // call sees the next picker that was asked for.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(T::class.java.name, intent.component!!.className)
        // The picker is built with the same intent, so the extras the app put in it, such as pid,
        // reach the screen.
        return intent to Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Hands a finished screen's result back to the host, as the system would. */
    private fun returnResult(request: Intent, screen: Activity) {
        // Only a screen that has finished has a result to hand back; the assertion catches a tap
        // that did not close the picker.
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen)
        // The result goes back against the original request intent, so the host matches it to the
        // picker it started.
        shadowOf(host).receiveResult(request, result.resultCode, result.resultIntent)
        AppDriver.idle(100)
    }

    /**
     * Reads the current user's info from the store on every call, so it always shows what the
     * server holds at that moment.
     */
    private fun info() = server.store.currentUser.getAsJsonObject("info")

    @Test
    fun profileShowsTheUserAndSavesEdits() {
        val page = menu(0)
        assertEquals("student01", page.text(R.id.fragment_setting_info_uNameEdit))
        assertEquals("李明", page.text(R.id.fragment_setting_info_cNameEdit))
        // The birth date is formatted from the stored millisecond value in the default time zone,
        // the same way the page shows it.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date(info().get("birthDate").asLong)), page.text(R.id.fragment_setting_info_cBirsdayEdit))
        assertTrue(page.view<View>(R.id.fragment_setting_info_cSexNan).isSelected)
        assertEquals("北京大学", page.text(R.id.fragment_setting_info_gaoKaoMuBiaoEdit))
        assertEquals("东城区", page.text(R.id.fragment_setting_info_countryText))
        val save = page.view<TextView>(R.id.fragment_setting_info_saveText)
        // Save stays unclickable until a field changes.
        assertFalse(save.isClickable)

        page.view<EditText>(R.id.fragment_setting_info_cNameEdit).setText("李小明")
        page.view<View>(R.id.fragment_setting_info_cSexNv).click()
        // The parent number is too short, so the first save must be refused on the client.
        page.view<EditText>(R.id.fragment_setting_info_pPhoneEdit).setText("1390000")
        assertTrue(save.isClickable)
        save.click()
        assertEquals("请输入正确的家长手机号", ShadowToast.getTextOfLatestToast())
        // The unchanged name in the store shows that the refused save sent nothing.
        assertEquals("李明", info().get("realName").asString)

        page.view<EditText>(R.id.fragment_setting_info_pPhoneEdit).setText("13900001111")
        save.click()
        assertTrue(AppDriver.waitFor { info().get("realName").asString == "李小明" })
        assertEquals("女", info().get("gender").asString)
        assertEquals("13900001111", info().get("parentPhone").asString)
        // Once the save succeeds, the save control goes back to unclickable.
        assertTrue(AppDriver.waitFor { !save.isClickable })

        // the next start shows what the server now holds
        host.finish()
        val splash = AppDriver.launch()
        // The splash screen finishes by itself once the start-up work is done, and the next screen
        // is then the home shell.
        assertTrue(AppDriver.waitFor { splash.isFinishing })
        host = AppDriver.nextScreen() as MainActivity
        host.openTab<SettingsFragment>("Setting")
        val again = menu(0)
        assertTrue(AppDriver.waitFor { again.text(R.id.fragment_setting_info_cNameEdit) == "李小明" })
        assertTrue(again.view<View>(R.id.fragment_setting_info_cSexNv).isSelected)
        assertFalse(again.view<View>(R.id.fragment_setting_info_cSexNan).isSelected)
    }

    @Test
    fun regionPickerWalksProvincesCitiesAndCounties() {
        val page = menu(0)
        page.view<View>(R.id.fragment_setting_info_priveceText).click()
        var (request, city) = started<SelectCityActivity>()
        // The first picker asks for the top level, with pid 0.
        assertEquals(0L, request.getLongExtra("pid", -1))
        var list = city.findViewById<RecyclerView>(R.id.activity_select_city_recyclerView)
        assertTrue(AppDriver.waitFor { list.adapter!!.itemCount == 3 })
        assertEquals(listOf("北京市", "上海市", "浙江省"), list.rowTexts(R.id.selectcity_item_text))
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        returnResult(request, city)
        assertEquals("浙江省", page.text(R.id.fragment_setting_info_priveceText))
        // Picking a province clears the city that was shown before.
        assertEquals("", page.text(R.id.fragment_setting_info_cityText))

        page.view<View>(R.id.fragment_setting_info_cityText).click()
        started<SelectCityActivity>().let { request = it.first; city = it.second }
        // The second picker asks for the cities of the province picked above, by that province's
        // id.
        assertEquals(330000L, request.getLongExtra("pid", -1))
        list = city.findViewById(R.id.activity_select_city_recyclerView)
        assertTrue(AppDriver.waitFor { list.adapter!!.itemCount == 2 })
        assertEquals(listOf("杭州市", "宁波市"), list.rowTexts(R.id.selectcity_item_text))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        returnResult(request, city)

        page.view<View>(R.id.fragment_setting_info_countryText).click()
        started<SelectCityActivity>().let { request = it.first; city = it.second }
        list = city.findViewById(R.id.activity_select_city_recyclerView)
        assertTrue(AppDriver.waitFor { list.adapter!!.itemCount == 2 })
        assertEquals(listOf("上城区", "西湖区"), list.rowTexts(R.id.selectcity_item_text))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        returnResult(request, city)
        assertEquals("杭州市", page.text(R.id.fragment_setting_info_cityText))
        assertEquals("西湖区", page.text(R.id.fragment_setting_info_countryText))

        page.view<View>(R.id.fragment_setting_info_saveText).click()
        // The wait is on countyId because it arrives with the save; the names are then read from
        // the same stored info.
        assertTrue(AppDriver.waitFor { info().get("countyId").asLong == 330106L })
        assertEquals("浙江省", info().get("provinceName").asString)
        assertEquals("杭州市", info().get("cityName").asString)
        assertEquals("西湖区", info().get("countyName").asString)
    }

    @Test
    fun schoolPickerFiltersTheLocalCollegesAndReturnsTheChoice() {
        val page = menu(0)
        page.view<View>(R.id.fragment_setting_info_gaoKaoMuBiaoEdit).click()
        val (request, picker) = started<SelectSchoolActivity>()
        val schools = picker.findViewById<RecyclerView>(R.id.activity_select_school_recyclerView)
        val areas = picker.findViewById<RecyclerView>(R.id.activity_select_school_areaRecy)
        val categories = picker.findViewById<RecyclerView>(R.id.activity_select_school_categoryRecy)
        val levels = picker.findViewById<RecyclerView>(R.id.activity_select_school_charRecy)
        // Both the schools and the areas are loaded before any filter is tapped.
        assertTrue(AppDriver.waitFor { schools.adapter!!.itemCount == 10 && areas.adapter!!.itemCount == 5 })
        assertEquals(listOf("上海", "北京", "江苏", "浙江", "湖北"), areas.rowTexts(R.id.selectschool_filter_item))
        assertEquals(listOf("师范", "理工", "综合", "财经"), categories.rowTexts(R.id.selectschool_filter_item))
        assertEquals("985工程", levels.rowTexts(R.id.selectschool_filter_item)[0])

        // 浙江: two colleges; then only the 985 ones
        areas.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertTrue(AppDriver.waitFor { schools.adapter!!.itemCount == 2 })
        assertEquals(listOf("浙江大学", "浙江树人学院"), schools.rowTexts(R.id.activity_select_school_item))
        levels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(AppDriver.waitFor { schools.adapter!!.itemCount == 1 })
        // every area again, 师范 among the 211 ones
        picker.findViewById<View>(R.id.activity_select_school_areaAll).click()
        // Clearing the area keeps the level filter picked before, so the list now holds that
        // level's schools from every area.
        assertTrue(AppDriver.waitFor { schools.adapter!!.itemCount == 6 })
        // Position 1 picks another level in place of the first, which gives 8 schools; the
        // category at position 0 then narrows them to two.
        levels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(AppDriver.waitFor { schools.adapter!!.itemCount == 8 })
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(AppDriver.waitFor { schools.rowTexts(R.id.activity_select_school_item) == listOf("北京师范大学", "华中师范大学") })

        // Position 1 is the second name in the filtered list, which becomes the profile's exam
        // goal once the result is returned.
        schools.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        returnResult(request, picker)
        assertEquals("华中师范大学", page.text(R.id.fragment_setting_info_gaoKaoMuBiaoEdit))
        page.view<View>(R.id.fragment_setting_info_saveText).click()
        assertTrue(AppDriver.waitFor { info().get("examGoal").asString == "华中师范大学" })
    }


    @Test
    fun passwordChangeRefusesABadLengthAndTheNextLoginNeedsTheNewOne() {
        menu(0).view<View>(R.id.fragment_setting_info_pwdEdit).click()
        val dialog = ShadowDialog.getLatestDialog()
        fun field(id: Int) = dialog.findViewById<EditText>(id)
        // the 确定 button lies inside the window the dialog is given
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = dialog.findViewById<View>(R.id.tv_confirm)
        val at = IntArray(2).also { confirm.getLocationInWindow(it) }
        // The button's bottom edge, its top in the window plus its height, must not go past the
        // dialog's decor view.
        assertTrue(confirm.height > 0 && at[1] + confirm.height <= dialog.window!!.decorView.height)
        field(R.id.et_oriPwd).setText("123456")
        // Five characters is below the six-to-twelve range, so the change is refused on the client
        // and the dialog stays open.
        field(R.id.et_newPwd).setText("12345")
        field(R.id.et_confirmPwd).setText("12345")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        field(R.id.et_newPwd).setText("abc12345")
        field(R.id.et_confirmPwd).setText("abc12345")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "密码修改成功" })

        // A fresh login screen checks the change on the server: the old password is refused and
        // the new one lets the login finish.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.logIn("student01", "123456")
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" })
        login.logIn("student01", "abc12345")
        assertTrue(AppDriver.waitFor { login.isFinishing })
    }

    @Test
    fun coursePackageShowsItsMinutesAndPagesTheRecords() {
        // none bought: the tab says so
        var page = menu(1)
        // With no package bought, the empty notice shows and the package panel stays gone.
        assertTrue(AppDriver.waitFor { page.view<View>(R.id.tv_no_course_package).visibility == View.VISIBLE })
        assertEquals(View.GONE, page.view<View>(R.id.rl_course_package).visibility)

        // The package is bought with a deadline one day ahead, 86,400,000 ms, so its tag reads as
        // in effect.
        server.store.buy("keshibao", 1001, System.currentTimeMillis() + 86_400_000L)
        // Switching to another entry and back makes the package page load again, now with the
        // purchase.
        menu(0)
        page = menu(1)
        assertTrue(AppDriver.waitFor { page.text(R.id.tv_total_course_time) == "总课时：30小时" })
        // 22 hours 30 minutes is 1350 of the 1800 minutes in a 30-hour package.
        assertEquals("剩余课时：22小时30分钟", page.text(R.id.tv_remaining_course_time))
        assertEquals("生效中", page.text(R.id.tv_effective_tag))

        val records = page.view<RecyclerView>(R.id.rv_consumption_records)
        // The first page of records holds 10 rows.
        assertTrue(AppDriver.waitFor { records.adapter!!.itemCount == 10 })
        // newest first: the last use took 15 minutes and left 1350
        assertEquals("消耗15分钟，剩余22课时30分钟", records.rowTexts(R.id.tv_remaining_rights)[0])
        // The list is put back at the top before the long scroll, so the scroll reaches the end
        // and loads the next page, which brings the count to 12.
        records.scrollToPosition(0)
        AppDriver.idle(100)
        records.scrollBy(0, 100_000)
        assertTrue(AppDriver.waitFor { records.adapter!!.itemCount == 12 })
        // The oldest record took 45 minutes from the full 1800, leaving 1755, which shows as 29
        // hours 15 minutes.
        assertEquals("消耗45分钟，剩余29课时15分钟", records.rowTexts(R.id.tv_remaining_rights)[11])
    }


    @Test
    fun versionPageShowsTheVersionChecksForUpdatesAndOpensTheTerms() {
        val page = menu(2)
        assertEquals("软件版本：V1.0.0", page.text(R.id.fragment_setting_version_messageText))
        page.view<View>(R.id.update_check_app_version).click()
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" })

        val terms = page.view<TextView>(R.id.fragment_setting_secrecy)
        // The terms text carries exactly two clickable spans, one per document.
        val links = (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)
        val opened = links.map {
            // Each span's click starts a page, and nextStartedActivity takes it off the queue, so
            // each step of the map reads the intent of its own click.
            it.onClick(terms)
            shadowOf(host).nextStartedActivity.let { intent ->
                listOf(intent.component!!.className, intent.getStringExtra("title"), intent.getStringExtra("url"))
            }
        }
        assertEquals(listOf(
            listOf(H5Activity::class.java.name, "用户服务协议", "http://www.service-terms.example/user_secrecy.html"),
            listOf(H5Activity::class.java.name, "隐私政策", "http://www.privacy-policy.example/secrecy.html")), opened)
    }

    @Test
    fun feedbackIsSentAndKeptButNotWithoutText() {
        val page = menu(3)
        val send = page.view<TextView>(R.id.fragment_setting_feedback_button)
        // Send starts disabled; a real touch is used because performClick would run the click
        // handler even on a disabled view.
        assertFalse(send.isEnabled)
        tap(send)
        AppDriver.idle(200)
        // No feedback row shows that the tap on the disabled button sent nothing.
        assertEquals(0, server.store.table("feedbacks").size())

        page.view<EditText>(R.id.feedback_input_edit).setText("视频有时加载很慢")
        assertTrue(send.isEnabled)
        tap(send)
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "反馈成功" })
        val kept = server.store.table("feedbacks").single().asJsonObject
        assertEquals("视频有时加载很慢", kept.get("feedbackContent").asString)
        assertEquals("student01", kept.get("username").asString)
        // After a successful send, the input is cleared and send goes back to disabled.
        assertEquals("", page.text(R.id.feedback_input_edit))
        assertFalse(send.isEnabled)
    }

    /** A finger's tap on the view, which a disabled view does not turn into a click. */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        // The down and the up 50 ms later land at (1, 1), inside the view, which is what makes a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // The idle lets the click and any call it starts run before the caller checks.
        AppDriver.idle(100)
    }

    /** The eye-protection layer a screen draws over its window. */
    private fun overlayColor(screen: Activity): Int {
        // The overlay is taken to be the decor view's last child, the layer drawn on top of the
        // window.
        val decor = screen.window.decorView as FrameLayout
        // The cast fails if that layer's background is not a plain colour.
        return (decor.getChildAt(decor.childCount - 1).background as ColorDrawable).color
    }

    @Test
    fun eyeProtectionIsStoredAndScreensFollowItAndThePenStateShows() {
        val page = menu(4)
        assertEquals("未连接蓝牙笔9C:7B:00:1A:2B:3C", page.text(R.id.fragment_setting_pen_info))

        page.view<View>(R.id.img_btn_eye).click()
        // The toggle is stored under the app's eye-protection key.
        assertTrue(Hawk.get(Constant.EYE_PRODUCTION, false))
        // Screens built after the toggle read the stored value at creation, so a new H5 screen
        // shows the overlay in the colour getEyeModeColor gives for 30.
        val next = Robolectric.buildActivity(H5Activity::class.java, Intent().putExtra("url", "about:blank")).setup().get()
        assertEquals(next.getEyeModeColor(30), overlayColor(next))

        page.view<View>(R.id.img_btn_eye).click()
        assertFalse(Hawk.get(Constant.EYE_PRODUCTION, true))
        val after = Robolectric.buildActivity(H5Activity::class.java, Intent().putExtra("url", "about:blank")).setup().get()
        // With the flag off, the overlay's colour is 0, which is fully transparent.
        assertEquals(0, overlayColor(after))
    }

    @Test
    fun logOutClearsTheTokenOpensLoginAndTheNextStartToo() {
        val menu = host.findViewById<RecyclerView>(R.id.rv_menu)
        assertEquals("退出登录", menu.rowTexts(R.id.item_name).last())
        // Position 5 is the last menu entry, the log-out checked just above.
        menu.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        host.appQuickDialog!!.tvConfirm!!.performClick()
        // Log-out clears the token in both places: the stored value becomes empty and the HTTP
        // client's token becomes null.
        assertEquals("", Hawk.get<String>("token"))
        assertEquals(null, RetrofitUtil.getInstance().token)
        // The login screen is started from the application, so it is read from the app's shadow
        // rather than the host's.
        assertEquals(LoginActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity.component!!.className)
        assertTrue(host.isFinishing)

        // With the token cleared, a new start goes from the splash screen to the login screen.
        val splash = AppDriver.launch()
        assertTrue(AppDriver.waitFor { splash.isFinishing })
        assertTrue(AppDriver.nextScreen() is LoginActivity)
    }
}
