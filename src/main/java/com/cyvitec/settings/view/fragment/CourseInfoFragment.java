/*
 * Shows a course package summary and a paged list of consumption records, both fetched through
 * SettingsCourseInfoPresenter, which answers through doUpdateKeChengBaoList and
 * getKeshibaoRecordList_Result. initViewsAndEvents must run first: it creates the presenter,
 * builds the list and requests the summary and page 1. The scroll listener requests further pages
 * as the user nears the end, and onShowInActivity restarts paging from page 1. The fields
 * currentPage, isLoading, hasMoreData and reloadPending are shared by these paths and keep record
 * requests from overlapping.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;
import com.cyvitec.settings.bean.ConsumptionRecord;
import com.cyvitec.settings.bean.CourseInfoBean;
import com.cyvitec.settings.bean.RecordPageResult;
import com.cyvitec.settings.contract.iml.SettingsCourseInfoPresenter;
import com.cyvitec.settings.contract.inf.SettingsCourseInfoContract;
import com.cyvitec.settings.view.recycler.ConsumptionRecordAdapter;
import com.cyvitec.settings.view.wiget.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseInfoFragment extends BaseFragment implements SettingsCourseInfoContract.View {

    @BindView(R2.id.rv_consumption_records)
    RecyclerView mConsumptionRecyclerView;
    @BindView(R2.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R2.id.tv_total_course_time)
    TextView tvTotalCourseTime;

    @BindView(R2.id.tv_remaining_course_time)
    TextView tvRemainingCourseTime;

    @BindView(R2.id.tv_no_course_package)
    TextView tvNoCoursePackage;

    @BindView(R2.id.tv_effective_tag)
    TextView tvEffectiveTag;

    @BindView(R2.id.rl_course_package)
    RelativeLayout rlCoursePackage;

    @BindView(R2.id.empty_view)
    LinearLayout mEmptyView;


    private ConsumptionRecordAdapter mAdapter;
    /**
     * Rows shown in the list. The adapter receives this list at construction;
     * getKeshibaoRecordList_Result clears it or appends to it and then notifies mAdapter.
     */
    private List<ConsumptionRecord> mRecordList = new ArrayList<>();

    private static final int PAGE_SIZE = 10;
    /**
     * One-based number of the last requested page. loadMoreData increments it before the request,
     * and handleLoadError steps it back when a later page fails.
     */
    private int currentPage = 1;
    /**
     * True from showLoading until a record result arrives; while it is set, no new record request
     * starts.
     */
    private boolean isLoading = false;
    /**
     * Cleared when a page comes back empty or the last page per getTotalPages has loaded;
     * onShowInActivity sets it again.
     */
    private boolean hasMoreData = true;
    /**
     * Set when paging restarts while a request is in flight; that request's result is discarded
     * and page 1 is requested instead.
     */
    private boolean reloadPending = false;

    private SettingsCourseInfoPresenter presenter;

    private static final SimpleDateFormat mDateFormat = 
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    public int setLayoutId() {
        return R.layout.sts_fragment_courseinfo;
    }

    @Override
    public void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        presenter = new SettingsCourseInfoPresenter();
        presenter.takeView(this);
        initRecyclerView();
        // The summary and the first page of records are requested separately, and each result
        // arrives through its own callback.
        presenter.getKeChengBaoList();
        loadRecordData(currentPage);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mConsumptionRecyclerView.setLayoutManager(layoutManager);
        mConsumptionRecyclerView.setHasFixedSize(true);


        // The three method references build each row's time range, type label and
        // consumed/remaining text from a ConsumptionRecord.
        mAdapter = new ConsumptionRecordAdapter(
                mRecordList,
                this::formatStudyTime,
                this::getStudyTypeText,
                this::formatRemainingTime
        );
        
        DividerItemDecoration divider = new DividerItemDecoration(
                requireContext(),
                getResources().getColor(R.color.divider_color),
                R.dimen.dp_0_5
        );
        mConsumptionRecyclerView.addItemDecoration(divider);
        mConsumptionRecyclerView.setAdapter(mAdapter);


        setupScrollListener();
    }

    @Override
    public void onSelectSection(SectionEnum se) {
        if(se == SectionEnum.JuniorHigh){
            rlCoursePackage.setBackgroundResource(R.drawable.course_package_bg_green);
        }else{
            rlCoursePackage.setBackgroundResource(R.drawable.course_package_bg_yellow);
        }
    }

    private void setupScrollListener() {
        mConsumptionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll can bring the end of the list closer, so upward and zero
                // scrolls are ignored.
                if (dy <= 0) return;
                LinearLayoutManager layoutManager = 
                    (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = 
                    layoutManager.findFirstVisibleItemPosition();
                if (!hasMoreData || isLoading) return;
                // Loads the next page once the visible range reaches two items before the end.
                // With 10 items the threshold is 8, so 5 visible children starting at position 3
                // give 8 and trigger loadMoreData. A first position of -1, meaning no visible
                // item, never triggers a load.
                int loadThreshold = totalItemCount - 2;
                if (visibleItemCount + firstVisibleItemPosition >= loadThreshold 
                    && firstVisibleItemPosition >= 0) {
                    loadMoreData();
                }
            }
        });
    }

    private void loadRecordData(int page) {
        // Returns without a request while another is running or after the end of data, so callers
        // cannot stack requests.
        if (isLoading || !hasMoreData) return;
        showLoading();
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        params.addProperty("size", PAGE_SIZE);
        presenter.getKeshibaoRecordList(params.toString());
    }

    private void loadMoreData() {
        // The page is advanced before the request so the result handler knows which page it holds;
        // the scroll listener has already checked isLoading and hasMoreData.
        currentPage++;
        loadRecordData(currentPage);
    }

    private void showLoading() {
        isLoading = true;
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        isLoading = false;
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void doUpdateKeChengBaoList(CourseInfoBean mResult) {
        if(mResult != null){
            rlCoursePackage.setVisibility(View.VISIBLE);
            tvNoCoursePackage.setVisibility(View.GONE);
            // Negative values are clamped to zero before subtracting, and the difference is
            // clamped too. For example, total 600 and used 650 give remaining 0, which shows the
            // expired tag.
            int totalTime = Math.max(mResult.getTotalTime(), 0);
            int usedTime = Math.max(mResult.getUsedTotalTime(), 0);
            int remainingTime = Math.max(totalTime - usedTime, 0);
            String tstTotalTime = formatMinutes(totalTime,"总课时：");
            tvTotalCourseTime.setText(tstTotalTime);
            String tstRemainingTime = formatMinutes(remainingTime,"剩余课时：");
            tvRemainingCourseTime.setText(tstRemainingTime);
            if(remainingTime > 0){
                tvEffectiveTag.setText("生效中");
            }else{
                tvEffectiveTag.setText("已失效");
            }
        }else{
            tvNoCoursePackage.setVisibility(View.VISIBLE);
            rlCoursePackage.setVisibility(View.GONE);
        }
    }

    private String formatMinutes(int minutes,String prefix) {
        // Splits minutes into hours and leftover minutes and omits a zero minute part. For
        // example, 135 gives the prefix plus 2 hours 15 minutes, and 120 gives only 2 hours.
        int hours = minutes / 60;
        int mins = minutes % 60;
        if (mins > 0) {
            return prefix + hours + "小时" + mins + "分钟";
        } else {
            return prefix + hours + "小时";
        }
    }

    @Override
    public void getKeshibaoRecordList_Result(RecordPageResult mResult) {
        // Loading state is cleared first because loadRecordData does nothing while isLoading is
        // set, and the pending reload below depends on it running.
        hideLoading();
        if (reloadPending) {
            reloadPending = false;
            loadRecordData(currentPage);
            return;
        }
        // A null result counts as a failure and goes to handleLoadError.
        if (mResult == null) {
            handleLoadError();
            return;
        }
        List<ConsumptionRecord> newRecords = mResult.getContent();
        // Page 1 replaces the list, so earlier rows are cleared before new ones are added.
        if (currentPage == 1) {
            mRecordList.clear();
        }
        // An empty page ends paging. On page 1 the empty view is shown; on a later page the rows
        // already listed stay.
        if (newRecords == null || newRecords.isEmpty()) {
            hasMoreData = false;
            if (currentPage == 1) {
                mRecordList.clear();
                mAdapter.notifyDataSetChanged();
                updateEmptyView(true);
            }
            return;
        }
        // The insert position is recorded before appending so that a later page can be announced
        // as a range insert. For example, 10 existing rows plus 10 new ones give
        // notifyItemRangeInserted(10, 10).
        int startPosition = mRecordList.size();
        mRecordList.addAll(newRecords);
        if (currentPage == 1) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRangeInserted(startPosition, newRecords.size());
        }
        // More pages remain only while the page just loaded is below the server's total, so page 3
        // of 3 stops further loads.
        hasMoreData = currentPage < mResult.getTotalPages();
        updateEmptyView(false);
    }

    /**
     * Update empty view visibility
     */
    private void updateEmptyView(boolean isEmpty) {
        if (isEmpty) {
            mConsumptionRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mConsumptionRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Handle load error
     */
    private void handleLoadError() {
        // A failed first page leaves an empty list and does not change hasMoreData. A failed later
        // page only steps currentPage back, so the next scroll asks for the same page again.
        if (currentPage == 1) {
            mRecordList.clear();
            mAdapter.notifyDataSetChanged();
            updateEmptyView(true);
        } else {
            currentPage--; // Revert current page on load more failure
        }
        ToastUtils.INSTANCE.show("系统异常");
    }

    /**
     * Format study time display
     * @param record Consumption record
     * @return Formatted time range string
     */
    private String formatStudyTime(ConsumptionRecord record) {
        long startTime = record.getStartTime();
        long endTime = record.getEndTime();
        // A zero or negative start time is replaced by the current time. A missing end, or one
        // before the start, collapses to the start, so the range never runs backwards.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
        if (endTime <= 0 || endTime < startTime) {
            endTime = startTime;
        }
        String startTimeStr = mDateFormat.format(new Date(startTime));
        String endTimeStr = mDateFormat.format(new Date(endTime));
        return startTimeStr + " 至 " + endTimeStr;
    }

    /**
     * Get study type text for display
     * @param record Consumption record
     * @return Study type text
     */
    private String getStudyTypeText(ConsumptionRecord record) {
        int studyType = record.getStudyType();
        if (studyType == 1) {
            return "课时包";
        } else {
            return "课时包";
        }
    }

    /**
     * Format remaining time display
     * @param record Consumption record
     * @return Formatted remaining time string
     */
    private String formatRemainingTime(ConsumptionRecord record) {
        // Both values are minutes. The consumed part drops the hour when under 60 and drops zero
        // minutes after the hour, so 45 gives 消耗45分钟 and 120 gives 消耗2课时. The remaining part
        // always shows both, so 130 gives 剩余2课时10分钟.
        int consumedMinutes = record.getCurrTime(); 
        int remainingMinutes = record.getAfterTotalTime();
        int consumedHours = consumedMinutes / 60;
        int consumedMins = consumedMinutes % 60;
        String consumedText;
        if (consumedHours > 0) {
            consumedText = "消耗" + consumedHours + "课时" +
                    (consumedMins > 0 ? consumedMins + "分钟" : "");
        } else {
            consumedText = "消耗" + consumedMins + "分钟";
        }
        int remainingHours = remainingMinutes / 60;
        int remainingMins = remainingMinutes % 60;
        String remainingText = "剩余" + remainingHours + "课时" + 
                               remainingMins + "分钟";
        return consumedText + "，" + remainingText;
    }

    @Override
    public void onShowInActivity() {
        super.onShowInActivity();
        // Returns when the fragment is shown before initViewsAndEvents has created the presenter.
        if(presenter == null)
            return;
        // Paging restarts from page 1 even after an earlier end of data. A request still in flight
        // defers this reload until its result arrives, and that result is discarded.
        currentPage = 1;
        hasMoreData = true;
        presenter.getKeChengBaoList();
        if (isLoading) {
            reloadPending = true;
        } else {
            loadRecordData(currentPage);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is still null if initViewsAndEvents never ran, so it is released only when it
        // exists.
        if(presenter != null){
            presenter.dropView();
        }
    }
}
