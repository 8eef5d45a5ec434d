/*
 * One week of day cells laid out in a single horizontal row that does not scroll. setData supplies
 * the days and a tag equal to the week's pager position. Each cell shows the day of the month, a
 * weekday label taken from its position in the row, and the class status number. Tapping a cell
 * clears every selection, selects that day, reports it to the callback and redraws the row.
 * setClassStatus fills in statuses later, but only when its week tag matches the tag of the
 * current data.
 */
package com.cyvitec.classschedule.view.wiget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.bean.ClassScheduleDateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ClassScheduleWeekView extends RecyclerView {

    private List<ClassScheduleDateBean> dataList = new ArrayList<>();

    private SimpleDateFormat dayFormat = new SimpleDateFormat("d日");
    private SimpleDateFormat yMdFormat = new SimpleDateFormat("yyyy-MM-dd");

    private BaseQuickAdapter adapter;
    /**
     * Indexed by row position, so the list must start on Monday and hold at most seven days.
     */
    private String[] weekArray ={"周一","周二","周三","周四","周五","周六","周日"};
    private ClassScheduleWeekViewCallback callback;
    /**
     * Pager position passed to setData; it is used to tell whether a status reply still belongs to
     * this view.
     */
    private int tag;

    public int getCurrentTag() {
        return tag;
    }

    public interface ClassScheduleWeekViewCallback {
        public void onDayClick(ClassScheduleDateBean dayBean);
    }

    public void setCallback(ClassScheduleWeekViewCallback callback) {
        this.callback = callback;
    }

    public ClassScheduleWeekViewCallback getCallback() {
        return callback;
    }

    public ClassScheduleWeekView(Context context) {
        super(context);

        initAdapter();
    }

    private void initAdapter() {

        adapter = new BaseQuickAdapter<ClassScheduleDateBean, BaseViewHolder>
                (R.layout.cla_schedula_date_item, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, final ClassScheduleDateBean item) {

                int adapterPosition = holder.getAdapterPosition();

                // For example, a date on the 5th in the first cell reads "5日·周一".
                holder.setText(R.id.tv_day, dayFormat.format(item.getDate()) + "·" + weekArray[adapterPosition]
                )
                .setText(R.id.tv_status,String.valueOf(item.getClassStatus()));

                holder.itemView.setSelected(item.isSelected());

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing first keeps at most one day selected per week.
                        // notifyDataSetChanged then rebinds every cell so the previously selected
                        // one loses its selected state.
                        clearAllDaysSelected();
                        item.setSelected(true);
                        if (callback != null) {
                            callback.onDayClick(item);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };

        // The custom manager refuses horizontal scrolling, so the row stays fixed.
        LinearLayoutManager manager = new CustomLinearLayoutManager(getContext(), HORIZONTAL, false);
        manager.canScrollHorizontally();
        setLayoutManager(manager);
        setAdapter(adapter);
    }

    /**
     * 设置星期一维度的每周数据.
     * @param tag : viewPager的偏移position
     */
    public void setData(List<ClassScheduleDateBean> data, int tag) {
        this.tag = tag;
        // The caller's list is kept by reference, so later selection and status changes write into
        // that list.
        this.dataList = data;
        adapter.setNewData(dataList);
    }


    public List<ClassScheduleDateBean> getData() {
        return dataList;
    }

    public void clearAllDaysSelected() {
        for (ClassScheduleDateBean bean:dataList) {
            bean.setSelected(false);
        }
    }

    public long getWeekStartDate() {
        // Returns the start of the week as epoch milliseconds of the first day; an empty list
        // throws here.
        return dataList.get(0).getDate().getTime();
    }

    class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    /**
     * @Description 设置每周各天的课程状态
     * @param weekTag 每周的view在viewPaper中的position
     */
    public void setClassStatus(List<Integer> classStatus, int weekTag) {
        // The pager recycles pages, so a status list for another position is dropped instead of
        // landing on the week this view now shows.
        if (weekTag != tag) {
            return;
        }

        // A shorter status list leaves every day unchanged, and entries beyond the number of days
        // are ignored. For example, seven days with five statuses changes nothing.
        if(classStatus.size() < dataList.size()) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            ClassScheduleDateBean dateBean = dataList.get(i);
            dateBean.setClassStatus(classStatus.get(i));
        }
        adapter.notifyDataSetChanged();
    }
}
