/*
 * Shows search results for a keyword in two pager tabs, each backed by a fragment that shares this
 * activity's MainSearchViewModel, with a horizontal subject filter row above them. The keyword and
 * an optional starting subject id come from the intent, and every search goes through
 * searchBookMark, which passes the text and selectSubjectId to the view model. Results come back
 * through LiveData: subject lists refill the filter adapter, and the search-finished flag, like a
 * page change, decides whether the filter row is shown.
 */
package com.cyvitec.main.view

import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.base.CommonPaperTitleAdapter
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.main.R
import com.cyvitec.main.view.fragment.SearchQstResultFragment
import com.cyvitec.main.view.fragment.SearchVideoResultFragment
import com.cyvitec.main.view.viewmodel.MainSearchViewModel

import kotlinx.android.synthetic.main.activity_main_search_result.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainSearchResultActivity : BaseActivity() {

    private var viewModel: MainSearchViewModel? = null
    override fun setLayoutId() = R.layout.activity_main_search_result

    override fun initViewsAndEvents() {
        setTitle("知识点搜索")
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MainSearchViewModel::class.java)
        // A nonzero subject id from the intent fixes the filter: isStartSelectSubject then keeps
        // the subject row invisible, and every search sends that id.
        selectSubjectId = intent.getIntExtra("selectSubjectId", 0)
        isStartSelectSubject = selectSubjectId != 0
        val curKeyWord = intent.getStringExtra("searchKey")
        search_result_edit.setText(curKeyWord)
        search_result_delete.setOnClickListener {
            search_result_edit.setText("")
            finish()
        }
        search_result_searchTv.setOnClickListener {
            searchBookMark()
        }

        // Returning true consumes every editor action, not only IME_ACTION_SEARCH.
        search_result_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchBookMark()
            }
            true
        }
        viewModel?.subjectBeans?.observe(this, {
            val subjects = mutableListOf<SubjectBean>()
            // Id 0 is also the value selectSubjectId holds when nothing is chosen, so this leading
            // entry is highlighted by default and a search sent with "0" carries no subject
            // filter.
            val subjectBean = SubjectBean().apply {
                name = "全部"
                id = 0
                subjectName = "全部"
                subjectId = 0
            }
            subjects.add(subjectBean)
            subjects.addAll(it)
            subjectAdapter?.setNewData(subjects)
        })
        viewModel?.isSearchResultBack?.observe(this, {
            if (it) isShowSubjectRv()
        })

        // initView must run before searchBookMark, because it creates subjectAdapter and both
        // fragments before the first request is fired.
        initView()
        searchBookMark()
        viewModel?.getSubject()
        viewModel?.getHotWord()
    }

    override fun onDestroy() {
        // Removes the listener added in initView.
        search_result_viewpager.removeOnPageChangeListener(onPageChangeListener)
        super.onDestroy()
    }


    private var subjectAdapter: BaseQuickAdapter<SubjectBean, BaseViewHolder>? = null
    private var selectSubjectId = 0
    private var isStartSelectSubject = false
    private fun initView() {
        search_result_subjectRv.visibility = if (isStartSelectSubject) View.INVISIBLE else View.VISIBLE
        search_result_subjectRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        subjectAdapter = object : BaseQuickAdapter<SubjectBean, BaseViewHolder>(R.layout.layout_search_subject_item) {
            override fun convert(helper: BaseViewHolder, item: SubjectBean) {
                convertSubject(helper, item)
            }

        }
        subjectAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            selectSubjectId = subjectAdapter?.getItem(position)?.id ?: 0
            searchBookMark()
            subjectAdapter?.notifyDataSetChanged()
        }
        search_result_subjectRv.adapter = subjectAdapter

        val magicIndicator = findViewById<MagicIndicator>(R.id.search_result_magicIndicator)
        val commonNavigator = CommonNavigator(this)
        val titleStr = arrayListOf("名师课堂", "智能习题")
        commonNavigator.adapter = CommonPaperTitleAdapter(search_result_viewpager, titleStr)
        magicIndicator.navigator = commonNavigator
        search_result_viewpager.addOnPageChangeListener(onPageChangeListener)
        //fragment
        val fragments = ArrayList<Fragment>()
        // The fragment order must match titleStr: isShowSubjectRv treats page 0 as the video list
        // and every other page as bookInfoList.
        fragments.add(SearchVideoResultFragment(viewModel))
        fragments.add(SearchQstResultFragment(viewModel))
        search_result_viewpager.adapter = FragmentAdapter(supportFragmentManager, fragments)
    }

    private fun convertSubject(helper: BaseViewHolder, subjectBean: SubjectBean) {
        helper.setText(R.id.search_subjectTv, subjectBean.name)
        // The divider is visible on every row except the last; with four subjects, positions 0 to
        // 2 show it and position 3 hides it.
        helper.setGone(R.id.search_lineView, helper.layoutPosition != (subjectAdapter?.itemCount ?: 0) - 1)
        // The selected row's color depends on the current section, with SeniorMiddles using a
        // different color resource from the other sections.
        if (selectSubjectId == subjectBean.id) {
            helper.setTextColor(R.id.search_subjectTv, if (Global.selectSection != SectionEnum.SeniorMiddles) ContextCompat.getColor(context, R.color.C30D3A1) else ContextCompat.getColor(context, R.color.huang))
        } else {
            helper.setTextColor(R.id.search_subjectTv, Color.parseColor("#4a4a4a"))
        }
    }

    /**
     * Forwards each pager event to the magic indicator so the tab strip follows swipes; a selected
     * page also rechecks whether the filter row should show for the new tab.
     */
    private val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            search_result_magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            search_result_magicIndicator.onPageSelected(position)
            isShowSubjectRv()
        }

        override fun onPageScrollStateChanged(state: Int) {
            search_result_magicIndicator.onPageScrollStateChanged(state)
        }
    }

    /**
     * 知识点标签
     */
    private fun searchBookMark() {
        val key = search_result_edit.text.toString()
        if (key.isEmpty()) {
            ToastUtils.show("请输入知识点")
            return
        }
        // A hidden row means the current tab had no results, and the choice can't be seen, so it
        // is reset to 0. For example, if subject 5 was chosen and gave nothing, the next search is
        // sent with "0".
        if (!isStartSelectSubject) {
            val subjectRv = findViewById<RecyclerView>(R.id.search_result_subjectRv)
            if (subjectRv != null && subjectRv.visibility == View.INVISIBLE) {
                selectSubjectId = 0
                subjectAdapter?.notifyDataSetChanged()
            }
        }
        viewModel?.getSearchResult(key, selectSubjectId.toString())
    }

    /**
     * Fills the edit box with the given text and runs the same search path, including the
     * empty-text check.
     */
    fun searchBookMark(searchKey: String) {
        search_result_edit.setText(searchKey)
        searchBookMark()
    }

    override fun onSelectSection(sectionEnum: SectionEnum) {
        super.onSelectSection(sectionEnum)
        // The text color follows the section: dark for SeniorMiddles, white otherwise.
        if (search_result_searchTv != null) search_result_searchTv.setTextColor(if (sectionEnum == SectionEnum.SeniorMiddles) Color.parseColor("#333333") else Color.parseColor("#ffffff"))
    }


    /**
     * INVISIBLE rather than GONE keeps the row's space, so the pager below does not shift. With a
     * fixed starting subject the row stays invisible; otherwise it shows only while the current
     * tab's list in the view model is non-empty.
     */
    fun isShowSubjectRv() {
        if (isStartSelectSubject) {
            if (search_result_subjectRv != null) {
                search_result_subjectRv.visibility = View.INVISIBLE
            }

            return
        }
        val position = search_result_viewpager.currentItem
        if (position == 0) {
            if (search_result_subjectRv != null) {
                search_result_subjectRv.visibility = if (!viewModel?.videoList?.value.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            }
        } else {
            if (search_result_subjectRv != null) {
                search_result_subjectRv.visibility = if (!viewModel?.bookInfoList?.value.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * The pages are built up front, and getItem returns the same instance for a position. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
     */
    class FragmentAdapter constructor(fragmentManager: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
