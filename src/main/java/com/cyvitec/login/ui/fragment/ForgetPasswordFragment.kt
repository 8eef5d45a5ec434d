/*
 * Drives a password-reset form: the user enters a username, requests a verification code, then
 * enters and confirms a new password before the request is handed to the hosting LoginActivity's
 * presenter. Listeners set up in initViewsAndEvents route clicks, focus loss and the keyboard Done
 * action into sendCode, submit and inline validation, and all of these read the views directly
 * rather than keeping form state in fields. The only shared state is the countdown subscription,
 * which sendCode creates and which initView, the countdown itself and onDestroy dispose. initView
 * clears the fields, hides the messages and restores the code button, both at setup and each time
 * the fragment is shown again.
 */
package com.cyvitec.login.ui.fragment

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.login.R
import com.cyvitec.login.ui.activity.LoginActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Depends on a LoginActivity host: under any other host, back does nothing, and send-code and
 * submit stop after their local checks.
 */
class ForgetPasswordFragment : BaseFragment() {

    /**
     * Holds the code-button countdown subscription, which stays null until the first code request;
     * it is disposed before each new countdown so two timers never write to the button at once.
     */
    private var disposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.login_fragment_forget_password
    }

    override fun initViewsAndEvents(view: View) {
        // Back returns to the login screen by asking the host LoginActivity to switch to its
        // loginTag fragment.
        getView()!!.findViewById<TextView>(R.id.login_forget_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (baseActivity != null && baseActivity is LoginActivity){
                    (baseActivity as LoginActivity).switchFragment((baseActivity as LoginActivity).loginTag)
                }
            }

        })

        ////////获取发送验证码
        getView()!!.findViewById<Button>(R.id.login_forget_get_code)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                sendCode()
            }

        })


        ///////// 重设密码
        getView()!!.findViewById<Button>(R.id.login_forget_submit_button)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                submit()
            }

        })


        ///////// 重输入 密码 校验
        getView()!!.findViewById<EditText>(R.id.login_forget_password_first_edit)?.setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){// 失去焦点
                        val passStr = getView()!!.findViewById<EditText>(R.id.login_forget_password_first_edit)?.text.toString()
                    // The accepted length is 6 to 12 inclusive: 13 characters show the over-12
                    // message, 5 show the under-6 message, and 6 or 12 hide the error. submit
                    // checks the same bounds again.
                    if (passStr.length > 12){
                        getView()!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.text = "密码不能超过12位"
                        getView()!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.visibility = View.VISIBLE
                    }else if (passStr.length < 6){
                        getView()!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.text = "密码不能少于6位"
                        getView()!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.visibility = View.VISIBLE
                    }else{
                        getView()!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.visibility = View.GONE
                    }
                }
            }

        })




        ////////// 确认密码校验
        getView()!!.findViewById<EditText>(R.id.login_forget_password_second_edit)?.setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (!hasFocus){// 失去焦点
                            // The comparison runs only when the confirm field loses focus, so
                            // editing the first field afterwards does not re-run it; submit
                            // repeats the check for that reason.
                            val passStr = getView()!!.findViewById<EditText>(R.id.login_forget_password_first_edit)?.text.toString()
                            if (passStr != getView()!!.findViewById<EditText>(R.id.login_forget_password_second_edit)?.text.toString()){
                                ToastUtils.show("两次输入的密码不一致")
                                getView()!!.findViewById<TextView>(R.id.login_forget_password_second_error)?.text = "两次输入的密码不一致"
                                getView()!!.findViewById<TextView>(R.id.login_forget_password_second_error)?.visibility = View.VISIBLE
                            }else{
                                getView()!!.findViewById<TextView>(R.id.login_forget_password_second_error)?.visibility = View.GONE
                            }
                        }
            }

        })

        getView()!!.findViewById<EditText>(R.id.login_forget_password_second_edit).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    submit()
                }
                // Returning true consumes every editor action, not only Done, so the keyboard's
                // default handling of other actions is suppressed.
                return true
            }

        })

        // Resetting at setup makes the form start empty, with every message hidden and the code
        // button labelled "获取".
        initView()

    }

    /**
     * Runs whenever the fragment is shown again; the reset also cancels a running countdown, so
     * the code button is usable at once.
     */
    override fun onShowInActivity() {
        initView()
    }

    private fun initView(){
        view!!.findViewById<TextView>(R.id.login_forget_code_message)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.login_forget_password_second_error)?.visibility = View.GONE

        view!!.findViewById<EditText>(R.id.login_forget_username_edit)?.setText("")
        view!!.findViewById<EditText>(R.id.login_forget_code_edit)?.setText("")
        view!!.findViewById<EditText>(R.id.login_forget_password_first_edit)?.setText("")
        view!!.findViewById<EditText>(R.id.login_forget_password_second_edit)?.setText("")
        // The countdown is disposed before the label is restored, otherwise a pending tick could
        // overwrite "获取". The label matters because sendCode treats any other text as a countdown
        // in progress.
        disposable?.dispose()
        view!!.findViewById<Button>(R.id.login_forget_get_code)?.text = "获取"

    }



    private fun submit() {
        val usernameStr = view!!.findViewById<EditText>(R.id.login_forget_username_edit)?.text.toString()
        val codeStr = view!!.findViewById<EditText>(R.id.login_forget_code_edit)?.text.toString()
        val newPasswordStr = view!!.findViewById<EditText>(R.id.login_forget_password_first_edit)?.text.toString()
        val verifyPasswordStr = view!!.findViewById<EditText>(R.id.login_forget_password_second_edit)?.text.toString()

        // The checks run in order and stop at the first failure, so only one toast appears. An
        // empty confirmation is reported only after the new password's length has passed.
        if (TextUtils.isEmpty(usernameStr)){
            ToastUtils.show("用户名为空")
            return
        }
        if (TextUtils.isEmpty(codeStr)){
            ToastUtils.show("验证码为空")
            return
        }
        if (TextUtils.isEmpty(newPasswordStr)){
            ToastUtils.show("密码为空")
            return
        }

        if (newPasswordStr.length > 12){
            ToastUtils.show("密码不能超过12位")
            view!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.text = "密码不能超过12位"
            view!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.visibility = View.VISIBLE
            return
        }

        if (newPasswordStr.length < 6){
            ToastUtils.show("密码不能少于6位")
            view!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.text = "密码不能少于6位"
            view!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.visibility = View.VISIBLE
            return
        }

        if (TextUtils.isEmpty(verifyPasswordStr)){
            ToastUtils.show("确认密码为空")
            return
        }

        if (newPasswordStr != verifyPasswordStr){
            ToastUtils.show("两次输入的密码不一致")
            view!!.findViewById<TextView>(R.id.login_forget_password_second_error)?.text = "两次输入的密码不一致"
            view!!.findViewById<TextView>(R.id.login_forget_password_second_error)?.visibility = View.VISIBLE
            return
        }

        // Reached only when every check passes; this clears inline errors left over from focus
        // validation.
        view!!.findViewById<TextView>(R.id.login_forget_password_first_error)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.login_forget_password_second_error)?.visibility = View.GONE


        // All four strings, including the confirmation, go to findPassword; the result is handled
        // outside this method.
        if (baseActivity != null && baseActivity is LoginActivity){
            (baseActivity as LoginActivity).mPresenter?.findPassword(usernameStr,codeStr,newPasswordStr,verifyPasswordStr)
        }



    }

    override fun onDestroy() {
        // Stops the ticker so it no longer updates the button once the fragment is destroyed.
        disposable?.dispose()
        super.onDestroy()

    }

    private fun sendCode(){
        // The button text doubles as countdown state: any label other than "获取" means a countdown
        // is running, so repeated taps are ignored.
        if (view!!.findViewById<Button>(R.id.login_forget_get_code)?.text != "获取"){
            return
        }
        val usernameStr = view!!.findViewById<EditText>(R.id.login_forget_username_edit)?.text.toString()
        if (TextUtils.isEmpty(usernameStr)){
            ToastUtils.show("用户名为空")
            return
        }

        if (baseActivity != null && baseActivity is LoginActivity){
            (baseActivity as LoginActivity).mPresenter?.sendCode(usernameStr)
            disposable?.dispose()
            // The label shows 60S at once because interval emits its first tick only after one
            // second.
            view!!.findViewById<Button>(R.id.login_forget_get_code)?.text = "60S"
            disposable = Flowable.interval(1,TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :Consumer<Long>{
                        override fun accept(t: Long?) {
                            // interval emits 0, 1, 2 and so on once per second. t=0 shows 59S and
                            // t=58 shows 1S; t=59, sixty seconds after the tap, ends the countdown
                            // and restores the label.
                            if (t!! >= 59){

                                disposable?.dispose()
                                view!!.findViewById<Button>(R.id.login_forget_get_code)?.text = "获取"
                                return
                            }else{
                                view!!.findViewById<Button>(R.id.login_forget_get_code)?.text = (59 - t).toString()+"S"
                            }

                        }

                    })

        }

    }


    /**
     * Shows the code message line with the given string; initView hides it again on the next
     * reset.
     */
    fun onSendCodeSuccess(phoneStr : String){
        view!!.findViewById<TextView>(R.id.login_forget_code_message)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.login_forget_code_message)?.text = phoneStr
    }
}
