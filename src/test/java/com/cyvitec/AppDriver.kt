/*
 * Gives the tests one place to bring the app up under Robolectric and move it through its screens.
 * A test calls startServer first, which also points the static routing and click state at its own
 * Application. It then calls either logIn, which chains grantPermissionsAndDevice, launch,
 * nextScreen and the waits, or those steps one by one; stopServer ends the test. Every wait turns
 * the main looper in 50 ms steps of its clock and sleeps briefly in real time, so answers from
 * OkHttp's threads can land between turns. Screens the app asks for are started by hand through
 * nextScreen.
 */
package com.cyvitec

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_common.utils.PathUtil
import com.cyvitec.lib_net.http.RetrofitUtil
import com.cyvitec.login.ui.activity.LoginActivity
import com.cyvitec.main.view.MainActivity
import com.cyvitec.main.view.adapter.MainHomeAdapter
import com.cyvitec.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Drives the app as a person and the system would, under Robolectric: the stand-in server on a free
 * loopback port (reached through RetrofitUtil's setting), the device's id and granted permissions,
 * the launcher screen, and each screen the app starts next.
 */
object AppDriver {
    /**
     * Reported as the IMEI of slot 0 on the shadow TelephonyManager in grantPermissionsAndDevice.
     */
    const val IMEI = "860000000000001"

    /**
     * Read afresh on each use, so it is always the Application that Robolectric made for the
     * running test.
     */
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    fun startServer(): StubServer {
        routeFromThisApp()
        val server = StubServer()
        // Port 0 lets start pick a free port; the address it returns goes into the system property
        // that RetrofitUtil reads, so the app's HTTP calls reach this server.
        System.setProperty(RetrofitUtil.SERVER_PROPERTY, server.start(0))
        return server
    }

    /**
     * ARouter keeps the Application it was first initialised with in static state, which outlives
     * each test's Application under Robolectric: routes are opened from this test's Application.
     * ButterKnife's click gate is static too, and stays closed when an earlier test's looper reset
     * dropped the post that reopens it.
     */
    fun routeFromThisApp() {
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app)
        // Both fields are set by name through reflection, so a renamed field in ARouter or
        // ButterKnife makes this call throw.
        ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true)
    }

    /**
     * Stops the server, and closes the local database this test's app opened: the database manager
     * is static and would otherwise keep this test's file (and its data updates) for later tests.
     */
    fun stopServer(server: StubServer) {
        // The property is cleared before the server stops, so nothing read after this call points
        // at the closed port.
        System.clearProperty(RetrofitUtil.SERVER_PROPERTY)
        server.stop()
        LocalDBManager.getInstance().close()
    }

    /**
     * The permissions of the manifest granted, as the system does once the user allows them, the
     * device's id, and the manifest's services, which the system creates when the app binds them.
     */
    fun grantPermissionsAndDevice() {
        // FileProvider keeps the roots of its paths (the external storage of the first test) in a
        // static cache; Robolectric gives each test its own storage, so the cache starts empty
        val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
        // The field is private, so access must be opened before get(null) can read the static map.
        cache.isAccessible = true
        (cache.get(null) as HashMap<*, *>).clear()
        val requested = app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions
        // Grants every permission the manifest requests in one call on the shadow Application.
        shadowOf(app).grantPermissions(*requested)
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setImei(0, IMEI)
        // orEmpty() covers a manifest with no services: services is then null and the loop does
        // not run.
        for (service in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()) {
            val intent = Intent().setClassName(app.packageName, service.name)
            @Suppress("UNCHECKED_CAST")
            val binder = Robolectric.buildService(Class.forName(service.name) as Class<Service>, intent).create().get().onBind(intent)
            // Registers the component and binder, so a later bindService with an equal intent is
            // answered at once, as the system would answer after starting the service.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app.packageName, service.name), binder)
        }
    }

    /** Starts the manifest's launcher activity. */
    fun launch(): Activity {
        // getLaunchIntentForPackage gives null when the manifest has no launcher activity, and the
        // !! then stops the test with a NullPointerException.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are attached when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * From the launcher through the login screen to the home shell, as the stand-in's student, once
     * the home's own calls have answered. First it undoes what the tests' shared class loader keeps
     * from an earlier test (routeFromThisApp) and puts this test's storage where the app's folders
     * (PathUtil, fixed when first read) are, as on a device where it never moves.
     */
    fun logIn(): MainActivity {
        routeFromThisApp()
        // The external storage root becomes the parent folder of PathUtil.BASE_FILE, so the app's
        // fixed base folder sits inside this test's storage.
        ShadowEnvironment.setExternalStorageDirectory(File(PathUtil.BASE_FILE).parentFile!!.toPath())
        grantPermissionsAndDevice()
        val splash = launch()
        assertTrue(waitFor { splash.isFinishing })
        // The casts fail the test at once if the app opened a different screen after the splash,
        // or none.
        val login = nextScreen() as LoginActivity
        login.logIn("student01", "123456")
        assertTrue(waitFor { login.isFinishing })
        val main = nextScreen() as MainActivity
        // Drops the intents recorded during the start, so later peeks and nextScreen calls see
        // only what is started from the home shell on.
        shadowOf(app).clearNextStartedActivities()
        // The && runs waitForCalls only after the menu and the subject list are both filled, so
        // the quiet check also covers the calls that those answers start.
        assertTrue(waitFor { main.menu().data.isNotEmpty() && Constant.sAllSubject.isNotEmpty() } && waitForCalls())
        return main
    }

    /**
     * The adapter of the home shell's menu list; its data holds the entry names that openTab looks
     * up.
     */
    fun MainActivity.menu() = findViewById<RecyclerView>(com.cyvitec.main.R.id.activity_main_recycler).adapter as MainHomeAdapter

    /** Taps the home shell's menu entry and gives the fragment it shows. */
    fun <F : Fragment> MainActivity.openTab(name: String): F {
        val list = findViewById<RecyclerView>(com.cyvitec.main.R.id.activity_main_recycler)
        // Scrolling first gets the row laid out: findViewHolderForAdapterPosition gives null for a
        // row that is not bound, and the idle lets the layout pass run.
        list.scrollToPosition(menu().data.indexOf(name))
        idle(60)
        list.findViewHolderForAdapterPosition(menu().data.indexOf(name))!!.itemView.performClick()
        // The 200 ms of idling lets the click's fragment transaction commit before the fragment is
        // looked up by the entry's name as its tag.
        idle(200)
        // The cast is unchecked because F is erased, so a wrong F fails only where the caller uses
        // the fragment.
        @Suppress("UNCHECKED_CAST")
        return supportFragmentManager.findFragmentByTag(name) as F
    }

    /** Runs the main looper (and its clock) until the condition holds or 15 s pass. */
    fun waitFor(condition: () -> Boolean): Boolean {
        // The deadline is wall time. Each turn advances the looper's clock by 50 ms and sleeps 10
        // ms, so 15 s of waiting can move the looper's clock by up to about 75 s. The sleep gives
        // OkHttp's threads time to deliver answers.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(10)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return condition()
    }

    /**
     * Runs the main looper until the app's HTTP calls have been answered and no answer starts
     * another (none under way for three turns of the looper in a row).
     */
    fun waitForCalls(): Boolean {
        // RetrofitUtil's private client field is read by reflection to reach the dispatcher that
        // counts the calls in flight.
        val client = ReflectionHelpers.getField<okhttp3.OkHttpClient>(RetrofitUtil.getInstance(), "client")
        var quiet = 0
        // quiet counts consecutive checks with no running call and falls back to 0 whenever one
        // runs; with running counts 1, 0, 0, 0 it goes 0, 1, 2, 3, and the wait ends on the fourth
        // check.
        return waitFor { if (client.dispatcher().runningCallsCount() == 0) quiet++ else quiet = 0; quiet >= 3 }
    }

    /** Lets pending work run for the given time of the main looper's clock. */
    fun idle(millis: Long) {
        // Bounded by wall time, like waitFor; each turn takes at least its 10 ms sleep, so
        // idle(200) runs at most 20 turns and moves the looper's clock by up to 1 s.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Starts the next activity the app asked for, as the system would, or returns null. */
    fun nextScreen(): Activity? {
        // nextStartedActivity removes the intent it returns, so each started screen is built only
        // once, whereas peekNextStartedActivity would leave the intent in place.
        val intent = shadowOf(app).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts a person sees on the screen: labels, inputs and their hints. */
    fun screenText(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // isShown is false when this view or any ancestor is not visible, so whole hidden
            // subtrees are skipped.
            if (!view.isShown) return
            if (view is TextView) {
                val text = view.text?.toString().orEmpty()
                val hint = if (view is EditText) view.hint?.toString().orEmpty() else ""
                // Text wins over the hint, which appears in brackets only when an EditText is
                // blank; buttons are TextViews, so their labels are listed too.
                if (text.isNotBlank()) texts += text else if (hint.isNotBlank()) texts += "[$hint]"
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Width and height are kept at least 1 because Bitmap.createBitmap rejects a zero size,
        // which a screen not yet laid out has.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even when
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Logs in on the login screen. */
fun LoginActivity.logIn(user: String, password: String) {
    findViewById<EditText>(com.cyvitec.login.R.id.login_username_edit).setText(user)
    findViewById<EditText>(com.cyvitec.login.R.id.login_password_edit).setText(password)
    // performClick runs the login listener at once, but the answer comes back later, so callers
    // wait for the screen to finish.
    findViewById<Button>(com.cyvitec.login.R.id.login_button).performClick()
}

/** A click, then the main looper runs (ButterKnife lets the next click through once it has). */
fun View.click() {
    performClick()
    AppDriver.idle(50)
}
