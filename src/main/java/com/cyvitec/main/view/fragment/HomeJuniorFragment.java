/*
 * Builds a home screen from one presenter. It shows a banner, a plan list, a grid of recent
 * subjects, a day-by-day date strip with its records, a time breakdown by subject, two note lists
 * and a goal score strip. initViewsAndEvents creates the presenter and attaches it. It then calls
 * initView, which gives every RecyclerView its layout manager and adapter and ends by calling
 * loadData. loadData fires all presenter requests. Each result returns through an onLoad callback,
 * which replaces the matching adapter's list and switches between that section's list and its
 * empty layout. RxBus subscribers, pull-to-refresh and onResume trigger partial or full reloads.
 */
package com.cyvitec.main.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.cyvitec.main.view.FightGoalActivity;
import com.cyvitec.main.view.adapter.BannerImageLoader;
import com.cyvitec.main.view.holder.HomeDongTaiBiJiHolder;
import com.cyvitec.main.view.holder.HomeFightGoalHolder;
import com.cyvitec.main.view.holder.HomeGuanKanJiLuHolder;
import com.cyvitec.main.view.holder.HomeHaoShiFenBuHolder;
import com.cyvitec.main.view.holder.HomeJinqiguankanHolder;
import com.cyvitec.main.view.holder.HomeJinrijihuaHolder;
import com.cyvitec.main.view.holder.HomeRecordDateHolder;
import com.cyvitec.main.view.holder.HomeZhiNengBiJiHolder;
import com.cyvitec.main.view.wiget.Banner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 主页
 */
public class HomeJuniorFragment extends BaseFragment implements HomeFragmentContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh container. onRefresh calls loadData. The spinner is stopped by
     * onLoadGuanKanJiLu, onLoadZhiNengBiJi, onLoadDongTaiBiJi, onLoadReport or onPause, so the
     * first of the four callbacks to arrive ends it.
     */
    @BindView(R2.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Filled in onLoadBanner. Autoplay is restarted in onResume only when bannerIsAuto is set, and
     * stopped in every onPause.
     */
    @BindView(R2.id.fragment_home_bannerLayout)
    Banner bannerLayout;

    // 计划
    @BindView(R2.id.fragment_home_middle1_planRecyclerview)
    RecyclerView planRecyclerview;
    /**
     * Holds the ClaVideoBean items from onLoadPlan. Its list is replaced only when a non-empty
     * result arrives.
     */
    private BaseRecyclerAdapter<ClaVideoBean> planAdapter;
    /**
     * Shown in place of planRecyclerview. The two are always toggled in opposite directions.
     */
    @BindView(R2.id.fragment_home_middle1_nodataLayout)
    LinearLayout planNodataLayout;

    // 近期观看
    @BindView(R2.id.fragment_home_middle2_jinqiguankanRecycler)
    RecyclerView jinqiguankanRecycler;

    /**
     * Backs a 3-column grid. A tap reads the SubjectBean at the tapped adapter position.
     */
    private BaseRecyclerAdapter<SubjectBean> jinqiguankanAdapter;

    // 观看记录
    // 日期点击
    @BindView(R2.id.fragment_home_guankanjilu_jiluRecycler)
    RecyclerView jiluTimeRecycler;

    /**
     * Holds one epoch-millisecond timestamp per day, newest first, rebuilt by initGuanKanJiLuDate.
     * Index 3 is today.
     */
    private BaseRecyclerAdapter<Long> guankanjiluTimeAdapter;

    // 耗时分布
    @BindView(R2.id.fragment_home_month_liushi_recycler)
    RecyclerView haoshiRecyclerview;
    /**
     * Filled in onLoadReport with one SubjectBean per entry of the report's subject map.
     */
    private BaseRecyclerAdapter<SubjectBean> haoshiAdapter;

    // 记录
    @BindView(R2.id.fragment_home_month_guankanjiluRecyclerview)
    RecyclerView guankanjiluRecyclerview;
    /**
     * Never holds more than three items, because onLoadGuanKanJiLu trims longer results.
     */
    private BaseRecyclerAdapter<SubjectBean> guankanjiluAdapter;
    @BindView(R2.id.fragment_home_month_guankanjiluNodataLayout)
    LinearLayout guankanjiluNodataLayout;

    /**
     * Study-day count from the report, or "0" when the report is null.
     */
    @BindView(R2.id.fragment_home_xuexitianshuText)
    TextView xuexitianshuText;
    /**
     * Study time in hours with one decimal, or "0" when the report is null.
     */
    @BindView(R2.id.fragment_home_xuexishichangText)
    TextView xuexishichangText;
    /**
     * Set to the hour unit only when a report arrives. A null report leaves its previous text.
     */
    @BindView(R2.id.fragment_home_xuexishichangLabelText)
    TextView xuexishichangLabelText;
    // 目标
    @BindView(R2.id.fragment_home_topDayText)
    TextView topDayText;
    /**
     * Text comes straight from onLoadGaoKaoLiZhiYu.
     */
    @BindView(R2.id.fragment_home_topMessageText)
    TextView topMessageText;

    // 智能笔记
    @BindView(R2.id.fragment_home_zhinengbijiRecyclerview)
    RecyclerView zhinnegbijiRecyclerView;
    private BaseRecyclerAdapter<SubjectBean> zhinengbijiAdapter;

    // 动态笔记
    @BindView(R2.id.fragment_home_middle3_dongtaibijiRecyclerview)
    RecyclerView dongtaibijiRecyclerview;
    /**
     * Keeps only notes whose volume has a non-empty name. See onLoadDongTaiBiJi.
     */
    private BaseRecyclerAdapter<UserNoteBean> dongtaibijiAdapter;
    @BindView(R2.id.fragment_home_middle3_nodataLayout)
    LinearLayout dongtaibijiNodataLayout;

    /**
     * Opens the add-course screen with request code 10001, which onActivityResult checks.
     */
    @BindView(R2.id.fragment_home_middle1_addPlanText)
    TextView addPlanText;

    @BindView(R2.id.rv_goal)
    RecyclerView rvGoal;
    /**
     * Holds only goals with a positive subject score. Their sum is shown in topDayText.
     */
    private BaseRecyclerAdapter<MiddleGoalBean> fightGoalAdapter;
    /**
     * Shown when the summed goal score is zero. scoreLayout and rvGoal are then hidden.
     */
    @BindView(R2.id.fragment_home_score_view)
    View scoreEmptyLayout;
    @BindView(R2.id.fragment_home_goal_content)
    View scoreLayout;
    /**
     * Created in initViewsAndEvents and detached in onDestroyView. The null checks elsewhere skip
     * calls that arrive before it exists.
     */
    private HomeFragmentPresenter presenter;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home_junior;
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
        presenter = new HomeFragmentPresenter();
        // The presenter must exist and have this view before initView runs, because initView ends
        // with loadData, which calls the presenter directly.
        presenter.takeView(this);
        mRefreshLayout.setOnRefreshListener(this);
        initView();
    }

    /**
     * 加载数据的入口
     */
    @Override
    public void onSelectSection(SectionEnum section) {
        // A null presenter means initViewsAndEvents has not run yet, so nothing is loaded.
        // Otherwise all sections reload and the date strip is rebuilt on today.
        if (presenter != null) {
            loadData();
            initGuanKanJiLuDate();
        }
    }

    private void initView() {
        planRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        planRecyclerview.setNestedScrollingEnabled(false);
        // requireNonNull throws if the fragment is not attached to a context. Nested scrolling is
        // off so the enclosing scroll container handles scrolling.
        planRecyclerview.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(Objects.requireNonNull(getContext()), 1)));
        planAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_jinrijihua, HomeJinrijihuaHolder.class);
        planRecyclerview.setAdapter(planAdapter);

        jinqiguankanRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        jinqiguankanRecycler.setNestedScrollingEnabled(false);
        jinqiguankanRecycler.addItemDecoration(new DividerGridItemDecoration(ScreenUtils.dip2px(getContext(), 8)));
        jinqiguankanAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_jinqiguankan, HomeJinqiguankanHolder.class);
        // Nothing happens when subjectId is null. Otherwise the subject id is posted on the event
        // bus before the host activity is asked to switch to "ClassRoom", so a listener can pick
        // the subject.
        jinqiguankanAdapter.setItemClick(holder -> {SubjectBean bean = jinqiguankanAdapter.getDataList().get(holder.getAdapterPosition());
                    if (bean.getSubjectId() != null) {
                        RxBus.get().post("Notify_HomeSwitchClassRoom", bean.getSubjectId());
                        Objects.requireNonNull(getBaseActivity()).fragmentToActivity("ClassRoom");
                    }});
        jinqiguankanRecycler.setAdapter(jinqiguankanAdapter);

        zhinnegbijiRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        zhinnegbijiRecyclerView.setNestedScrollingEnabled(false);
        zhinnegbijiRecyclerView.addItemDecoration(new DividerItemDecoration(RecyclerView.HORIZONTAL, getResources().getColor(R.color.white), 15, true));
        zhinengbijiAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_zhinengbiji, HomeZhiNengBiJiHolder.class);
        zhinnegbijiRecyclerView.setAdapter(zhinengbijiAdapter);

        // reverseLayout is true, so index 0, the furthest future day, sits at the right edge and
        // older days extend to the left.
        jiluTimeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        jiluTimeRecycler.setNestedScrollingEnabled(false);
        jiluTimeRecycler.addItemDecoration(new DividerItemDecoration(RecyclerView.HORIZONTAL, getResources().getColor(R.color.transparent), ScreenUtils.dip2px(getContext(), 3)));
        guankanjiluTimeAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_guankanjilu_date, HomeRecordDateHolder.class);
        guankanjiluTimeAdapter.setItemClick(holder -> {
            // Taps on future days are ignored. With the list built as today+3, today+2, today+1,
            // today, …, indices 0 to 2 are always skipped, while today's entry was stamped before
            // the tap and stays selectable.
            if (guankanjiluTimeAdapter.getDataList().get(holder.getLayoutPosition()) > System.currentTimeMillis()) {
                return;
            }
            // Marks the tapped index, redraws so the highlight moves, then requests that day's
            // record.
            guankanjiluTimeAdapter.setSelectItemIndex(holder.getLayoutPosition());
            guankanjiluTimeAdapter.notifyDataSetChanged();
            onSelectGuanKanJiLuDate(guankanjiluTimeAdapter.getDataList().get(holder.getLayoutPosition()));
        });
        jiluTimeRecycler.setAdapter(guankanjiluTimeAdapter);

        haoshiRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        haoshiRecyclerview.setNestedScrollingEnabled(false);
        // Any tap in this list opens the "StudyReport" screen through the host activity, whichever
        // subject was tapped.
        haoshiRecyclerview.addItemDecoration(new DividerItemDecoration(RecyclerView.HORIZONTAL, getResources().getColor(R.color.transparent), 14));
        haoshiAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_haoshifenbu, HomeHaoShiFenBuHolder.class);
        haoshiRecyclerview.setAdapter(haoshiAdapter);
        haoshiAdapter.setItemClick(holder -> Objects.requireNonNull(getBaseActivity()).fragmentToActivity("StudyReport"));

        guankanjiluRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        guankanjiluRecyclerview.setNestedScrollingEnabled(false);
        guankanjiluRecyclerview.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(getContext(), 1)));
        // Vertical list with 1dp dividers in the background color, the same as the plan and note
        // lists.
        guankanjiluAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_guankanjilu, HomeGuanKanJiLuHolder.class);
        guankanjiluRecyclerview.setAdapter(guankanjiluAdapter);

        dongtaibijiRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        dongtaibijiRecyclerview.setNestedScrollingEnabled(false);
        dongtaibijiRecyclerview.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(getContext(), 1)));
        dongtaibijiAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_home_dongtaibiji, HomeDongTaiBiJiHolder.class);
        dongtaibijiRecyclerview.setAdapter(dongtaibijiAdapter);


        // Horizontal goal strip without an item decoration.
        rvGoal.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvGoal.setNestedScrollingEnabled(false);
        fightGoalAdapter = new BaseRecyclerAdapter<>(R.layout.item_goal_score, HomeFightGoalHolder.class);
        rvGoal.setAdapter(fightGoalAdapter);
        // First full load of the screen, run once after the adapters exist so the callbacks never
        // see a null adapter.
        loadData();
    }

    private void loadData() {
        // Starts every section's request. Results arrive later and in no fixed order through the
        // onLoad callbacks.
        presenter.loadBanner();
        presenter.loadPlan();
        presenter.loadJinQiGuanKan();
        presenter.loadZhiNengBiJi();
        presenter.loadReport();
        presenter.loadDongTaiBiJi();
        presenter.loadMiddleGoal();
        presenter.loadGaoKaoLiZhiYu();
        presenter.getAigcAuthorize();
        presenter.checkXYCP();
        // The flag is written as true on every full load, including each pull-to-refresh.
        Hawk.put(Constant.CHECK_XQKZ, true);
    }

    private void initGuanKanJiLuDate() {
        // onResume or onSelectSection can run before initView has created the adapter. In that
        // case nothing is built.
        if (guankanjiluTimeAdapter == null) {
            return;
        }
        // Cleared first so that repeated onResume calls do not append another 1100 days.
        guankanjiluTimeAdapter.getDataList().clear();
        Calendar cal = Calendar.getInstance();
        // Starts at today+4 so that the first decrement yields today+3. The lenient Calendar rolls
        // over month and year boundaries when the day goes out of range.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 4);
        // Yields 1100 entries, from today+3 back to today-1096, each stamped with the current time
        // of day.
        for (int i = 0; i < 1100; i++) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
            guankanjiluTimeAdapter.getDataList().add(cal.getTimeInMillis());
        }
        // Index 3 is today by the trace above, so the highlight starts on today.
        guankanjiluTimeAdapter.setSelectItemIndex(3);
        guankanjiluTimeAdapter.notifyDataSetChanged();
        // Loads the record for the current moment to match the highlighted day.
        onSelectGuanKanJiLuDate(System.currentTimeMillis());
    }

    /**
     * 选择历史日期
     */
    private void onSelectGuanKanJiLuDate(long date) {
        // The result comes back through onLoadGuanKanJiLu.
        presenter.loadGuanKanJiLu(date);
    }

    @OnClick({R2.id.fragment_home_middle1_addPlanText, R2.id.fragment_home_gaokaomubiao, R2.id.goal_add})
    public void onViewClicked(View view) {
        // Compared with if/else rather than a switch because R ids in an Android library module
        // are not compile-time constants. This is also why the annotations use R2.
        int viewId = view.getId();
        if (viewId == R.id.fragment_home_middle1_addPlanText) {
            ARouter.getInstance().build("/classschedule/activity/AddCourse").withLong("ADD_COURSE_DATE", System.currentTimeMillis()).navigation(getBaseActivity(), 10001);
        } else if (viewId == R.id.fragment_home_gaokaomubiao || viewId == R.id.goal_add) {
            // The title area and the add button both open FightGoalActivity through the same call.
            dog2(FightGoalActivity.class, null, 0);
        }
    }

    @OnClick({R2.id.fragment_home_middle1_rightLayout, R2.id.fragment_home_middle1_reportLayout})
    public void goToStudyReport(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fragment_home_middle1_rightLayout) {
            // The plan header opens "ClassSchedule", and the report area opens "StudyReport". Both
            // go through the host activity.
            Objects.requireNonNull(getBaseActivity()).fragmentToActivity("ClassSchedule");
        } else if (viewId == R.id.fragment_home_middle1_reportLayout) {
            Objects.requireNonNull(getBaseActivity()).fragmentToActivity("StudyReport");
        }
    }
    /**
     * Bound to a click but has no action.
     */
    @OnClick(R2.id.fragment_home_guankanjiluLayout)
    public void goToGuanKanJiLu() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新观看日期
        initGuanKanJiLuDate();
        // Autoplay restarts only if the last banner load had more than one image.
        if (bannerIsAuto) {
            bannerLayout.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        // Autoplay stops on every pause. A running refresh spinner is cleared so it is not left
        // spinning when the screen returns.
        bannerLayout.stopAutoPlay();
        if (this.mRefreshLayout.isRefreshing()) {
            this.mRefreshLayout.setRefreshing(false);
        }
        super.onPause();
    }

    /**
     * Stays false until onLoadBanner sees more than one image, so onResume does not autoplay a
     * banner that is not loaded.
     */
    private boolean bannerIsAuto = false;

    @Override
    public void onLoadBanner(List<BannerBean> bannerList) {
        // A null or empty result becomes one empty BannerBean, so the banner always has a page.
        // With size 1, autoplay stays off.
        if (bannerList == null || bannerList.isEmpty()) {
            bannerList = new ArrayList<>();
            bannerList.add(new BannerBean());
        }
        bannerLayout.setImages(bannerList);                     //设置图片集合
        bannerLayout.setImageLoader(new BannerImageLoader());   //设置图片加载器
        bannerLayout.isAutoPlay(bannerList.size() > 1);
        bannerIsAuto = bannerList.size() > 1;
        // Five seconds between pages when autoplay is on.
        bannerLayout.setDelayTime(5000);
        bannerLayout.start();
    }

    @Override
    public void onLoadPlan(List<ClaVideoBean> list) {
        if (list == null || list.size() == 0) {
            planRecyclerview.setVisibility(View.GONE);
            planNodataLayout.setVisibility(View.VISIBLE);
        } else {
            planAdapter.getDataList().clear();
            planAdapter.getDataList().addAll(list);
            planAdapter.notifyDataSetChanged();

            planRecyclerview.setVisibility(View.VISIBLE);
            planNodataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadJinQiGuanKan(List<SubjectBean> list) {
        // A null result keeps the current grid. An empty list clears it.
        if (list == null) {
            return;
        }
        jinqiguankanAdapter.getDataList().clear();
        jinqiguankanAdapter.getDataList().addAll(list);
        jinqiguankanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadGuanKanJiLu(List<SubjectBean> list) {
        if (list == null || list.size() == 0) {
            guankanjiluRecyclerview.setVisibility(View.GONE);
            guankanjiluNodataLayout.setVisibility(View.VISIBLE);
        } else {
            // Trims to the first three. subList is a view of the caller's list, and its contents
            // are copied into the adapter by addAll.
            if (list.size() > 3) {
                list = list.subList(0, 3);
            }
            guankanjiluAdapter.getDataList().clear();
            guankanjiluAdapter.getDataList().addAll(list);
            guankanjiluAdapter.notifyDataSetChanged();

            guankanjiluRecyclerview.setVisibility(View.VISIBLE);
            guankanjiluNodataLayout.setVisibility(View.GONE);
        }
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadZhiNengBiJi(List<SubjectBean> list) {
        // Replaces the whole horizontal list with the result.
        zhinengbijiAdapter.getDataList().clear();
        zhinengbijiAdapter.getDataList().addAll(list);
        zhinengbijiAdapter.notifyDataSetChanged();

        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadDongTaiBiJi(List<UserNoteBean> list) {
        if (list == null || list.size() == 0) {
            dongtaibijiRecyclerview.setVisibility(View.GONE);
            dongtaibijiNodataLayout.setVisibility(View.VISIBLE);
        } else {
            dongtaibijiAdapter.getDataList().clear();
            // Drops notes with no volume or an empty volume name. For example, five notes with two
            // unnamed volumes show three rows.
            for (UserNoteBean bean : list) {
                if (bean.getVolume() != null) {
                    if (!TextUtils.isEmpty(bean.getVolume().getVolumeName())) {
                        dongtaibijiAdapter.getDataList().add(bean);
                    }
                }
            }

            dongtaibijiAdapter.notifyDataSetChanged();

            // The filter may remove every note, so the empty layout is chosen after filtering
            // rather than from the raw list size.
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
    public void onLoadReport(ReportBean reportBean) {
        // A null report sets both numbers to "0" and leaves the subject breakdown list untouched.
        if (reportBean == null) {
            this.xuexitianshuText.setText("0");
            this.xuexishichangText.setText("0");
        } else {
            this.xuexitianshuText.setText(String.valueOf(reportBean.getStudyDays()));

            // 学习时长按小时显示，保留一位小数
            BigDecimal hours = new BigDecimal(reportBean.getStudyMilliseconds() / 1000.0 / 60.0 / 60.0);
            this.xuexishichangText.setText(String.valueOf(
                    hours.setScale(1, RoundingMode.HALF_UP).doubleValue()));
            this.xuexishichangLabelText.setText("小时");

            // 各科耗时分布
            List<SubjectBean> tempList = new ArrayList<>();
            // Builds one bean per subject entry in the map's iteration order and skips the one
            // literal key. Each bean carries the overall total milliseconds alongside that
            // subject's own value.
            for (Map.Entry<String, Long> entry : reportBean.getSubjectMap().entrySet()) {
                if ("钢琴".equals(entry.getKey())) {
                    continue;
                }
                SubjectBean bean = new SubjectBean();
                bean.setStudyMilliseconds(reportBean.getStudyMilliseconds());
                bean.setSubjectName(entry.getKey());
                bean.setStudyProgress(entry.getValue());
                tempList.add(bean);
            }
            haoshiAdapter.getDataList().clear();
            haoshiAdapter.getDataList().addAll(tempList);
            haoshiAdapter.notifyDataSetChanged();
        }
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadGaoKaoLiZhiYu(String value) {
        topMessageText.setText(value);
    }

    @Override
    public void onLoadMonthQstRecord(MonthQstStatistics statistics) {

    }

    @Override
    public void onLoadMiddleGoal(List<MiddleGoalBean> list) {
        // A null result keeps the current goals. Goals with a score of 0 or less are dropped. For
        // example, 120, 0 and 95 give two items with a total of 215.
        if (list == null) {
            return;
        }
        fightGoalAdapter.getDataList().clear();
        int totalScore = 0;
        for (MiddleGoalBean bean : list) {
            if (bean.getSubjectScore() > 0) {
                totalScore = totalScore + bean.getSubjectScore();
                fightGoalAdapter.getDataList().add(bean);
            }
        }
        fightGoalAdapter.notifyDataSetChanged();
        // A zero total, including an empty list, hides the score and goal strip and shows the
        // empty layout.
        if (totalScore > 0) {
            topDayText.setText(String.valueOf(totalScore));
            scoreLayout.setVisibility(View.VISIBLE);
            rvGoal.setVisibility(View.VISIBLE);
            scoreEmptyLayout.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.GONE);
            rvGoal.setVisibility(View.GONE);
            scoreEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadCollegeById(CollegeBean bean) {

    }

    @Override
    public void onLoadUserInfo(UserInfoBean userInfoBean) {

    }

    @Override
    public void onChangeGaokaoMubiao(boolean success, CollegeBean bookBean) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view but keeps the presenter reference, so the later null checks still
        // pass.
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Subscribe
    public void busActionNotify(Object obj) {
        // This untagged subscriber matches on the payload's toString(). A video-record event
        // reloads the current record, the report and the recent-subject grid.
        if (obj.toString().equals("Notify_VideoRecord")) {
            if (presenter == null) {
                return;
            }
            long time = TimeUtils.getNowMills();
            presenter.loadGuanKanJiLu(time);
            presenter.loadReport();
            presenter.loadJinQiGuanKan();
        }
    }

    @Subscribe(tags = @Tag("Notify_GoalDataChanged"))
    public void onChangeGoal(String data) {
        // Reloads the goal strip whenever goals change elsewhere.
        presenter.loadMiddleGoal();
    }

    @Subscribe(tags = @Tag("Notify_ClassScheduleTodayChanged"))
    public void onChangeStudyPlan(String str) {
        // 更新数据
        if (presenter == null) {
            return;
        }
        // Reloads only the plan list when today's schedule changes.
        presenter.loadPlan();
    }

    @Subscribe(tags = @Tag("Notify_UserInfoChanged"))
    public void userInfoChanged(UserInfoBean bean) {
        // Forwards to onLoadUserInfo, whose body is empty, then stores the school id in Hawk only
        // for a non-null bean.
        onLoadUserInfo(bean);
        if (bean != null) {
            Hawk.put(Constant.CUSTOMSCHOOLID, bean.getCustomSchoolId());
        }
    }

    @Override
    public void onRefresh() {
        // Reloads every section except the date strip. The spinner stops with the first callback
        // that clears it.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. A result for request 10001, started by the
        // add-plan text, posts a schedule-changed event with an empty payload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 10001) {
            RxBus.get().post("Notify_HomeClassScheduleTodayChanged", "");
        }
    }
}
