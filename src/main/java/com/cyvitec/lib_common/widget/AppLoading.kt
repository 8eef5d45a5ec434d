/*
 * Draws a loading overlay with a rotating image and a message on the activity's decor window. show
 * acts only when the overlay is unlocked and the text is non-empty; it starts the rotation on the
 * first show. hide stops the rotation, and while isLocked is true both calls leave the overlay as
 * it is.
 */
package com.cyvitec.lib_common.widget

import android.app.Activity
import android.text.TextUtils
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.cyvitec.lib_common.R
import com.cyvitec.lib_common.quick.BaseQuickDecorWindow

class AppLoading(activity: Activity) : BaseQuickDecorWindow(activity, R.layout.app_loading) {

    private val loadingText: TextView
    private val loadingImg: ImageView
    /**
     * While true, show and hide both return without touching visibility, animation or text.
     */
    var isLocked = false
    private val animation: Animation

    fun show(text: String?) {
        if (!isLocked && !TextUtils.isEmpty(text)) {
            if (!isShowing()) {
                loadingImg.startAnimation(animation)
                super.show()
            }
            // This runs on every accepted call, so a repeated show on a visible overlay only
            // replaces the message.
            loadingText.text = text
        }
    }

    override fun hide() {
        if (isLocked)
            return

        loadingImg.clearAnimation()
        super.hide()
    }

    init {
        loadingText = rootView.findViewById<TextView>(R.id.loading_text)
        loadingImg = rootView.findViewById<ImageView>(R.id.loading_img)
        animation = AnimationUtils.loadAnimation(activity, R.anim.app_loading_roatate)
    }
}
