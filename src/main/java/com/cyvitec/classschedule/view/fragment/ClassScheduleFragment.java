/*
 * Runs a class-schedule screen that shows, for one selected day, the user's own courses, the
 * teacher-scheduled courses, the school timetable and whether a school feedback note exists, above
 * a week calendar that pages one week at a time. Tapping a day, switching section, returning from
 * an add screen or receiving an RxBus notice all store or reuse currentDate and ask the presenter
 * for fresh data. The presenter answers through the contract callbacks, which rebuild the shared
 * lists and set visibility. doUpdateStudyPlan always ends by requesting the teacher course page,
 * so result_getCoursePage runs after mList holds the new day's courses and bases its visibility
 * choices on it. The own-course grid has a view mode and an edit mode, and in view mode an id-0
 * placeholder entry at the end stands for the add-course cell.
 */
package com.cyvitec.classschedule.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.R2;
import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.classschedule.bean.ClassScheduleDateBean;
import com.cyvitec.classschedule.bean.StudyPlanCourseBean;
import com.cyvitec.classschedule.contract.iml.ClassScheduleFragmentPresenter;
import com.cyvitec.classschedule.contract.inf.ClassScheduleFragmentContract;
import com.cyvitec.classschedule.view.activity.AddSchoolCourseActivity;
import com.cyvitec.classschedule.view.activity.ClassScheduleAddCourseActivity;
import com.cyvitec.classschedule.view.activity.SchoolFreeBackActivity;
import com.cyvitec.classschedule.view.adapter.ClassScheduleAdapter;
import com.cyvitec.classschedule.view.adapter.SchoolScheduleAdapter;
import com.cyvitec.classschedule.view.wiget.ClassScheduleItemDecoration;
import com.cyvitec.classschedule.view.wiget.ClassScheduleViewPager;
import com.cyvitec.classschedule.view.wiget.ClassScheduleWeekView;
import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.VideoExoHelper;
import com.cyvitec.lib_common.bean.SchoolCourseBean;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 课程表模块的Fragment，提供我的课程、老师排课、校内课表和校内学情界面
 */
public class ClassScheduleFragment extends BaseFragment implements ClassScheduleFragmentContract.View {

    @BindView(R2.id.btn_no_class)
    Button btnNoClass;
    @BindView(R2.id.btn_add_school_schedule)
    Button btnAddSchoolSchedule; //添加校内课程按钮
    @BindView(R2.id.btn_add_free_back)
    Button btnAddFreeBack; //添加校内学情按钮
    @BindView(R2.id.tv_back_edit)
    TextView tvBackEdit; //编辑后退按钮
    @BindView(R2.id.tv_edit_class)
    TextView tvEditClass; //课程表编辑 删除按钮
    @BindView(R2.id.tv_class_date)
    TextView tvClassDate; //课程表月份
    @BindView(R2.id.tv_no_class)
    TextView tvNoClass; //提示今天暂无课程
    @BindView(R2.id.tv_no_freeback)
    TextView tvNoFreeback; //提示暂无校内学情
    @BindView(R2.id.course_recycler)
    RecyclerView courseRecycler; //我的课程列表recycler
    //==================我的排课
    @BindView(R2.id.title_color_view)
    View titleColorView;
    @BindView(R2.id.course_title_color_view)
    View courseTitleColorView;
    @BindView(R2.id.school_title_color_view)
    View schoolTitleColorView;
    /**
     * 老师排课
     */
    @BindView(R2.id.rl_teacher_schedule)
    ViewGroup rlTeacherSchedule;
    @BindView(R2.id.teacher_recycler)
    RecyclerView teacherRecycler; //老师排课列表recycler
    /**
     * 校内排课
     */
    @BindView(R2.id.rv_school_schedule)
    RecyclerView rvSchoolSchedule;
    @BindView(R2.id.tv_no_school_schedule)
    TextView tvNoSchoolSchedule;
    @BindView(R2.id.tv_fix_school_schedule)
    TextView tvFixSchoolSchedule;
    /**
     * 没有课程
     */
    @BindView(R2.id.rl_no_class)
    RelativeLayout rlNoClass;
    /**
     * 我的课程表
     */
    @BindView(R2.id.rl_my_schedule)
    ViewGroup rlMySchedule;

    /**
     * 日期选择ViewPaper
     */
    @BindView(R2.id.date_view_paper)
    ClassScheduleViewPager dateViewPaper;

    /**
     * Drives the own-course grid over mList; its class status is switched together with the
     * classStatus field in switchClassScheduleStatus.
     */
    private ClassScheduleAdapter adapter;
    /**
     * Inline adapter for teacher-scheduled courses, bound to mTeacherList and filled again in
     * result_getCoursePage.
     */
    private BaseQuickAdapter<StudyPlanCourseBean, BaseViewHolder> teacherAdapter;
    private SchoolScheduleAdapter mSchoolScheduleAdapter;
    /**
     * 当前日历选中的周，视图
     */
    private ClassScheduleWeekView selectWeekView;

    /**
     * Starts as the current moment, not midnight; after a day is tapped it holds that day's
     * midnight, because the calendar's dates are built at 00:00:00. Every request and the
     * past/future checks read it.
     */
    private long currentDate = System.currentTimeMillis(); //当前选中的日期
    /**
     * Besides real courses it may end with a ClaVideoBean whose id is 0, the add-course cell, so
     * counts of 1 can mean only the placeholder.
     */
    private List<ClaVideoBean> mList = new ArrayList<>(); //我的课程列表
    private List<SchoolCourseBean.ItemListBean> schoolCourseList = new ArrayList<>(); //校内课程列表
    private List<StudyPlanCourseBean> mTeacherList = new ArrayList<>(); //老师排课课程
    /**
     * Holds the same ClaVideoBean objects as mList, so clearing their selected flag here also
     * updates the grid.
     */
    private List<ClaVideoBean> tempEditList = new ArrayList<>(); //临时选中编辑的课程
    /**
     * Read by the teacher item click handler: playback starts only while this is 1.
     */
    private int classStatus = 1; //1 查看，0 编辑状态

    /**
     * Page position of the week that was tapped last, used to clear that week's selection when a
     * day on a different page is tapped.
     */
    private int lastClickPosition; //最近上次点击的位置
    private ClassScheduleFragmentPresenter presenter;

    /**
     * Used by result_getCoursePage to compare a course's start day with currentDate as yyyy-MM-dd
     * strings.
     */
    SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public int setLayoutId() {
        return R.layout.cla_fragment_classschedule;
    }

    /**
     * Sets the month label from today's date, wires the calendar and the three grids, then creates
     * the presenter and attaches this view to it.
     */
    @Override
    public void initViewsAndEvents(View rootView) {
        tvClassDate.setText(new SimpleDateFormat("yyyy年M月", Locale.getDefault()).format(new Date()));
        initClassSchedualViewPager();
        initClassScheduleAdapter();
        initSchoolScheduleAdapter();
        initClassScheduleTeacherAdapter();
        presenter = new ClassScheduleFragmentPresenter();
        presenter.takeView(this);
    }

    /**
     * Recolours the title bars and the add buttons (the JuniorHigh section gets one set of
     * resources, every other section the other set), then reloads all data for the selected day.
     */
    @Override
    public void onSelectSection(SectionEnum sectionEnum) {
        /**
         * 如果切换了学段
         */
        if (sectionEnum == SectionEnum.JuniorHigh) {
            titleColorView.setBackgroundResource(R.color.C3DD6A2);
            courseTitleColorView.setBackgroundResource(R.color.C3DD6A2);
            schoolTitleColorView.setBackgroundResource(R.color.C3DD6A2);
            btnNoClass.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
            btnAddFreeBack.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
            btnAddSchoolSchedule.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
        } else {
            titleColorView.setBackgroundResource(R.color.huang);
            courseTitleColorView.setBackgroundResource(R.color.huang);
            schoolTitleColorView.setBackgroundResource(R.color.huang);
            btnNoClass.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
            btnAddFreeBack.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
            btnAddSchoolSchedule.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
        }
        /**
         * 学段变化，重新请求网络，刷新数据
         */
        presenter.getStudyPlan(
                currentDate);
        // School timetable and feedback are asked for by the day's start time, while the study
        // plan gets currentDate unchanged.
        presenter.getSchoolCourse(
                TimeUtils.getDayStartTime(currentDate));
        presenter.getStuSchoolFeedback(
                TimeUtils.getDayStartTime(currentDate));
        // The week count request needs a week view, which exists only after the calendar has
        // preloaded a page.
        if (selectWeekView != null) {
            presenter.getClassCountByWeek(selectWeekView.getWeekStartDate(),
                    selectWeekView.getCurrentTag());
        }
    }

    /**
     * Binds the toolbar buttons through initAction, then builds the own-course grid and hooks the
     * adapter's callbacks for selection changes and the add-course cell.
     */
    private void initClassScheduleAdapter() {
        initAction();

        // Four columns, with vertical scrolling turned off so the grid does not scroll on its own
        // inside the screen.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        courseRecycler.setLayoutManager(manager);
        courseRecycler.addItemDecoration(new ClassScheduleItemDecoration(getActivity()));

        adapter = new ClassScheduleAdapter(R.layout.cla_classschedule_item, mList, getActivity());
        adapter.setCallback(new ClassScheduleAdapter.ClassScheduleAdapterCallback() {
            // Keeps tempEditList in step with the checkboxes and turns the delete button red while
            // at least one course is chosen, gray when none is.
            @Override
            public void classScheduleEditChanged(ClaVideoBean videoBean) {
                if (videoBean.isSelected()) { //变成了选中状态
                    tempEditList.add(videoBean);
                } else {
                    tempEditList.remove(videoBean);
                }
                if (tempEditList.size() > 0) {
                    tvEditClass.setBackgroundResource(R.drawable.shape_cla_edit_gradual_red);
                } else {
                    tvEditClass.setBackgroundResource(R.drawable.shape_cla_corner_gradual_gray);
                }
            }

            // Tapping the add cell sends the selected date under ADD_COURSE_DATE with request code
            // 1, the code onActivityResult reloads on.
            @Override
            public void classSchedulePushAddCourseActivity() {
                Bundle bundle = new Bundle();
                bundle.putLong("ADD_COURSE_DATE", currentDate);
                dog2(ClassScheduleAddCourseActivity.class, bundle, 1);
            }
        });
        courseRecycler.setAdapter(adapter);
    }

    /**
     * Builds the school timetable grid in four columns over schoolCourseList, which
     * result_getSchoolCourse refills in place.
     */
    private void initSchoolScheduleAdapter() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSchoolSchedule.setLayoutManager(manager);
        mSchoolScheduleAdapter = new SchoolScheduleAdapter(schoolCourseList);
        rvSchoolSchedule.setAdapter(mSchoolScheduleAdapter);
    }

    //初始化日历viewpager
    private void initClassSchedualViewPager() {
        // Each week page gets its seven dates when preloaded; taps on a day and page swipes drive
        // the selection and the data requests.
        dateViewPaper.setCallback(new ClassScheduleViewPager.ClassScheduleViewPaperCallback() {
            @Override
            public void onPreload(ClassScheduleWeekView weekView, int pos) {
                // pos - 1500 turns a page position into a week offset for getWeekDays: page 1500
                // gives 0, the current week, page 1499 gives -1, the week before.
                weekView.setData(getWeekDays(pos - 1500), pos);
                // The first week page prepared becomes the selected week, and its day counts are
                // requested once.
                if (selectWeekView == null) {
                    selectWeekView = weekView;
                    lastClickPosition = pos;
                    presenter.getClassCountByWeek(weekView.getWeekStartDate(), weekView.getCurrentTag());
                }
            }

            @Override
            public void onDayClick(ClassScheduleDateBean item, int position) {
                // Looks up the week view again by position, because the tapped day may lie on a
                // page other than the one held before.
                selectWeekView = dateViewPaper.getViewByPosition(position);
                // Only one day in the calendar stays selected: a tap on another week clears every
                // selected day on the earlier week's page.
                if (position != lastClickPosition) { //如果选中之前不是同一周, 则把之前那一周的全部选中取消
                    ClassScheduleWeekView weekView = dateViewPaper.getViewByPosition(lastClickPosition);
                    if (weekView != null)
                        weekView.clearAllDaysSelected();
                }
                /***
                 * 变成查寻状态
                 */
                switchClassScheduleStatus(1);

                //更新选中的位置和日期
                lastClickPosition = position;
                // Switching to view mode happens before currentDate changes, so any pending edit
                // selection is dropped for the old day first.
                currentDate = item.getDate().getTime();
                presenter.getStudyPlan(
                        currentDate);
                presenter.getSchoolCourse(TimeUtils.getDayStartTime(
                        currentDate));
                presenter.getStuSchoolFeedback(TimeUtils.getDayStartTime(
                        currentDate));
            }
        });

        // Swiping only changes which week is shown: the month label and the day counts follow the
        // new page, while currentDate and the day lists stay as they were.
        dateViewPaper.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectWeekView = dateViewPaper.getViewByPosition(position);
                if (selectWeekView != null) {
                    // The label takes its month from the first entry, the week's Monday, so a week
                    // running from May 29 to June 4 shows May.
                    tvClassDate.setText(new SimpleDateFormat("yyyy年MM月").format(selectWeekView.getData().get(0).getDate()));
                    presenter.getClassCountByWeek(selectWeekView.getWeekStartDate(), selectWeekView.getCurrentTag());
                }
            }
        });
        // onPreload subtracts the same 1500 from each page position.
        dateViewPaper.doInit(3000, 1500);
    }

    /**
     * Builds the teacher-course grid with the same item layout as the own-course grid, hiding the
     * add and edit parts of that layout.
     */
    private void initClassScheduleTeacherAdapter() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        teacherRecycler.setLayoutManager(manager);
        teacherRecycler.addItemDecoration(new ClassScheduleItemDecoration(getActivity()));

        // Each cell shows the cover through Glide with a default image for loading and for errors,
        // plus name, page, subject, knowledge point and progress.
        teacherAdapter = new BaseQuickAdapter<StudyPlanCourseBean, BaseViewHolder>(R.layout.cla_classschedule_item,
                mTeacherList) {
            @Override
            protected void convert(final BaseViewHolder helper, final StudyPlanCourseBean item) {
                helper.getAdapterPosition();
                ImageView imgCover = helper.getView(R.id.iv_course_cover);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.class_schedule_default)
                        .error(R.drawable.class_schedule_default);

                // Tied to the host Activity, so requireNonNull throws at once if the fragment is
                // detached while binding.
                Glide.with(Objects.requireNonNull(ClassScheduleFragment.this.getActivity())).load(item.getVideoCover()).apply(options).into(imgCover);

                helper.setText(R.id.tv_video_name, item.getCourseName());
                helper.setText(R.id.tv_page_number, "P" + item.getPageNo()); //当前课程的页数
                helper.setText(R.id.tv_subject, item.getSubjectName()); //当前课程的学科
                helper.setText(R.id.tv_volume_name, item.getKnowledgeName()); //当前课程的知识点
                // Above 80 percent counts as finished: 81 shows 已完成, while 80 shows 已学 : 80%.
                if (item.getStudyPercent() > 80) {
                    helper.setText(R.id.tv_video_percent, "已完成");
                } else {
                    helper.setText(R.id.tv_video_percent, "已学 : " + item.getStudyPercent() + "%");
                }

                helper.setVisible(R.id.tv_page_number, true);
                helper.setVisible(R.id.rl_class, true);
                helper.setVisible(R.id.tv_add_course, false);
                helper.setVisible(R.id.iv_edit_class, false);

                // A click does nothing without permission (a toast is shown), in edit mode, or
                // when the course has no video id (0).
                helper.itemView.setOnClickListener(view -> {
                    if (!isPermissionGranted()) {
                        ToastUtils.INSTANCE.showNoPermissionToast();
                        return;
                    }
                    // Playback is blocked while the grid is in edit mode.
                    if (classStatus != 1) return;
                    if (item.getVideoId() != 0) {
                        // Start, end and progress arrive in seconds and are scaled to milliseconds
                        // to match TimeUnit.MILLISECONDS: a start of 90 becomes 90000.
                        int videoStartTimeMills = item.getVideoStartTimeMills();
                        videoStartTimeMills = videoStartTimeMills * 1000;
                        int progressTimeMills = item.getStudyProgress();
                        progressTimeMills = progressTimeMills * 1000;
                        int endTimeMills = item.getVideoEndTimeMills();
                        endTimeMills = endTimeMills * 1000;
                        // The boolean passed next to last is true when the course is fully studied
                        // or isSpeedUp is non-zero.
                        VideoExoHelper.INSTANCE.xueqQing2play(
                                item.getVideoId(), //视频id
                                (int) item.getStudyPlanId(), //记录id
                                item.getKnowledgeId(),
                                videoStartTimeMills,
                                endTimeMills,
                                progressTimeMills,
                                item.getStudyPercent() >= 100 || item.isSpeedUp() != 0,
                                TimeUnit.MILLISECONDS
                        );
                    }
                });
            }
        };
        teacherRecycler.setAdapter(teacherAdapter);
    }

    /**
     * Reloads everything for the selected day, but only once the presenter exists and the calendar
     * has produced a selected week.
     */
    @Override
    public void onShowInActivity() {
        //课程表恢复显示时，需要从服务器拉取数据更新状态
        if (presenter != null && selectWeekView != null) {
            presenter.getStudyPlan(
                    currentDate);
            presenter.getSchoolCourse(
                    TimeUtils.getDayStartTime(currentDate));
            presenter.getStuSchoolFeedback(
                    TimeUtils.getDayStartTime(currentDate));
            presenter.getClassCountByWeek(selectWeekView.getWeekStartDate(), selectWeekView.getCurrentTag());
        }
    }

    private void initAction() {

        Log.d("编辑setOnClickListener", "initAction: ");
        // The button's own text holds the mode: 编辑 means view mode and switches to edit, anything
        // else means edit mode and deletes the chosen courses.
        tvEditClass.setOnClickListener(view -> {
            if (!isPermissionGranted()) {
                Log.d("编辑setOnClickListener", "initAction: ");
                ToastUtils.INSTANCE.showNoPermissionToast();
                return;
            }
            if ("编辑".equals(tvEditClass.getText())) { //1查询状态，点击了编辑按钮
                switchClassScheduleStatus(0);
            } else { //根据选中删除课程
                classScheduleDelete();
            }
        });

        //编辑状态返回按钮
        tvBackEdit.setOnClickListener(view -> {
            // Leaving edit mode without deleting drops all selections through
            // switchClassScheduleStatus.
            switchClassScheduleStatus(1);
        });
        //添加课程
        btnNoClass.setOnClickListener(view -> {
            // Each add or edit button first checks the permission and shows a toast instead of
            // opening a screen when it is missing.
            if (!isPermissionGranted()) {
                ToastUtils.INSTANCE.showNoPermissionToast();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("ADD_COURSE_DATE", currentDate);
            dog2(ClassScheduleAddCourseActivity.class, bundle, 1);
        });
        //添加校内课表课程
        btnAddSchoolSchedule.setOnClickListener(view -> {
            if (!isPermissionGranted()) {
                ToastUtils.INSTANCE.showNoPermissionToast();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("ADD_SCHOOLSCHEDULE_DATE", currentDate);
            dog2(AddSchoolCourseActivity.class, bundle, 1);
        });

        //添加校内学情
        btnAddFreeBack.setOnClickListener(view -> {
            if (!isPermissionGranted()) {
                ToastUtils.INSTANCE.showNoPermissionToast();
                return;
            }
            // The feedback screen gets the date plus the names of the school courses already
            // loaded, which may be an empty list.
            Bundle bundle = new Bundle();
            bundle.putLong("FREEBACK_DATE", currentDate);
            ArrayList<String> schoolCourseNameList = new ArrayList<>();
            for (SchoolCourseBean.ItemListBean bean : schoolCourseList) {
                schoolCourseNameList.add(bean.getName());
            }
            bundle.putStringArrayList("SCHOOLSCHEDULE_COURSELIST", schoolCourseNameList);
            dog2(SchoolFreeBackActivity.class, bundle, 1);
        });
        //校内课程表修改
        tvFixSchoolSchedule.setOnClickListener(view -> {
            if (!isPermissionGranted()) {
                ToastUtils.INSTANCE.showNoPermissionToast();
                return;
            }
            // Editing the school timetable reuses the add screen, with the current course names so
            // it can start from them.
            Bundle bundle = new Bundle();
            bundle.putLong("ADD_SCHOOLSCHEDULE_DATE", currentDate);
            ArrayList<String> schoolCourseNameList = new ArrayList<>();
            for (SchoolCourseBean.ItemListBean bean : schoolCourseList) {
                schoolCourseNameList.add(bean.getName());
            }
            bundle.putStringArrayList("SCHOOLSCHEDULE_COURSELIST", schoolCourseNameList);
            dog2(AddSchoolCourseActivity.class, bundle, 1);
        });
    }

    /**
     * 切换课表looking状态
     *
     * @param classStatus classStatus = 1; //1 查看，0 编辑状态
     */
    private void switchClassScheduleStatus(int classStatus) {
        // Stores the mode first, because the teacher item click handler reads classStatus.
        this.classStatus = classStatus;
        switch (classStatus) {
            case 1: //查看
                adapter.setClassStatus(1); //查看状态
                tvBackEdit.setVisibility(View.GONE);
                tvEditClass.setText("编辑");
                tvEditClass.setBackgroundResource(R.drawable.shape_cla_edit_corner);
                // Clears the selected flag on each chosen course before the list is emptied, so
                // none stays checked once the grid returns to view mode.
                for (ClaVideoBean course : tempEditList) {
                    course.setSelected(false);
                }
                tempEditList.clear();

                //如果classList不满8个，并且不是plus, 增加显示添加课程
                if (mList.size() < 8 && mList.size() > 0 && currentDate + 24 * 60 * 60 * 1000 > System.currentTimeMillis()) {
                    // Reached only when mList holds 1 to 7 entries and currentDate plus one day
                    // (86,400,000 ms) is still ahead of now. A placeholder is appended only if the
                    // last entry is not one already, so switching modes twice never adds two add
                    // cells.
                    if (mList.get(mList.size() - 1).getId() != 0) {
                        ClaVideoBean videoBean = new ClaVideoBean(); //代表+   如果id=0 代表是 添加课程
                        mList.add(videoBean);
                    }
                }
                adapter.notifyDataSetChanged();
                // In view mode the add cell counts as one entry, so a size of 0 or 1 means no real
                // course and the empty view is shown.
                showNoClassView(mList.size() <= 1); //增加了+，所以比0->1
                break;
            case 0: //0 编辑状态
                adapter.setClassStatus(0);
                tvBackEdit.setVisibility(View.VISIBLE);
                tvEditClass.setText("删除");
                tvEditClass.setBackgroundResource(R.drawable.shape_cla_corner_gradual_gray);
                // In edit mode a trailing entry with id 0 is removed so it cannot be selected. A
                // list of size 1 is left as it is.
                if (mList.size() > 1) {
                    ClaVideoBean videoBean = mList.get(mList.size() - 1);
                    if (videoBean == null || videoBean.getId() == 0) { //如果id=0 代表是 添加课程
                        try { //如果有+就删掉+按钮，不显示
                            if (mList.size() > 0)
                                mList.remove(mList.size() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Without the add cell, only a list with no entries counts as empty here.
                showNoClassView(mList.size() <= 0);
                break;
        }
    }

    /**
     * On top of the empty-day panel, shows the add button and the 请立即添加 prompt only while the
     * selected day is not in the past.
     */
    private void showNoClassView(boolean isShow) {
        rlNoClass.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Past means currentDate plus 86,400,000 ms is not after now. For a tapped day at midnight
        // that is any day before today.
        btnNoClass.setVisibility(currentDate + (24 * 60 * 60 * 1000) > System.currentTimeMillis() ? View.VISIBLE : View.GONE);
        tvNoClass.setText(currentDate + (24 * 60 * 60 * 1000) > System.currentTimeMillis() ? "暂无课程 请立即添加" : "暂无课程");
        if ("编辑".equals(tvEditClass.getText())) {
            // Only in view mode, the edit button is hidden when the day is empty, in the past, or
            // holds at most the add cell.
            if (isShow || currentDate + (24 * 60 * 60 * 1000) <= TimeUtils.getNowMills() || mList.size() <= 1) {
                tvEditClass.setVisibility(View.GONE);
            } else {
                tvEditClass.setVisibility(View.VISIBLE);
            }
        }
    }

    /**删除课程*/
    private void classScheduleDelete() {
        // With nothing chosen nothing happens, neither a request nor a mode change.
        if (tempEditList.size() > 0) {
            getBaseActivity().showAppLoading("删除中");
            // Iterates over a snapshot of mList so that mList can be changed inside the loop
            // without breaking the iteration.
            List<ClaVideoBean> mListTemp = new ArrayList<>();
            mListTemp.addAll(mList);
            JsonArray array = new JsonArray();
            for (ClaVideoBean temp : tempEditList) {
                if (temp == null) continue;
                array.add(temp.getId());
                for (ClaVideoBean videoBean : mListTemp) {
                    // Matches by id and skips id-0 entries, so the add cell is never removed here.
                    // Each chosen id is also added to the request array.
                    if (videoBean != null && videoBean.getId() != 0 && temp.getId() == videoBean.getId()) {
                        mList.remove(videoBean);
                    }
                }
            }

            // The request body has the form {"planIdList":[ids],"studyDate":currentDate}. The grid
            // drops the courses before the server answers, and doDeleteCoursesComplete then
            // refreshes the week counts.
            JsonObject json = new JsonObject();
            json.add("planIdList", array);
            json.addProperty("studyDate", currentDate);

            presenter.deleteCourseByIds(json.toString());
            // Going back to view mode clears the selection and may add the add cell back to the
            // shortened list.
            switchClassScheduleStatus(1);
        }
    }


    /**
     * Builds the seven dates Monday to Sunday for the week count weeks away from now, each at
     * midnight, and marks the one whose yyyy-MM-dd text equals currentDate's.
     */
    private ArrayList<ClassScheduleDateBean> getWeekDays(final int count) {
        // The Calendar constants for Monday to Saturday followed by Sunday: MONDAY is 2, SATURDAY
        // is 7, SUNDAY is 1.
        int[] weekOrder = new int[]{2, 3, 4, 5, 6, 7, 1};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        // The date marked as selected comes from currentDate, while the week itself is counted
        // from the present day.
        String today = sdf.format(new Date(currentDate));
        ArrayList<ClassScheduleDateBean> items = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // calendar中周的第一天是周日,但是我们习惯于周1是第一天,所以今天是周日时少偏移一周
        calendar.add(Calendar.DAY_OF_MONTH,
                7 * (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? (count - 1) : count));
        // Covers only the first six entries, Monday to Saturday. Sunday is handled after the loop.
        for (int i = 0; i < weekOrder.length - 1; i++) {
            ClassScheduleDateBean record = new ClassScheduleDateBean();
            // Moves the calendar to that weekday inside the week it already points at.
            calendar.set(Calendar.DAY_OF_WEEK, weekOrder[i]);


            try {
                // Formatting with a literal 00:00:00 and then parsing that text back gives
                // midnight of the same day.
                Date date = sdf2.parse(sdf2.format(calendar.getTime()));
                record.setDate(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Marks the entry whose date matches currentDate, so a tapped day stays highlighted
            // when its page is rebuilt.
            if (today.equals(sdf.format(record.getDate()))) {
                record.setSelected(true);
            }
            items.add(record);
        }
        //周日属于calendar的下一周
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        // Example: with today a Sunday and count 0, the shift is -7 days, so the loop fills the
        // six days before today and this step lands on today's Sunday.
        calendar.set(Calendar.DAY_OF_WEEK, weekOrder[weekOrder.length - 1]);

        ClassScheduleDateBean record = new ClassScheduleDateBean();
        try {
            Date date = sdf2.parse(sdf2.format(calendar.getTime()));
            record.setDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (today.equals(sdf.format(record.getDate()))) {
            record.setSelected(true);
        }
        items.add(record);
        return items;
    }


    /**
     * 今天的课程表，是否改变
     */
    @Subscribe(tags = {
            @Tag("Notify_HomeClassScheduleTodayChanged")
    })
    public void onChageStudyPlan(String msg) {
        // Only relevant when the selected day is today. Feedback is not reloaded, and the week
        // view is used as is.
        if (TimeUtils.isToday(currentDate)) { //如果是今天
            presenter.getStudyPlan(currentDate);
            presenter.getSchoolCourse(TimeUtils.getDayStartTime(currentDate));
            presenter.getClassCountByWeek(selectWeekView.getWeekStartDate(), selectWeekView.getCurrentTag());
        }
    }

    @Subscribe(tags = {
            @Tag("Notify_School_Course_Change")
    })
    public void onSchoolCourseChange(String msg) {
        // Only the school timetable of the selected day is reloaded.
        presenter.getSchoolCourse(TimeUtils.getDayStartTime(currentDate));
    }

    @Subscribe(tags = {
            @Tag("Notify_School_Freeback_Change")
    })
    public void onSchoolFreebackChange(String msg) {
        // Only the feedback state of the selected day is reloaded.
        presenter.getStuSchoolFeedback(TimeUtils.getDayStartTime(currentDate));
    }

    /**
     * 收到视频学习记录的通知后，立即刷新课程列表
     *
     * @param o 通知类型
     */
    @Subscribe
    public void busActionNotify(Object o) {
        // Subscribed without a tag, so every such post reaches this method. Only the text
        // Notify_VideoRecord triggers a reload, and a null post throws here.
        String busType = Objects.requireNonNull(o).toString();
        switch (busType) {
            case "Notify_VideoRecord":
                if (presenter != null)
                    presenter.getStudyPlan(
                            currentDate);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and only request code 1, used by all three add screens
        // here, reloads.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1) { //添加课程返回
            // The loading indicator stays until doUpdateStudyPlan closes it.
            getBaseActivity().showAppLoading("正在加载");
            presenter.getStudyPlan(
                    currentDate);
            presenter.getClassCountByWeek(selectWeekView.getWeekStartDate(), selectWeekView.getCurrentTag());
        }
    }

    @Override
    public void showViewToast(String msg) {
        ToastUtils.INSTANCE.show(msg);
    }

    @Override
    public void doUpdateStudyPlan(List<ClaVideoBean> classScheduleRecord, long date) {
        getBaseActivity().closeAppLoading();
        // An answer for a day other than the one now selected changes no list. It still closes the
        // loading indicator and still requests the course page below.
        if (date == currentDate) {
            mList.clear();
            if (classScheduleRecord != null && classScheduleRecord.size() > 0) {
                mList.addAll(classScheduleRecord);
                // The add cell is appended only for today or later and while fewer than 8 real
                // courses are present: 7 courses become 8 entries, 8 courses get no add cell.
                if (mList.size() < 8 && currentDate + (24 * 60 * 60 * 1000) > TimeUtils.getNowMills())
                    mList.add(new ClaVideoBean()); //id=0代表增加课程
                showNoClassView(false);
            } else {
                showNoClassView(true);
            }
            adapter.notifyDataSetChanged();
        }

        // Requesting the course page here puts result_getCoursePage after this list update, and
        // its visibility logic relies on that order.
        presenter.getCoursePage(currentDate);
    }

    @Override
    public void doDeleteCoursesComplete(boolean isComplete) {
        getBaseActivity().closeAppLoading();
        // After a successful delete the week counts are refreshed, and when the day is today other
        // screens are told through Notify_ClassScheduleTodayChanged.
        if (isComplete) {
            presenter.getClassCountByWeek(selectWeekView.getWeekStartDate(), selectWeekView.getCurrentTag());
            if (TimeUtils.isToday(currentDate)) {
                RxBus.get().post("Notify_ClassScheduleTodayChanged", "");
            }
        }
    }

    @Override
    public void result_getClassCountByWeek(List<Integer> arrays,int currentTag) {
        // A null or empty count list leaves the week view's markers as they were.
        if (arrays != null && arrays.size() > 0) {
            this.selectWeekView.setClassStatus(arrays,currentTag);
        }
    }

    @Override
    public void result_getCoursePage(List<StudyPlanCourseBean> courseRecordList) {
        // The teacher list is replaced before any check, even when the date test below fails.
        mTeacherList.clear();
        mTeacherList.addAll(courseRecordList);
        /**
         * 在确定了日期正确的情况下，再判断本地数据是否要刷新
         */
        if (courseRecordList.size() > 0) {
            // The day of the first course's planned start must equal the selected day. Otherwise
            // an answer for an earlier tap could overwrite this day's view, so nothing is redrawn.
            String dateStr = TimeUtils.millis2String(courseRecordList.get(0).getPlanStartTime(), ymdFormat);
            if (dateStr.equals(ymdFormat.format(currentDate)
            )) {
                // An empty own list on a day that is not past gets just the add cell so the grid
                // can still offer adding.
                if (mList.size() == 0 && currentDate + (24 * 60 * 60 * 1000) > TimeUtils.getNowMills()) {
                    mList.add(new ClaVideoBean());
                }
                adapter.notifyDataSetChanged();
                showMySchedule(mList.size() >= 1);
                showTeacherSchedule(true);
                showNoClassView(false);
                teacherAdapter.replaceData(mTeacherList);
            }
        } else { //没有老师排课
            showTeacherSchedule(false);
            // With no teacher courses: a past day has no add cell, so one entry is enough to show
            // the grid. A day from today on needs more than one, since one entry may be just the
            // add cell.
            if (currentDate + (24 * 60 * 60 * 1000) < TimeUtils.getNowMills()) { //已经过去
                showMySchedule(mList.size() >= 1);
                showNoClassView(mList.size() < 1);
            } else {
                // Example: today with only the add cell gives size 1, so the grid hides and the
                // empty panel with its add button shows instead.
                showMySchedule(mList.size() > 1);
                showNoClassView(mList.size() <= 1);
            }
        }
    }

    @Override
    public void result_getSchoolCourse(List<SchoolCourseBean.ItemListBean> data, long classDate) {
        // A non-empty list shows the timetable grid and the edit link. A null or empty answer
        // shows the empty text and the add button and clears the list.
        if (data != null && data.size() >= 1) {
            btnAddSchoolSchedule.setVisibility(View.GONE);
            tvNoSchoolSchedule.setVisibility(View.GONE);
            tvFixSchoolSchedule.setVisibility(View.VISIBLE);
            rvSchoolSchedule.setVisibility(View.VISIBLE);
            schoolCourseList.clear();
            schoolCourseList.addAll(data);
            mSchoolScheduleAdapter.notifyDataSetChanged();
        } else { //请求失败判定为暂时无数据
            // The list is still cleared and the adapter told, so the hidden grid holds no rows
            // from an earlier day.
            rvSchoolSchedule.setVisibility(View.GONE);
            tvNoSchoolSchedule.setVisibility(View.VISIBLE);
            btnAddSchoolSchedule.setVisibility(View.VISIBLE);
            tvFixSchoolSchedule.setVisibility(View.GONE);
            schoolCourseList.clear();
            mSchoolScheduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getStuSchoolFeedbackResult(List<ChatMessage> chatMessageList) {
        // The button's label tells whether feedback already exists for the day. The hint text
        // shows only when none does.
        if (chatMessageList != null && !chatMessageList.isEmpty()) {
            btnAddFreeBack.setText("查看校内学情");
            tvNoFreeback.setVisibility(View.GONE);
        } else {
            btnAddFreeBack.setText("添加校内学情");
            tvNoFreeback.setVisibility(View.VISIBLE);
        }
    }

    private void showMySchedule(boolean isShow) {
        courseRecycler.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The edit button appears only with the grid visible, the day not in the past and more
        // than one entry, that is at least one real course next to the add cell.
        if (isShow && currentDate + (24 * 60 * 60 * 1000) > TimeUtils.getNowMills() && mList.size() > 1) {
            tvEditClass.setVisibility(View.VISIBLE);
        } else {
            tvEditClass.setVisibility(View.GONE);
        }
    }

    private void showTeacherSchedule(boolean isShow) {
        // The section container and its recycler are shown and hidden together.
        rlTeacherSchedule.setVisibility(isShow ? View.VISIBLE : View.GONE);
        teacherRecycler.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter when the fragment is destroyed.
        if (presenter != null)
            presenter.dropView();
    }


}
