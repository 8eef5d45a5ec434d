/*
 * Runs the knowledge-point search screen: a horizontal subject picker, a block of hot-word chips
 * and a block of search-history chips, all fed by LiveData from MainSearchViewModel.
 * initViewsAndEvents builds the views and listeners first, then creates the ViewModel, attaches
 * observers and asks it to load subjects, hot words and history. Tapping a subject only records
 * selectSubjectId and redraws the row. Every search path (IME search key, search button, hot-word
 * chip, history chip) ends in searchBookMark, which opens MainSearchResultActivity with the
 * current keyword and subject id. History is re-requested on each resume and after it is cleared.
 */
package com.cyvitec.main.view

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.JsonArray
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.main.R
import com.cyvitec.main.bean.SearchHotWordBean
import com.cyvitec.main.view.viewmodel.MainSearchViewModel

class MainSearchActivity: BaseActivity() {
    /**
     * Created in initView and nullable until then; the subject observer and the click listener
     * reach it through safe calls, so data delivered before it exists would be dropped silently.
     */
    private var subjectAdapter: BaseQuickAdapter<SubjectBean, BaseViewHolder>? = null
    /**
     * Starts at 0 and falls back to 0 when the tapped item has no id; it is sent unchanged as the
     * selectSubjectId extra.
     */
    var selectSubjectId = 0
    var viewModel: MainSearchViewModel? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_main_search
    }

    /**
     * initView must run before initViewModel so that subjectAdapter already exists when the
     * subject observer fires.
     */
    override fun initViewsAndEvents() {
        initView()
        initViewModel()
    }

    private fun initView() {
        setTitle("知识点搜索")

        this.findViewById<RecyclerView>(R.id.search_subjectRv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        subjectAdapter = object : BaseQuickAdapter<SubjectBean, BaseViewHolder>(R.layout.layout_search_subject_item) {
            override fun convert(helper: BaseViewHolder, item: SubjectBean) {
                convertSubject(helper, item)
            }
        }
        // Rebinding every row lets convertSubject recolor both the newly selected subject and the
        // one that lost the highlight.
        subjectAdapter?.setOnItemClickListener { adapter, view, position ->
            selectSubjectId = subjectAdapter?.getItem(position)?.id ?: 0
            subjectAdapter?.notifyDataSetChanged()
        }
        this.findViewById<RecyclerView>(R.id.search_subjectRv).adapter = subjectAdapter

        // Sets the starting color from Global.selectSection; onSelectSection recolors the same
        // view later with fixed hex values.
        this.findViewById<TextView>(R.id.search_searchTv).setTextColor(
            if (Global.selectSection == SectionEnum.SeniorMiddles) ContextCompat.getColor(this.context, R.color.white)
            else ContextCompat.getColor(this.context, R.color.main_title)
        )

        this.findViewById<EditText>(R.id.search_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action starts a search, but the listener returns true for every
                // action, so the editor never falls back to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBookMark()
                    return true
                }
                return true
            }
        })

        this.findViewById<ImageView>(R.id.search_delete).setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                this@MainSearchActivity.findViewById<EditText>(R.id.search_edit).setText("")
            }
        })

        this.findViewById<TextView>(R.id.search_searchTv).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                searchBookMark()
            }
        })

        this.findViewById<TextView>(R.id.search_historyCleanTv).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The history is requested again after the clear so that the observer receives the
                // new state and hides the history block when it is empty.
                viewModel?.cleanSearchHistory()
                viewModel?.getSearchHistory_2()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-reads history each time the screen comes back to the foreground, so a search made
        // from the result screen appears on return.
        viewModel?.getSearchHistory_2()
    }

    internal fun searchBookMark() {
        val etSearch = this.findViewById<EditText>(R.id.search_edit)

        val keyWord = etSearch.text.toString()
        // Only an empty string is rejected; input of spaces alone passes and is sent as the
        // keyword.
        if (keyWord.isEmpty()) {
            ToastUtils.show("请输入知识点")
            return
        }
        // The result screen reads the subject id and keyword under the extra keys
        // "selectSubjectId" and "searchKey".
        val intent = Intent(this, MainSearchResultActivity::class.java)
        intent.putExtra("selectSubjectId", selectSubjectId)
        intent.putExtra("searchKey", keyWord)
        startActivity(intent)
    }

    private fun initViewModel() {
        // NewInstanceFactory needs MainSearchViewModel to have a no-argument constructor; the
        // instance is scoped to this activity.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MainSearchViewModel::class.java)
        // All three observers are tied to the activity lifecycle; a null subject list is passed
        // straight to setNewData, while null hot-word and history values are ignored.
        viewModel?.subjectBeans?.observe(this,  object : Observer<List<SubjectBean>> {
            override fun onChanged(subjectList: List<SubjectBean>?) {
                subjectAdapter?.setNewData(subjectList)
            }
        })
        viewModel?.hotWordList?.observe(this,  object : Observer<List<SearchHotWordBean>> {
            override fun onChanged(hotWordList: List<SearchHotWordBean>?) {
                if (hotWordList != null) {
                    initHotWord(hotWordList)
                }
            }
        })
        viewModel?.searchHistory?.observe(this,  object : Observer<JsonArray?> {
            override fun onChanged(jsonArray: JsonArray?) {
                if (jsonArray != null) {
                    initSearchHistory(jsonArray)
                }
            }
        })
        viewModel?.getSubject()
        viewModel?.getHotWord()
        viewModel?.getSearchHistory_2()
    }

    private fun convertSubject(helper: BaseViewHolder, item: SubjectBean) {
        helper.setText(R.id.search_subjectTv, item.name)
        // setGone shows the divider only when the argument is true, so with 3 subjects positions 0
        // and 1 show it and position 2, the last, hides it.
        helper.setGone(R.id.search_lineView, helper.layoutPosition != ((subjectAdapter?.itemCount) ?: 0) - 1)
        // The selected subject's color depends on the section; all other subjects use a fixed
        // gray.
        if (selectSubjectId == item.id) {
            helper.setTextColor(R.id.search_subjectTv, if (Global.selectSection != SectionEnum.SeniorMiddles) ContextCompat.getColor(this.context, R.color.C30D3A1) else ContextCompat.getColor(this.context, R.color.huang))
        } else {
            helper.setTextColor(R.id.search_subjectTv, Color.parseColor("#4a4a4a"))
        }
    }

    private fun initHotWord(hotWordList: List<SearchHotWordBean>) {
        // An empty list hides the hot-word divider, title and chip container together instead of
        // leaving an empty section.
        if (hotWordList.isNullOrEmpty()) {
            this.findViewById<View>(R.id.search_hotView).visibility = View.GONE
            this.findViewById<TextView>(R.id.search_hotTv).visibility = View.GONE
            this.findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).visibility = View.GONE
            return
        }
        this.findViewById<View>(R.id.search_hotView).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.search_hotTv).visibility = View.VISIBLE
        this.findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).visibility = View.VISIBLE
        // Old chips are removed first so that each new emission replaces the chips instead of
        // adding to them.
        this.findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).removeAllViews()
        for (bean in hotWordList) {
            val tvHotKey: TextView = TextView(this)
            // Each chip gets a fixed height from dp_15 and the same dp_2 margin on all four sides.
            val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(
                this,
                resources.getDimension(R.dimen.dp_15)
            ))
            val marginLeft = ScreenUtils.dip2px(this, resources.getDimension(R.dimen.dp_2))
            layoutParams.setMargins(marginLeft, marginLeft, marginLeft, marginLeft)
            tvHotKey.layoutParams = layoutParams
            val paddingTB = ScreenUtils.dip2px(this, resources.getDimension(R.dimen.dp_2))
            val paddingLR = ScreenUtils.dip2px(this, resources.getDimension(R.dimen.dp_5))
            tvHotKey.setPadding(paddingLR, paddingTB, paddingLR, paddingTB)
            tvHotKey.gravity = Gravity.CENTER
            tvHotKey.text = bean.keywordName
            tvHotKey.textSize = resources.getDimension(R.dimen.sp_6)
            tvHotKey.setBackgroundResource(R.drawable.shape_search_text_bg)
            // The tap copies the chip text into the search box and then searches, so the keyword
            // read by searchBookMark is the chip's text and the subject is whatever is currently
            // selected.
            tvHotKey.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    this@MainSearchActivity.findViewById<EditText>(R.id.search_edit).setText(tvHotKey.text)
                    searchBookMark()
                }
            })
            this.findViewById<FlexboxLayout>(R.id.search_hotFlexboxLayout).addView(tvHotKey)
        }
    }

    private fun initSearchHistory(jsonArray: JsonArray) {
        // An empty history hides five views, including the clear label and its icon, so the clear
        // action is offered only while history exists.
        if (jsonArray.size() == 0) {
            this.findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).visibility = View.GONE
            this.findViewById<View>(R.id.search_historyView).visibility = View.GONE
            this.findViewById<TextView>(R.id.search_historyTv).visibility = View.GONE
            this.findViewById<TextView>(R.id.search_historyCleanTv).visibility = View.GONE
            this.findViewById<ImageView>(R.id.search_historyCleanImage).visibility = View.GONE
            return
        }
        this.findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).visibility = View.VISIBLE
        this.findViewById<View>(R.id.search_historyView).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.search_historyTv).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.search_historyCleanTv).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.search_historyCleanImage).visibility = View.VISIBLE
        // Clearing before adding keeps chips from piling up, since history is delivered again on
        // every resume and after every clear.
        this.findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).removeAllViews()
        // Each element is read with asString, so the code expects a JSON array of string values;
        // any other kind of element can throw.
        for (jsonElement in jsonArray) {
            val textView = TextView(this)
            val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(
                this,
                resources.getDimension(R.dimen.dp_15)
            ))
            val marginLeft = ScreenUtils.dip2px(this, resources.getDimension(R.dimen.dp_2))
            layoutParams.setMargins(marginLeft, marginLeft, marginLeft, marginLeft)
            textView.layoutParams = layoutParams
            // History chips use dp_3 vertical padding, while hot-word chips use dp_2.
            val paddingTB = ScreenUtils.dip2px(
                this,
                resources.getDimension(R.dimen.dp_3)
            )
            val paddingLR = ScreenUtils.dip2px(this, resources.getDimension(R.dimen.dp_5))
            textView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB)
            textView.gravity = Gravity.CENTER
            textView.text = jsonElement.asString
            textView.textSize = resources.getDimension(R.dimen.sp_6)
            textView.setBackgroundResource(R.drawable.shape_search_text_bg)
            textView.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    this@MainSearchActivity.findViewById<EditText>(R.id.search_edit).setText(textView.text)
                    searchBookMark()
                }
            })
            this.findViewById<FlexboxLayout>(R.id.search_historyFlexboxLayout).addView(textView)
        }
    }

    override fun onSelectSection(sectionEnum: SectionEnum) {
        super.onSelectSection(sectionEnum)
        // Uses fixed colors: #333333 for SeniorMiddles and #ffffff for every other section; the
        // safe call skips the update when the view is not found.
        this.findViewById<TextView>(R.id.search_searchTv)?.setTextColor(
            if (sectionEnum == SectionEnum.SeniorMiddles) Color.parseColor("#333333") else Color.parseColor(
                "#ffffff"
            )
        )
    }
}
