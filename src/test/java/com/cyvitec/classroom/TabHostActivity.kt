package com.cyvitec.classroom

import com.cyvitec.lib_common.BaseActivity

/**
 * Stands in for the home shell (another part), which hosts the classroom tab in a BaseActivity.
 */
class TabHostActivity : BaseActivity() {
    override fun setLayoutId(): Int = com.cyvitec.lib_common.R.layout.c_view_empty
}
