/*
 * Builds a home dashboard that fills many list and text sections from a presenter and updates them
 * on bus events. initViewsAndEvents creates the presenter and attaches the fragment as its view.
 * initView then gives each RecyclerView a layout manager, divider and adapter before loadData
 * fires the presenter requests. The onLoad overrides copy each result into an adapter's data list
 * and switch between the list and its empty-state layout, so adapters must exist before any such
 * callback touches them. Resume, pull-to-refresh, section selection and bus events re-run parts of
 * the loading, while onPause and onDestroyView stop the banner and detach the presenter.
 */
package com.cyvitec.main.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.Constant;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.lib_common.view.recycler.DividerGridItemDecoration;
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration;
import com.cyvitec.lib_net.bean.MonthQstStatistics;
import com.cyvitec.lib_net.bean.ReportBean;
import com.cyvitec.lib_net.bean.basis_data.CollegeBean;
import com.cyvitec.lib_net.bean.basis_data.SubjectBean;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;
import com.cyvitec.lib_net.bean.home.BannerBean;
import com.cyvitec.lib_net.bean.user_data.UserInfoBean;
import com.cyvitec.lib_net.bean.user_data.UserNoteBean;
import com.cyvitec.main.R;
import com.cyvitec.main.R2;
import com.cyvitec.main.bean.MiddleGoalBean;
import com.cyvitec.main.contract.HomeFragmentContract;
import com.cyvitec.main.contract.HomeFragmentPresenter;
import com.cyvitec.main.util.NumberUtil;
import com.cyvitec.main.view.adapter.BannerImageLoader;
import com.cyvitec.main.view.holder.HomeDongTaiBiJiHolder;
import com.cyvitec.main.view.holder.HomeGuanKanJiLuDateHolder;
import com.cyvitec.main.view.holder.HomeGuanKanJiLuHolder;
import com.cyvitec.main.view.holder.HomeHaoShiFenBuHolder;
import com.cyvitec.main.view.holder.HomeJinqiguankanHolder;
import com.cyvitec.main.view.holder.HomeJinrijihuaHolder;
import com.cyvitec.main.view.holder.HomeZhiNengBiJiHolder;
import com.cyvitec.main.view.wiget.Banner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts both as the presenter's contract view and as its own swipe listener. initViewsAndEvents
 * registers it with mRefreshLayout, so a pull gesture calls onRefresh and reloads every section.
 */
public class HomeFragment extends BaseFragment implements HomeFragmentContract.View, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Views are bound by ButterKnife through R2 ids because annotations need constant values. The
     * click handlers below compare against the matching R ids at run time.
     */
    @BindView(R2.id.fragment_home_banner)
    Banner bannerLayout;
    @BindView(R2.id.fragment_home_swiperefresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R2.id.fragment_home_middle1_addPlanText)
    TextView addPlanText;
    @BindView(R2.id.fragment_home_middle1_planRecyclerview)
    RecyclerView planRecyclerview;
    @BindView(R2.id.fragment_home_middle1_nodataLayout)
    LinearLayout planNodataLayout;
    @BindView(R2.id.fragment_home_middle2_timeText)
    TextView timeText;
    @BindView(R2.id.fragment_home_middle2_subjectText)
    TextView subjectText;
    @BindView(R2.id.fragment_home_middle2_planLayout)
    ViewGroup planLayout;
    @BindView(R2.id.fragment_home_middle2_jinqiguankanRcv)
    RecyclerView jinqiguankanRecycler;
    @BindView(R2.id.fragment_home_middle2_guankanjilu_nodata_layout)
    LinearLayout guankanjiluNodataLayout;
    @BindView(R2.id.fragment_home_middle2_guankanjilu_recyclerview)
    RecyclerView guankanjiluRecyclerview;

    @BindView(R2.id.fragment_home_middle3_jiluTimeRecyclerView)
    RecyclerView jiluTimeRecycler;
    @BindView(R2.id.fragment_home_xuexitianshuText)
    TextView xuexitianshuText;
    @BindView(R2.id.fragment_home_xuexishichangText)
    TextView xuexishichangText;
    /**
     * Bound to the study-days label id. onLoadReport writes the hours unit into it once a report
     * arrives.
     */
    @BindView(R2.id.fragment_home_xuexitianshu_labelText)
    TextView xuexishichangLabelText;
    @BindView(R2.id.fragment_home_middle3_haoshiRecyclerView)
    RecyclerView haoshiRecyclerview;

    @BindView(R2.id.fragment_home_qst_recordText)
    TextView recordText;
    @BindView(R2.id.fragment_home_qst_rightText)
    TextView rightText;
    @BindView(R2.id.fragment_home_qst_qstText)
    TextView qstText;

    @BindView(R2.id.fragment_home_middle4_dongtaibijiRcv)
    RecyclerView dongtaibijiRecyclerview;
    @BindView(R2.id.fragment_home_middle4_nodataLayout)
    LinearLayout dongtaibijiNodataLayout;

    @BindView(R2.id.fragment_home_topDayText)
    TextView topDayText;
    @BindView(R2.id.fragment_home_topSchoolNameText)
    TextView topSchoolNameText;
    @BindView(R2.id.fragment_home_topMessageText)
    TextView topMessageText;

    /**
     * The adapters are created in initView and stay null until then. The onLoad callbacks and
     * click lambdas read and replace their data lists in place.
     */
    private BaseRecyclerAdapter<SubjectBean> zhinengbijiAdapter;
    private BaseRecyclerAdapter<UserNoteBean> dongtaibijiAdapter;
    private BaseRecyclerAdapter<ClaVideoBean> planAdapter;
    private BaseRecyclerAdapter<SubjectBean> jinqiguankanAdapter;
    private BaseRecyclerAdapter<SubjectBean> guankanjiluAdapter;
    /**
     * Holds one timestamp per day of the current month, in descending day order, as built by
     * initGuanKanJiLuDate.
     */
    private BaseRecyclerAdapter<Long> guankanjiluTimeAdapter;
    private BaseRecyclerAdapter<SubjectBean> haoshiAdapter;

    @BindView(R2.id.fragment_home_middle1_recyclerview)
    RecyclerView zhinnegbijiRecyclerView;

    private HomeFragmentPresenter presenter;

    /**
     * Written by onLoadBanner and read by onResume, so autoplay restarts only when more than one
     * banner was loaded.
     */
    private boolean bannerIsAuto = false;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViewsAndEvents(View view) {
        // The presenter is created and given this view before any load. initView ends with
        // loadData, which needs the presenter.
        super.initViewsAndEvents(view);

        presenter = new HomeFragmentPresenter();
        presenter.takeView(this);

        // This load runs only here, outside loadData. Its callback writes topMessageText alone, so
        // it needs none of the adapters that initView creates afterwards.
        presenter.loadGaoKaoLiZhiYu();

        mRefreshLayout.setOnRefreshListener(this);
        initView();
    }

    @Override
    public void onSelectSection(SectionEnum sectionEnum) {
        // Selection before initViewsAndEvents is ignored because presenter is still null. After
        // that it reloads all sections, rebuilds the day strip (which also requests today's
        // records) and asks again for the month question record.
        if (null != presenter) {
            loadData();
            initGuanKanJiLuDate();
            presenter.loadMonthQstRecord();
        }
    }

    private void initView() {
        // 今日计划
        planRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        planRecyclerview.setNestedScrollingEnabled(false);
        // A 1dp divider in the bg color separates plan rows.
        planRecyclerview.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(Global.Companion.getApplication(), 1)));
        planAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_jinrijihua, HomeJinrijihuaHolder.class);
        planRecyclerview.setAdapter(planAdapter);

        // 近期关看
        jinqiguankanRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        jinqiguankanRecycler.setNestedScrollingEnabled(false);
        jinqiguankanRecycler.addItemDecoration(new DividerGridItemDecoration((int) getResources().getDimension(R.dimen.dp_5)));
        jinqiguankanAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_jinqiguankan, HomeJinqiguankanHolder.class);
        // The clicked item is found by adapter position. Items without a subject id are ignored;
        // otherwise the id is posted on the bus before the host switches to the class room screen.
        jinqiguankanAdapter.setItemClick(holder -> {
            SubjectBean bean = jinqiguankanAdapter.getDataList().get(holder.getAdapterPosition());
            if (bean.getSubjectId() != null) {
                RxBus.get().post("Notify_HomeSwitchClassRoom", bean.getSubjectId());
                Objects.requireNonNull(getBaseActivity()).fragmentToActivity("ClassRoom");
            }
        });
        jinqiguankanRecycler.setAdapter(jinqiguankanAdapter);

        // 智能笔记
        zhinnegbijiRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        zhinnegbijiRecyclerView.setNestedScrollingEnabled(false);
        zhinnegbijiRecyclerView.addItemDecoration(new DividerItemDecoration(
                0, getResources().getColor(R.color.white), 15, true));
        zhinengbijiAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_zhinengbiji, HomeZhiNengBiJiHolder.class);
        zhinnegbijiRecyclerView.setAdapter(zhinengbijiAdapter);

        // 观看记录时间
        jiluTimeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        jiluTimeRecycler.setNestedScrollingEnabled(false);
        jiluTimeRecycler.addItemDecoration(new DividerItemDecoration(
                0, getResources().getColor(R.color.transparent), ScreenUtils.dip2px(Global.Companion.getApplication(), 3)
        ));
        guankanjiluTimeAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_day_view, HomeGuanKanJiLuDateHolder.class);
        // Days later than now are not selectable. Each entry keeps the time of day at which the
        // strip was built, so today's entry is already in the past. For example, built on the 15th
        // at 14:30, the 20th holds the 20th at 14:30 and is ignored, while the 15th passes and
        // reloads that day's records.
        guankanjiluTimeAdapter.setItemClick(holder -> {
            if (guankanjiluTimeAdapter.getDataList().get(holder.getLayoutPosition()) > System.currentTimeMillis())
                return;
            guankanjiluTimeAdapter.setSelectItemIndex(holder.getLayoutPosition());
            guankanjiluTimeAdapter.notifyDataSetChanged();
            onSelectGuanKanJiLuDate(guankanjiluTimeAdapter.getDataList().get(holder.getLayoutPosition()));
        });
        jiluTimeRecycler.setAdapter(guankanjiluTimeAdapter);

        // 学科时长分布
        haoshiRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        haoshiRecyclerview.setNestedScrollingEnabled(false);
        haoshiRecyclerview.addItemDecoration(new DividerItemDecoration(
                0, getResources().getColor(R.color.transparent), 14)
        );
        haoshiAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_haoshifenbu, HomeHaoShiFenBuHolder.class);
        haoshiRecyclerview.setAdapter(haoshiAdapter);
        // Any bar opens the study report; which subject was tapped is not passed on.
        haoshiAdapter.setItemClick(holder -> Objects.requireNonNull(getBaseActivity()).fragmentToActivity("StudyReport"));

        // 观看记录
        guankanjiluRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        guankanjiluRecyclerview.setNestedScrollingEnabled(false);
        guankanjiluRecyclerview.addItemDecoration(new DividerGridItemDecoration(ScreenUtils.dip2px(Global.Companion.getApplication(), 8)));
        guankanjiluAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_guankanjilu, HomeGuanKanJiLuHolder.class);
        guankanjiluRecyclerview.setAdapter(guankanjiluAdapter);

        // 动态笔记
        dongtaibijiRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        dongtaibijiRecyclerview.setNestedScrollingEnabled(false);
        dongtaibijiRecyclerview.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(Global.Companion.getApplication(), 1)));

        dongtaibijiAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_dongtaibiji, HomeDongTaiBiJiHolder.class);
        dongtaibijiRecyclerview.setAdapter(dongtaibijiAdapter);


        // Requests start only after every adapter exists, since their callbacks fill those
        // adapters.
        loadData();
    }

    /**
     * Fires every section request at once, except the record for a single day, which
     * initGuanKanJiLuDate or a bus event requests separately. The Hawk flag is stored as true on
     * every call and is not read back in this class.
     */
    private void loadData() {
        presenter.loadBanner();
        presenter.loadPlan();
        presenter.loadJinQiGuanKan();
        presenter.loadZhiNengBiJi();
        presenter.loadReport();
        presenter.loadDongTaiBiJi();
        presenter.loadUserInfo();
        presenter.loadMonthQstRecord();
        presenter.getAigcAuthorize();
        presenter.checkXYCP();
        Hawk.put(Constant.CHECK_XQKZ, true);
    }

    private void initGuanKanJiLuDate() {
        // Despite its name, the flag is only a null check that skips the rebuild until initView
        // has set up the strip.
        boolean daysOfMonth = null != guankanjiluTimeAdapter && null != jiluTimeRecycler;
        if (daysOfMonth) {
            guankanjiluTimeAdapter.getDataList().clear();
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DATE);
            final int dayCount = calendar.getActualMaximum(Calendar.DATE);
            // For a 30-day month with today the 12th, i=0 stores day 30 and i=29 stores day 1, so
            // index k holds day dayCount - k. The selected index 30 - 12 = 18 is therefore the
            // 12th.
            for (int i = 0; i < dayCount; i++) {
                calendar.set(Calendar.DAY_OF_MONTH, dayCount - i);
                guankanjiluTimeAdapter.getDataList().add(calendar.getTimeInMillis());
            }
            guankanjiluTimeAdapter.setSelectItemIndex(dayCount - day);
            guankanjiluTimeAdapter.notifyDataSetChanged();
            // The scroll is posted so it runs after the adapter change is laid out. The field is
            // checked again in case it was cleared before the runnable runs.
            jiluTimeRecycler.post(() -> {
                if (null != jiluTimeRecycler) {
                    jiluTimeRecycler.scrollToPosition(dayCount - day);
                }
            });

            // Loads records for the current time, which falls on the same day as the entry just
            // selected.
            onSelectGuanKanJiLuDate(System.currentTimeMillis());
        }

    }

    private void onSelectGuanKanJiLuDate(long time) {
        presenter.loadGuanKanJiLu(time);
    }

    @OnClick({R2.id.fragment_home_middle1_addPlanText, R2.id.fragment_home_gaokaomubiao, R2.id.fragment_home_middle2_timeText,
            R2.id.fragment_home_middle2_subjectText, R2.id.fragment_home_middle2_guankanjilu})
    public void onViewClicked(View view) {
        // The request codes 10001 (add plan) and 10000 (pick school) come back through
        // onActivityResult.
        int viewId = view.getId();
        if (viewId == R.id.fragment_home_middle1_addPlanText) { //添加计划
            ARouter.getInstance().build("/classschedule/activity/AddCourse").withLong("ADD_COURSE_DATE", System.currentTimeMillis())
                    .navigation(getBaseActivity(), 10001);
        } else if (viewId == R.id.fragment_home_gaokaomubiao) { //高考目标
            ARouter.getInstance().build("/setting/activity/SelectSchool").navigation(getBaseActivity(), 10000);
        } else if (viewId == R.id.fragment_home_middle2_timeText) { // 今日计划
            // The two tabs switch between planLayout and the recent list. The isShown checks skip
            // restyling when the target is already visible; isShown is also false when an ancestor
            // is hidden.
            if (!planLayout.isShown()) {
                timeText.setTextColor(getResources().getColor(R.color.hui1));
                subjectText.setTextColor(getResources().getColor(R.color.hui6));
                planLayout.setVisibility(View.VISIBLE);
                jinqiguankanRecycler.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.fragment_home_middle2_subjectText) { //近期关看
            if (!jinqiguankanRecycler.isShown()) {
                timeText.setTextColor(getResources().getColor(R.color.hui6));
                subjectText.setTextColor(getResources().getColor(R.color.hui1));
                planLayout.setVisibility(View.GONE);
                jinqiguankanRecycler.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.fragment_home_middle2_guankanjilu) { //课程表
            Objects.requireNonNull(getBaseActivity()).fragmentToActivity("ClassSchedule");
        }
    }

    /**
     * 学习报告
     */
    @OnClick({R2.id.fragment_home_middle1_rightLayout, R2.id.fragment_home_middle1_reportLayout})
    public void goToStudyReport(View view) {
        int viewId = view.getId();
        // Both bound ids pass this check, so either layout opens the study report.
        if (viewId == R.id.fragment_home_middle1_rightLayout || viewId == R.id.fragment_home_middle1_reportLayout) {
            Objects.requireNonNull(getBaseActivity()).fragmentToActivity("StudyReport");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The day strip is rebuilt on every resume, so the selection and scroll follow the current
        // date and today's records are requested again.
        initGuanKanJiLuDate();
        presenter.loadMonthQstRecord();
        if (bannerIsAuto) {
            bannerLayout.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        // Autoplay is stopped unconditionally and the spinner cleared, so neither keeps running
        // while the fragment is paused.
        bannerLayout.stopAutoPlay();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        super.onPause();
    }

    @Override
    public void onLoadBanner(List<BannerBean> bannerBeans) {
        // A null or empty result is replaced by one default BannerBean, so the banner always has a
        // page to show. With one page, autoplay is off and bannerIsAuto stays false; with two or
        // more, pages advance every 5000 ms.
        if (bannerBeans == null || bannerBeans.isEmpty()) {
            bannerBeans = new ArrayList<>();
            bannerBeans.add(new BannerBean());
        }

        bannerLayout.setImages(bannerBeans);
        bannerLayout.setImageLoader(new BannerImageLoader());
        bannerLayout.isAutoPlay(bannerBeans.size() > 1);
        bannerIsAuto = bannerBeans.size() > 1;
        bannerLayout.setDelayTime(5000);
        bannerLayout.start();
    }

    @Override
    public void onLoadPlan(List<ClaVideoBean> result) {
        // An empty result only hides the list and leaves the old adapter items in place. Otherwise
        // at most four plans are shown; for example, 7 results keep indices 0 to 3.
        if (result == null || result.size() == 0) {
            planRecyclerview.setVisibility(View.GONE);
            planNodataLayout.setVisibility(View.VISIBLE);
        } else {
            planAdapter.getDataList().clear();
            if (result.size() <= 4) {
                planAdapter.getDataList().addAll(result);
            } else {
                for (int i = 0; i < 4; i++) {
                    planAdapter.getDataList().add(result.get(i));
                }
            }
            planAdapter.notifyDataSetChanged();
            planRecyclerview.setVisibility(View.VISIBLE);
            planNodataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadJinQiGuanKan(List<SubjectBean> result) {
        // Null keeps the previous items, while an empty list clears the grid. There is no
        // empty-state layout for this section.
        if (result != null) {
            jinqiguankanAdapter.getDataList().clear();
            jinqiguankanAdapter.getDataList().addAll(result);
            jinqiguankanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadGuanKanJiLu(List<SubjectBean> result) {
        if (result == null || result.size() == 0) {
            guankanjiluRecyclerview.setVisibility(View.GONE);
            guankanjiluNodataLayout.setVisibility(View.VISIBLE);
        } else {
            List<SubjectBean> subjectBeans = result;
            // subList is a view on result. addAll copies its first six elements into the adapter's
            // own list; for example, 9 records show 0 to 5.
            if (result.size() > 6) {
                subjectBeans = result.subList(0, 6);
            }
            guankanjiluAdapter.getDataList().clear();
            guankanjiluAdapter.getDataList().addAll(subjectBeans);
            guankanjiluAdapter.notifyDataSetChanged();
            guankanjiluRecyclerview.setVisibility(View.VISIBLE);
            guankanjiluNodataLayout.setVisibility(View.GONE);
        }
        // This callback, like the notes, smart-notes and report callbacks, clears the refresh
        // spinner. The first of them to arrive after a pull ends it.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadZhiNengBiJi(List<SubjectBean> result) {
        // Replaces the whole row with the result, so an empty result clears it.
        zhinengbijiAdapter.getDataList().clear();
        zhinengbijiAdapter.getDataList().addAll(result);
        zhinengbijiAdapter.notifyDataSetChanged();
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMiddleGoal(List<MiddleGoalBean> result) {
    }

    @Override
    public void onLoadDongTaiBiJi(List<UserNoteBean> result) {
        if (result == null || result.size() == 0) {
            dongtaibijiRecyclerview.setVisibility(View.GONE);
            dongtaibijiNodataLayout.setVisibility(View.VISIBLE);
        } else {
            dongtaibijiAdapter.getDataList().clear();
            // Notes with no volume or an empty volume name are dropped. For example, 3 notes of
            // which 2 lack a volume name show 1 row; if all 3 lack it, the count after filtering
            // is 0 and the empty-state layout is shown instead.
            for (final UserNoteBean bean : result) {
                if (bean.getVolume() == null || TextUtils.isEmpty(bean.getVolume().getVolumeName())) {
                    continue;
                }

                dongtaibijiAdapter.getDataList().add(bean);
            }

            dongtaibijiAdapter.notifyDataSetChanged();
            if (dongtaibijiAdapter.getItemCount() == 0) {
                dongtaibijiRecyclerview.setVisibility(View.GONE);
                dongtaibijiNodataLayout.setVisibility(View.VISIBLE);
            } else {
                dongtaibijiRecyclerview.setVisibility(View.VISIBLE);
                dongtaibijiNodataLayout.setVisibility(View.GONE);
            }

        }
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadReport(ReportBean bean) {
        // A null report shows "0" for both figures but leaves the unit label and the subject bars
        // unchanged.
        if (bean == null) {
            xuexitianshuText.setText("0");
            xuexishichangText.setText("0");
        } else {
            xuexitianshuText.setText(String.valueOf(bean.getStudyDays()));
            // Converts milliseconds to hours and rounds half-up to one decimal. For example,
            // 5,000,000 ms becomes 1.388… hours and is shown as 1.4.
            double result = (double) bean.getStudyMilliseconds() / 1000 / 60 / 60;
            BigDecimal hours = new BigDecimal(result);
            double roundedHours = hours.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            xuexishichangText.setText(String.valueOf(roundedHours));
            xuexishichangLabelText.setText("小时");
            List<SubjectBean> subjectBeans = new ArrayList<>();
            // Each map entry becomes one bar. Every bar carries the same overall total in
            // studyMilliseconds and that subject's own value in studyProgress, in the map's
            // iteration order.
            for (Map.Entry<String, Long> stringLongEntry : bean.getSubjectMap().entrySet()) {
                SubjectBean bean1 = new SubjectBean();
                bean1.setStudyMilliseconds(bean.getStudyMilliseconds());
                bean1.setSubjectName(stringLongEntry.getKey());
                bean1.setStudyProgress(stringLongEntry.getValue());
                subjectBeans.add(bean1);
            }
            haoshiAdapter.getDataList().clear();
            haoshiAdapter.getDataList().addAll(subjectBeans);
            haoshiAdapter.notifyDataSetChanged();
        }
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadGaoKaoLiZhiYu(String data) {
        // A null or empty message keeps whatever text the layout already shows.
        if (data != null && !TextUtils.isEmpty(data)) {
            topMessageText.setText(data);
        }
    }

    @Override
    public void onLoadCollegeById(CollegeBean c) {
        // The loading dialog is opened only when a request is actually sent. onChangeGaokaoMubiao
        // closes it after the presenter answers.
        if (c != null && c.getCollegeName() != null) {
            Objects.requireNonNull(getBaseActivity()).showAppLoading("修改中");
            presenter.changeGaokaoMubiao(c.getCollegeName(), c);
        }
    }

    @Override
    public void onChangeGaokaoMubiao(boolean success, CollegeBean c) {
        // Loading is closed on both outcomes. Only on success is the label updated and the new
        // name posted on the bus for other listeners.
        Objects.requireNonNull(getBaseActivity()).closeAppLoading();
        if (success) {
            topSchoolNameText.setText(c.getCollegeName());
            RxBus.get().post("Notify_HomeSchoolChanged", c.getCollegeName());
        }
    }

    @Override
    public void onLoadMonthQstRecord(MonthQstStatistics record) {
        // A null record leaves the previous figures. The rate is floored, so 37 right of 50 gives
        // 74% and 2 of 3 gives 66%. A zero question count is shown as 0% rather than divided.
        if (null != record) {
            recordText.setText(NumberUtil.formatValueK(record.getQuestionRight()));
            qstText.setText(NumberUtil.formatValueK(record.getQuestionCount()));
            if (record.getQuestionCount() == 0) {
                rightText.setText("0%");
            } else {
                int rate = (int) Math.floor((record.getQuestionRight() * 100.0f) / record.getQuestionCount());
                rightText.setText(rate + "%");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached after the views are torn down. The null check covers a destroy
        // that happens before initViewsAndEvents.
        super.onDestroyView();

        if (null != presenter) {
            presenter.dropView();
        }
    }

    private void setGaoKaoLastTime(long gaokaoMS) {
        // 未设置考试时间时取今年或明年的 7 月 7 日
        if (gaokaoMS == 0) {
            Calendar calendar = Calendar.getInstance();
            int thisYear = calendar.get(Calendar.YEAR);
            gaokaoMS = TimeUtils.getTimeInMillis(thisYear, 6, 7);

            // If this year's default date is now or already past, the next year's is used.
            if (gaokaoMS <= System.currentTimeMillis()) {
                gaokaoMS = TimeUtils.getTimeInMillis(thisYear + 1, 6, 7);
            }
        }

        // Negates TimeUtils.getDayInterval's result and adds one, then clamps negatives to 0, so a
        // date that has passed shows 0 days.
        long days = TimeUtils.getDayInterval(gaokaoMS) * -1 + 1;
        days = days < 0 ? 0 : days;
        topDayText.setText("" + days);
    }

    @Subscribe
    public void busActionNotify(Object object) {
        // Subscribes under the default tag and acts only when the posted object's string form is
        // "Notify_VideoRecord". It reloads records for the current time, whichever day the strip
        // has selected, along with the report and the recent list.
        if (object.toString().equals("Notify_VideoRecord")) { //更新视频观看记录
            if (null != presenter) {
                presenter.loadGuanKanJiLu(TimeUtils.getNowMills());
                presenter.loadReport();
                presenter.loadJinQiGuanKan();
            }
        }
    }

    //计划发生变化，更新今日计划数据
    @Subscribe(tags = {@Tag("Notify_ClassScheduleTodayChanged")})
    public void onChageStudyPlan(String date) {
        // The posted date is not used; the whole plan list is requested again.
        if (null != presenter) {
            presenter.loadPlan();
        }
    }

    //用户信息发生变化
    @Subscribe(tags = {@Tag("Notify_UserInfoChanged")})
    public void userInfoChanged(UserInfoBean userInfoBean) {
        // Pushed user info goes through the same path as the presenter's result.
        onLoadUserInfo(userInfoBean);
    }

    @Override
    public void onRefresh() {
        // loadData does not request the day's records, so the spinner stops when the notes,
        // smart-notes or report callback arrives.
        loadData();
    }

    @Override
    public void onLoadUserInfo(UserInfoBean bean) {
        // A null bean leaves examDate at 0, so setGaoKaoLastTime falls back to its default date.
        // An empty exam goal keeps the current school label.
        long examDate = 0;
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getExamGoal())) {
                topSchoolNameText.setText(bean.getExamGoal());
            }
            examDate = bean.getExamDate();
            Hawk.put(Constant.CUSTOMSCHOOLID, bean.getCustomSchoolId()); // 保存自定义学校ID
        }
        setGaoKaoLastTime(examDate);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Code 10000 passes the returned "school" CollegeBean
        // to onLoadCollegeById, which starts the goal change. Code 10001 follows adding a course
        // and posts a bus notification.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 10000) {
            if (data != null) {
                CollegeBean bean = (CollegeBean) data.getSerializableExtra("school");
                if (bean != null) {
                    onLoadCollegeById(bean);
                }
            }
        } else if (requestCode == 10001) {
            RxBus.get().post("Notify_HomeClassScheduleTodayChanged", "");
        }
    }


}
