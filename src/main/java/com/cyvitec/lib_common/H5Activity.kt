/*
 * Shows a web page in an AgentWeb view. The URL and title come from the launching Intent's "url"
 * and "title" extras, and the view fills webViewLayout. Pause, resume and destroy are forwarded to
 * AgentWeb's web lifecycle before the superclass handles them.
 */
package com.cyvitec.lib_common

import android.text.TextUtils
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb

class H5Activity : BaseActivity() {

    private var agentWeb: AgentWeb? = null
    private var url: String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_h5
    }

    override fun initViewsAndEvents() {

        url = intent.getStringExtra("url")!!
        setTitle(intent.getStringExtra("title"))


        if (TextUtils.isEmpty(url)) finish()

        // -1 and -1 are MATCH_PARENT for width and height, so the web view fills the layout.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.webViewLayout), LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url)

    }

    override fun onPause() {
        // agentWeb stays null until initViewsAndEvents assigns it, and the ?. calls skip
        // forwarding until then.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

}
