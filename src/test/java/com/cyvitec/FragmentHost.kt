package com.cyvitec

import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.enumm.TitleTypeEnum
import org.robolectric.Robolectric

/** A plain screen that shows one fragment, as the home shell shows the fragments of its menu. */
class FragmentHost : BaseActivity() {
    override fun setLayoutId() = com.cyvitec.lib_common.R.layout.activity_h5
    override fun titleType() = TitleTypeEnum.NoTitle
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
