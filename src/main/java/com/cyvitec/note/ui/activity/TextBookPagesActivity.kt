/*
 * Shows a textbook's pages as a vertical list that loads them by code number, up to ten at a time.
 * The intent's ids are read first, the presenter is asked for the textbook info, and
 * onGetTextBookInfo stores the code range and builds the chapter dialog. It then requests the
 * first batch of pages. onGetTextBookPages replaces, prepends or appends pages depending on the
 * request type. Pull-to-refresh and load-more extend the loaded span toward codeStartNumber or
 * codeEndNumber from the first or last loaded page. Two chained animators show and hide the bottom
 * bar, and the message label follows the speech of the last visible page.
 */
package com.cyvitec.note.ui.activity

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter
import com.cyvitec.lib_common.view.recycler.BaseViewHolder
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration
import com.cyvitec.note.R
import com.cyvitec.note.bean.SpeechVoX
import com.cyvitec.note.bean.TextBookDetailBean
import com.cyvitec.note.bean.TextBookPageDetailBean
import com.cyvitec.note.contract.TextBookPageContract
import com.cyvitec.note.contract.TextBookPagePresenter
import com.cyvitec.note.ui.dialog.TextBookDialog
import com.cyvitec.note.ui.holder.TextBookPageHolder
import kotlin.math.min

@SuppressLint("SourceLockedOrientationActivity")
class TextBookPagesActivity : BaseActivity(), TextBookPageContract.View {

    /**
     * Its dataList is edited directly by onGetTextBookPages and read by the refresh and load-more
     * handlers, so it is the single record of which code numbers are loaded.
     */
    private var mAdapter: BaseRecyclerAdapter<TextBookPageDetailBean>? = null
    private var showAnimator: Animator? = null
    private var hiddenAnimator: Animator? = null
    var presenter: TextBookPagePresenter? = null
    private var dialog: TextBookDialog? = null
    /**
     * Starts true, is flipped by the orientation button, and picks both the button label and the
     * message string resource in setMessage.
     */
    private var isLandscape: Boolean = true
    /**
     * Stays 0 until onGetTextBookInfo sets the range; until then refresh and load-more with an
     * empty list simply finish.
     */
    private var codeStartNumber: Int = 0
    private var codeEndNumber: Int = 0
    private var textbookId: Int = 0
    /**
     * Both come from the intent and default to 0, which onGetTextBookInfo treats as no
     * preselection.
     */
    private var selectChapter: Int = 0
    private var selectSpeech: Int = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_text_book_pages
    }

    override fun initViewsAndEvents() {
        lifecycle
        selectChapter = intent.getIntExtra("selectChapter", 0)
        selectSpeech = intent.getIntExtra("selectSpeech", 0)
        textbookId = intent.getIntExtra("textBookId", 0)

        findViewById<SmartRefreshLayout>(R.id.srl_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With an empty list the index is -1, so getOrNull gives null; a null adapter
                // gives index 0 on a null list, also null.
                val lastBean = mAdapter?.dataList?.getOrNull((mAdapter?.itemCount ?: 1) - 1)
                // A null lastBean falls back to codeEndNumber, so the check is true and load-more
                // just finishes. Example: end 120, last loaded 115 gives a request starting at 116
                // with count min(10, 5) = 5, so pages 116 to 120.
                if ((lastBean?.codeNumber ?: codeEndNumber) >= codeEndNumber) {
                    findViewById<SmartRefreshLayout>(R.id.srl_layout).finishLoadMore()
                } else {
                    lastBean?.apply { presenter?.getTextBookPages(textbookCode, codeNumber + 1, Math.min(10, codeEndNumber - codeNumber) , TextBookPageContract.Presenter.Type_Bottom_Add) }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                val firstBean = mAdapter?.dataList?.getOrNull(0)
                // Example: start 10, first loaded 25 gives minCount 10, a request for 15 to 24; a
                // first page of 13 gives minCount 3, a request for 10 to 12.
                if ((firstBean?.codeNumber ?: codeStartNumber) <= codeStartNumber) {
                    findViewById<SmartRefreshLayout>(R.id.srl_layout).finishRefresh()
                } else {
                    firstBean?.apply {
                        val minCount = min(10, codeNumber - codeStartNumber)
                        presenter?.getTextBookPages(textbookCode, codeNumber-minCount, minCount, TextBookPageContract.Presenter.Type_Top_Add)
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.rv_textbook_page).apply {
            layoutManager = LinearLayoutManager(this@TextBookPagesActivity, LinearLayoutManager.VERTICAL, false)
            // Removing first keeps the listener from being registered twice if this setup runs
            // again on the same view.
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
            mAdapter = BaseRecyclerAdapter(R.layout.adapter_textbook_page, TextBookPageHolder::class.java)
            adapter = mAdapter
            this.addItemDecoration(DividerItemDecoration(
                ContextCompat.getColor(this.context, R.color.trans),
                ScreenUtils.dip2px(
                    this@TextBookPagesActivity,
                    this.resources.getDimension(R.dimen.dp_5)
                )
            ))
        }


        presenter = TextBookPagePresenter()
        presenter?.takeView(this)

        findViewById<Button>(R.id.btn_screen_change)?.setOnClickListener {
            // The orientation is chosen from the old value before the flag is flipped, so the
            // button label shows the opposite mode from the one now requested.
            requestedOrientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isLandscape = !isLandscape
            findViewById<Button>(R.id.btn_screen_change).text = if (isLandscape) "竖屏展示" else "横屏展示"

            // Re-renders the message with the string resource for the new orientation.
            setMessage()
        }

        mAdapter?.setItemClick(object : BaseRecyclerAdapter.BaseRecyclerItemClick{
            override fun onItemClick(holder: BaseViewHolder<Any>?) {
                // A tap on any page toggles the bottom bar through startAnimator.
                startAnimator()
            }
        })
        // Runs once at start, so a visible bar hides itself after the hide animator's 3000 ms
        // delay.
        startAnimator()

        findViewById<ImageButton>(R.id.btn_show_chapter).setOnClickListener {
            dialog?.show()
        }

        // Everything that depends on the textbook, such as the code range, the dialog and the
        // first page batch, waits for the onGetTextBookInfo callback.
        presenter?.getTextBookInfo(textbookId)
    }

    /**
     * Updates only when scrolling comes to rest, not on every scroll step.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if(RecyclerView.SCROLL_STATE_IDLE == newState){
                setMessage()
            }
        }
    }

    private fun setMessage() {
        val position = (findViewById<RecyclerView>(R.id.rv_textbook_page).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // findLastVisibleItemPosition returns -1 when no item is laid out; that is clamped to 0,
        // and getOrNull still yields null on an empty list, so the label gets an empty name and
        // the dialog selects id 0.
        val last = if(0 > position) 0 else position
        val lastVisibleBean = mAdapter?.dataList?.getOrNull(last)
        findViewById<TextView>(R.id.tv_textbook_message).text = String.format(
            resources.getString(
                if (isLandscape) R.string.note_textbook_page else R.string.note_textbook_page_por),
            lastVisibleBean?.speechName ?: ""
        )
        dialog?.setSelectSpeechId(lastVisibleBean?.speechId?: 0)
    }

    /**
     * Both animators are inflated once and reused. The show animator's end starts the hide
     * animator, which waits 3000 ms and then sets the bar to GONE. The isRunning checks keep a
     * second tap from restarting an animation already in progress.
     */
    private fun startAnimator() {
        if (hiddenAnimator == null) {
            hiddenAnimator = AnimatorInflater.loadAnimator(
                this,
                R.animator.note_top_to_buttom
            ).apply {
                setTarget(findViewById<RelativeLayout>(R.id.rl_bottom))
                startDelay = 3000
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                    }
                })
            }
        }
        if (showAnimator == null) {
            showAnimator = AnimatorInflater.loadAnimator(
                this,
                R.animator.note_bottom_to_top
            ).apply {
                setTarget(findViewById<RelativeLayout>(R.id.rl_bottom))
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        hiddenAnimator?.start()
                    }
                })
            }
        }
        // 防止重復常式啟動
        if(findViewById<RelativeLayout>(R.id.rl_bottom).visibility == View.VISIBLE) {
            if (hiddenAnimator?.isRunning == false) {
                hiddenAnimator?.start()
            }
        } else {
            if (showAnimator?.isRunning == false) {
                // The bar must be VISIBLE before the show animation starts, because the hide
                // animator leaves it GONE.
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                showAnimator?.start()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches this view from the presenter after the activity's own teardown.
        presenter?.dropView()
    }

    override fun onGetTextBookInfo(textBookBean: TextBookDetailBean?) {
        if (textBookBean != null){
            setTitle(textBookBean.textbookVo.textbookName)
            codeStartNumber = textBookBean.textbookVo.codeStartNumber
            codeEndNumber = textBookBean.textbookVo.codeEndNumber

            val textBookDialog = TextBookDialog(this, textBookBean)
            // Only Level2Entity rows react, and their payload is cast to SpeechVoX. Choosing one
            // marks it selected and reloads from that speech's first code number with a count of
            // 10, replacing the list.
            textBookDialog.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                when (val bean = adapter.getItem(position)) {
                    is Level2Entity<*> -> {
                        val speechData = bean.t as SpeechVoX
                        textBookDialog.setSelectSpeechId(speechData.id)
                        // -1 stands in for a missing start number and produces the error toast
                        // instead of a request.
                        val startCodeNumber = speechData.codeStartNumber ?: -1
                        if (startCodeNumber == -1) {
                            ToastUtils.show("数据异常")
                        } else{presenter?.getTextBookPages(textBookBean.textbookVo.textbookCode, startCodeNumber, 10, TextBookPageContract.Presenter.Type_Clean)}
                    }
                }
            }
            textBookDialog.setSelectChapterId(selectChapter)
            textBookDialog.setSelectSpeechId(selectSpeech)
            dialog = textBookDialog

            // Defaults to the textbook's first page when neither a chapter nor a speech was passed
            // in.
            var startCodeNumber = codeStartNumber
            if (selectChapter != 0 || selectSpeech != 0) {
                // A chapter id match takes the chapter's start; otherwise that chapter's speeches
                // are searched. The outer loop has no break, so a match in a later chapter
                // overwrites an earlier one.
                for (item in textBookBean.chapterVos) {
                    if (item.chapterVo.id == selectChapter) {
                        startCodeNumber = item.chapterVo.codeStartNumber ?: -1
                    } else {
                        for (speechVo in item.speechVos) {
                            if (speechVo.speechVo.id == selectSpeech) {
                                startCodeNumber = speechVo.speechVo.codeStartNumber ?: -1
                                break
                            }
                        }
                    }
                }
            }
            // The count is capped by the pages left. Example: start 115 and end 120 give min(10,
            // 6) = 6, so pages 115 to 120.
            if (startCodeNumber == -1) {
                ToastUtils.show("数据异常")
            } else{presenter?.getTextBookPages(textBookBean.textbookVo.textbookCode, startCodeNumber, Math.min(10, codeEndNumber-startCodeNumber+1), TextBookPageContract.Presenter.Type_Clean)}
        }
    }

    override fun onGetTextBookPages(
        textBookPageInfoBeanList: List<TextBookPageDetailBean>?,
        type: Int
    ) {
        // type 0--- 加载最新数据， 1--- 往前加载更多数据 ，2 往后加载更多数据
        when(type){
            // Used for the first load and for dialog jumps. The list is always cleared, even when
            // the response is empty.
            TextBookPageContract.Presenter.Type_Clean ->{
                // 最新数据
                mAdapter?.dataList?.clear()
                // Type_Clean replaces the whole list, so an empty response leaves the list empty.
                if(!textBookPageInfoBeanList.isNullOrEmpty()){
                    mAdapter?.dataList?.addAll(textBookPageInfoBeanList)
                }
            }
            TextBookPageContract.Presenter.Type_Top_Add ->{
                // 往前加载更多数据
                if(!textBookPageInfoBeanList.isNullOrEmpty()){
                    mAdapter?.dataList?.addAll(0, textBookPageInfoBeanList)
                }
                // The refresh spinner is closed whether or not any pages came back.
                findViewById<SmartRefreshLayout>(R.id.srl_layout).finishRefresh()
            }
            else ->{
                // 往后加载更多数据
                if(!textBookPageInfoBeanList.isNullOrEmpty()){
                    mAdapter?.dataList?.addAll(textBookPageInfoBeanList)
                }
                // This branch handles Type_Bottom_Add and any other type value.
                findViewById<SmartRefreshLayout>(R.id.srl_layout).finishLoadMore()
            }
        }
        // Called after every branch because each one edits dataList directly.
        mAdapter?.notifyDataSetChanged()
        when(type){
            TextBookPageContract.Presenter.Type_Clean ->{
                findViewById<RecyclerView>(R.id.rv_textbook_page)?.scrollToPosition(0)
            }
            // Example: 5 pages prepended fill indices 0 to 4, so scrolling to 4 keeps the
            // previously first page, now at 5, just below. A null list gives index 0.
            TextBookPageContract.Presenter.Type_Top_Add ->{
                // 往前加载更多数据，停在新加载数据的末尾
                findViewById<RecyclerView>(R.id.rv_textbook_page)?.scrollToPosition((textBookPageInfoBeanList?.size?:1) - 1)
            }
        }
        // Resyncs the label and the dialog selection with the new list contents.
        setMessage()
    }
}
