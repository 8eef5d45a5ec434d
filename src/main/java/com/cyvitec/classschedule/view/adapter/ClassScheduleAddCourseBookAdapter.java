/*
 * Binds a row of textbooks in which only the row at currentIndex is outlined as chosen, green for
 * junior high and yellow otherwise; the rest are gray. A tap records that row's position as
 * currentIndex and redraws every row so the old outline clears. It then passes the book to the
 * callback. Covers are loaded through GlideHelper.
 */
package com.cyvitec.classschedule.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;
import com.cyvitec.lib_common.GlideHelper;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_net.bean.classschedule.ClaBookResBean;

import java.util.List;

public class ClassScheduleAddCourseBookAdapter extends BaseQuickAdapter<ClaBookResBean, BaseViewHolder> {

    private ClassScheduleAddCourseBookAdapterCallback callback;

    public void setCallback(ClassScheduleAddCourseBookAdapterCallback callback) {
        this.callback = callback;
    }

    private Activity context;


    public ClassScheduleAddCourseBookAdapter(int layoutResId, List<ClaBookResBean> data, Activity context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Position of the highlighted row. It defaults to 0, so the first book starts selected.
     * setCurrentIndex does not refresh, so callers must notify the adapter afterwards.
     */
    private int currentIndex = 0;


    @Override
    protected void convert(BaseViewHolder helper, ClaBookResBean item) {
        // The position is captured at bind time and reused by the click listener below.
        int index = helper.getAdapterPosition();
        if (index == currentIndex) {
            //选择了当前行
            if(Global.Companion.getSelectSection()== SectionEnum.JuniorHigh){
                //初中则显示绿色背景

                helper.setBackgroundRes(R.id.iv_book_cover, R.drawable.shape_cla_addcourse_book_green);
            }else{
                helper.setBackgroundRes(R.id.iv_book_cover, R.drawable.shape_cla_addcourse_book_yellow);
            }
        } else {
            //未选择当前行
            helper.setBackgroundRes(R.id.iv_book_cover, R.drawable.shape_cla_addcourse_book_grayline);
        }

        helper.setText(R.id.tv_book_name, item.getTextbookName());

        ImageView mIvBook = helper.itemView.findViewById(R.id.iv_book_cover);
        GlideHelper.INSTANCE.loadBookCover(context, item.getTextbookCover(), mIvBook);

        ImageView mIvBuyStatus = helper.itemView.findViewById(R.id.iv_isBuy);
        // The buy-status badge is loaded and then set to GONE, so it does not show in this list.
        GlideHelper.INSTANCE.loadIsBuyStatus(mIvBuyStatus, null, item.isBuy(), 0L);
        mIvBuyStatus.setVisibility(View.GONE);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = index;
                // A full refresh is needed because both the previously highlighted row and the
                // tapped row change.
                notifyDataSetChanged();

                if (callback != null) {
                    callback.selectBookChanged(item);
                }
            }
        });
    }

    public interface ClassScheduleAddCourseBookAdapterCallback {
        void selectBookChanged(ClaBookResBean bean);
    }

}
