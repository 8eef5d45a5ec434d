/*
 * Binds each menu label string to a row, looking up its title text and icon drawable by names
 * built from the lowercased label. The row at selectIndex gets the "select" icon with the suffix
 * of the section stored in Hawk under "section", and other rows get the "unselect" icon. Icon top
 * margins shrink once the list holds more than six items.
 */
package com.cyvitec.main.view.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.utils.ResourceUtil
import com.cyvitec.main.R
import java.util.Locale

class MainHomeAdapter(list: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_adapter_menu_layout, list) {

    /**
     * Compared with each row's adapterPosition, so a change only shows on rows bound afterwards.
     */
    var selectIndex = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        // For example, "Setting" becomes "setting", giving the names "main_menu_setting" and
        // "main_setting_unselect".
        val menuTitle = item.lowercase(Locale.getDefault())
        // Falls back to SeniorMiddles when no section is stored.
        val section = Hawk.get("section", SectionEnum.SeniorMiddles)
        helper.setText(R.id.tab_btn_title, ResourceUtil.getStringResByName("main_menu_$menuTitle"))
        // Only the selected icon carries the section-specific suffix
        val selectColor = if(selectIndex != helper.adapterPosition) "unselect" else "select"
        if(selectColor == "unselect") {
            helper.setImageResource(R.id.tab_btn_default, ResourceUtil.getDrawableResourceIdByName("main_${menuTitle}_${selectColor}"))
        } else{
            helper.setImageResource(R.id.tab_btn_default, ResourceUtil.getDrawableResourceIdByName("main_${menuTitle}_${selectColor}${section.suffix}"))

        }

        val imgIcon = helper.getView<ImageView>(R.id.tab_btn_default)
        val layoutParams = imgIcon.layoutParams as LinearLayout.LayoutParams
        if(this.itemCount <= 6)
            layoutParams.topMargin = mContext.resources.getDimension(R.dimen.dp_20).toInt()
        else
            layoutParams.topMargin = mContext.resources.getDimension(R.dimen.dp_13).toInt()

        // Compares the original-case item, so only an exact "Setting" gets dp_10 added to the 20
        // or 13 margin.
        if(item == "Setting")
            layoutParams.topMargin = layoutParams.topMargin + mContext.resources.getDimension(R.dimen.dp_10).toInt()
        // Reassigning the params applies the changed margin to the view.
        imgIcon.layoutParams = layoutParams
    }
}
