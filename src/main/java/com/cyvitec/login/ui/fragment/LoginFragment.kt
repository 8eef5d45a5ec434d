/*
 * Drives the login screen: it checks the typed username and password, passes them to the hosting
 * LoginActivity's presenter, and shows a loading state. The presenter also receives a school id
 * and the remember-password flag. Saved credentials come from Hawk under "SavedUser" as a
 * JSONObject that maps usernames to passwords. They fill in the fields and decide whether the
 * saved-user dropdown row is visible. The dropdown popup is built on the first tap and reused
 * after that, and closing it restores the arrow and rechecks the row. onDeleteAllSaveUser closes
 * the popup and refreshes the row.
 */
package com.cyvitec.login.ui.fragment

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.login.R
import com.cyvitec.login.ui.LoginSavedUserPopUpWindow
import com.cyvitec.login.ui.activity.LoginActivity

import org.json.JSONArray
import org.json.JSONObject

class LoginFragment : BaseFragment() {

    override fun setLayoutId(): Int {
        return R.layout.login_fragment_login
    }



    override fun initViewsAndEvents(view: View) {

        //登录按钮监听
        this.view?.findViewById<Button>(R.id.login_button)?.setOnClickListener {
            login()
        }
        //显示曾经保存过的用户
        this.view?.findViewById<LinearLayout>(R.id.login_saved_user_layout)?.setOnClickListener {
            // The popup is built only once and kept in the field, so later taps reuse it. If there
            // is no host activity yet, it stays null and the later safe calls do nothing.
            if (popupWindow == null) {
                popupWindow = if (baseActivity != null) {
                    LoginSavedUserPopUpWindow(
                        baseActivity!!,
                        object : LoginSavedUserPopUpWindow.OnSavedItemClick {
                            override fun onClick(username: String, password: String) {
                                this@LoginFragment.view?.findViewById<EditText>(R.id.login_username_edit)?.setText(
                                    username
                                )
                                this@LoginFragment.view?.findViewById<EditText>(R.id.login_password_edit)?.setText(
                                    password
                                )
                            }

                        })
                } else {
                    null
                }
                //监听弹窗关闭
                popupWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
                    this.view?.findViewById<ImageView>(R.id.login_saved_user)?.rotation = 0f //箭头恢复到向下的方向
                    isShowSaveLayout() //判断是否能显示曾经保存用户
                })
            }
            //加载数据源
            popupWindow?.loadData()
            //在输入界面下方显示该弹窗
            popupWindow?.showAsDropDown(this.view?.findViewById<RelativeLayout>(R.id.login_username_layout))
            //箭头转向上面
            this.view?.findViewById<ImageView>(R.id.login_saved_user)?.rotation = 180f
        }
        // 忘记密码页面
        this.view?.findViewById<TextView>(R.id.login_forget_password)?.setOnClickListener {
            // The switch only happens when the host is a LoginActivity. In any other host the tap
            // does nothing.
            if (baseActivity != null && baseActivity is LoginActivity) {
                val loginActivity = baseActivity as LoginActivity
                loginActivity.switchFragment(loginActivity.forgetPasswordTag)
            }
        }
        this.view?.findViewById<EditText>(R.id.login_password_edit)
            ?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Pressing the keyboard's done action on the password field submits the same
                    // way as the button. Returning true for every action means this field consumes
                    // all editor actions.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        login()
                    }
                    return true
                }
            })
        // initView runs before isShowSaveLayout, so the fields are filled first and then the
        // saved-user row is shown or hidden.
        initView()
        isShowSaveLayout()
    }


    //弹窗
    var popupWindow: LoginSavedUserPopUpWindow? = null


    //是否显示曾经保存的用户layout
    internal fun isShowSaveLayout() {
        val jsonObject: JSONObject? = Hawk.get(
            "SavedUser", null
        )
        // A missing entry and an empty object both hide the row, for example after every saved
        // user has been removed.
        if (jsonObject == null || jsonObject.length() == 0) {
            view?.findViewById<LinearLayout>(R.id.login_saved_user_layout)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.login_saved_user_layout)?.visibility = View.VISIBLE
        }
    }

    //删除所有保存过的用户
    fun onDeleteAllSaveUser() {
        if (null != popupWindow) {
            popupWindow?.dismiss()
        }
        // This is called directly, so the row is refreshed even when no popup was ever created.
        isShowSaveLayout()
    }

    override fun onShowInActivity() {
        // The fields and title are refilled each time the fragment is shown again, so they follow
        // the current Hawk contents.
        initView()
    }


    private fun initView() {
        val saveUsers: JSONObject? = Hawk.get(
            "SavedUser", null
        )

        //判断该用户是否登录过，进行回显用户名和密码
        if (saveUsers != null && saveUsers.length()!! > 0&&view?.findViewById<EditText>(R.id.login_username_edit) != null) {
            val keyArray: JSONArray = saveUsers.names()
            // The fields are filled with the last name returned by names() and its stored
            // password. With a single saved user, that is simply that user.
            val userName: String = keyArray.getString(keyArray.length() - 1)
            val password: String = saveUsers.getString(userName)
            view?.findViewById<EditText>(R.id.login_username_edit)?.setText(userName)
            view?.findViewById<EditText>(R.id.login_password_edit)?.setText(password)
        } else {
            view?.findViewById<EditText>(R.id.login_username_edit)?.setText("")
            view?.findViewById<EditText>(R.id.login_password_edit)?.setText("")
        }

        // The default is 0 when nothing is stored. Any nonzero id selects the custom title string.
        val customSchoolId: Int? = Hawk.get<Int>(Constant.CUSTOMSCHOOLID, 0)
        if (customSchoolId != 0) {
            view?.findViewById<TextView>(R.id.login_title)?.text = getString(R.string.login_title_custom)
        } else {
            view?.findViewById<TextView>(R.id.login_title)?.text = getString(R.string.login_title)
        }
    }



    override fun onDestroy() {
        // A popup that is still showing is dismissed first, so it does not outlive the fragment.
        if (null != popupWindow && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
        super.onDestroy()
    }


    /**
     * 登录
     */
    fun login() {
        val errorHint = checkLogin()
        // Validation runs first. A non-null result is the message shown in a toast, and nothing is
        // sent.
        if (errorHint != null) {
            ToastUtils.show(errorHint)
            return
        }
        val username: String = view?.findViewById<EditText>(R.id.login_username_edit)?.text.toString()
        val password: String = view?.findViewById<EditText>(R.id.login_password_edit)?.text.toString()

        if (baseActivity != null && baseActivity is LoginActivity) {
            val loginActivity = baseActivity as LoginActivity
            // The school id is sent as its decimal string, so 0 becomes "0". The remember flag is
            // false when the checkbox is not found.
            loginActivity.mPresenter?.login(
                username, password,
                Hawk.get<Int>(Constant.CUSTOMSCHOOLID, 0).toString(), view?.findViewById<AppCompatCheckBox>(R.id.login_remember_password)?.isChecked?:false
            )
            // The loading indicator appears only when the request was actually handed to the
            // presenter.
            loginActivity.showAppLoading("登录中")
        }
    }

    /**
     * 登录检查
     */
    private fun checkLogin(): String? {
        val username: String = view?.findViewById<EditText>(R.id.login_username_edit)?.text.toString()
        val password: String = view?.findViewById<EditText>(R.id.login_password_edit)?.text.toString()
        // The checks run in order and the first failure wins: empty fields, then username length 3
        // to 25, then password length 6 to 12. For example, username "ab" with a valid password
        // fails on the username rule.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(
                password
            )
        ) {
            return "用户名或密码为空"
        }
        if (username.length > 25 || username.length < 3) {
            return "用户名为3到25个字符"
        }
        // The bounds are inclusive: passwords of 6 and 12 characters pass, while 5 or 13
        // characters return this message.
        if (password.length < 6 || password.length > 12) {
            return "密码为6到12个字符"
        }
        return null
    }
}
