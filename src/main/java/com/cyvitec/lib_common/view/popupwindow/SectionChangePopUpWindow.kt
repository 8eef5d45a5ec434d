/*
 * Shows a drop-down list of every SectionEnum value in a popup whose width comes from a dimension
 * resource and whose height follows its content. The constructor inflates the layout and builds a
 * BaseRecyclerAdapter that creates HolderView rows. It also sets up a vertical RecyclerView with a
 * one-dip divider. The list stays empty until loadData fills the adapter. Tapping a row passes
 * that section to the OnItemClick listener and then dismisses the popup.
 */
package com.cyvitec.lib_common.view.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvitec.lib_common.R
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter
import com.cyvitec.lib_common.view.recycler.BaseViewHolder
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration

class SectionChangePopUpWindow(context: Context, itemClickListener: OnItemClick?) : PopupWindow() {

    private var recycler: RecyclerView? = null
    private var mAdapter: BaseRecyclerAdapter<SectionEnum>? = null

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.common_popup_section_layout, null
        )

        this.contentView = view
        // The dp_50 dimension is converted to pixels and truncated to Int.
        this.width = context.resources.getDimension(R.dimen.dp_50).toInt()
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.recycler =
            view.findViewById(R.id.common_popup_section_layout)

        // The adapter builds each row from the item layout by instantiating HolderView by class;
        // its data list starts empty.
        mAdapter =
            BaseRecyclerAdapter<SectionEnum>(
                R.layout.common_popup_section_adapter_layout,
                HolderView::class.java
            )


        this.isFocusable = true
        this.isOutsideTouchable = true
        this.isTouchable = true


        mAdapter?.setItemClick(object:BaseRecyclerAdapter.BaseRecyclerItemClick{
            override fun onItemClick(holder: BaseViewHolder<Any>?) {
                // The holder's adapter position indexes the adapter's data list; if the list or
                // the entry is null, SeniorMiddles is reported instead. dismiss runs only after
                // the callback returns.
                itemClickListener?.onClick(mAdapter?.dataList?.get(holder!!.adapterPosition)?:SectionEnum.SeniorMiddles)
                dismiss()
            }
        })


        recycler?.let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = mAdapter
            it.itemAnimator = DefaultItemAnimator()
            it.addItemDecoration(
                DividerItemDecoration(
                    ContextCompat.getColor(context,
                        R.color.bg
                    ), ScreenUtils.dip2px(context, 1f)
                )
            )
        }
    }


    /**
     * Appends the enum values in declaration order to whatever the list already holds, then
     * redraws every row, so a second call shows each section twice.
     */
    fun loadData()
    {

        val list:ArrayList<SectionEnum> = ArrayList()
        val allSection = SectionEnum.values()
        for (section in allSection)
        {
            list.add(section)
        }

        mAdapter?.dataList?.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }




    /**
     * Looks up the name TextView once when the holder is created and writes the section's
     * sectionName into it on each bind.
     */
    class HolderView(view: View) : BaseViewHolder<SectionEnum>(view) {
        private var name: TextView? = null

        override fun onBindViewHolder(data: SectionEnum, position: Int) {
            name?.let {
                it.text = data.sectionName
            }
        }

        init {
            name = view.findViewById(R.id.common_popup_section_name)
        }
    }

    /**
     * Receives the chosen section just before the popup closes.
     */
    interface OnItemClick {
        fun onClick(sectionEnum: SectionEnum)
    }
}
