/*
 * Shows a paged list of photo-search records filtered by subject, with a horizontal row of subject
 * tabs above it, a pull-to-refresh and load-more container around it, and an empty-state view when
 * nothing comes back. Each user action (tab tap, pull, load-more, confirmed deletion, return from
 * the capture screen) sets currPageNum and usually loadDirection before calling the presenter. The
 * presenter's callbacks read those same fields to decide how to update the list, so they must be
 * set before each request. isSearching blocks further tab taps while a load is in flight and is
 * cleared when the record result arrives. The camera button opens a chooser that starts the detail
 * screen, and a successful result from it reloads both subjects and records.
 */
package com.cyvitec.study_tool.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.utils.NoDoubleClickUtils;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.knowledge_point.SearchExercisesRecordBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionSubjectBean;
import com.cyvitec.study_tool.contract.SearchExercisesContract;
import com.cyvitec.study_tool.contract.SearchExercisesPresenter;
import com.cyvitec.study_tool.ui.adapter.CourseTitleAdapter;
import com.cyvitec.study_tool.ui.adapter.KnowledgePointRecordAdapter;
import com.cyvitec.study_tool.ui.adapter.KnowledgePointSubRecordAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:搜题记录页面
 */
public class SearchExercisesRecordActivity extends BaseActivity implements SearchExercisesContract.View, KnowledgePointSubRecordAdapter.DelItemInterface {
    /**
     * These view fields are assigned by SearchExercisesRecordActivity_ViewBinding and set back to
     * null by its unbind, so they are only usable while bound.
     */
    @BindView(R.id.title_listview)
    RecyclerView mTitleRecycleView;
    @BindView(R.id.rv_recommend_course)
    RecyclerView rvRecommendCourse;
    @BindView(R.id.rl_record_content)
    SmartRefreshLayout srlRecord;
    @BindView(R.id.ll_no_content)
    LinearLayout ll_no_content;

    private SearchExercisesPresenter presenter;
    private CourseTitleAdapter mCourseTitleAdapter;
    /**
     * The adapter is built around the timeQstBeanList instance, so that list is only cleared and
     * refilled, never reassigned, or the adapter would stop seeing new data.
     */
    private KnowledgePointRecordAdapter adapter;
    /*加载过程(-1:上滑加载，0：新页面，1：下滑刷新)*/
    private int loadDirection;
    private final int LOAD_UP = 1;
    private final int LOAD_NEW = 0;
    private final int LOAD_DOWN = -1;
    /*当前科目*/
    private int mCurrCourseIndex = 0;

    public static final int PARENT_VIEW_TYPE = 0;
    public static final int CHILD_VIEW_TYPE = 1;

    private List<SearchExercisesRecordBean> timeQstBeanList = new ArrayList<>();
    /**
     * Starts empty and is replaced as a whole by onGetRecordSubject, so refreshTitle before the
     * subjects arrive renders no tabs.
     */
    List<SearchQuestionSubjectBean> titleList = new ArrayList<>();
    private boolean isSearching = false;

    /*页码*/
    private int currPageNum = 1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_exercises_record;
    }


    @Override
    public void initViewsAndEvents() {
        setTitle("拍照搜题");
        initView();

        initData();
    }

    private void initView() {
        // The presenter is created before the listeners below, because the tab click and refresh
        // callbacks call it.
        presenter = new SearchExercisesPresenter(this);
        mCourseTitleAdapter = new CourseTitleAdapter();
        mTitleRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The dp_10 dimension is floored to whole pixels, because the decoration takes an int.
        mTitleRecycleView.addItemDecoration(new DividerItemDecoration(
                0, getContext().getResources().getColor(R.color.trans),
                (int) Math.floor(getContext().getResources().getDimension(R.dimen.dp_10))));
        mTitleRecycleView.setHasFixedSize(true);
        mTitleRecycleView.setAdapter(mCourseTitleAdapter);
        mCourseTitleAdapter.setOnItemClickListener((v, position, bean) -> {
            // Ignores taps while a tab-triggered load is pending; the flag is cleared when the
            // record result comes back.
            if (!isSearching) {
                isSearching = true;
                mCurrCourseIndex = position;
                //刷新按钮
                refreshTitle();
                //通知网络
                showAppLoading("数据加载中");
                currPageNum = 1;
                loadDirection = LOAD_NEW;
                presenter.getSearchExercisesRecord(currPageNum, bean.getSubjectId());
            }
        });

        /*知识点列表*/
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Makes the layout manager return its children to the pool when the list is detached, so
        // the shared pool can reuse them.
        layoutManager.setRecycleChildrenOnDetach(true);
        rvRecommendCourse.setLayoutManager(layoutManager);
        rvRecommendCourse.setRecycledViewPool(recycledViewPool);
        adapter = new KnowledgePointRecordAdapter(this,timeQstBeanList,recycledViewPool);
        rvRecommendCourse.setAdapter(adapter);


        intiSmartRefreshLayout();
    }

    private void intiSmartRefreshLayout() {
        srlRecord.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                /*上滑加载数据*/
                loadDirection = LOAD_DOWN;
                // Load-more reuses currPageNum unchanged, since it was already advanced after the
                // previous page arrived.
                presenter.getSearchExercisesRecord(currPageNum, mCurrCourseIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                /*下滑取新的数据*/
                loadDirection = LOAD_UP;
                // Refresh restarts at page 1 so the result branch can replace the list from the
                // top.
                currPageNum = 1;
                presenter.getSearchExercisesRecord(currPageNum, mCurrCourseIndex);
            }
        });

    }

    private void initData() {
        /*加载loading动画*/
        showAppLoading("数据加载中");
        loadDirection = LOAD_NEW;
        presenter.getRecordSubject();

        currPageNum = 1;
        presenter.getSearchExercisesRecord(currPageNum,mCurrCourseIndex);
    }

    @OnClick({R.id.iv_take_photo})
    public void onClick(View v) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        // Only the take-photo view is bound to this handler; the id check keeps any other view
        // from opening the chooser.
        if(v.getId() == R.id.iv_take_photo){
            showSelectCamera();
        }
    }

    private void refreshTitle() {
        mCourseTitleAdapter.refresh(titleList, mCurrCourseIndex);
    }
    @Override
    public void getSearchExercisesRecordResult(List<SearchExercisesRecordBean> itemList, boolean hasMore) {
        // The flag is cleared and the overlay closed before the isFinishing check, so both are
        // reset even when the screen is closing.
        isSearching = false;
        closeAppLoading();

        //如果activity已结束，防止空指针异常
        if (isFinishing()) {
            return;
        }

        // Worked example: a first-page load (LOAD_NEW) for page 1 leaves currPageNum at 2; the
        // next load-more asks for page 2 and moves it to 3 if hasMore is true, or disables
        // load-more and leaves it at 2.
        if(itemList != null && !itemList.isEmpty()){
            switch (loadDirection) {
                /*下滑取新值*/
                case LOAD_UP:
                    srlRecord.finishRefresh();
                    timeQstBeanList.clear();
                    timeQstBeanList.addAll(itemList);
                    adapter.notifyDataSetChanged();
                    srlRecord.setVisibility(View.VISIBLE);
                    ll_no_content.setVisibility(View.GONE);

                    srlRecord.setEnableLoadMore(true);
                    currPageNum++;
                    rvRecommendCourse.scrollToPosition(0);
                    break;
                case LOAD_DOWN:
                    srlRecord.finishLoadMore();
                    timeQstBeanList.clear();
                    timeQstBeanList.addAll(itemList);
                    adapter.notifyDataSetChanged();
                    srlRecord.setVisibility(View.VISIBLE);
                    ll_no_content.setVisibility(View.GONE);
                    if (!hasMore) {
                        srlRecord.setEnableLoadMore(false);
                    }else{
                        currPageNum++;
                    }
                    break;
                // A new load does not call finishRefresh or finishLoadMore, because no pull
                // gesture started it.
                case LOAD_NEW:
                    timeQstBeanList.clear();
                    timeQstBeanList.addAll(itemList);
                    adapter.notifyDataSetChanged();
                    srlRecord.setVisibility(View.VISIBLE);
                    ll_no_content.setVisibility(View.GONE);
                    srlRecord.setEnableLoadMore(true);

                    currPageNum++;
                    rvRecommendCourse.scrollToPosition(0);
                    break;
            }
        }else{
            // On a null or empty list, only the gesture that is actually running is finished, the
            // empty view replaces the list, and currPageNum is left as it was.
            if (srlRecord.isLoading()) {
                srlRecord.finishLoadMore();
            }

            if (srlRecord.isRefreshing()) {
                srlRecord.finishRefresh();
            }
            srlRecord.setVisibility(View.GONE);
            ll_no_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteItem(int recordId) {
        // The record is deleted only after the dialog is confirmed, with its recordId passed as
        // the key.
        showQuickDialog("温馨提示", "确认要删除选中的条目吗？", view -> {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            showAppLoading("数据加载中");
            presenter.deleteSingleRecord(recordId);
        }, "确定", "取消");
    }

    @Override
    public void deleteSingleRecordResult(String s) {
        closeAppLoading();
        // Success is detected by an exact match on the returned message; any other text shows the
        // failure toast and leaves the list as it is.
        if(s.equals("操作成功")){
            // After a deletion the list is reloaded from page 1 for the current subject.
            loadDirection = LOAD_NEW;
            currPageNum = 1;
            presenter.getSearchExercisesRecord(currPageNum, mCurrCourseIndex);
        }else{
            ToastUtils.INSTANCE.show("记录删除失败");
        }
    }

    @Override
    public void onGetRecordSubject(List<SearchQuestionSubjectBean> subjectList) {
        // A null or empty subject list keeps the tabs that are already shown.
        if(subjectList != null && !subjectList.isEmpty()){
            titleList = subjectList;
            refreshTitle();
        }
    }

    /**
     * 选择相册或相机
     */
    private void showSelectCamera() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"}, (dialogInterface, witch) -> {

                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }

                    // Creates the PathUtil.IMAGE directory before the detail screen opens, if it
                    // is not there yet.
                    File pathImage = new File(PathUtil.IMAGE);
                    if (!pathImage.exists()) {
                        pathImage.mkdirs();
                    }


                    Bundle bundle = new Bundle();
                    bundle.putInt("fromClass",0);
                    // Item 0 of the chooser selects camera mode and any other index selects album
                    // mode; both start the same screen with request code 100, the code
                    // onActivityResult handles.
                    if (witch == 0) { // 拍照
                        bundle.putInt("searchType",0);  //拍照模式
                        dog2(SearchExercisesDetailActivity.class,bundle, 100);
                    } else { // 相册
                        bundle.putInt("searchType",1); //相册模式
                        dog2(SearchExercisesDetailActivity.class, bundle, 100);
                    }

                }).create().show();
    }

    /**
     * Maps a subject name to its numeric code, "全部" to 0 and the rest to 1 through 10; any name
     * not listed returns -1.
     */
    private int getSubjectType(String subjectName) {
        int subjectType = -1;
        switch (subjectName) {
            case "全部":
                subjectType = 0;
                break;
            case "语文"://1 语文
                subjectType = 1;
                break;
            case "数学"://2 数学
                subjectType = 2;
                break;
            case "英语"://3 英语
                subjectType = 3;
                break;
            case "化学"://4 化学
                subjectType = 4;
                break;
            case "物理"://5 物理
                subjectType = 5;
                break;
            case "生物"://6 生物
                subjectType = 6;
                break;
            case "历史"://7 历史
                subjectType = 7;
                break;
            case "地理"://8 地理
                subjectType = 8;
                break;
            case "政治"://9 政治
                subjectType = 9;
                break;
            case "高报"://10 高报
                subjectType = 10;
                break;
        }
        return subjectType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with RESULT_OK is handled, and the list reloads only when
        // uploadRecordStatus is true.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            boolean uploadRecordStatus = data.getBooleanExtra("uploadRecordStatus",false);
            if(uploadRecordStatus){
                int subjectType = getSubjectType(data.getStringExtra("subjectName"));
                mCurrCourseIndex = subjectType;
                isSearching = true;

                //刷新按钮
                refreshTitle();
                //通知网络
                showAppLoading("数据加载中");
                // loadDirection is not set here, so the result is handled by whichever branch the
                // last action selected.
                currPageNum = 1;
                presenter.getRecordSubject();
                presenter.getSearchExercisesRecord(currPageNum, mCurrCourseIndex);
            }
        }
        // super runs after the local handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
