/*
 * Lists filter labels and marks at most one as selected by adapter position. setSelectIndex stores
 * the index and redraws all rows. During bind the matching row gets the selected state and a
 * gradient background, green for the junior high section and yellow otherwise, while every other
 * row gets a transparent background.
 */
package com.cyvitec.settings.view.recycler;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.settings.R;

import java.util.List;

public class SelectSchoolFilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	/**
	 * -1 means no row is selected, since no adapter position equals it.
	 */
	private int selectIndex = -1;

    public SelectSchoolFilterAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

	public void setSelectIndex(int pos){
    	this.selectIndex = pos;
    	notifyDataSetChanged();
	}

	public int getSelectIndex(){
    	return selectIndex;
	}

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    	helper.setText(R.id.selectschool_filter_item, item);
    	TextView tvPer= helper.getView(R.id.selectschool_filter_item);
    	tvPer.setSelected(helper.getAdapterPosition() == selectIndex);
    	if(helper.getAdapterPosition() == selectIndex){
			if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
				tvPer.setBackgroundResource(R.drawable.shape_sts_corner_gradual_green);
			} else {
				tvPer.setBackgroundResource(R.drawable.shape_sts_corner_gradual_yellow);
			}
		}else{
			tvPer.setBackgroundResource(R.color.trans);
		}
    }
}
