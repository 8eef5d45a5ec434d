/*
 * Shows a learning report for one month or one whole year: study-time totals and ring, a daily or
 * monthly bar chart, time and test counts per subject, a 0–24 hour study-habit line chart, and pie
 * charts of favourites and notes. The fragment keeps the selected period in currentYear,
 * currentMonth and dataType. requestReportData turns that period into several StudyReportPresenter
 * calls. The presenter answers through the StudyReportContract.View callbacks, and each callback
 * fills one section. onSelectSection recolours the page for the chosen school section, resets the
 * period to the current month, builds the charts and then requests data. The charts must be built
 * first because the hour-report callback writes into the dataset that initStudyHabitLineChart
 * creates.
 */
package com.cyvitec.study_tool.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.Constant;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.router.RoutModule;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.DividerGridItemDecoration;
import com.cyvitec.lib_net.bean.SubjectCountBean;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.RetortTestCountBean;
import com.cyvitec.study_tool.bean.WatchTimeBean;
import com.cyvitec.study_tool.bean.WatchTimeMonthBean;
import com.cyvitec.study_tool.bean.report.SubjectDistributionBean;
import com.cyvitec.study_tool.contract.StudyReportContract;
import com.cyvitec.study_tool.contract.StudyReportPresenter;
import com.cyvitec.study_tool.ui.adapter.StudyReportLegendAdapter;
import com.cyvitec.study_tool.ui.adapter.StudyReportMonthAdapter;
import com.cyvitec.study_tool.ui.adapter.StudyReportSubjectUseTimeAdapter;
import com.cyvitec.study_tool.ui.adapter.StudyReportTestCountAdapter;
import com.cyvitec.study_tool.ui.wiget.AnnularView;
import com.cyvitec.study_tool.ui.wiget.ColumnView;
import com.cyvitec.study_tool.ui.wiget.CustomXAxisValueFormatter;
import com.cyvitec.study_tool.ui.wiget.CustomYAxisValueFormatter;
import com.cyvitec.study_tool.util.ConstantUtil;
import com.cyvitec.study_tool.util.NumberUtil;
import com.cyvitec.study_tool.util.PopupWindowUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class StudyReportFragment extends BaseFragment implements StudyReportContract.View {
    private String TAG = StudyReportFragment.class.getSimpleName();
    private Context context;
    private StudyReportPresenter presenter;
    private StudyReportSubjectUseTimeAdapter studyReportSubjectUseTimeAdapter;   // 各学科使用时长
    private StudyReportTestCountAdapter studyReportTestCountAdapter;  //  答案测试次数统计
    /**
     * Values of dataType; requestReportData and updateWatchTotalMonthTime switch on them to pick
     * month or year requests and labels.
     */
    private final int TYPE_MONTH_DATA = 0;   // 月
    private final int TYPE_YEAR_DATA = 1;   // 年
    /**
     * Month number from 1 to 12, not Calendar's zero-based month; getRequestStartTime and
     * getRequestEndTime subtract 1 before setting Calendar.MONTH.
     */
    private int currentMonth;
    private int currentYear;
    private int dataType = TYPE_MONTH_DATA;
    /**
     * Starts true so that onShowInActivity does nothing until initViewsAndEvents has created the
     * presenter and the adapters.
     */
    private boolean isFirstLoadData = true;      // 是否第一次加载数据

    @BindView(R.id.av_month_time)
    AnnularView avMonthTime;  // 显示的环形

    @BindView(R.id.tv_month_time)
    TextView tvMonthTime;  // 累计时长

    @BindView(R.id.tv_year)
    TextView tvYear;

    @BindView(R.id.rv_month)
    RecyclerView rvMonth;

    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;

    @BindView(R.id.cv_watch_time)
    ColumnView cvWatchTime;

    @BindView(R.id.rv_top_oval_layout)
    ViewGroup ovalLayout;

    @BindView(R.id.rv_subject_use_time)
    RecyclerView rvSubjectUseTime;

    @BindView(R.id.lc_study_habit)
    LineChart lcStudyHabit;

    @BindView(R.id.rv_test_count)
    RecyclerView rvTestCount;

    @BindView(R.id.pc_collection)
    PieChart pcCollection;


    @BindView(R.id.pc_note)
    PieChart pcNote;

    @BindView(R.id.rv_collection_legend)
    RecyclerView rvCollectionLegend;

    @BindView(R.id.rv_note_legend)
    RecyclerView rvNoteLegend;

    @BindView(R.id.view_collection)
    View viewCollection;

    @BindView(R.id.view_note)
    View viewNote;

    @BindView(R.id.rl_no_collection)
    RelativeLayout rlNoCollection;

    @BindView(R.id.rl_no_note)
    RelativeLayout rlNoNote;

    @BindView(R.id.report_fragment_middleLayout)
    ViewGroup sectionMiddleLayout;

    @BindView(R.id.v_label1)
    View vlabel1;

    @BindView(R.id.v_label2)
    View vlabel2;

    @BindView(R.id.v_label3)
    View vlabel3;

    @BindView(R.id.v_label4)
    View vlabel4;

    @BindView(R.id.v_label5)
    View vlabel5;

    @BindView(R.id.v_label6)
    View vlabel6;


    @Override
    public int setLayoutId() {
        return R.layout.fragment_study_report;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Context is stored before calling super, so it is already set for anything the base class
        // does from its own onViewCreated.
        context = this.getContext();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initViewsAndEvents(View root) {
        // The presenter is created here, so requestReportData returns early for any call made
        // before this method runs.
        presenter = new StudyReportPresenter();
        presenter.takeView(this);

        initSubjectUseTimeRecycleView();
        initTestCountRecycleView();
        // From now on, every onShowInActivity call reloads the report for the stored period.
        isFirstLoadData = false;
    }

    @Override
    public void onShowInActivity() {
        if(!isFirstLoadData){  // 第一次初始化时不需要执行
            requestReportData();
        }
    }

    /**
     * Offers the current year and the year before it, newest first, in a popup anchored to tvYear.
     * Picking one changes only currentYear; the month and dataType stay as they were before the
     * reload.
     */
    @OnClick(R.id.tv_year)
    public void onViewClicked() {
        List<String> yearList = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        int curYear = Integer.parseInt(dateFormat.format(System.currentTimeMillis()));
        for (int i = curYear; i >= curYear - 1; i--) {
            yearList.add(String.valueOf(i) + "年");
        }
        final PopupWindowUtil pw = new PopupWindowUtil(context, yearList);
        pw.setItemClickListener((parent, view, position, id) -> {
            tvYear.setText(yearList.get(position));
            // The year is read back from the list label by taking its first four characters, the
            // digits before the "年" suffix, so the label format and this substring must stay in
            // step.
            currentYear = Integer.parseInt(yearList.get(position).substring(0, 4));
            requestReportData();
            pw.dismiss();
        });
        pw.setOff(-24, -16);
        pw.show(tvYear, 1.5f);
    }

    /**
     * 初始化当前日期
     */
    private void initCurrentDateInfo() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String strDate = dateFormat.format(new Date());
        String[] currentDate = strDate.split("-");
        currentYear = Integer.parseInt(currentDate[0]);
        currentMonth = Integer.parseInt(currentDate[1]);
        tvYear.setText(currentYear + "年");
    }

    /**
     * 初始化月数据列表
     */
    private void initMonthRecycleView() {
        // The adapter gets the values 1 through 13. It reports a click either as onMonthClick with
        // one of its values or as onYearClick, and each case switches dataType before reloading.
        List<Integer> monthList = new ArrayList<>();
        for (int i = 1; i <= 13; i++) {
            monthList.add(i);
        }
        StudyReportMonthAdapter studyReportMonthAdapter = new StudyReportMonthAdapter(monthList);
        studyReportMonthAdapter.setOnMonthClickListener(new StudyReportMonthAdapter.OnMonthClickListener() {
            @Override
            public void onMonthClick(Integer month) {
                currentMonth = month;
                dataType = TYPE_MONTH_DATA;
                requestReportData();
            }

            @Override
            public void onYearClick() {
                dataType = TYPE_YEAR_DATA;
                requestReportData();
            }
        });
        rvMonth.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvMonth.setAdapter(studyReportMonthAdapter);
    }

    /**
     * 初始化学习时长柱状图数据
     */
    private void initWatchTimeColumnView() {
        // Shows the bar chart empty for the current period until doGetMonthStudyTimeSuccess or
        // doGetYearStudyTimeSuccess supplies data.
        List<WatchTimeBean> watchTimeList = new ArrayList<>();
        cvWatchTime.setYearAndMonth(currentYear, currentMonth);
        cvWatchTime.setData(watchTimeList);
    }

    /**
     * 更新学习时长总和和环形图数据
     *
     * @param total      :累计
     * @param totalMonth :本月
     */
    private void updateWatchTotalMonthTime(double total, double totalMonth) {
        // Builds the centre text as the period total, then "h", then a label. For example,
        // totalMonth 12.5 gives "12.5h\n本月学习时长", and the large size span covers "12.5h", which is
        // the number's length plus one for the "h".
        Spannable totalStr = new SpannableString("");
        switch (dataType) {
            case TYPE_MONTH_DATA:
                totalStr = new SpannableString(totalMonth + "h\n本月学习时长");
                break;
            case TYPE_YEAR_DATA:
                totalStr = new SpannableString(totalMonth + "h\n本年学习时长");
                break;
        }
        String totalMonthStr = String.valueOf(totalMonth);
        // Font size shrinks with the length of the number text: length 4 or less gives 45, length
        // 5 ("123.5") gives 40, and length 6 ("1234.5") gives 36. Lengths above 6 fall through and
        // keep 45.
        int size = 45;
        if (totalMonthStr.length() > 4 && totalMonthStr.length() <= 5) {
            size = 40;
        } else if (totalMonthStr.length() > 5 && totalMonthStr.length() <= 6) {
            size = 36;
        }
        totalStr.setSpan(new AbsoluteSizeSpan(size), 0, totalMonthStr.length() + 1, 0);
        tvTotalTime.setText(totalStr);
        avMonthTime.setShowBgColor(Color.WHITE);
        if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
            avMonthTime.setShowColor(context.getResources().getColor(R.color.line3));
        } else {
            avMonthTime.setShowColor(context.getResources().getColor(R.color.C35D4A2));
        }
        avMonthTime.setAngle(20);
        Spannable time;
        // Totals above 1000 are rounded to whole hours to keep the text short, so 1234.6 shows as
        // "1235h". Smaller totals print the raw double value.
        if (total > 1000) {
            time = new SpannableString("累计\n" + Math.round(total) + "h");
        } else {
            time = new SpannableString("累计\n" + total + "h");
        }
        // Offsets 0 to 2 cover the two-character "累计" prefix, which is drawn grey at 12 px, not
        // the hour value.
        time.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.hui9)), 0, 2, 0);
        time.setSpan(new AbsoluteSizeSpan(12), 0, 2, 0);
        tvMonthTime.setText(time);
    }

    /**
     * 初始化各学科使用时长列表
     */
    private void initSubjectUseTimeRecycleView() {
        List<SubjectDistributionBean> list = new ArrayList<>();
        // Starts with an empty list; doGetSubjectStudyTimeSuccess later swaps in the filtered
        // server data through replaceData.
        studyReportSubjectUseTimeAdapter = new StudyReportSubjectUseTimeAdapter(getContext(), list);
        studyReportSubjectUseTimeAdapter.openLoadAnimation();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        rvSubjectUseTime.setLayoutManager(gridLayoutManager);
        rvSubjectUseTime.addItemDecoration(new DividerGridItemDecoration(12));
        rvSubjectUseTime.setAdapter(studyReportSubjectUseTimeAdapter);
        // Nested scrolling is off so the grid scrolls with the enclosing page instead of on its
        // own.
        rvSubjectUseTime.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化学习习惯分析折线图
     */
    private void initStudyHabitLineChart() {
        Resources resources = getActivity().getResources();
        // Sets up the line chart for dragging but not zooming, styles the axes with the custom
        // formatters, and makes sure dataset index 0 exists. doGetHourReportByMonthSuccess casts
        // and overwrites that dataset, so this method must run before any hour report arrives.
        lcStudyHabit.getLegend().setEnabled(false);
        lcStudyHabit.getDescription().setEnabled(false);
        lcStudyHabit.setNoDataText("暂无数据");
        if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
            lcStudyHabit.setNoDataTextColor(resources.getColor(R.color.huang2));
        } else {
            lcStudyHabit.setNoDataTextColor(resources.getColor(R.color.C35D4A2));
        }
        lcStudyHabit.setDrawBorders(false);
        lcStudyHabit.setBorderColor(Color.RED);
        lcStudyHabit.setBorderWidth(1f);
        lcStudyHabit.setTouchEnabled(true);
        lcStudyHabit.setDragEnabled(true);
        // 禁止缩放
        lcStudyHabit.setScaleEnabled(false);
        lcStudyHabit.setScaleXEnabled(false);
        lcStudyHabit.setScaleYEnabled(false);
        // setScaleEnabled(false) has already turned off both axes, so pinch zoom has no scaling
        // left to apply.
        lcStudyHabit.setPinchZoom(true);
        lcStudyHabit.setDoubleTapToZoomEnabled(false);
        lcStudyHabit.setHighlightPerDragEnabled(true);
        lcStudyHabit.setDragDecelerationEnabled(true);
        lcStudyHabit.setDragDecelerationFrictionCoef(0.99f);

        // x轴
        XAxis xAxis = lcStudyHabit.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(resources.getColor(R.color.hui10));
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(1f);
        xAxis.setGridColor(resources.getColor(R.color.hui10));
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(8);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(getActivity().getResources().getDimension(R.dimen.sp_3_5));
        xAxis.setTextColor(resources.getColor(R.color.hui1));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new CustomXAxisValueFormatter());

        YAxis yAxisRight = lcStudyHabit.getAxisRight();
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setEnabled(false);
        // Y轴
        YAxis yAxisLeft = lcStudyHabit.getAxisLeft();
        yAxisLeft.setLabelCount(5);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setDrawZeroLine(false);
        // A fixed minimum of 0 keeps the hour chart's baseline at zero even when every value is
        // zero.
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setTextSize(getActivity().getResources().getDimension(R.dimen.sp_3_5));
        yAxisLeft.setValueFormatter(new CustomYAxisValueFormatter());

        // 建立折线图对象
        LineDataSet dataSet;


        // 0-24 时的初始值
        List<Entry> valuesList = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            valuesList.add(new Entry(i, 0));
        }
        // 判断有无折线，有折线设置数据，无折线新增折线
        if (lcStudyHabit.getData() != null && lcStudyHabit.getData().getDataSetCount() > 0) {
            dataSet = (LineDataSet) lcStudyHabit.getData().getDataSetByIndex(0);
            dataSet.setValues(valuesList);
            lcStudyHabit.getData().notifyDataChanged();
            lcStudyHabit.notifyDataSetChanged();
        } else {

            dataSet = new LineDataSet(valuesList, null);
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            dataSet.setLineWidth(1f);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setCubicIntensity(0.2f);
            dataSet.setDrawFilled(true);
            dataSet.setFillAlpha(180);
            dataSet.setHighlightEnabled(true);
            dataSet.enableDashedHighlightLine(10f, 5f, 0f);
            dataSet.setHighlightLineWidth(1f);
            if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                dataSet.setHighLightColor(resources.getColor(R.color.huang2));
                dataSet.setFillColor(resources.getColor(R.color.huang2));
                dataSet.setColor(resources.getColor(R.color.huang2));
            } else {
                dataSet.setHighLightColor(resources.getColor(R.color.C35D4A2));
                dataSet.setFillColor(resources.getColor(R.color.C35D4A2));
                dataSet.setColor(resources.getColor(R.color.C35D4A2));
            }
        }

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        // The dataset is wrapped in a new LineData in both branches, so the chart always ends up
        // holding exactly this one dataset.
        LineData lineData = new LineData(dataSets);
        lcStudyHabit.setData(lineData);
        lcStudyHabit.invalidate();
    }

    /**
     * 初始化答案测试次数列表
     */
    private void initTestCountRecycleView() {
        // Same layout as the subject-time grid: five columns, 12 spacing, nested scrolling off. It
        // is filled later by result_getTestCount.
        List<RetortTestCountBean> list = new ArrayList<>();
        studyReportTestCountAdapter = new StudyReportTestCountAdapter(getContext(), list);
        studyReportTestCountAdapter.openLoadAnimation();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        rvTestCount.setLayoutManager(gridLayoutManager);
        rvTestCount.addItemDecoration(new DividerGridItemDecoration(12));
        rvTestCount.setAdapter(studyReportTestCountAdapter);
        rvTestCount.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化饼形图
     */
    private void initPieChart(final int type, PieChart mChart, View view) {
        mChart.getLegend().setEnabled(false);
        mChart.getDescription().setEnabled(false);
        if (type == 0) {
            mChart.setNoDataText("暂无收藏记录");
        } else {
            mChart.setNoDataText("暂无笔记信息");
        }
        mChart.setNoDataTextColor(getResources().getColor(R.color.hui6));
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleRadius(40);
        mChart.setTransparentCircleRadius(40);
        mChart.setHoleColor(Color.WHITE);
        mChart.setCenterTextColor(getContext().getResources().getColor(R.color.hui6));
        mChart.setDragDecelerationEnabled(false);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        view.setOnClickListener(v -> readyGoToView(type));
        mChart.invalidate();
    }

    /**
     * 初始化学科图例
     */
    private void initSubjectLegendRecycleView() {
        // The favourites legend lists Constant.sAllSubject as it is. The notes legend copies that
        // list and appends "未分科", so it has one extra last entry and the shared list is not
        // changed.
        StudyReportLegendAdapter studyReportCollectionLegendAdapter = new StudyReportLegendAdapter(Constant.sAllSubject);
        rvCollectionLegend.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvCollectionLegend.setAdapter(studyReportCollectionLegendAdapter);

        List<String> noteDataList = new ArrayList<>(Constant.sAllSubject);
        noteDataList.add("未分科");
        StudyReportLegendAdapter studyReportNoteLegendAdapter = new StudyReportLegendAdapter(noteDataList);
        rvNoteLegend.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvNoteLegend.setAdapter(studyReportNoteLegendAdapter);
    }

    /**
     * 前往收藏或笔记详情
     */
    private void readyGoToView(int type) {
        // type 0 opens the favourites screen through the router. Any other type asks the host
        // BaseActivity to switch to "MainNote", and does nothing when there is no BaseActivity.
        if(type == 0){
            RoutModule.Companion.gotoCollectionErrorActivity(0);
        }else{
            BaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                baseActivity.fragmentToActivity("MainNote");
            }
        }
    }

    private String getRequestDateStr() {
        // Zero-pads the month so the request is always "yyyy-MM", for example month 3 gives "…-03"
        // and month 11 gives "…-11".
        return currentMonth < 10 ? currentYear + "-0" + currentMonth : currentYear + "-" + currentMonth;
    }

    /**
     * Start of the period in epoch milliseconds: the first day of the month, or of January when
     * isYear is true, at 00:00:00 in the default time zone. The millisecond field is not set by
     * this method.
     */
    private long getRequestStartTime(boolean isYear) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, currentYear);
        cal.set(Calendar.MONTH, isYear ? 0 : currentMonth - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

    private long getRequestEndTime(boolean isYear) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, currentYear);
        // The day is set to 1 before the month so that moving from a long month to a shorter one
        // (for example from day 31 to a 30-day month) cannot roll over into the next month.
        // getActualMaximum then returns the last day of the month that was meant.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, isYear ? 11 : currentMonth - 1);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // End of the period is 23:59:59 on the last day of the month, or of December in year mode.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTimeInMillis();
    }


    /**
     * Sends all six report requests for the stored period. Month mode uses a "yyyy-MM" string, the
     * 1-based month and that month's millisecond range. Year mode uses just the year string, month
     * 0 for the test and favourite counts, and the range of the whole year. Each response arrives
     * in its own callback, and the code does not depend on the order they come back in.
     */
    private void requestReportData() {
        if (presenter == null) {
            return;
        }

        switch (dataType) {
            case TYPE_MONTH_DATA:  // 月检索
                presenter.getMonthReportByDay(getRequestDateStr());  // 月学习时长
                presenter.getSubjectReportByMonth(getRequestDateStr());   // 各科学习时长
                presenter.getHourReportByMonth(getRequestDateStr());   // 学习习惯分析
                presenter.getTestCount(currentYear, currentMonth, true);  // 答案测试次数统计
                presenter.getCollectionCount(currentYear, currentMonth);
                presenter.getNoteCount(getRequestStartTime(false), getRequestEndTime(false));
                break;
            case TYPE_YEAR_DATA:  // 年检索
                presenter.getYearReportByMonth("" + currentYear);  // 年学习时长
                presenter.getSubjectReportByMonth("" + currentYear);   // 各科学习时长
                presenter.getHourReportByMonth("" + currentYear);   // 学习习惯分析
                presenter.getTestCount(currentYear, 0, true);  // 答案测试次数统计
                presenter.getCollectionCount(currentYear, 0);
                presenter.getNoteCount(getRequestStartTime(true), getRequestEndTime(true));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view from the presenter so that responses arriving after the view is gone
        // are not delivered to these destroyed views.
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    public void showViewToast(String content) {
        ToastUtils.INSTANCE.show(content);
    }

    @Override
    public void doGetMonthStudyTimeSuccess(double total, double totalMonth, List<WatchTimeBean> watchTimeBeans) {
        // The totals are updated even when the list is null. A null list leaves the bar chart as
        // it was.
        updateWatchTotalMonthTime(total, totalMonth);
        if (watchTimeBeans == null) {
            return;
        }
        if (watchTimeBeans.size() > 0) {
            // The bar chart's year and month come from the first returned entry, not from
            // currentYear and currentMonth, so the labels match the data the server actually
            // returned. An empty list falls back to the stored period.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            String strDate = dateFormat.format(watchTimeBeans.get(0).getDate());
            String[] currentDate = strDate.split("-");
            cvWatchTime.setYearAndMonth(Integer.parseInt(currentDate[0]), Integer.parseInt(currentDate[1]));
            cvWatchTime.setData(watchTimeBeans);
        } else {
            cvWatchTime.setYearAndMonth(currentYear, currentMonth);
            cvWatchTime.setData(watchTimeBeans);
        }
    }

    @Override
    public void doGetYearStudyTimeSuccess(double total, double totalYear, List<WatchTimeMonthBean> watchTimeMonthBeans) {
        // The year total goes through the same ring and text update as the month total. dataType,
        // which is still TYPE_YEAR_DATA here, picks the "本年" label.
        updateWatchTotalMonthTime(total, totalYear);
        cvWatchTime.setYearData(watchTimeMonthBeans);
    }

    @Override
    public void doGetSubjectStudyTimeSuccess(List<SubjectDistributionBean> subjectDistributionBeans) {
        // 不显示科目ID为25的数据
        Iterator<SubjectDistributionBean> iterator = subjectDistributionBeans.iterator();
        while (iterator.hasNext()) {
            SubjectDistributionBean subjectDistributionBean = iterator.next();
            if (subjectDistributionBean.getSubjectId() == 25L) {
                iterator.remove();
            }
        }
        studyReportSubjectUseTimeAdapter.replaceData(subjectDistributionBeans);
    }

    @Override
    public void doGetHourReportByMonthSuccess(List<Entry> values) {
        ((LineDataSet) lcStudyHabit.getData().getDataSetByIndex(0)).setValues(values);
        lcStudyHabit.getData().notifyDataChanged();
        lcStudyHabit.notifyDataSetChanged();
        lcStudyHabit.invalidate();
    }

    @Override
    public void result_getTestCount(List<RetortTestCountBean> retortTestCountBeans) {
        // Subject ids here are strings. Entries whose id is "25" or "1600" are removed in place
        // before the adapter gets the list, so the list must be non-null and modifiable.
        Iterator<RetortTestCountBean> iterator = retortTestCountBeans.iterator();
        while (iterator.hasNext()) {
            RetortTestCountBean retortTestCountBean = iterator.next();
            if ("25".equals(retortTestCountBean.getSubjectId()) ||
                    "1600".equals(retortTestCountBean.getSubjectId())) {
                iterator.remove();
            }
        }
        studyReportTestCountAdapter.replaceData(retortTestCountBeans);
    }

    @Override
    public void result_getCollectionCount(List<SubjectCountBean> collectionBeans) {
        // A null or empty list shows the empty-favourites layout and hides the chart, its tap
        // overlay and its legend.
        if (collectionBeans == null || collectionBeans.size() <= 0) {
            rlNoCollection.setVisibility(View.VISIBLE);
            pcCollection.setVisibility(View.GONE);
            viewCollection.setVisibility(View.GONE);
            rvCollectionLegend.setVisibility(View.GONE);
        } else {
            rlNoCollection.setVisibility(View.GONE);
            pcCollection.setVisibility(View.VISIBLE);
            viewCollection.setVisibility(View.VISIBLE);
            rvCollectionLegend.setVisibility(View.VISIBLE);
            List<PieEntry> mPieEntryList = new ArrayList<>();
            ArrayList<Integer> colorList = new ArrayList<>();
            int sum = 0;
            // Slice colours follow list position: index i takes sAllSubjectColorId[i], and any
            // index past the end of that array reuses the first colour. For example, counts 3, 0
            // and 5 give three slices and sum 8.
            for (int i = 0; i < collectionBeans.size(); i++) {
                if (i < ConstantUtil.sAllSubjectColorId.length) {
                    colorList.add(getResources().getColor(ConstantUtil.sAllSubjectColorId[i]));
                } else {
                    colorList.add(getResources().getColor(ConstantUtil.sAllSubjectColorId[0]));
                }
                mPieEntryList.add(new PieEntry(collectionBeans.get(i).getCount()));
                sum += collectionBeans.get(i).getCount();
            }
            PieData pieData = new PieData();
            PieDataSet pieDataSet = new PieDataSet(mPieEntryList, "");
            pieDataSet.setColors(colorList);
            pieData.setDataSet(pieDataSet);
            pieData.setDrawValues(false);
            pcCollection.setData(pieData);
            // The centre shows the summed count formatted by NumberUtil.formatValueK, followed by
            // "题".
            pcCollection.setCenterText(NumberUtil.formatValueK(sum) + "题");
            pcCollection.invalidate();
            // A list whose counts add up to 0 would give an empty pie, so the empty-favourites
            // layout is shown instead, even though the chart data was already set.
            if (sum == 0) {
                rlNoCollection.setVisibility(View.VISIBLE);
                pcCollection.setVisibility(View.GONE);
                viewCollection.setVisibility(View.GONE);
                rvCollectionLegend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void result_getNoteCount(List<SubjectCountBean> noteBeans) {
        // Works like result_getCollectionCount, but any position past the end of
        // sAllSubjectColorId is drawn in color_no_subject instead of the first colour, and the
        // centre text ends in "页".
        if (noteBeans == null || noteBeans.size() <= 0) {
            rlNoNote.setVisibility(View.VISIBLE);
            pcNote.setVisibility(View.GONE);
            viewNote.setVisibility(View.GONE);
            rvNoteLegend.setVisibility(View.GONE);
        } else {
            rlNoNote.setVisibility(View.GONE);
            pcNote.setVisibility(View.VISIBLE);
            viewNote.setVisibility(View.VISIBLE);
            rvNoteLegend.setVisibility(View.VISIBLE);
            List<PieEntry> mPieEntryList = new ArrayList<>();
            ArrayList<Integer> colorList = new ArrayList<>();
            int sum = 0;
            for (int i = 0; i < noteBeans.size(); i++) {
                if (i < ConstantUtil.sAllSubjectColorId.length) {
                    colorList.add(getResources().getColor(ConstantUtil.sAllSubjectColorId[i]));
                } else {
                    colorList.add(getResources().getColor(R.color.color_no_subject));
                }
                mPieEntryList.add(new PieEntry(noteBeans.get(i).getCount()));
                sum += noteBeans.get(i).getCount();
            }
            PieData pieData = new PieData();
            pieData.setValueTextColor(0);
            PieDataSet pieDataSet = new PieDataSet(mPieEntryList, "");
            pieDataSet.setColors(colorList);
            pieData.setDataSet(pieDataSet);
            pieData.setDrawValues(false);
            pcNote.setData(pieData);
            pcNote.setCenterText(NumberUtil.formatValueK(sum) + "页");
            pcNote.invalidate();
            // Notes that add up to 0 pages show the empty-notes layout and hide the pie, its
            // overlay and its legend.
            if (sum == 0) {
                rlNoNote.setVisibility(View.VISIBLE);
                pcNote.setVisibility(View.GONE);
                viewNote.setVisibility(View.GONE);
                rvNoteLegend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Truncates toward zero to one decimal place, with no rounding up: 2.67 gives 2.6 and -2.67
     * gives -2.6.
     */
    private float savePointOne(double data) {
        BigDecimal bigDecimal = new BigDecimal(data);
        return bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).floatValue();
    }


    @Override
    public void onSelectSection(SectionEnum sectionEnum) {
        // SeniorMiddles gets yellow markers and the yellow oval background and shows the middle
        // section. Every other section gets the C35D4A2 colour, the green oval, and has the middle
        // section hidden.
        if (sectionEnum == SectionEnum.SeniorMiddles) {
            vlabel1.setBackgroundResource(R.color.huang);
            vlabel2.setBackgroundResource(R.color.huang);
            vlabel3.setBackgroundResource(R.color.huang);
            vlabel4.setBackgroundResource(R.color.huang);
            vlabel5.setBackgroundResource(R.color.huang);
            vlabel6.setBackgroundResource(R.color.huang);
            ovalLayout.setBackgroundResource(R.drawable.tool_shape_oval_yellow);
            sectionMiddleLayout.setVisibility(View.VISIBLE);
        } else {
            vlabel1.setBackgroundResource(R.color.C35D4A2);
            vlabel2.setBackgroundResource(R.color.C35D4A2);
            vlabel3.setBackgroundResource(R.color.C35D4A2);
            vlabel4.setBackgroundResource(R.color.C35D4A2);
            vlabel5.setBackgroundResource(R.color.C35D4A2);
            vlabel6.setBackgroundResource(R.color.C35D4A2);
            ovalLayout.setBackgroundResource(R.drawable.tool_shape_oval_green);
            sectionMiddleLayout.setVisibility(View.GONE);
        }

        // Order matters. initCurrentDateInfo resets the period to today before the bar chart reads
        // it, and initStudyHabitLineChart creates the line dataset before requestReportData can
        // trigger the hour callback. dataType is not reset here.
        initMonthRecycleView();  // 月列表
        initCurrentDateInfo();  // 显示当前时间
        initWatchTimeColumnView(); // 学习时长柱状图
        initPieChart(0, pcCollection, viewCollection);  // 收藏
        initPieChart(1, pcNote, viewNote);  // 笔记
        initSubjectLegendRecycleView(); // 学科图例
        initStudyHabitLineChart(); // 学习习惯
        // Shows 0.0h in the centre text and ring until the study-time callback arrives with real
        // totals.
        updateWatchTotalMonthTime(0, 0);
        requestReportData();
    }


}
