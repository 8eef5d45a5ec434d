/*
 * Lists saved composition records in a two-column grid with pull-to-refresh and paged load-more.
 * From the grid the user can delete a record or open it in BaiduPigaiActivity. The page field is
 * shared state: onCreate, refresh, the "CompositionRecord_refresh_data" bus event and a successful
 * delete all reset it to 1 and request page 1, while load-more increments it. result_getRecord
 * reads page to decide whether to clear before appending. The presenter is attached with takeView
 * in onCreate and detached with dropView in onDestroy.
 */
package com.cyvitec.study_tool.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.utils.NoDoubleClickUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.baidupigai.BaiduArticelBean;
import com.cyvitec.study_tool.contract.CompositionContract;
import com.cyvitec.study_tool.contract.CompositionPresenter;
import com.cyvitec.study_tool.ui.adapter.CompositionRecordAdapter;
import com.cyvitec.study_tool.util.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompositionRecordActivity extends BaseActivity implements CompositionContract.RecordView {

    @BindView(R.id.rv_review)
    RecyclerView mRVReview;
    @BindView(R.id.activity_composition_record_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_startWrite)
    TextView tvStartEssay;
    @BindView(R.id.rl_no_essay)
    RelativeLayout rlNoEssay;

    private CompositionRecordAdapter mAdapter;
    private List<BaiduArticelBean> mRecordBeans = new ArrayList<>();
    private CompositionPresenter presenter;
    /**
     * The page most recently requested from the presenter; result_getRecord treats 1 as "replace"
     * and anything higher as "append".
     */
    int page = 1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_composition_reord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initRecylerview();

        presenter = new CompositionPresenter();
        presenter.takeView(this);
        presenter.getBaiduToken();
        page = 1;
        presenter.getRecord(page);
    }

    /**
     * Any post on this tag reloads from page 1; the string payload is not read.
     */
    @Subscribe(
        tags = {
            @Tag("CompositionRecord_refresh_data")
        }
    )
    public void onDataRefresh(String text) {
        page = 1;
        presenter.getRecord(page);
    }

    private void initTitleBar() {
        setTitle("语文作文批改");
    }

    @OnClick(R.id.tv_startWrite)
    public void onViewClicked() {
        if (NoDoubleClickUtils.isDoubleClick()) return;
        dog2(BaiduPigaiActivity.class);
    }

    private void initRecylerview() {
        mAdapter = new CompositionRecordAdapter(mRecordBeans);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRVReview.setLayoutManager(manager);
        // Spacing is keyed by side for the item decoration: 10 above and below each item, and 16
        // on the left and right.
        HashMap<String, Integer> map = new HashMap();
        map.put("top_decoration", 10);
        map.put("bottom_decoration", 10);
        map.put("left_decoration", 16);
        map.put("right_decoration", 16);
        mRVReview.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

        // Child clicks are debounced, and the confirm button is debounced again, so a fast double
        // tap cannot send two delete requests.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (NoDoubleClickUtils.isDoubleClick()) return;

            int id = view.getId();
            if (id == R.id.iv_del) {
                showQuickDialog("删除确认", "确认删除该作文?", "确认", "取消", view1 -> {
                    if (NoDoubleClickUtils.isDoubleClick()) return;

                    showAppLoading("删除中");
                    // The position travels through the presenter and comes back in
                    // result_deleteRecord together with the success flag.
                    presenter.deleteRecord(mRecordBeans.get(position).getId(), position);
                }, null);
                return;
            }
            if (id == R.id.tv_essayContent) {
              Bundle bundle = new Bundle();
              bundle.putSerializable("baidu_articel_bean", mAdapter.getItem(position));
              // Opens the same screen as the start button, but passes the tapped record as a
              // serializable extra.
              dog2(BaiduPigaiActivity.class, bundle, -1);
            }
        });

        mRVReview.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.getRecord(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is incremented before the request, so the first load-more after a
                // refresh asks for page 2.
                page++;
                presenter.getRecord(page);
            }
        });
    }

    @Override
    public void result_deleteRecord(int position, boolean isSucess) {
        if (isSucess) {
            ToastUtils.INSTANCE.show("删除成功");
            // A successful delete reloads from page 1 rather than removing the row locally. The
            // loading dialog closes whether or not the delete succeeded.
            page = 1;
            presenter.getRecord(page);
        }
        closeAppLoading();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    public void result_getRecord(List<BaiduArticelBean> mResultBeans) {
        // With page 1 the existing rows are cleared first; later pages are appended after them.
        // For example, a refresh clears the rows, then load-more with page 2 adds its results
        // below.
        if (page == 1) {
            mAdapter.getData().clear();
        }
        // An empty or null page turns load-more off. Only a later response that contains records
        // turns it back on.
        if (mResultBeans != null && mResultBeans.size() > 0) {
            mRefreshLayout.setEnableLoadMore(true);
            mRecordBeans.addAll(mResultBeans);
        } else {
            //true开启
            mRefreshLayout.setEnableLoadMore(false);
        }
        mAdapter.notifyDataSetChanged();
        // Both finish calls run on every response, so whichever spinner, refresh or load-more,
        // started the request is stopped.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // The empty-state layout follows the adapter's count after the update, so it appears only
        // when no rows remain across all loaded pages.
        if (mAdapter.getItemCount() == 0) {
          rlNoEssay.setVisibility(View.VISIBLE);
        } else {
          rlNoEssay.setVisibility(View.GONE);
        }
    }

}
