package com.cyvitec.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_net.http.RetrofitUtil
import com.cyvitec.login.ui.activity.LoginActivity
import com.cyvitec.login.ui.activity.SplashActivity
import com.cyvitec.login.ui.fragment.LoginFragment
import com.cyvitec.stubserver.StubServer
import com.orhanobut.hawk.Hawk
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast

/** Login's jobs, from the screen the app opens for each. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        AppDriver.grantPermissionsAndDevice()
    }

    @After
    fun tearDown() = AppDriver.stopServer(server)

    /** From the launcher to the login screen. */
    private fun loginScreen(): LoginActivity {
        val splash = AppDriver.launch()
        assertTrue(AppDriver.waitFor { splash.isFinishing })
        return AppDriver.nextScreen() as LoginActivity
    }

    private fun LoginActivity.field(id: Int) = findViewById<EditText>(id)

    private fun LoginActivity.savedUsers(): View =
        supportFragmentManager.fragments.filterIsInstance<LoginFragment>().first().popupWindow!!.contentView

    private fun LoginActivity.logIn(user: String, password: String) {
        field(R.id.login_username_edit).setText(user)
        field(R.id.login_password_edit).setText(password)
        findViewById<Button>(R.id.login_button).performClick()
    }

    @Test
    fun startFindsThePenUpdatesTheDataAndOpensLogin() {
        val splash = AppDriver.launch()
        assertTrue(splash is SplashActivity)
        assertTrue(AppDriver.waitFor { splash.isFinishing })
        assertTrue(AppDriver.nextScreen() is LoginActivity)
        assertEquals("9C7B001A2B3C", Hawk.get<String>("penMacAddress"))
        // the server's data update (serial 2) was downloaded and run on the local database
        assertEquals(2L, LocalDBManager.getInstance().dbVersion)
        assertEquals("n. 目标", LocalDBManager.getInstance().getWordDetail("goal").meaning)
    }

    @Test
    fun startWithAStoredTokenGoesHomeInsteadOfLogin() {
        Hawk.put("token", "stored-token")
        val splash = AppDriver.launch()
        assertTrue(AppDriver.waitFor { splash.isFinishing })
        assertEquals("stored-token", RetrofitUtil.getInstance().token)
        assertEquals(com.cyvitec.main.view.MainActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity?.component?.className)
    }

    @Test
    fun logInStoresTheTokenAndLeavesLogin() {
        val login = loginScreen()
        login.logIn("student01", "123456")
        assertTrue(AppDriver.waitFor { login.isFinishing })
        val token = Hawk.get<String>("token")
        assertEquals(token, RetrofitUtil.getInstance().token)
        assertEquals("student01", server.store.tokens[token])
        assertEquals(com.cyvitec.main.view.MainActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity?.component?.className)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndBadInputIsRefusedBeforeAnyCall() {
        val login = loginScreen()
        login.logIn("student01", "999999")
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" })
        assertFalse(login.isFinishing)
        assertNull(Hawk.get<String>("token"))

        server.stop() // no call may reach a server now
        login.logIn("ab", "123456")
        assertEquals("用户名为3到25个字符", ShadowToast.getTextOfLatestToast())
        login.logIn("student01", "")
        assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun savedUsersFillTheFormAndCanBeDeleted() {
        Hawk.put("SavedUser", JSONObject().put("student01", "123456").put("teacher9", ""))
        val login = loginScreen()
        login.field(R.id.login_username_edit).setText("")
        login.findViewById<View>(R.id.login_saved_user_layout).performClick()
        val list = login.savedUsers().findViewById<RecyclerView>(R.id.login_saved_recycler)
        AppDriver.idle(100)
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("student01", login.field(R.id.login_username_edit).text.toString())
        assertEquals("123456", login.field(R.id.login_password_edit).text.toString())

        login.findViewById<View>(R.id.login_saved_user_layout).performClick()
        val popupList = login.savedUsers().findViewById<RecyclerView>(R.id.login_saved_recycler)
        AppDriver.idle(100)
        for (i in 0 until 2) {
            popupList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.login_adapter_saved_delete).performClick()
            AppDriver.idle(100)
        }
        assertEquals(0, (Hawk.get<JSONObject>("SavedUser")).length())
        assertEquals(View.GONE, login.findViewById<View>(R.id.login_saved_user_layout).visibility)
    }

    @Test
    fun forgotPasswordSendsTheCodeAndResetsThePassword() {
        val login = loginScreen()
        login.findViewById<TextView>(R.id.login_forget_password).performClick()
        AppDriver.idle(100)
        login.field(R.id.login_forget_username_edit).setText("student01")
        val getCode = login.findViewById<Button>(R.id.login_forget_get_code)
        getCode.performClick()
        val message = login.findViewById<TextView>(R.id.login_forget_code_message)
        assertTrue(AppDriver.waitFor { message.visibility == View.VISIBLE })
        assertEquals("验证码已发送至138****1234", message.text.toString())
        assertTrue(getCode.text.toString().endsWith("S"))

        login.field(R.id.login_forget_code_edit).setText(server.store.smsCodes["student01"])
        login.field(R.id.login_forget_password_first_edit).setText("654321")
        login.field(R.id.login_forget_password_second_edit).setText("654321")
        login.findViewById<Button>(R.id.login_forget_submit_button).performClick()
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "修改密码成功" })

        login.logIn("student01", "123456")
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" })
        login.logIn("student01", "654321")
        assertTrue(AppDriver.waitFor { login.isFinishing })
    }
}
