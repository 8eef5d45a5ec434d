/*
 * Shows watch time as a horizontal bar chart with a shared four-step vertical scale. It has two
 * modes: days of one month in rvColumn, or the twelve months of a year in rvYearColumn.
 * setYearAndMonth builds one empty slot per day and must run before setData, which fills those
 * slots from a date-sorted list. setYearData fills twelve fixed month beans from a month-sorted
 * list. Both data methods recompute maxOrdinateTime and the axis labels, and the two adapters
 * scale bar heights against that shared value. Tapping a bar shows its value label and hides the
 * previously tapped one.
 */
package com.cyvitec.study_tool.ui.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.WatchTimeBean;
import com.cyvitec.study_tool.bean.WatchTimeMonthBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ColumnView extends RelativeLayout {

    private String TAG = "ColumnView";

    private RecyclerView rvColumn;

    private RecyclerView rvYearColumn;

    private Context context;

    /**
     * List bound to the day adapter; after setYearAndMonth or setData it is a fixed-size view over
     * watchTimeArray.
     */
    private List<WatchTimeBean> watchTimeList;

    /**
     * One bean per day of the chosen month, where index i is day i + 1.
     */
    private WatchTimeBean[] watchTimeArray;

    private BaseQuickAdapter adapter;

    private BaseQuickAdapter yeatAdapter;

    /**
     * Top of the vertical scale, shared by both adapters when computing bar heights.
     */
    private double maxOrdinateTime;

    private TextView tvValue0;

    private TextView tvValue1;

    private TextView tvValue2;

    private TextView tvValue3;

    /**
     * Adapter position of the day whose label is shown; setYearAndMonth resets it to −1 to mean
     * none.
     */
    private int lastClickPosition;

    private int lastMonthClickPosition;

    private List<WatchTimeMonthBean> yearWatchTimeList;

    public ColumnView(Context context) {
        this(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the layout that holds the four axis labels and both RecyclerViews into this
        // RelativeLayout.
        View view = View.inflate(context, R.layout.layout_column_view,null);
        addView(view);
        initView(view);
    }

    private void initView(View view){

        watchTimeList = new ArrayList();

        tvValue0 = view.findViewById(R.id.tv_value_0);
        tvValue1 = view.findViewById(R.id.tv_value_1);
        tvValue2 = view.findViewById(R.id.tv_value_2);
        tvValue3 = view.findViewById(R.id.tv_value_3);

        rvColumn = view.findViewById(R.id.rv_column);
        rvYearColumn = view.findViewById(R.id.rv_year_column);
        initRecycleView();

        initYearRecycleView();

    }

    private void initRecycleView(){
        adapter = new BaseQuickAdapter<WatchTimeBean, BaseViewHolder>(R.layout.item_column_view,watchTimeList) {
            @Override
            protected void convert(BaseViewHolder helper, WatchTimeBean item) {

                int position = helper.getAdapterPosition();
                View view = helper.getView(R.id.view_watch_time);
                TextView tvWatchTime = helper.getView(R.id.tv_watch_time);
                tvWatchTime.setText(item.getWatchTime() + "h");

                String time = item.getDate().toString();
                // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 8–10
                // give the day of the month and 0–3 the English weekday abbreviation.
                helper.setText(R.id.tv_day, time.substring(8,10));
                helper.setText(R.id.tv_week, time.substring(0,3));

                if(item.getWatchTime() > 0){
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

                    int maxHeight = ScreenUtils.dip2px(context, 100);

                    // The bar is scaled against a 100 dp maximum. With 300 px, watch time 1.5 and
                    // an axis top of 6, the height is 75 px; anything below 8 px is clamped to 8.
                    int height = (int)(maxHeight * item.getWatchTime() / maxOrdinateTime);

                    layoutParams.height = height > 8 ? height : 8;
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundResource(R.drawable.tool_shape_yuanjiao_yellow);
                }else{
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                    layoutParams.height = 8;
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundResource(R.drawable.tool_shape_yuanjiao_gray);
                }

                // Visibility comes from the bean's flag rather than the view, so recycled rows
                // show the right label state.
                tvWatchTime.setVisibility(item.isShowLabel()?View.VISIBLE:View.GONE);

                helper.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the old bean's flag and refreshes all rows, then shows this row's
                        // label and remembers its position for the next tap.
                        if(lastClickPosition > -1){
                            watchTimeList.get(lastClickPosition).setShowLabel(false);
                            notifyDataSetChanged();
                        }
                        tvWatchTime.setVisibility(View.VISIBLE);
                        item.setShowLabel(true);
                        lastClickPosition = position;
                    }
                });
            }
        };

        rvColumn.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvColumn.setAdapter(adapter);
    }


    private void initYearRecycleView(){
        yearWatchTimeList = new ArrayList();

        // Months 1 to 12 are created once; setYearData only overwrites their times and flags.
        for(int i = 1; i <= 12; i++){
            WatchTimeMonthBean watchTimeMonthBean = new WatchTimeMonthBean();
            watchTimeMonthBean.setMonthPosition(i);
            yearWatchTimeList.add(watchTimeMonthBean);
        }

        yeatAdapter = new BaseQuickAdapter<WatchTimeMonthBean, BaseViewHolder>(R.layout.item_column_year_view,yearWatchTimeList) {
            @Override
            protected void convert(BaseViewHolder helper, WatchTimeMonthBean item) {
                int position = helper.getAdapterPosition();
                View tvYearView = helper.getView(R.id.view_watch_time);
                TextView tvWatchTime = helper.getView(R.id.tv_watch_time);

                tvWatchTime.setText(item.getWatchTime() + "h");

                helper.setText(R.id.tv_month, item.getMonthPosition() + "月");

                if(item.getWatchTime() > 0){
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvYearView.getLayoutParams();

                    int maxHeight = ScreenUtils.dip2px(context, 100);
                    int height = (int)(maxHeight * item.getWatchTime() / maxOrdinateTime);

                    layoutParams.height = height > 8 ? height : 8;
                    tvYearView.setLayoutParams(layoutParams);
                    tvYearView.setBackgroundResource(R.drawable.tool_shape_yuanjiao_yellow);
                }else{
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvYearView.getLayoutParams();
                    layoutParams.height = 8;
                    tvYearView.setLayoutParams(layoutParams);
                    tvYearView.setBackgroundResource(R.drawable.tool_shape_yuanjiao_gray);
                }

                tvWatchTime.setVisibility(item.isShowLabel()?View.VISIBLE:View.GONE);

                helper.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same single-label rule as the day chart, tracked separately by
                        // lastMonthClickPosition.
                        if(lastMonthClickPosition > -1){
                            yearWatchTimeList.get(lastMonthClickPosition).setShowLabel(false);
                            notifyDataSetChanged();
                        }
                        tvWatchTime.setVisibility(View.VISIBLE);
                        item.setShowLabel(true);
                        lastMonthClickPosition = position;
                    }
                });

            }
        };

        rvYearColumn.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvYearColumn.setAdapter(yeatAdapter);
    }

    /**
     * Calendar months are zero-based, hence month − 1; the first day is set so getActualMaximum
     * returns this month's length, such as 29 for a leap February.
     */
    public void setYearAndMonth(int year, int month){
        rvColumn.setVisibility(VISIBLE);
        rvYearColumn.setVisibility(GONE);
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        Logger.d(TAG,"当前月的天数=="+days);

        watchTimeArray = new WatchTimeBean[days];

        for(int i =0; i < days; i++){
            WatchTimeBean watchTimeBean = new WatchTimeBean();
            // Each slot gets the date of its day, and setData matches incoming data against it.
            cal.set(year, month - 1, i + 1);
            Date date = cal.getTime();
            watchTimeBean.setDate(date);
            watchTimeArray[i] = watchTimeBean;
        }
        watchTimeList = Arrays.asList(watchTimeArray);
        // The day list is new, so no label counts as shown.
        lastClickPosition = -1;
        adapter.replaceData(watchTimeList);
    }

    /**
     * Walks the month's days in order and advances through watchTimes only on a date match. The
     * input must therefore be sorted by date and lie within the month, or later entries are never
     * placed. A null or empty list leaves the slots and the scale unchanged.
     */
    public void setData(List<WatchTimeBean> watchTimes){
        Logger.d(TAG,"设置数据前的长度=="+ (watchTimes == null ? 0 : watchTimes.size()));
        if(watchTimes != null && watchTimes.size() > 0){
            int index = 0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            //按日期把数据依次放入当月对应的天
            for(int i = 0; i < watchTimeArray.length; i++){
                // Dates are compared as yyyy-MM-dd strings so times of day are ignored; for
                // entries on the 3rd and 10th, slots 2 and 9 are replaced, then the loop breaks.
                if(dateFormat.format(watchTimeArray[i].getDate()).equals(dateFormat.format(watchTimes.get(index).getDate()))){
                    watchTimeArray[i] = watchTimes.get(index);
                    index = index+1;
                    if(index == watchTimes.size()){
                        break;
                    }
                }
            }

            // The scale is taken from the incoming entries only, not from the empty slots.
            setOrdinate(watchTimes);

            watchTimeList = Arrays.asList(watchTimeArray);
        }
        adapter.replaceData(watchTimeList);
        rvColumn.scrollToPosition(0);
    }


    /**
     * Switches to the year chart and writes each month's time, using 0 where the sorted input has
     * no matching monthPosition. All labels are hidden again.
     */
    public void setYearData(List<WatchTimeMonthBean> watchTimes){
        Logger.i(TAG,"组装之前的数据=="+ String.valueOf(watchTimes));
        rvColumn.setVisibility(GONE);
        rvYearColumn.setVisibility(VISIBLE);
        int index = 0;
        for(int i = 0; i < yearWatchTimeList.size(); i++){
            if(watchTimes != null && watchTimes.size()>0){

                // After the last input entry matches, index is pinned to it, so later months
                // compare against that entry and get 0. For input months 3 and 7: months 1–2 and
                // 4–6 get 0, 3 and 7 get their times, and 8–12 get 0.
                if(yearWatchTimeList.get(i).getMonthPosition() == watchTimes.get(index).getMonthPosition()){
                    yearWatchTimeList.get(i).setWatchTime(watchTimes.get(index).getWatchTime());
                    index = index+1;
                    if(index == watchTimes.size()){
                        index = index -1;
                    }
                }else{
                    yearWatchTimeList.get(i).setWatchTime(0d);
                }
            }else{
                yearWatchTimeList.get(i).setWatchTime(0d);
            }
            yearWatchTimeList.get(i).setShowLabel(false);
        }

        setYearOrdinate(watchTimes);
        yeatAdapter.notifyDataSetChanged();
        rvYearColumn.scrollToPosition(0);
    }


    //纵坐标最大值向上取整并补成偶数，分四档显示
    private void setOrdinate(List<WatchTimeBean> watchTimes){
        double maxPlayTime = 0;
        for(WatchTimeBean watchTimeBean : watchTimes){
            if(watchTimeBean.getWatchTime() > maxPlayTime){
                maxPlayTime = watchTimeBean.getWatchTime();
            }
        }

        // The largest time is rounded up, then made even; a maximum of 4.3 becomes 5, then 6, and
        // labels read 1.5, 3.0, 4.5, 6.0.
        maxOrdinateTime = Math.ceil(maxPlayTime);

        // An even top makes the middle label a whole number.
        if((maxOrdinateTime % 2) != 0){
            maxOrdinateTime = maxOrdinateTime + 1;
        }

        // The four labels are the quarter points of the scale; with no data every label shows 0.0.
        double value0 = maxOrdinateTime / 4;
        double value1 = value0 * 2;
        double value2 = value0 * 3;
        double value3 = value0 * 4;

        tvValue0.setText(String.valueOf(value0));
        tvValue1.setText(String.valueOf(value1));
        tvValue2.setText(String.valueOf(value2));
        tvValue3.setText(String.valueOf(value3));


    }

    /**
     * Same scale rule as setOrdinate, but a null list is accepted and yields a top of 0.
     */
    private void setYearOrdinate(List<WatchTimeMonthBean> watchTimes){
        double maxPlayTime = 0;
        if(watchTimes != null){
            for(WatchTimeMonthBean watchTimeBean : watchTimes){
                if(watchTimeBean.getWatchTime() > maxPlayTime){
                    maxPlayTime = watchTimeBean.getWatchTime();
                }
            }
        }

        maxOrdinateTime = Math.ceil(maxPlayTime);

        if((maxOrdinateTime % 2) != 0){
            maxOrdinateTime = maxOrdinateTime + 1;
        }

        double value0 = maxOrdinateTime / 4;
        double value1 = value0 * 2;
        double value2 = value0 * 3;
        double value3 = value0 * 4;

        tvValue0.setText(String.valueOf(value0));
        tvValue1.setText(String.valueOf(value1));
        tvValue2.setText(String.valueOf(value2));
        tvValue3.setText(String.valueOf(value3));
    }
}
