/*
 * Shows toasts through one Toast instance held by the object. A new instance is made only on first
 * use or when the previous one is still on screen. The duration, the gravity and the text are then
 * applied to it, with a vertical offset of a tenth of the screen height.
 */
package com.cyvitec.lib_common.utils

import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast

import com.cyvitec.lib_common.Global

object ToastUtils {
    private var toast: Toast? = null
    /**
     * 显示Toast
     *
     * @param msg 消息内容
     * @param isCenter 是否居中显示
     * @param duration 显示时间
     */
    @JvmOverloads
    fun show(msg: String?, isCenter: Boolean = false, duration: Int = Toast.LENGTH_SHORT) {
        // Null or empty messages are dropped and nothing is shown.
        if (TextUtils.isEmpty(msg)) return
        val application = Global.application
        if (null == toast) {
            toast = Toast.makeText(application.applicationContext, msg, duration)
        } else {
            // a toast that is still on screen is replaced by a new one
            if (toast!!.getView()?.isShown == true) {
                toast = Toast.makeText(application.getApplicationContext(), msg, duration)
            }
        }
        if (null == toast || toast!!.getDuration() != duration) {
            toast?.setDuration(duration)
        }
        toast?.setGravity(
            if (isCenter) Gravity.CENTER else Gravity.BOTTOM,
            0,
            ScreenUtils.getScreenHeight(application) / 10
        )
        toast?.setText(msg)
        toast?.show()
    }
    /**
     * Shows a fixed no-permission message at the bottom for the long duration.
     */
    fun showNoPermissionToast() {
        show(
            "抱歉，您暂无权限使用该功能。请联系代理商绑定课时包产品。",
            isCenter = false,
            duration = Toast.LENGTH_LONG
        )
    }
}
