/*
 * Shows the view model's search results as a vertical list of exercise books, each row holding a
 * seven-column grid of its question names. When the result is null or empty, it shows a no-result
 * panel of tappable hot-word and search-history chips instead. initViewsAndEvents sets up the
 * observers, the outer RecyclerView and its adapter, and builds the one grid decoration that every
 * row's inner grid reuses, so it must run before any row is bound. Each book-list update switches
 * between the two panels, and an empty result asks the view model for hot words and history, whose
 * observers rebuild the chip layouts. Tapping a question opens the exercise route with its
 * questionId, and tapping a chip passes its text to the host's searchBookMark when the host is a
 * MainSearchResultActivity.
 */
package com.cyvitec.main.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.JsonArray
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration
import com.cyvitec.lib_common.view.recycler.ShaoDividerGridDecoration
import com.cyvitec.main.R
import com.cyvitec.main.bean.ExerciseBookInfo
import com.cyvitec.main.bean.Question
import com.cyvitec.main.bean.SearchHotWordBean
import com.cyvitec.main.view.MainSearchResultActivity
import com.cyvitec.main.view.viewmodel.MainSearchViewModel

/**
 *  搜索的结果列表
 **/
class SearchQstResultFragment(private val viewModel: MainSearchViewModel? = null) : BaseFragment() {

    /**
     * Outer list adapter, created in initViewsAndEvents and filled only by initBookInfo through
     * setNewData, so it is null until the view has been set up.
     */
    var adapter: BaseQuickAdapter<ExerciseBookInfo, BaseViewHolder>? = null
    /**
     * One decoration instance shared by every row's inner question grid, built from the dp_5
     * spacing before any row is bound.
     */
    private var gridItemDecoration: ShaoDividerGridDecoration? = null

    override fun setLayoutId(): Int {
        return R.layout.layout_fragment_search_result
    }

    override fun initViewsAndEvents(view: View) {
        val dip2px = ScreenUtils.dip2px(
            context, (resources.getDimension(R.dimen.dp_5))
        ) // 间隔高度
        gridItemDecoration = ShaoDividerGridDecoration(
            dip2px
        )

        // 观察数据
        viewModel?.bookInfoList?.observe(viewLifecycleOwner,
            Observer<List<ExerciseBookInfo?>> { list ->
                initBookInfo(list)
            })
        // Hot words and history are observed with the fragment as owner, while the book list above
        // is tied to the view's lifecycle.
        viewModel?.hotWordList?.observe(this,
            Observer<List<SearchHotWordBean?>> { list ->
                initHotWord(list)
            })
        viewModel?.searchHistory?.observe(this, Observer<JsonArray?> { arr ->
            initSearchHistory(arr!!)
        })


        // 没有结果的提示信息
        requireView().findViewById<TextView>(R.id.fragment_search_resultMessageTv).text =
            "没有符合条件的习题，请搜索其他知识点。"

        // The result list scrolls vertically with one exercise book per row; each row's questions
        // get their own grid in initConvertAdapter.
        requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        // Every bind delegates to initConvertAdapter, which also rebuilds that row's inner
        // question adapter each time.
        adapter =
            object : BaseQuickAdapter<ExerciseBookInfo, BaseViewHolder>(R.layout.layout_search_qst_item) {
                override fun convert(helper: BaseViewHolder, item: ExerciseBookInfo) {
                    initConvertAdapter(helper, item)

                }
            }



        // Spacing between book rows comes from a dp_7-high divider coloured with R.color.trans.
        requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).addItemDecoration(
            DividerItemDecoration(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.trans
                ),
                ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_7))
            )
        )
        requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).adapter = adapter
        // Loads history up front so the history chips can be filled before any result arrives; the
        // empty-result branch of initBookInfo requests it again.
        viewModel?.getSearchHistory_2()
    }


    private fun initConvertAdapter(helper: BaseViewHolder, item: ExerciseBookInfo) {
        helper.setText(R.id.search_item_bookNameTv, item.workbookName)

        // The boolean passed to setGone is the visibility flag, so an empty or null parentName
        // hides the node-name view and any other value shows it with a leading slash, e.g. "Unit
        // 2" becomes "/Unit 2".
        if (TextUtils.isEmpty(item.parentName)) {
            helper.setGone(R.id.search_item_bookNodeNameTv, false)
        } else {
            helper.setGone(R.id.search_item_bookNodeNameTv, true)
            helper.setText(R.id.search_item_bookNodeNameTv, "/" + item.parentName)

        }

        // nodeName gets a bar and two spaces in front, e.g. "Fractions" becomes "|  Fractions".
        helper.setText(R.id.search_item_nodeNameTv, "|  " + item.nodeName)

        //字体主题色
        helper.setTextColor(
            R.id.search_item_nodeNameTv,
            if (Global.selectSection == SectionEnum.SeniorMiddles) {  //选择的是高中学段
                // Global.selectSection is read at bind time, so SeniorMiddles gets one colour and
                // every other section gets the other.
                Color.parseColor("#EACA48")
            } else {
                Color.parseColor("#35D4A2")
            }
        )

        // The inner grid belongs to a recycled row view, so its layout manager and adapter are
        // replaced on every bind instead of keeping those of a previously bound book.
        val view = helper.getView<RecyclerView>(R.id.search_item_qstRv)
        // Seven cells per row: a book with 10 questions fills one row of 7 and a second row of 3.
        view.layoutManager = GridLayoutManager(context, 7)
        // Removing before adding keeps the shared decoration attached only once; without the
        // remove, each re-bind of a recycled row would add another copy and widen the gaps.
        gridItemDecoration?.let {
            view.removeItemDecoration(it)
            view.addItemDecoration(it)
        }

        // Backed directly by the book's questions list, and each cell shows only questionName.
        val questionAdapter = object : BaseQuickAdapter<Question, BaseViewHolder>(
            R.layout.layout_search_qst_no_item,
            item.questions
        ) {
            override fun convert(helper: BaseViewHolder, item: Question) {
                helper.setText(R.id.search_qst_noTv, item.questionName)
            }
        }
        questionAdapter.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    i: Int
                ) {
                    // The clicked item is looked up through questionAdapter, not the callback's
                    // adapter argument, and its questionId travels in a Bundle to the
                    // /exercises/selectedActivity route.
                    val postcard =
                        ARouter.getInstance().build("/exercises/selectedActivity")
                    val bundle = Bundle()
                    bundle.putInt("questionId", (questionAdapter.getItem(i) as Question).questionId)
                    postcard.with(bundle).navigation()
                }
            }
        view.adapter = questionAdapter

    }

    /**
     * Called by the bookInfoList observer. A null or empty list hides the results, shows the
     * no-result ScrollView and requests hot words and history, whose own observers then fill the
     * chip areas. Otherwise it shows the list and hands the data to the adapter.
     */
    private fun initBookInfo(list: List<ExerciseBookInfo?>?) {
        if (list.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).visibility =
                View.GONE
            requireView().findViewById<ScrollView>(R.id.fragment_search_noResultLayout).visibility =
                View.VISIBLE
            viewModel?.getHotWord() //请求热搜词
            viewModel?.getSearchHistory_2() //请求搜索历史

        } else {
            requireView().findViewById<RecyclerView>(R.id.fragment_search_resultRv).visibility =
                View.VISIBLE
            requireView().findViewById<ScrollView>(R.id.fragment_search_noResultLayout).visibility =
                View.GONE
            // setNewData replaces the whole list, so a new search never appends to the previous
            // results.
            adapter?.setNewData(list as MutableList<ExerciseBookInfo>)

        }
    }

    /**
     * Rebuilds the hot-word chips from scratch; a null or empty list hides the divider, the title
     * and the chip container together.
     */
    private fun initHotWord(list: List<SearchHotWordBean?>?) {
        if (list.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.search_hotView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.search_hotTv).visibility = View.GONE
            requireView().findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).visibility =
                View.GONE
        } else {
            requireView().findViewById<View>(R.id.search_hotView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.search_hotTv).visibility = View.VISIBLE
            requireView().findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).visibility =
                View.VISIBLE
            // Clearing first stops chips from an earlier response piling up when the observer
            // fires again.
            requireView().findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout)
                .removeAllViews()
            for (bean in list!!) {
                val view = TextView(context)

                // Each chip has wrap-content width, a fixed dp_15 height and the same dp_2 margin
                // on all four sides.
                view.layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(context,
                        resources.getDimension(R.dimen.dp_15))
                ).apply {
                    val dimens = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_2))
                    topMargin = dimens
                    leftMargin = dimens
                    rightMargin = dimens
                    bottomMargin = dimens

                }

                val verticalPadding = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_2))
                val horizontalPadding = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_5))
                view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                view.gravity = Gravity.CENTER
                // A null bean gives a chip with no text.
                view.text = bean?.keywordName
                view.textSize = resources.getDimension(R.dimen.sp_6)
                view.setBackgroundResource(R.drawable.shape_search_text_bg)
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The chip's displayed text is what gets searched, and only when the host
                        // activity is a MainSearchResultActivity; under any other host the tap
                        // does nothing.
                        if(activity is MainSearchResultActivity){
                            (activity as MainSearchResultActivity).searchBookMark(view.text.toString())
                        }
                    }
                })
                requireView().findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).addView(view)
            }

        }
    }

    /**
     * Builds history chips the same way initHotWord builds hot-word chips, except the vertical
     * padding uses dp_3; an empty array hides the container, the divider and the title.
     */
    private fun initSearchHistory(json: JsonArray) {
        if (json.size() == 0) {
            requireView().findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.search_historyView).visibility = View.GONE
            requireView().findViewById<View>(R.id.search_historyTv).visibility = View.GONE
        } else {
            requireView().findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.search_historyView).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.search_historyTv).visibility = View.VISIBLE

            // Clearing before rebuilding keeps repeated history updates from duplicating chips.
            requireView().findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout)
                .removeAllViews()


            for (element in json) {

                val textView = TextView(context)
                textView.layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(context,
                        resources.getDimension(R.dimen.dp_15))
                ).apply {
                    val dimens = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_2))
                    topMargin = dimens
                    leftMargin = dimens
                    rightMargin = dimens
                    bottomMargin = dimens

                }

                val verticalPadding = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_3))
                val horizontalPadding = ScreenUtils.dip2px(context, resources.getDimension(R.dimen.dp_5))
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                textView.gravity = Gravity.CENTER
                // Each element is read with asString, so history entries are expected to be JSON
                // string values.
                textView.text = element.asString
                textView.textSize = resources.getDimension(R.dimen.sp_6)
                textView.setBackgroundResource(R.drawable.shape_search_text_bg)
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if(activity is MainSearchResultActivity){
                            (activity as MainSearchResultActivity).searchBookMark(textView.text.toString())
                        }
                    }
                })
                // Chips are appended in array order, so the first history entry appears first in
                // the flex layout.
                requireView().findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).addView(textView)
            }
        }
    }


}
