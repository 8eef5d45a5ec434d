/*
 * Shows a horizontal strip of subject tabs loaded from the server, with one tab selected at a
 * time. initSubjectInfo fetches the subjects, can put an "all" entry with id 0 first, drops
 * entries with id 25 and refreshes the list. While curSubject is null, the first bound row that
 * matches initSubjectId becomes selected and is reported to the listener; when initSubjectId is 0,
 * the row at position 0 matches. A tap moves the selection by clearing the previously selected
 * view. Tab backgrounds follow Global.selectSection, and resetAppTheme rebinds the rows to apply a
 * change.
 */
package com.cyvitec.lib_common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.R
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.http.CommonApiUtils
import com.cyvitec.lib_common.listener.OnSubjectClickListener
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.lib_net.http.RetrofitResultListener

import org.jetbrains.anko.backgroundColor

class SubjectTitleRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {
    /**
     * An entry that exists only here, with id 0. Its count is reset on every load and, for type 1,
     * rebuilt as a sum.
     */
    private val allSubjectEntity =
        SubjectBean().apply {
            this.id = 0
            this.name = "全部"
        }
    /**
     * A value of 0 means the row at position 0 is selected first; any other value selects the row
     * whose id matches.
     */
    internal var initSubjectId = 0
    var curSubject: SubjectBean? = null
    var onSubjectClickListener: OnSubjectClickListener? = null
    private var subjectList: ArrayList<SubjectBean>? = null
    /**
     * Keeps the selected row's view so that a tap can deselect it directly without rebinding the
     * list.
     */
    private var curSubjectView: View? = null
    internal var isShowCount: Boolean = false

    init {
        subjectList = ArrayList<SubjectBean>()
        backgroundColor = Color.parseColor("#FFFFFF")
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val commonQuickAdapter = object :BaseQuickAdapter<SubjectBean, BaseViewHolder>(R.layout.c_item_menu_subject, subjectList){
            override fun convert(helper: BaseViewHolder?, item: SubjectBean) {
                helper?.apply {
                    // With isShowCount on, an item named A with count 3 shows as A(3); a count of
                    // 0 or less shows only the name.
                    setText(R.id.tv_default, if(isShowCount && item.count > 0) item.name + "(" + item.count + ")" else item.name)
                    //初始化选中学科
                    if (curSubject == null && (initSubjectId == 0 && layoutPosition == 0 || initSubjectId != 0 && item.id == initSubjectId)) {
                        curSubject = item
                        onSubjectClickListener?.onSubjectClick(item, layoutPosition)
                    }
                    // Rows are recycled, so the selected state is recomputed on every bind instead
                    // of being left on the view.
                    itemView.isSelected = curSubject == item
                    //初始化默认选中项的View
                    if (itemView.isSelected) {
                        curSubjectView = itemView
                    }
                    // The listener is set again on every bind. layoutPosition is read when the
                    // click happens, so the listener gets the row's current position.
                    itemView.setOnClickListener {
                        if (curSubjectView != null) {
                            curSubjectView?.isSelected = false
                        }
                        curSubjectView = itemView
                        curSubject = item
                        itemView.isSelected = true
                        onSubjectClickListener?.onSubjectClick(item, layoutPosition)
                    }
                    val tv = getView<TextView>(R.id.tv_default)
                    // JuniorHigh uses the green selector; every other section uses the yellow one.
                    if (Global.selectSection == SectionEnum.JuniorHigh) {
                        tv.setBackgroundResource(R.drawable.slct_corcir_trans_theme_green)
                    } else {
                        tv.setBackgroundResource(R.drawable.slct_corcir_trans_theme_yellow)

                    }
                }
            }
        }
        this.adapter = commonQuickAdapter
    }

    /**
     * @isShowAll           是否显示全部选项
     * @subjectId           选中的学科ID
     * @param type          学科类型，为1时"全部"选项累计各学科个数
     * @param isShowCount   是否显示个数 true:显示个数 false:不显示个数
     * */
    @JvmOverloads
    fun initSubjectInfo(isShowAll: Boolean = false, subjectId: Int = 0, type: Int = 0, isShowCount: Boolean = false) {
        // Cleared before the request so that the first binds after the response pick the initial
        // subject again.
        curSubject = null
        CommonApiUtils.getAllSubject(type, object : RetrofitResultListener<BaseResBean<List<SubjectBean>>> {
            override fun onResult(bean: BaseResBean<List<SubjectBean>>?) {
                bean?.let { result ->
                    result.result?.let { resultList ->
                        subjectList?.clear()
                        // These values change only when a non-null result arrives; a null response
                        // or result leaves the list and settings as they were.
                        this@SubjectTitleRecyclerView.isShowCount = isShowCount
                        this@SubjectTitleRecyclerView.initSubjectId = subjectId
                        this@SubjectTitleRecyclerView.allSubjectEntity.count = 0

                        // For type 1 the "all" count is the sum of all fetched counts; for
                        // example, counts 2 and 5 give 7. The sum is taken before entries with id
                        // 25 are removed, so their counts are included.
                        if (type == 1){
                            resultList.forEach {
                                this@SubjectTitleRecyclerView.allSubjectEntity.count += it.count
                            }
                        }
                        if (isShowAll) {
                            subjectList?.add(this@SubjectTitleRecyclerView.allSubjectEntity)
                        }
                        subjectList?.addAll(resultList)
                        // Removes every entry whose id is 25 from the combined list.
                        val iterator = subjectList?.iterator()
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                if (iterator.next().id== 25) {
                                    iterator.remove()
                                }
                            }
                        }
                        this@SubjectTitleRecyclerView.adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * 切换主题样式，刷新颜色
     */
    fun resetAppTheme() {
        // Rebinding every row applies the background that matches the current
        // Global.selectSection.
        adapter?.notifyDataSetChanged()
    }

}
