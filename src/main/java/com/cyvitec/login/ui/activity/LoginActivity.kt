/*
 * Hosts the login screen, switches between a login fragment and a forgot-password fragment, and
 * serves as the view for LoginPresenter. initViewsAndEvents attaches a new presenter, shows the
 * login fragment and starts a version check, and onDestroy detaches the presenter again.
 * switchFragment keeps one instance per tag and shows only the current one. The presenter reports
 * back through onLoginResult, onFindPasswordResult and onSendCodeResult, which navigate, switch
 * fragments or forward the result to the current fragment.
 */
package com.cyvitec.login.ui.activity

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.enumm.TitleTypeEnum
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.utils.VersionUtils
import com.cyvitec.login.R
import com.cyvitec.login.contract.LoginContract
import com.cyvitec.login.contract.LoginPresenter
import com.cyvitec.login.ui.fragment.ForgetPasswordFragment
import com.cyvitec.login.ui.fragment.LoginFragment

class LoginActivity : BaseActivity(), LoginContract.View {
    var mPresenter: LoginPresenter? = null
    /**
     * This holds the tag of the visible fragment. It is null until the first switchFragment call,
     * so that first call never returns early.
     */
    private var currFragmentTag: String? = null
    val loginTag = "login"
    val forgetPasswordTag = "forgetPassword"
    /**
     * Fragments are created lazily and kept for the activity's lifetime, so switching back reuses
     * the same instance and its state.
     */
    private val fragmentMap = HashMap<String, Fragment>()

    override fun setLayoutId(): Int {
        return R.layout.login_activity_login
    }

    override fun initViewsAndEvents() {
        mPresenter = LoginPresenter()
        mPresenter?.takeView(this)
        switchFragment(loginTag)
        VersionUtils.checkVersionUpdate(this, false)
    }

    override fun onDestroy() {
        mPresenter?.dropView()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the forgot-password screen, back returns to login instead of leaving the
            // activity; every other case gets the default handling.
            if (currFragmentTag == forgetPasswordTag) {
                switchFragment(loginTag)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun titleType(): TitleTypeEnum = TitleTypeEnum.NoTitle

    override fun isAutoHideBottomUIMenu(): Boolean = false

    fun switchFragment(tag: String) {
        if (currFragmentTag == tag) {
            return
        }
        currFragmentTag = tag
        // Any tag other than loginTag creates a ForgetPasswordFragment. For example, the first
        // switch to forgetPassword adds a second map entry, and later switches reuse it.
        var fragment = fragmentMap[tag]
        if (fragment == null) {
            if (tag == loginTag) {
                fragment = LoginFragment()
                fragmentMap[tag] = fragment
            } else {
                fragment = ForgetPasswordFragment()
                fragmentMap[tag] = fragment
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Each cached fragment is added once under its tag and hidden, so only the target is
        // visible after show.
        for (entry in fragmentMap) {
            if (entry.value.isAdded == false) {
                transaction.add(R.id.login_fragmentLayout, entry.value, entry.key)
            }
            transaction.hide(entry.value)
        }
        transaction.show(fragment)
        // The transaction runs immediately, so the fragment is already shown when onShowInActivity
        // is called. The call also doesn't throw if the activity state was already saved.
        transaction.commitNowAllowingStateLoss()
        if (fragment is BaseFragment) {
            fragment.onShowInActivity()
        }
    }

    /**
     * The saved-user popup calls this when its last entry is deleted; only the login fragment acts
     * on it.
     */
    fun onDeleteAllSaveUser() {
        val fragment = fragmentMap[currFragmentTag]
        if (fragment is LoginFragment) {
            fragment.onDeleteAllSaveUser()
        }
    }

    override fun onLoginResult(isSuccess: Boolean) {
        // On success, the activity navigates to the home route and then finishes so that back
        // won't return here. The loading indicator is closed in either case.
        if (isSuccess) {
            ARouter.getInstance().build("/main/activity/Home")
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out).navigation(this)
            finish()
        }
        closeAppLoading()
    }

    override fun onFindPasswordResult(isSuccess: Boolean) {
        // After a successful password change, the keyboard is hidden and the login fragment is
        // shown again.
        if (isSuccess) {
            ToastUtils.show("修改密码成功")
            Global.hideSoftKeyboard(this@LoginActivity)
            switchFragment(loginTag)
        }
    }

    override fun onSendCodeResult(phone: String, isSuccess: Boolean) {
        // The result is forwarded only while forgetPassword is current. At that point
        // switchFragment has stored a ForgetPasswordFragment under that tag, so the cast holds.
        if (isSuccess && currFragmentTag == forgetPasswordTag) {
            val fragment = fragmentMap[forgetPasswordTag]
            (fragment as ForgetPasswordFragment).onSendCodeSuccess(phone)
        }
    }
}
