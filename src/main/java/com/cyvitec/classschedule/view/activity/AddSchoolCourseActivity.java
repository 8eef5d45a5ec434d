/*
 * Screen for entering one day's list of course names in a school timetable and sending it to a
 * server through a presenter. The intent extras supply a date and, optionally, an existing list. A
 * non-empty list puts the screen in modify mode and hides the week header. Otherwise add mode lets
 * the user switch between days. The course grid mirrors the selected day's list from rv_week plus
 * a trailing "+" cell; each change is written back to rv_week and the remaining-count label is
 * recomputed. Each submission builds a JSON body of names, start and end dates and a weekday
 * number, and addCourseComplete receives the outcome.
 */
package com.cyvitec.classschedule.view.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.contract.iml.SchoolSchedulePresenter;
import com.cyvitec.classschedule.contract.inf.SchoolScheduleContract;
import com.cyvitec.classschedule.view.adapter.CourseAdapter;
import com.cyvitec.classschedule.view.wiget.WeekRecyclerView;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加校内课表
 */

public class AddSchoolCourseActivity extends BaseActivity implements SchoolScheduleContract.View {

    @BindView(R.id.rv_course)
    RecyclerView recyclerView;
    /**
     * Attached to this view in initViewsAndEvents and detached in onDestroy.
     */
    private SchoolSchedulePresenter presenter;

    /**
     * Intent extra keys: the date as epoch milliseconds, and the course list as a string array
     * list.
     */
    public static final String ADD_SCHOOLSCHEDULE_DATE = "ADD_SCHOOLSCHEDULE_DATE";
    public static final String SCHOOLSCHEDULE_COURSELIST = "SCHOOLSCHEDULE_COURSELIST";
    private CourseAdapter mCourseAdapter;
    /**
     * Backing list of the course grid adapter, which shares this same instance, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<String> courseList = new ArrayList();
    @BindView(R.id.rv_week)
    WeekRecyclerView rv_week;
    @BindView(R.id.tv_can_add_num)
    TextView tvCanAddNum;
    @BindView(R.id.tv_add_confirm)
    TextView tvAddConfirm;
    @BindView(R.id.tv_modify)
    TextView tvModify;
    @BindView(R.id.tv_date_start)
    TextView tvDateStart;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;

    private long currentDate;
    /**
     * Chooses the mode: it changes the default end date, the label text, and whether a successful
     * save closes the screen.
     */
    private boolean isAddCourse = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_addschoolcourse;
    }

    private static final String TAG = "AddSchoolCourseActivity";

    @Override
    public void initViewsAndEvents() {
        selectSectionColorUpdate();
        presenter = new SchoolSchedulePresenter();
        presenter.takeView(this);
        Bundle b = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the screen requires the
        // extras to be present.
        currentDate = b.getLong(ADD_SCHOOLSCHEDULE_DATE);
        b.getSerializable(SCHOOLSCHEDULE_COURSELIST);
        List<String> stringArrayList = b.getStringArrayList(SCHOOLSCHEDULE_COURSELIST);
        // The week header must be set up before the course grid, because updateCourseData reads
        // the selected day's list from rv_week.
        initWeekRecycleView(currentDate);
        initCourseRecycleView();

        if (stringArrayList != null && stringArrayList.size() > 0) {
            //修改
            setTitle("修改校内课表");
            // The "+" cell is appended so the grid shows the add button after the existing
            // courses.
            stringArrayList.add("+");
            rv_week.setCourseListChange(stringArrayList);
            courseList.clear();
            courseList.addAll(stringArrayList);
            mCourseAdapter.notifyDataSetChanged();
            isAddCourse = false;
            rv_week.setVisibility(View.GONE);
            tvAddConfirm.setText("确认修改");
            tvModify.setVisibility(View.VISIBLE);
            tvModify.setText(TimeUtils.getChineseWeek(currentDate));
        } else {
            //添加
            isAddCourse = true;
            rv_week.setVisibility(View.VISIBLE);
            setTitle("添加校内课表");
            tvAddConfirm.setText("确认保存");
            tvModify.setVisibility(View.GONE);
        }
        // Runs after isAddCourse is settled, since setStartTime reads it to decide whether to fill
        // the end date.
        setStartTime(currentDate);
        updateCanAddCourseNum();

    }

    /**
     * 设置开始时间，结束时间默认为开始时间
     */
    private void setStartTime(long currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDate);
        Date date = calendar.getTime();
        Date toDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A date before or equal to the current instant is clamped to today. For example,
        // yesterday's date shows today, while next Monday shows that Monday. The end date is
        // filled only in modify mode, so in add mode it stays empty until picked.
        if (date.before(toDate) || date.equals(toDate)) {
            tvDateStart.setText(sdf.format(toDate));
            if (!isAddCourse) {
                tvDateEnd.setText(sdf.format(toDate));
            }
        } else {
            tvDateStart.setText(sdf.format(date));
            if (!isAddCourse) {
                tvDateEnd.setText(sdf.format(date));
            }
        }


    }


    private void initCourseRecycleView() {
        // Four cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mCourseAdapter = new CourseAdapter(courseList, recyclerView);
        recyclerView.setAdapter(mCourseAdapter);
        updateCourseData();
        mCourseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Position 12 is the thirteenth cell, which holds "+" when twelve courses exist (names
            // at 0–11). Tapping it shows the twelve-per-day limit instead of opening the dialog.
            if (position == 12) {
                ToastUtils.INSTANCE.show("每天最多只能添加12节课");
            } else {
                // Only the "+" cell opens the dialog; tapping a course name does nothing here.
                if ("+".equals(courseList.get(position)) && position < 12) {
                    showAddCourseDialog();
                }
            }
        });

    }

    /**
     * 更新课程数据
     */
    private void updateCourseData() {
        // Rebuilds the grid from rv_week's selected day and always ends it with the "+" cell.
        courseList.clear();
        List<String> courseListOfDay = rv_week.getCourseListOfDay();
        if (courseListOfDay != null) courseList.addAll(courseListOfDay);
        courseList.add("+");
        mCourseAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when an event tagged Notify_Item_Move is posted on RxBus; the position argument is not
     * read. It pushes the adapter's current order back into rv_week.
     */
    @Subscribe(tags = {@Tag("Notify_Item_Move")})
    public void onCourseItemMoved(String position) {
        updateCanAddCourseNum();
        rv_week.setCourseListChange(mCourseAdapter.getData());
    }

    /**
     * 添加 课程dialog
     */
    private void showAddCourseDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_course, null);
        final EditText courseName = view.findViewById(R.id.course_name);
        new AlertDialog.Builder(this)
                .setTitle("添加课程")
                .setView(view)
                .setPositiveButton("确定", (dialog1, which) -> {
                    String name = courseName.getText().toString().trim();
                    // The name is trimmed first; empty names and names over six characters are
                    // rejected, so "Mathematics" (11) fails while "Math" passes.
                    if (name.isEmpty() || name.length() > 6) {
                        Toast.makeText(this, "课程名称不能为空且不超过6个字符", Toast.LENGTH_SHORT).show();
                    } else {
                        // The name is appended to the day's list, which is stored back under the
                        // selected item's key before the grid is rebuilt from it.
                        List<String> courseListDay = rv_week.getCourseListOfDay();
                        courseListDay.add(name);
                        rv_week.getWeekCourseMap().put(rv_week.getCurrentItem(), courseListDay);
                        updateCourseData();
                        updateCanAddCourseNum();
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    private void selectSectionColorUpdate() {
        // JuniorHigh gets the green button and every other section gets yellow, matching the
        // picker colours in showTimePicker.
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
            tvAddConfirm.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
        } else {
            tvAddConfirm.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
        }
    }

    private void initWeekRecycleView(long currentDate) {
        rv_week.initAdatper(currentDate);
        // Fires when the user switches day in the header and saves the previous day before loading
        // the new one.
        rv_week.setListener(position -> {

            // 切换表头时自动保存上一天的课程
            int previousItemPosition = rv_week.getPreviousItemPosition();
            // A size above 1 means at least one name besides the trailing "+". The "+" is removed
            // so it is not sent. The weekday is the previous position plus one, e.g. position 0
            // sends weekOfDay 1.
            if (courseList.size() > 1) {
                courseList.remove(courseList.size() - 1);
                checkCommit(courseList, previousItemPosition + 1);

            }

            // Reloads the grid for the newly selected day, restoring the "+" cell.
            updateCourseData();
            updateCanAddCourseNum();

        });
    }


    @OnClick({R.id.tv_add_confirm, R.id.tv_date_start, R.id.tv_date_end})
    public void onClick(View view) {

        if (view.getId() == R.id.tv_add_confirm) {
            Log.d(TAG, "onClick: ====   rv_week.getCurrentItemPosition()===" + rv_week.getCurrentItemPosition() + 1);
            // Sends the selected day's list with weekday = current position + 1, the same
            // numbering the header listener uses.
            checkCommit(rv_week.getCourseListOfDay(), rv_week.getCurrentItemPosition() + 1);
        } else if (view.getId() == R.id.tv_date_start) {
            showTimePicker((TextView) view);
        } else if (view.getId() == R.id.tv_date_end) {
            showTimePicker((TextView) view);
        }

    }

    /**
     * 提交的校验
     *
     * @param commitList
     */
    private void checkCommit(List<String> commitList, int currentItemPosition) {
        // Both date labels must hold text. In add mode the end date starts empty, so nothing is
        // submitted until one is picked.
        if (TextUtils.isEmpty(tvDateStart.getText().toString()) || TextUtils.isEmpty(tvDateEnd.getText().toString())) {
            ToastUtils.INSTANCE.show("请检查校内课表开始日期或结束日期是否为空");
            return;
        }
        if (commitList.size() > 0) {
            addCourseToServer(commitList, currentItemPosition);
        } else {
            ToastUtils.INSTANCE.show("暂无课程，请先添加课程信息");
        }
    }

    private void addCourseToServer(List<String> commitList, int currentItemPosition) {
        if (commitList != null && commitList.size() > 0) {
            // The body has the shape
            // {"itemVoList":[{"name":…},…],"startTimetableDate":ms,"endTimetableDate":ms,"weekOfDay":n}.
            // The dates are the "yyyy-MM-dd" label texts converted to milliseconds by TimeUtils.
            JsonObject request = new JsonObject();
            JsonArray itemVoList = new JsonArray();
            for (int i = 0; i < commitList.size(); i++) {
                String name = commitList.get(i);
                JsonObject courseName = new JsonObject();
                courseName.addProperty("name", name);
                itemVoList.add(courseName);
            }
            request.add("itemVoList", itemVoList);
            request.addProperty("startTimetableDate", TimeUtils.string2LongMillis(tvDateStart.getText().toString().trim()));
            request.addProperty("endTimetableDate", TimeUtils.string2LongMillis(tvDateEnd.getText().toString().trim()));
            request.addProperty("weekOfDay", currentItemPosition);
            // The loading indicator shown here is closed in addCourseComplete, whatever the
            // result.
            showAppLoading("添加中");
            Log.d(TAG, "addCourseToServer: ");
            presenter.addCourse(request.toString());
        } else {
            ToastUtils.INSTANCE.show("暂无课程，请先添加课程信息");
        }
    }


    @Override
    public void addCourseComplete(boolean result) {
        closeAppLoading();
        if (result) {
            RxBus.get().post("Notify_School_Course_Change", "");
            if (isAddCourse) {
                ToastUtils.INSTANCE.show("保存成功");
            } else {
                finish();
            }

        }
    }

    /**
     * 时间选择器
     *
     * @param tv
     */
    private void showTimePicker(TextView tv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //开始日期
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        //结束日期
        endDate.add(Calendar.YEAR, 1);
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        endDate.set(Calendar.MILLISECOND, 0);

        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        options.context = this;
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
            options.textColorCancel = getResources().getColor(R.color.C3DD6A2);
            options.textColorConfirm = getResources().getColor(R.color.C3DD6A2);
        } else {
            options.textColorCancel = getResources().getColor(R.color.huang);
            options.textColorConfirm = getResources().getColor(R.color.huang);
        }
        options.textSizeSubmitCancel = 14;
        options.textSizeContent = 15;
        options.startDate = startDate;
        options.endDate = endDate;
        options.timeSelectListener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is written, as "yyyy-MM-dd", into whichever date label opened
                // the picker.
                tv.setText(sdf.format(date));
            }
        };
        TimePickerView mTimePickerView = new TimePickerView(options);
        mTimePickerView.show();
    }


    /**
     * 更新当前需添加的课程数量
     */
    private void updateCanAddCourseNum() {
        // Remaining slots are twelve minus the day's count, floored at zero so an over-full list
        // shows 0.
        int canAddNum = 12 - rv_week.getCourseListOfDay().size();
        if (canAddNum < 0) {
            canAddNum = 0;
        }
        String canAdd = "尚可添加 " + canAddNum + " 个课程";
        String addCanTip = canAdd + "（注意：切换表头将自动保存）";
        Spannable spannable = null;

        if (isAddCourse) {
            spannable = new SpannableString(addCanTip);
        } else {
            spannable = new SpannableString(canAdd);
        }
        // "尚可添加 " is five characters, so the number starts at index 5 and its digit count gives
        // the end. For example, 7 colours 5–6 and 12 colours 5–7.
        int numRed = 5 + String.valueOf(canAddNum).length();

        ForegroundColorSpan redSpanColor = new ForegroundColorSpan(Color.RED);

        ForegroundColorSpan blueSpanColor = new ForegroundColorSpan(Color.BLUE);

        spannable.setSpan(redSpanColor, 5, numRed, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // In add mode, the appended note after the count sentence is coloured blue, from the end
        // of canAdd to the end of the text.
        if (isAddCourse) {
            int canAddLength = canAdd.length();
            int addCanAddLength = addCanTip.length();
            spannable.setSpan(blueSpanColor, canAddLength, addCanAddLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvCanAddNum.setText(spannable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dropView();
        }
    }
}
