/*
 * Lists school-timetable courses by name, prefixing each with its 1-based slot from the adapter
 * position, so the third row reads 第3节 plus its name.
 */
package com.cyvitec.classschedule.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;
import com.cyvitec.lib_common.bean.SchoolCourseBean;

import java.util.List;

public class SchoolScheduleAdapter extends BaseQuickAdapter<SchoolCourseBean.ItemListBean, BaseViewHolder> {



    @Override
    protected void convert(BaseViewHolder helper, SchoolCourseBean.ItemListBean item) {
        String text =  "第" + (helper.getAdapterPosition() + 1) + "节 " + item.getName();
        helper.setText(R.id.tv_course_name, text);
    }

    public SchoolScheduleAdapter(List<SchoolCourseBean.ItemListBean> data) {
        super(R.layout.item_schoolschedule, data);
    }
}
