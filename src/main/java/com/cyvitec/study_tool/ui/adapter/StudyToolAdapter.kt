/*
 * Binds each menu item to a study-tools grid cell. Each cell gets a background image and a label
 * made from the count and suffix. Only the English composition module also gets a validity line,
 * read from the AIGC authorization stored in Hawk.
 */
package com.cyvitec.study_tool.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.bean.AigcAuthBean
import com.cyvitec.lib_common.utils.TimeUtils
import com.cyvitec.study_tool.R
import com.cyvitec.study_tool.bean.MenuItem

class StudyToolAdapter(menuItemList: List<MenuItem>)
    : BaseQuickAdapter<MenuItem, BaseViewHolder>(R.layout.item_study_tools,menuItemList) {

    override fun convert(helper: BaseViewHolder, item: MenuItem) {
        helper.setImageResource(R.id.item_tools_bg, item.backgroundResId)
        // A null or empty suffix clears the label instead of showing a bare number. For example,
        // count 12 with suffix S shows 12S.
        if(TextUtils.isEmpty(item.suffixStr)){
            helper.setText(R.id.item_tools, "")
        } else {
            helper.setText(R.id.item_tools, "${item.count}${item.suffixStr}")
        }

        // The time view is set for every item because cells are reused, so all other items hide it
        // explicitly.
        if("english_composition_correction" == item.name){
            helper.setVisible(R.id.item_time, true)
            // 展示有效期
            val aigcAuthBean: AigcAuthBean? = Hawk.get(Constant.AIGC_AUTHOR, null)
            if(aigcAuthBean != null){
                // The stored deadlineDate is formatted as year-month-day. When no authorization is
                // stored, the cell shows the not-purchased text instead.
                helper.setText(R.id.item_time, String.format(" 有效期：%s", TimeUtils.millis2String(aigcAuthBean.deadlineDate, TimeUtils.FORMAT_YYYY_MM_DD)))
            } else {
                helper.setText(R.id.item_time, "未购")
            }
        } else {
            helper.setVisible(R.id.item_time, false)
        }
    }
}
