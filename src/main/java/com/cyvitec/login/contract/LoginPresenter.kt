/*
 * Connects the login screen to LoginApiUtil. Each action sends one request and reports success or
 * failure to the attached view as a boolean. The view is held from takeView until dropView, and
 * every callback reaches it through a null-safe call, so a response that arrives after dropView is
 * ignored. A successful login also records the username in the Hawk-stored SavedUser object and
 * stores the returned token both in Hawk and on the shared RetrofitUtil instance.
 */
package com.cyvitec.login.contract

import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.lib_net.http.RetrofitUtil
import com.cyvitec.login.http.LoginApiUtil
import org.json.JSONObject

class LoginPresenter : LoginContract.Presenter {

    private var mView: LoginContract.View? = null

    override fun takeView(view: LoginContract.View) {
        mView = view
    }

    override fun dropView() {
        mView = null
    }

    override fun login(username: String, password: String,customSchoolFlag: String, isRememberPassword: Boolean) {

        LoginApiUtil.login(username, password, customSchoolFlag,object : RetrofitResultListener<BaseResBean<String>> {
            override fun onResult(bean: BaseResBean<String>) {
                // SavedUser is one JSONObject keyed by username. The value is the password when
                // remembering is on and an empty string when it is off, so the name is kept either
                // way. Removing before putting leaves exactly one entry per user.
                val savedUser = Hawk.get("SavedUser", JSONObject())
                savedUser.remove(username)
                savedUser.put(username, if (isRememberPassword) password else "")
                Hawk.put("SavedUser", savedUser)

                // 保存token
                Hawk.put("token", bean.result)
                RetrofitUtil.getInstance().token = bean.result
                mView?.onLoginResult(true)
            }
        }, object : RetroFitResultFailListener {
            override fun onResultFail(s: String) {
                mView?.onLoginResult(false)
            }
        })
    }

    override fun findPassword(userName: String, code: String, password: String, confirmPassword: String) {
        LoginApiUtil.retrievePassword(userName,password,code,object :  RetrofitResultListener<BaseResBean<Any>>{
            override fun onResult(bean: BaseResBean<Any>) {
                mView?.onFindPasswordResult(true)
            }
        },object : RetroFitResultFailListener{
            override fun onResultFail(s: String) {
                mView?.onFindPasswordResult(false)
            }
        })
    }

    override fun sendCode(userName: String) {
        LoginApiUtil.sendCode(userName,object :  RetrofitResultListener<BaseResBean<String>>{
            override fun onResult(bean: BaseResBean<String>) {
                mView?.onSendCodeResult(bean.result,true)
            }
        },object : RetroFitResultFailListener{
            override fun onResultFail(s: String) {
                mView?.onSendCodeResult("",false)
            }
        })
    }


}
