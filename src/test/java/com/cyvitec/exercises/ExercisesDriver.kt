package com.cyvitec.exercises

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_smartpen.SmartPenService
import com.cyvitec.stubserver.StubServer
import com.orhanobut.hawk.Hawk
import kr.neolab.sdk.ink.structure.Dot
import kr.neolab.sdk.pen.PenCtrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** A screen of the app that hosts a fragment, standing in for the home shell (another part). */
class FragmentHostActivity : BaseActivity() {
    override fun setLayoutId(): Int = android.R.layout.simple_list_item_1
}

/** Logs in through the app's own screens, then opens this part's screens by their routes. */
object ExercisesDriver {
    const val YEAR_MS = 365L * 24 * 3600 * 1000
    const val EVALUATION = "evaluation"

    fun logIn() {
        val splash = AppDriver.launch()
        assertTrue(AppDriver.waitFor { splash.isFinishing })
        val login = AppDriver.nextScreen()!!
        login.findViewById<EditText>(R.id.login_username_edit).setText("student01")
        login.findViewById<EditText>(R.id.login_password_edit).setText("123456")
        login.findViewById<Button>(R.id.login_button).performClick()
        assertTrue(AppDriver.waitFor { login.isFinishing })
        shadowOf(AppDriver.app).clearNextStartedActivities() // the home shell is not in this build
    }

    /** Shows the fragment of a route the way the app does (Global.showFragmentByRouter). */
    fun fragment(path: String): Fragment {
        val host = Robolectric.buildActivity(FragmentHostActivity::class.java).setup().get()
        Global.showFragmentByRouter(host, path)
        shadowOf(Looper.getMainLooper()).idle()
        return host.supportFragmentManager.fragments.last()
    }

    /** Opens a route the way the app does, and starts the screen it asks for. */
    fun open(path: String, bundle: Bundle? = null): Activity {
        Global.dog2ActivityByRouter(path, bundle)
        return AppDriver.nextScreen()!!
    }

    /** The next screen the app asks for (waiting for its request to answer), or fails. */
    fun next(): Activity {
        AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null }
        return AppDriver.nextScreen() ?: throw AssertionError("no screen was opened")
    }

    /**
     * Hands the next route the app opened to the screen on top, as the system does for a singleTop
     * activity already on top (onNewIntent).
     */
    fun deliverToTop(top: Activity) {
        val intent = shadowOf(AppDriver.app).nextStartedActivity ?: throw AssertionError("nothing was opened")
        assertEquals(top.javaClass.name, intent.component!!.className)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, top.packageManager.getActivityInfo(intent.component!!, 0).launchMode)
        ReflectionHelpers.callInstanceMethod<Any>(top, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java, intent))
        AppDriver.idle(60)
    }

    /**
     * Binds the pen service as the home shell does and connects the stored pen: the pen stand-in
     * accepts the connection.
     */
    fun connectPen() {
        PenCtrl.getInstance().disconnect()
        val service = Robolectric.buildService(SmartPenService::class.java).create().get()
        shadowOf(AppDriver.app).setComponentNameAndServiceForBindService(
            ComponentName(AppDriver.app, SmartPenService::class.java), service.onBind(Intent()))
        SmartPen.instance().bindService(AppDriver.app)
        AppDriver.idle(60)
        SmartPen.instance().connect()
        assertTrue(PenCtrl.getInstance().completeConnection())
        assertTrue(AppDriver.waitFor { SmartPen.instance().isConnected })
    }

    /** Writes one stroke with the connected pen on a blank page (note 0, page 1): down, moves, up. */
    fun writeStroke(vararg points: Pair<Float, Float>) {
        points.forEachIndexed { i, (x, y) ->
            val type = if (i == 0) 17 else if (i == points.size - 1) 20 else 18
            assertTrue(PenCtrl.getInstance().deliverDot(Dot(x, y, 100, type, System.currentTimeMillis(), 0, 0, 0, 1, 0, 0, 0, 0, 0)))
        }
        AppDriver.idle(60)
    }

    /** The home shell's entitlement check: asks the stand-in and keeps the answer where the app reads it. */
    fun fetchEvaluationAuth(server: StubServer) {
        val response = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/xueyeceping/auth")
            .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute()
        Hawk.put(Constant.XYCP_AUTHOR, JSONObject(response.body()!!.string()).getJSONObject("result").getBoolean("auth"))
    }

    fun RecyclerView.row(position: Int): View {
        AppDriver.idle(60)
        return findViewHolderForAdapterPosition(position)?.itemView
            ?: throw AssertionError("row $position of ${adapter?.itemCount} not laid out")
    }

    fun RecyclerView.count(): Int = adapter?.itemCount ?: 0
}
