/*
 * Subclasses SmartRefreshLayout's ClassicsHeader to show loading wording instead of refresh
 * wording, re-implementing two callbacks over the inherited views mTitleText, mArrowView,
 * mProgressView and mLastUpdateText. The layout calls onStateChanged as the pull gesture moves
 * through RefreshState values, which swaps the arrow and spinner and sets the title. It then calls
 * onFinish once the work ends, which stops the spinner, shows the outcome and returns how long
 * that outcome stays on screen.
 */
package com.cyvitec.note.ui.wiget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import java.util.Date

class UpClassicsHeader: ClassicsHeader {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        /**
         * 选项：1.进度条式的
         * 2.箭头式的
         */
        if (mProgressDrawable != null) {
            // A progress drawable takes priority; otherwise the progress view's own drawable is
            // stopped if it can animate, and failing both, the view is rotated back.
            mProgressDrawable.stop()
        } else {
            val drawable = mProgressView.drawable
            if (drawable is Animatable) {
                drawable.stop()
            } else {
                /**
                 * animator 创建
                 */
                val animator: ViewPropertyAnimator = mProgressView.animate().rotation(0f)
                /**
                 * animation的设置
                 */
                animator.duration = 300
            }
        }
        //隐藏进度条
        mProgressView.visibility = GONE
        if (success) {
            mTitleText.text = "加载完成"
            // The timestamp is refreshed only when mLastTime is already non-null; a failed load
            // leaves it unchanged.
            if (mLastTime != null) {
                /**
                 * 刷新刷新时间
                 */
                setLastUpdateTime(Date())
            }
        } else {
            mTitleText.text = "加载失败"
        }
        // The refresh layout waits this long with the finished text showing before it closes the
        // header.
        return mFinishDuration
    }


    /**
     * 当Header的状态改变时//默认头部的状态更改
     *
     * @param refreshLayout 刷新布局
     * @param oldState      老状态
     * @param newState      新状态
     */
    override fun onStateChanged(
        refreshLayout: RefreshLayout?,
        oldState: RefreshState?,
        newState: RefreshState?
    ) {
        when (newState) {
            // None and PullDownToRefresh both show the arrow turned back to 0 and hide the
            // spinner; only None also resets the last-update line's visibility.
            RefreshState.None ->{
                mLastUpdateText.visibility =
                    if (mEnableLastTime) View.VISIBLE else View.GONE
                mTitleText.text = "获取更多数据"
                mArrowView.visibility = View.VISIBLE
                mProgressView.visibility = View.GONE
                mArrowView.animate().rotation(0f)
            }
            RefreshState.PullDownToRefresh ->{
                mTitleText.text = "获取更多数据"
                mArrowView.visibility = View.VISIBLE
                mProgressView.visibility = View.GONE
                mArrowView.animate().rotation(0f)
            }
            RefreshState.ReleaseToTwoLevel ->{
                mTitleText.text = ClassicsHeader.REFRESH_HEADER_SECOND_FLOOR
                mArrowView.animate().rotation(0f)
            }
            /**
             * 松开刷新
             */
            RefreshState.ReleaseToRefresh ->{
                mTitleText.text = "释放立即加载"
                // Turning the arrow to 180 degrees marks the point where releasing starts the
                // load; going back to PullDownToRefresh turns it back to 0.
                mArrowView.animate().rotation(180f)
            }
            /**
             * 正在刷新
             * 释放刷新
             */
            RefreshState.Refreshing, RefreshState.RefreshReleased -> {
                // Refreshing and RefreshReleased swap the arrow for the spinner, which onFinish
                // later hides again.
                mTitleText.text = ClassicsHeader.REFRESH_HEADER_LOADING
                mProgressView.visibility = View.VISIBLE
                mArrowView.visibility = View.GONE
            }
            /**
             * 加载中
             */
            RefreshState.Loading ->{
                // During Loading neither the arrow nor the spinner is shown. INVISIBLE keeps the
                // last-update line's space when that line is enabled, while GONE collapses it.
                mArrowView.visibility = View.GONE
                mProgressView.visibility = View.GONE
                mLastUpdateText.visibility =
                    if (mEnableLastTime) View.INVISIBLE else View.GONE
                mTitleText.text = ClassicsHeader.REFRESH_HEADER_LOADING
            }
            else -> {
                //什么都不做
            }
        }
    }
}
