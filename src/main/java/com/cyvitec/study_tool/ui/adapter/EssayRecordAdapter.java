/*
 * Lists essay records with update date, version count and content, using the same row layout as
 * the composition records. The icons beside the date and count follow the globally selected
 * section, read at each bind. The delete icon and the content text are child-click targets for the
 * adapter's child-click handler.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.TextViewExtentKt;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.EssayRecordBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EssayRecordAdapter extends BaseQuickAdapter<EssayRecordBean, BaseViewHolder> {


    /**
     * Update times are formatted as year/month/day in the device locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());


    public EssayRecordAdapter(List<EssayRecordBean> records) {
        super(R.layout.item_essay_reord, records);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EssayRecordBean item) {
        TextView tv_essay_time = baseViewHolder.getView(R.id.tv_essay_time);
        TextView tv_esssay_count = baseViewHolder.getView(R.id.tv_esssay_count);


        // SeniorMiddles gets the plain icons, and every other section gets the _junior variants.
        // Both text views are set in each branch so recycled rows switch cleanly.
        if(Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
            TextViewExtentKt.setTextDrawable(tv_essay_time, R.drawable.tool_icon_essay_time, 0);
            TextViewExtentKt.setTextDrawable(tv_esssay_count, R.drawable.tool_icon_modify, 0);

        } else {
            TextViewExtentKt.setTextDrawable(tv_essay_time, R.drawable.tool_icon_essay_time_junior, 0);
            TextViewExtentKt.setTextDrawable(tv_esssay_count, R.drawable.tool_icon_modify_junior, 0);

        }

        baseViewHolder.addOnClickListener(R.id.iv_del);
        baseViewHolder.addOnClickListener(R.id.tv_essayContent);

        baseViewHolder.setText(R.id.tv_essay_time, "修改时间：" + TimeUtils.millis2String(item.getUpdatedAt(), simpleDateFormat));
        // The displayed modify count is the record's version number. For example, version 3 gives
        // "修改次数：3次".
        baseViewHolder.setText(R.id.tv_esssay_count, "修改次数：" + item.getVersion() + "次");
        baseViewHolder.setText(R.id.tv_essayContent, item.getContent());
    }
}
