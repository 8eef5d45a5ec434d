/*
 * Runs the startup screen. It sets the video file root directory, attaches a SplashPresenter and
 * requests storage, audio, camera, location and phone-state permissions. When all of them are
 * granted, the device identifier from getPhoneIMEI goes to the presenter, which reports progress
 * through setProgress. updateProgress moves a bar and a percentage label, and at 100 it opens
 * login or home depending on whether a token is stored. If permissions are missing, a dialog
 * either opens the app settings or exits.
 */
package com.cyvitec.login.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.enumm.TitleTypeEnum
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.utils.VideoFilePathUtil
import com.cyvitec.lib_net.http.RetrofitUtil
import com.cyvitec.login.R
import com.cyvitec.login.contract.SplashContract
import com.cyvitec.login.contract.SplashPresenter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.login_activity_splash.*

class SplashActivity : BaseActivity(), SplashContract.View {
    var splashPresenter: SplashContract.Presenter? = null
    // This is the progress value that counts as complete; updateProgress scales against it and
    // navigates once it is reached.
    private val totalProgress = 100f
    private var screenWidth = 0
    private var disposable: Disposable? = null

    // The presenter passes a nullable value, which is forwarded to updateProgress below.
    override fun setProgress(progress: Float?) {
        updateProgress(progress!!)
    }

    override fun setLayoutId(): Int {
        return R.layout.login_activity_splash
    }

    override fun titleType(): TitleTypeEnum = TitleTypeEnum.NoTitle

    override fun initViewsAndEvents() {
        VideoFilePathUtil.rootDir(this)

        this.screenWidth = ScreenUtils.getScreenWidth(this)

        // presenter
        splashPresenter = SplashPresenter()
        splashPresenter?.takeView(this)

        XXPermissions.with(this)
            .permission(Permission.READ_EXTERNAL_STORAGE)
            .permission(Permission.WRITE_EXTERNAL_STORAGE)
            .permission(Permission.RECORD_AUDIO)
            .permission(Permission.CAMERA)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .permission(Permission.READ_PHONE_STATE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is true only when every requested permission was granted; a partial
                    // grant falls through to the settings dialog.
                    if (all) {
                        splashPresenter?.getSmartpenMacAddress(getPhoneIMEI(0))
                    } else {
                        showPermissionDialog()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // never signals a permanent denial, so the system permission page is opened
                    // instead of asking again.
                    if (never) {
                        ToastUtils.show("被永久拒绝授权，请手动授予权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(context, permissions)
                    } else {
                        ToastUtils.show("获取权限失败")
                        showPermissionDialog()
                    }
                }
            })
    }

    /** Shown once when permissions are missing; onDenied, called first, may already show it. */
    private fun showPermissionDialog() {
        if (appQuickDialog?.dialog?.isShowing == true) return
        // Both buttons kill the app. The confirm button first opens this app's details page in
        // system settings, where the user can grant the permissions.
        showQuickDialog("提示：", "使用赢稼需要存储权限，请手动开启", "确定", "退出", View.OnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts(
                "package",
                packageName, null
            )
            startActivity(intent)
            Global.killApp()
        }, View.OnClickListener {
            Global.killApp()
        })
    }

    override fun onDestroy() {
        splashPresenter?.dropView()
        disposable?.dispose()
        super.onDestroy()
    }

    fun updateProgress(progress: Float) {
        // Progress only moves forward. A value at or below the bar's current value is dropped
        // unless it is exactly 100, so 100 always reaches the completion step.
        if (progress != totalProgress) {
            if (progress <= splash_progress.progress) {
                return;
            }
        }

        splash_progress.progress = progress.toInt()

        // Example: with a screen width of 1080 and progress 40, f is 0.4, the label reads 40% and
        // showPoint is 432. A 100px label is then placed at 382, centred on the end of the fill.
        // When showPoint is less than half the label width, translationX is left unchanged.
        val f = progress / totalProgress
        splash_progress_text.text = "${(f * 100).toInt()}%"
        val textSize = splash_progress_text.width
        val showPoint = (screenWidth * f).toInt()
        if (showPoint < screenWidth) {
            if (showPoint - textSize / 2 > 0) {
                splash_progress_text.translationX = showPoint.toFloat() - textSize / 2
            }
        } else {
            // At full width the label is pinned 10px inside the right edge instead of being
            // centred.
            splash_progress_text.translationX =
                screenWidth.toFloat() - textSize.toFloat() - 10f
        }

        if (progress >= totalProgress) {
            val token: String? = Hawk.get("token")
            // With no stored token (null or empty), dog2 is called with LoginActivity. Otherwise
            // the token is set on the shared RetrofitUtil instance before the home route opens;
            // finish runs on both paths.
            if (token == null || token.isEmpty()) {
                dog2(LoginActivity::class.java)
            } else {
                RetrofitUtil.getInstance().token = token
                ARouter.getInstance().build("/main/activity/Home")
                    .withTransition(android.R.anim.fade_in, android.R.anim.fade_out).navigation(this)
            }
            finish()
        }
    }

    /**
     * 需要IMEI、Sim卡的读取权限：
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    internal fun getPhoneIMEI(slotId: Int): String {
        val mTelephonyManager =
            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var deviceId: String

        // From API 26 this returns the IMEI for the given SIM slot, or the hardware serial when
        // that is null; older versions return Build.SERIAL. It is only called after every
        // permission, including READ_PHONE_STATE, has been granted.
        deviceId = if (android.os.Build.VERSION.SDK_INT >= 26) {
            mTelephonyManager.getImei(slotId) ?: android.os.Build.getSerial()
        } else {
            android.os.Build.SERIAL
        }
        Log.d("devicesId", deviceId)
        return deviceId
    }
}
