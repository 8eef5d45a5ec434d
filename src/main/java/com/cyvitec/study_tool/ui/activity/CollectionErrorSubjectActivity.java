/*
 * Shows a five-column grid of subjects, each with its question count, and opens a per-subject
 * question screen when a cell is tapped. The "view_type" intent extra is read once in onCreate. It
 * then picks the title, which count query onResume sends to the presenter, and which screen a tap
 * opens, so all three stay consistent. The presenter answers through
 * result_getCollectionErrorCount, which refills the list the adapter was built on.
 */
package com.cyvitec.study_tool.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.router.RoutModule;
import com.cyvitec.lib_net.bean.classroom.SubjectBean;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.contract.CollectionErrorSubjectContract;
import com.cyvitec.study_tool.contract.CollectionErrorSubjectPresenter;
import com.cyvitec.study_tool.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionErrorSubjectActivity extends BaseActivity implements CollectionErrorSubjectContract.View {

    @BindView(R.id.rv_subject)
    RecyclerView rvSubject;

    private CollectionErrorSubjectPresenter presenter;
    private List<SubjectBean> list;
    private BaseQuickAdapter adapter;
    /**
     * Set from the "view_type" extra, which defaults to 0 when absent. Any value other than 0 or 1
     * leaves the title unset, sends no query and makes taps do nothing.
     */
    private int viewType;//0收藏 1错题

    @Override
    public int setLayoutId() {
        return R.layout.activity_collection_error_subject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CollectionErrorSubjectPresenter(this);

        viewType = getIntent().getIntExtra("view_type", 0);
        if (viewType == 0) {
            setTitle("习题收藏夹");
        } else if (viewType == 1) {
            setTitle("错题本");
        }

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate means the counts are fetched again every time the
        // activity returns to the foreground.
        if (viewType == 0) {
            presenter.getCollectionErrorCount(true);
        } else if (viewType == 1) {
            presenter.getCollectionErrorCount(false);
        }
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        // The adapter holds this exact list object, so results must be copied into it in place;
        // assigning a new list to the field would leave the grid showing the old one.
        adapter = new BaseQuickAdapter<SubjectBean, BaseViewHolder>(R.layout.item_collect_error_subject, list) {
            @Override
            protected void convert(BaseViewHolder helper, SubjectBean item) {
                int adapterPosition = helper.getLayoutPosition();
                // The cover is chosen by layout position, so the nth cell uses the nth entry of
                // sAllSubjectCoverId; for example, position 2 uses element 2.
                helper.setBackgroundRes(R.id.tv_count, ConstantUtil.sAllSubjectCoverId[adapterPosition]);
                // Appends the unit character to the count; a count of 12 shows as "12题".
                helper.setText(R.id.tv_count, item.getCount() + "题");
                helper.getView(R.id.tv_count).setPadding(0,0,0,0);
                helper.itemView.setOnClickListener(view -> {
                    if (viewType == 0) {
                        RoutModule.Companion.gotoCollectionActivity(String.valueOf(item.getId()), item.getName());
                    } else if (viewType == 1) {
                        RoutModule.Companion.gotoErrorExamQuestionActivity(String.valueOf(item.getId()), item.getName());
                    }
                });

            }
        };
        rvSubject.setAdapter(adapter);
        rvSubject.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    public void result_getCollectionErrorCount(List<SubjectBean> value) {
        // Null or empty results are ignored, so the grid keeps whatever it showed before instead
        // of being cleared.
        if (value != null && value.size() > 0) {
            this.list.clear();
            this.list.addAll(value);
            adapter.notifyDataSetChanged();
        }
    }
}
