/*
 * Shows a read-only list of course names, each prefixed with its 1-based slot, so the row at
 * position 0 reads 第1节 plus the name.
 */
package com.cyvitec.classschedule.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;

import java.util.List;

public class FreebackCourseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        String text =  "第" + (helper.getAdapterPosition() + 1) + "节 " + item;
        helper.setText(R.id.tv_course_name, text);

    }

    public FreebackCourseAdapter(List<String> allCourses) {
        super(R.layout.item_freeback_course, allCourses);
    }
}
