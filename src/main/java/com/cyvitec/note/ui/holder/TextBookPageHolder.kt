/*
 * Binds one page item: loads the page image from data.ossPath into a zoomable MyPhotoView and lays
 * a transparent tap target over it for each entry in data.smartPenBeanList. The image arrives
 * through customTarget. The targets are rebuilt on every bind and kept in smartpenList, so the
 * matrix-change listener can rescale and shift them as the photo is zoomed or panned.
 */
package com.cyvitec.note.ui.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.logger.Logger
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.view.recycler.BaseViewHolder
import com.cyvitec.note.R
import com.cyvitec.note.bean.TextBookPageDetailBean
import com.cyvitec.note.ui.wiget.MyPhotoView

class TextBookPageHolder(
    itemView: View
): BaseViewHolder<TextBookPageDetailBean>(itemView) {
    private var smartpenList = ArrayList<View>()
    private var smartpenLayout: RelativeLayout? = itemView.findViewById(R.id.rl_smart_layout)
    private var photoView:MyPhotoView? = itemView.findViewById(R.id.rl_smart_backgroundImg)
    override fun onBindViewHolder(data: TextBookPageDetailBean, position: Int) {
        // Clearing first drops any load still pending from this recycled holder's previous page,
        // so an old image cannot land after the new one.
        Glide.with(context).clear(customTarget)
        Glide.with(context).load(data.ossPath).into(customTarget)
        photoView?.reInitView()
        photoView?.setScaleLevels(0.9999f,1.0f,1.5f)
        photoView?.setOnMatrixChangeListener { rect ->
            val scale = rect.width() / 1021f
            Logger.d("移动不糊：$rect  缩放比：$scale")
            val 留出宽度 = (ScreenUtils.getScreenWidth(context) - 1021) / 2
            smartpenList.forEach { child ->
                val oldLayoutParams: RelativeLayout.LayoutParams = child.layoutParams as RelativeLayout.LayoutParams
                child.scaleX = scale
                child.scaleY = scale
                // Each child scales about its centre, so scaling by s moves its edges by
                // width*(s-1)/2. That term, plus the margin offset from the inset 留出宽度 times
                // (s-1), keeps each target pinned to its spot on the zoomed image, and rect.left
                // and rect.top add the pan. For example, a rect 1531.5 wide gives s = 1.5.
                child.translationX = rect.left - 留出宽度 + (oldLayoutParams.leftMargin - 留出宽度)*(scale-1)+oldLayoutParams.width * (scale - 1) / 2
                child.translationY = rect.top + oldLayoutParams.topMargin * (scale - 1)+oldLayoutParams.height * (scale - 1) / 2
            }
        }
        photoView?.setOnViewTapListener { view, x, y ->
            adapter.itemClick?.onItemClick(this)
        }
        // Targets from the previous bind are removed from both the layout and the list, so the
        // listener only moves the current page's targets.
        smartpenLayout?.removeAllViews()
        smartpenList.clear()
        data.smartPenBeanList?.forEach {     bean->
            val view = View(context)
            val params = RelativeLayout.LayoutParams(
                bean.realWidth(1021).toInt()+30, bean.realHeight(1432).toInt()+30)
            params.leftMargin =
                (ScreenUtils.getScreenWidth(context)-1021)/2+bean.realPx(1021).toInt()-15
            params.topMargin = bean.realPy(1432).toInt()-15
            view.layoutParams = params
            view.setBackgroundResource(R.color.trans)
            view.setOnClickListener {
                if(context is BaseActivity){
                    (context as BaseActivity).onPenDownResult(bean)
                }
            }
            smartpenLayout?.addView(view)
            smartpenList.add(view)
        }
    }

    private val customTarget = object : CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?){
            photoView?.setImageDrawable(placeholder)
        }
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            photoView?.setImageDrawable(resource)
        }
    }
}
