package com.cyvitec

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.enumm.TitleTypeEnum
import com.cyvitec.login.ui.activity.LoginActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A plain screen that shows one fragment, as the home shell shows the fragments of its menu. */
class FragmentHost : BaseActivity() {
    override fun setLayoutId() = com.cyvitec.lib_common.R.layout.activity_h5
    override fun titleType() = TitleTypeEnum.NoTitle
}

/** Logs in on the login screen. */
fun LoginActivity.logIn(user: String, password: String) {
    findViewById<EditText>(com.cyvitec.login.R.id.login_username_edit).setText(user)
    findViewById<EditText>(com.cyvitec.login.R.id.login_password_edit).setText(password)
    findViewById<Button>(com.cyvitec.login.R.id.login_button).performClick()
}

/** From the launcher through the login screen, logged in as the stand-in's student. */
fun AppDriver.startLoggedIn() {
    val splash = launch()
    assertTrue(waitFor { splash.isFinishing })
    val login = nextScreen() as LoginActivity
    login.logIn("student01", "123456")
    assertTrue(waitFor { login.isFinishing })
    shadowOf(app).clearNextStartedActivities()
}

/**
 * Opens the fragment of the route in a new host, as the home shell does (Global.showFragmentByRouter).
 * First it undoes two things the tests' shared class loader keeps from an earlier test: ARouter's
 * context (ARouter initialises once, with the first test's application) and ButterKnife's click gate
 * (closed by a click whose reopening post a looper reset dropped).
 */
fun AppDriver.openFragment(route: String): FragmentHost {
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, app)
    Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled")
        .apply { isAccessible = true }.setBoolean(null, true)
    val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
    Global.showFragmentByRouter(host, route)
    idle(200)
    return host
}

/** A click, then the main looper runs (ButterKnife lets the next click through once it has). */
fun View.click() {
    performClick()
    AppDriver.idle(50)
}
