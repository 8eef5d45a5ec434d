/*
 * Pages through exercise questions in a LockedViewPager, creating an ExerciseView per instantiated
 * page and recycling destroyed ones through a queue. doInitOrRefresh must run first: it resets
 * both collections, installs an adapter whose count is maxSize and jumps to position. Each
 * instantiated page is recorded in views and announced through onPreloadListener, and the caller
 * then pushes its data in with doRefreshView.
 */
package com.cyvitec.exercises.selected.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.cyvitec.lib_common.widget.LockedViewPager
import com.cyvitec.lib_net.bean.exercise.QuestionBean

import java.util.LinkedList

class ExerciseViewPager(context: Context, attrs: AttributeSet) : LockedViewPager(context, attrs) {

    /**
     * Pages currently instantiated, keyed by adapter position; entries come and go with
     * instantiateItem and destroyItem, so off-screen positions return null.
     */
    private val views: SparseArray<ExerciseView> = SparseArray()
    private val caches = LinkedList<ExerciseView>()

    var isChildViewPager = false

    private var showAnswerResult = true
    fun doInitOrRefresh(maxSize: Int, position: Int) {
        views.clear()
        caches.clear()
        adapter = object : PagerAdapter() {

            override fun getCount(): Int {
                return maxSize
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view: ExerciseView
                // Recycled views keep the isChildViewPager value they were built with, since the
                // flag is only read at construction.
                if (!caches.isEmpty()) {
                    view = caches.removeFirst()
                } else {
                    view = ExerciseView(context, isChildViewPager)
                }
                view.setShowAnswerResult(showAnswerResult)
                container.addView(view)
                views.put(position, view)
                onPreloadListener?.onPreload(position)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                val view = any as ExerciseView
                // Cleared before queueing so a reused view shows nothing from its previous
                // question.
                view.clearView()
                container.removeView(view)
                caches.addLast(view)
                views.remove(position)
            }

            override fun isViewFromObject(view: View, any: Any): Boolean {
                return view == any
            }
        }

        setCurrentItem(position, false)
    }

    fun getViewAt(position: Int): ExerciseView? {
        return views[position]
    }

    fun doRefreshView(result: QuestionBean?, position: Int) {
        if (isChildViewPager) {
            // A child pager stamps its own moduleType onto the question; a null result still
            // reaches the view.
            result?.moduleType = moduleType
        }
        getViewAt(position)?.setDataAndRefresh(result, position)
    }

    fun setShowAnswerResult(showAnswerResult: Boolean) {
        this.showAnswerResult = showAnswerResult
    }

    var onPreloadListener: OnPreloadListener? = null

    var moduleType = 0

    var scrollViewHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度取当前页的实际高度，但不小于scrollViewHeight
        val view: ExerciseView? = getViewAt(currentItem)
        var height: Int = if (view != null) {
            // Unspecified height lets the page report its full content height; e.g. content 300
            // with scrollViewHeight 500 gives 500, content 800 gives 800, and no current page
            // gives 0.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)) // 让子层的布局自己
            if (view.measuredHeight < scrollViewHeight) {
                scrollViewHeight
            } else {
                view.measuredHeight
            }
        } else {
            0
        }

        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

}
