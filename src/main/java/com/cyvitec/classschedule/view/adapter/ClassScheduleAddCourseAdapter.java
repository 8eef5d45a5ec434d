/*
 * Binds a sectioned course picker. Header rows show a unit name, and item rows show a video name
 * with a selected or unselected style that follows the global school section. A tap only forwards
 * the bean to the callback. The adapter never flips isSelected itself, so the owner must change
 * the flag and refresh the list before the style updates.
 */
package com.cyvitec.classschedule.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.bean.CSection;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;

import java.util.List;

public class ClassScheduleAddCourseAdapter extends BaseSectionQuickAdapter<CSection<ClaVideoBean>, BaseViewHolder> {

    private ClassScheduleAddCourseAdapterCallback callback;

    public ClassScheduleAddCourseAdapter(int layoutResId, int sectionHeadResId, List<CSection<ClaVideoBean>> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setCallback(ClassScheduleAddCourseAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CSection<ClaVideoBean> item) {
        // Header rows carry their text in the section's header field rather than in t.
        helper.setText(R.id.tv_unit_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, CSection<ClaVideoBean> section) {
        // Item rows carry the bean in the section's t field.
        ClaVideoBean bean = section.t;

        helper.setText(R.id.tv_course_name, bean.getVideoName());


        // Selected rows get a coloured background and check icon, green for junior high and yellow
        // otherwise. Unselected rows get the gray outline.
        if (bean.isSelected()) {
            //选中了修改样式

            if(Global.Companion.getSelectSection()== SectionEnum.JuniorHigh) {
                //初中则显示绿色背景

                helper.setBackgroundRes(R.id.view_bg, R.color.C3DD6A2);
                helper.setImageResource(R.id.iv_select_status, R.drawable.cla_course_selected_green);
            }else{
                helper.setBackgroundRes(R.id.view_bg, R.color.huang);
                helper.setImageResource(R.id.iv_select_status, R.drawable.cla_course_selected);
            }
        } else {
            helper.setBackgroundRes(R.id.view_bg, R.drawable.shape_cla_addcourse_rectangle_gray);
            helper.setImageResource(R.id.iv_select_status, R.drawable.cla_course_unselected);
        }

        helper.itemView.setOnClickListener(v -> {
            // With no callback set, taps on a course do nothing.
            if (callback != null) {
                callback.selectCourseChanged(bean);
            }
        });
    }

    public interface ClassScheduleAddCourseAdapterCallback {
        void selectCourseChanged(ClaVideoBean bean);
    }
}
