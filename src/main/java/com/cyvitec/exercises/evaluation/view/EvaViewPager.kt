/*
 * A ViewPager with a fixed page count that reuses EvaTestView pages instead of creating one per
 * question. When a page is shown, the inner adapter takes a view from caches (or creates one),
 * records it in views by position and notifies onPreloadListener; destroying a page clears it and
 * returns it to caches. doInitOrRefresh must run before pages exist, and getViewAt and
 * doRefreshView only reach attached pages. onMeasure makes the pager as tall as the current page's
 * content, but no shorter than scrollViewHeight.
 */
package com.cyvitec.exercises.evaluation.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.widget.LockedViewPager
import com.cyvitec.lib_net.bean.exercise.QuestionBean
import java.util.LinkedList

class EvaViewPager(mContext: Context, attrs: AttributeSet): LockedViewPager(mContext, attrs) {

    private inner class EvaViewPagerAdapter(private val maxSize: Int) : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun getCount(): Int {
            return maxSize
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // isChildViewPager is read only when a view is created, so pooled views keep the value
            // they were built with.
            val view: EvaTestView = if (caches.isEmpty()){
                EvaTestView(context, isChildViewPager)
            }else{
                caches.removeFirst()
            }

            container.addView(view)
            //保存视图
            views.put(position, view)
            // The listener fires on every instantiation, including when returning to a page that
            // was destroyed earlier.
            onPreloadListener?.onPreload(position)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as EvaTestView
            // The view is cleared before pooling so its next position does not show stale content.
            view.clearView()
            container.removeView(view)
            caches.addLast(view)
            views.remove(position)
        }

    }

    private val views = SparseArray<EvaTestView>()
    private val caches = LinkedList<EvaTestView>()

    /**
     * 初始化或者是刷新
     * @param maxSize 总页数
     */
    fun doInitOrRefresh(maxSize:Int, position: Int = 0){
        // Both registries are emptied so lookups and reuse start fresh with the new adapter.
        views.clear()
        caches.clear()
        adapter = EvaViewPagerAdapter(maxSize)
        setCurrentItem(position, false)
    }

    /**
     * 根据索引获取视图
     * @param position 题目索引编号
     * @return 视图
     */
    fun getViewAt(position:Int):EvaTestView?{
        return views.get(position)
    }

    // 刷新视图
    fun doRefreshView(result: QuestionBean?, position: Int){
        getViewAt(position)?.setDataAndRefresh(result, position)
    }

    var scrollViewHeight = 0
    var onPreloadListener: OnPreloadListener? = null
    var isChildViewPager = false

    // 高度取当前页的测量高度，且不小于 scrollViewHeight
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getViewAt(currentItem)?.run {
            // An unspecified height lets the page report its full content height. For example,
            // content of 800 with scrollViewHeight 1200 gives 1200, and no attached current page
            // gives 0.
            measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            if (measuredHeight < this@EvaViewPager.scrollViewHeight) this@EvaViewPager.scrollViewHeight else measuredHeight
        }?:0
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

}
