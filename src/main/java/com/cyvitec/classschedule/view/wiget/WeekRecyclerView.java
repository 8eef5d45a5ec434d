/*
 * Shows the seven weekdays as a horizontal strip, keeps one selected day in currentDay, and holds
 * a separate course list per day in courseMap. initAdatper must run first: it fills the day list
 * and map, selects the weekday of the given timestamp, and builds the adapter that scrollToItem
 * refreshes. Item clicks, scrollToItem, scrollToNextItem and updateDayOfWeek each change
 * currentDay and report the new day to the listener. getCourseListOfDay and setCourseListChange
 * then read and replace the course list stored under that day.
 */
package com.cyvitec.classschedule.view.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekRecyclerView extends RecyclerView {

    /**
     * Filled by initWeekData with one empty list per weekday string; setCourseListChange refills
     * the list stored under the selected day.
     */
    private Map<String, List<String>> courseMap = new HashMap<>();          // 保存星期和课程表的 Map
    private List<String> weekdayList = new ArrayList<>();                   // 保存星期的 List
    private String currentDay;                                              // 保存当前星期
    private ClaSubjectRecyclerViewListener listener;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Index the selection had just before the latest item click; only the click handler sets it,
     * so it stays 0 until the first click.
     */
    private int previousItemPosition;

    public WeekRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ClaSubjectRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void initAdatper(long date) {
        initWeekData();
        if (!weekdayList.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            // Calendar numbers Sunday as 1 through Saturday as 7, while the list starts at Monday;
            // (day + 5) % 7 shifts that, e.g. Monday 2 → 0, Saturday 7 → 5, Sunday 1 → 6.
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // 转换为 RecyclerView 的坐标
            int dayInRecyclerView = (day + 5) % 7;
            currentDay = weekdayList.get(dayInRecyclerView);
        }
        // 初始化适配器
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.cla_subject_item, weekdayList) {

            @Override
            protected void convert(BaseViewHolder holder, String weekday) {
                holder.setText(R.id.tv_default, weekday);
                // Runs only while no day is selected: the first item bound takes the selection and
                // notifies the listener, after which currentDay is non-null and this branch is
                // skipped.
                if (currentDay == null) {
                    currentDay = weekday;
                    if (listener != null) {
                        listener.itemClickListener(weekday);
                    }
                }
                TextView tvDefault = holder.itemView.findViewById(R.id.tv_default);
                setSubjectBackground(tvDefault, weekday);

            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String weekday = weekdayList.get(position);
            // The old position must be read before updateDayOfWeek overwrites currentDay;
            // notifyDataSetChanged then rebinds every row so the old highlight is cleared.
            previousItemPosition = getCurrentItemPosition();
            updateDayOfWeek(weekday);
            adapter.notifyDataSetChanged();
            TextView tvDefault = view.findViewById(R.id.tv_default);
            setSubjectBackground(tvDefault, weekday);
        });
        this.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.setAdapter(adapter);
    }

    public int getPreviousItemPosition() {
        return previousItemPosition;
    }

    private void setSubjectBackground(TextView tvDefault, String weekday) {
        // Compares references with ==, not string contents, so a match needs currentDay to be the
        // same String object, as when it was taken from weekdayList. The selected day's gradient
        // follows the globally chosen section: green for JuniorHigh, yellow for any other.
        if (currentDay == weekday) {
            if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
                tvDefault.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
            } else {
                tvDefault.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
            }

        } else {
            tvDefault.setBackgroundResource(R.color.trans);
        }
    }

    /**
     * 选中指定item
     */
    public void scrollToItem(int position) {
        // An out-of-range position is ignored, leaving the selection unchanged and the listener
        // uncalled.
        if (position >= 0 && position < weekdayList.size()) {
            currentDay = weekdayList.get(position);
            adapter.notifyDataSetChanged();
            smoothScrollToPosition(position);
            if (listener != null) {
                listener.itemClickListener(currentDay);
            }
        }
    }

    /**
     * 切换到下一个item
     */
    public void scrollToNextItem() {
        int currentPosition = weekdayList.indexOf(currentDay);
        if (currentPosition == -1) {
            // 当前没有已选择的项，选择第一个项目
            if (!weekdayList.isEmpty()) {
                scrollToItem(0);
            }
        } else {
            // Wraps around: from Sunday at index 6, (6 + 1) % 7 gives 0, Monday.
            int nextPosition = (currentPosition + 1) % weekdayList.size();
            scrollToItem(nextPosition);
        }
    }


    /**
     * 获取当前选中的item位置
     */
    public int getCurrentItemPosition() {
        return weekdayList.indexOf(currentDay);
    }

    /**
     * 获取当前的item
     */
    public String getCurrentItem() {
        return currentDay;
    }

    /**
     * 获取当前星期中的课程表的列表
     *
     * @return List<String> 当前星期的课程表
     */
    public List<String> getCourseListOfDay() {
        // Returns the list object stored in courseMap, so changes to it show in the map; null when
        // currentDay is not a key, as before initAdatper.
        return courseMap.get(currentDay);
    }

    public void setCourseListChange(List<String> courseList) {
        List<String> mWeekCourse = getCourseListOfDay();
        // Clears the stored list, then copies every element of courseList except its last, so five
        // entries leave four. An empty courseList makes subList(0, -1) throw, and a null stored
        // list throws on clear.
        mWeekCourse.clear();
        Log.d("WeekRecyclerView", "setCourseListChange received list size: " + courseList.size());
        Log.d("WeekRecyclerView", "setCourseListChange received list content: " + courseList.toString());
        // 从courseList中选择从第一个到倒数第二个的子列表进行添加
        mWeekCourse.addAll(courseList.subList(0, courseList.size() - 1));
        Log.d("WeekRecyclerView", "setCourseListChange: " + mWeekCourse.size());
        courseMap.put(currentDay, mWeekCourse);
    }

    public Map<String, List<String>> getWeekCourseMap() {
        // Hands out the internal map itself, so callers see and can change the same per-day lists.
        return courseMap;
    }

    /**
     * 初始化工作日
     */
    private void initWeekData() {
        // Appends to the existing list in order from Monday, so index 0 is Monday and index 6 is
        // Sunday; each call adds seven more entries.
        weekdayList.add("星期一");
        weekdayList.add("星期二");
        weekdayList.add("星期三");
        weekdayList.add("星期四");
        weekdayList.add("星期五");
        weekdayList.add("星期六");
        weekdayList.add("星期日");
        for (String day : weekdayList) {
            courseMap.put(day, new ArrayList<>());
        }
    }

    /**
     * 更新当前星期
     *
     * @param day 传入的星期
     */
    public void updateDayOfWeek(String day) {
        // Sets the selection without redrawing; the click handler calls notifyDataSetChanged
        // itself, so other callers must refresh the adapter to move the highlight.
        currentDay = day;
        if (listener != null) {
            listener.itemClickListener(currentDay);
        }
    }

    public interface ClaSubjectRecyclerViewListener {
        void itemClickListener(String weekday);
    }
}
