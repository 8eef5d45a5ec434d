/*
 * Shows video search results from a MainSearchViewModel as a four-column grid, and swaps the grid
 * for a panel of hot-word and search-history tags when a result list arrives empty.
 * initViewsAndEvents subscribes to three LiveData streams, builds the grid and its adapter, then
 * requests the search history. Each stream feeds one of initVideoInfo, initHotWord or
 * initSearchHistory. Tapping a result loads every shown result into
 * ExerciseHelper.knowledgeOriginList and then starts the clicked video through VideoExoHelper.
 * Tapping a tag runs a new search through the host MainSearchResultActivity.
 */
package com.cyvitec.main.view.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.JsonArray
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.ExerciseHelper
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.utils.GlideUtil
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.view.recycler.ShaoDividerGridDecoration
import com.cyvitec.lib_net.bean.exercise.QstKnowledgeBean
import com.cyvitec.main.R
import com.cyvitec.main.bean.SearchHotWordBean
import com.cyvitec.main.bean.VideoInfo
import com.cyvitec.main.view.MainSearchResultActivity
import com.cyvitec.main.view.viewmodel.MainSearchViewModel

/**
 * Every view-model access is a safe call, so with the default null argument no observers are
 * attached, no requests are sent and the grid stays empty.
 */
class SearchVideoResultFragment(private val viewModel: MainSearchViewModel? = null) : BaseFragment() {

    /**
     * Stays null until initViewsAndEvents builds it; the click handler and initVideoInfo reach it
     * only through safe calls.
     */
    var adapter: BaseQuickAdapter<VideoInfo, BaseViewHolder>? = null

    override fun setLayoutId() = R.layout.layout_fragment_search_result

    override fun initViewsAndEvents(view: View) {


        // Results are bound to the view's lifecycle, while the hot-word and history observers
        // below are bound to the fragment itself.
        viewModel?.videoList?.observe(viewLifecycleOwner, Observer {
            initVideoInfo(it)
        })

        viewModel?.hotWordList?.observe(this, Observer {
            initHotWord(it)
        })

        viewModel?.searchHistory?.observe(this, Observer {
            // A null history value fails at the !! before it reaches initSearchHistory.
            initSearchHistory(it!!)
        })

        // This text is set once here and is not changed when results arrive.
        requireView().findViewById<TextView>(R.id.fragment_search_resultMessageTv).text = "没有符合条件的视频，请搜索其他知识点。"

        requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).layoutManager = GridLayoutManager(context, 4)

        requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).addItemDecoration(
            ShaoDividerGridDecoration(
                ScreenUtils.dip2px(
                    context,
                    resources.getDimension(
                        R.dimen.dp_7
                    )
                )
            )
        )

        // Each row is bound by initConvertAdapter using the item layout given here.
        adapter = object : BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.layout_search_result_video_item) {

            override fun convert(helper: BaseViewHolder, item: VideoInfo) {
                initConvertAdapter(helper, item)
            }
        }

        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The callback's own adapter parameter shadows the field, so the field is read
                // through the qualified this.
                val videoInfo: VideoInfo? = this@SearchVideoResultFragment.adapter?.getItem(position)
                videoInfo?.let {
                    // The whole result list becomes the playback queue before the clicked video starts
                    val knowledgeList: MutableList<QstKnowledgeBean> = mutableListOf()
                    // Every loaded result is copied in adapter order, not just the tapped one. For
                    // example, with 12 results and a tap on the fifth, the queue gets 12 entries
                    // and the fifth videoId is played.
                    this@SearchVideoResultFragment.adapter?.data?.forEach { item ->
                        val qstKnowledgeBean = QstKnowledgeBean()
                        qstKnowledgeBean.videoId = item.videoId
                        qstKnowledgeBean.videoName = item.videoName
                        // Fields map across under different names: videoCover becomes
                        // videoImagePath and VideoInfo.id becomes bookmarkId.
                        qstKnowledgeBean.videoImagePath = item.videoCover
                        qstKnowledgeBean.startTimeMilli = item.startTimeMilli
                        qstKnowledgeBean.endTimeMilli = item.endTimeMilli
                        qstKnowledgeBean.bookmarkId = item.id
                        qstKnowledgeBean.bookmarkName = item.bookmarkName
                        knowledgeList.add(qstKnowledgeBean)
                    }
                    // The queue replaces any earlier list and is assigned before knowledge2play is
                    // called, so it already holds these results when playback starts.
                    ExerciseHelper.knowledgeOriginList = knowledgeList
                    VideoExoHelper.knowledge2play(videoInfo.videoId)
                }
            }
        }

        // The adapter and its click listener are both ready before the grid is given the adapter.
        requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).adapter = adapter

        // History is requested on startup whether or not any results exist yet.
        viewModel?.getSearchHistory_2()
    }

    /**
     * courseName is shown in the message slot, and the cover image loads through GlideUtil into
     * the item's image view.
     */
    private fun initConvertAdapter(helper: BaseViewHolder, item: VideoInfo) {
        helper.setText(R.id.search_item_subjectTv, item.subjectName)
        GlideUtil.loadImage(item.videoCover, helper.getView(R.id.search_item_videoCoverImg))
        helper.setText(R.id.search_item_videoNameTv, item.videoName)
        helper.setText(R.id.search_item_messageTv, item.courseName)
    }

    /**
     * An empty list hides the grid, shows the no-result layout and asks for fresh hot words and
     * history, so those tags reload after each empty search. A non-empty list replaces the
     * adapter's data and makes no tag requests.
     */
    private fun initVideoInfo(list: List<VideoInfo>) {
        if (list.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).visibility = View.GONE
            requireView().findViewById<ScrollView>(R.id.fragment_search_noResultLayout).visibility = View.VISIBLE
            viewModel?.getHotWord()
            viewModel?.getSearchHistory_2()
        } else {
            requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).visibility = View.VISIBLE
            requireView().findViewById<ScrollView>(R.id.fragment_search_noResultLayout).visibility = View.GONE
            adapter?.setNewData(list)
        }
    }

    /**
     * An empty list hides the header text, the divider and the tag container. A non-empty list
     * clears the container first, so repeated deliveries rebuild the tags instead of adding to
     * them.
     */
    private fun initHotWord(list: List<SearchHotWordBean>) {
        if (list.isEmpty()) {
            requireView().findViewById<View>(R.id.search_hotView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.search_hotTv).visibility = View.GONE
            requireView().findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).visibility = View.GONE
        } else {
            requireView().findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).removeAllViews()
            list.forEach {
                val textView = TextView(context)
                // Each tag gets a fixed 15dp height with wrapped width, so long keywords widen the
                // tag and FlexboxLayout wraps them onto new rows.
                val layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_15))
                )
                val dp2 = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_2))
                layoutParams.topMargin = dp2
                layoutParams.leftMargin = dp2
                layoutParams.rightMargin = dp2
                layoutParams.bottomMargin = dp2
                textView.layoutParams = layoutParams
                val verticalPadding = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_2))
                val horizontalPadding = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_5))
                // Hot-word tags use 2dp vertical and 5dp horizontal padding; history tags below
                // use 3dp vertical.
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                textView.gravity = Gravity.CENTER
                textView.text = it.keywordName
                textView.textSize = resources.getDimension(R.dimen.sp_6)
                textView.setBackgroundResource(R.drawable.shape_search_text_bg)
                // The tag's own displayed text becomes the new query, and the tap does nothing
                // unless the host activity is a MainSearchResultActivity.
                textView.setOnClickListener {
                    if (activity is MainSearchResultActivity) {
                        (activity as MainSearchResultActivity).searchBookMark(textView.text.toString())
                    }
                }
                requireView().findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).addView(textView)
            }
        }
    }

    /**
     * Follows the same steps as initHotWord, but reads a Gson JsonArray in which each element is
     * read with asString, so each entry must be a string-like JSON primitive.
     */
    private fun initSearchHistory(json: JsonArray) {
        if (json.size() == 0) {
            requireView().findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.search_historyTv).visibility = View.GONE
            requireView().findViewById<View>(R.id.search_historyView).visibility = View.GONE
        } else {
            // The container is cleared first, so a second history delivery replaces the tags
            // rather than appending to them.
            requireView().findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).removeAllViews()
            json.forEach {
                val textView = TextView(context)
                val layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_15))
                )
                val dp2 = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_2))
                layoutParams.topMargin = dp2
                layoutParams.leftMargin = dp2
                layoutParams.rightMargin = dp2
                layoutParams.bottomMargin = dp2
                textView.layoutParams = layoutParams
                val verticalPadding = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_3))
                val horizontalPadding = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_5))
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                textView.gravity = Gravity.CENTER
                textView.text = it.asString
                textView.textSize = resources.getDimension(R.dimen.sp_6)
                textView.setBackgroundResource(R.drawable.shape_search_text_bg)
                // As with hot words, tapping a history tag searches its text again through the
                // host activity.
                textView.setOnClickListener {
                    if (activity is MainSearchResultActivity) {
                        (activity as MainSearchResultActivity).searchBookMark(textView.text.toString())
                    }
                }
                requireView().findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).addView(textView)
            }
        }
    }
}
