/*
 * Shows an English essay with its grading result and lets the user edit the text and submit it
 * again. On start the essay text and an optional key come from the intent: with no key the text is
 * committed through the presenter, and with a key the result is fetched at once. The presenter
 * then calls result_commitEssay, which adds or updates the saved record and asks for the result.
 * result_getEssayResult polls until a result arrives or ten seconds pass, and showScore fills the
 * chart, the comment and the sentence list. isAdd, lastEssayContent and bundle_essayId carry state
 * between these callbacks to choose between adding and updating a record.
 */
package com.cyvitec.study_tool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.EssayBean;
import com.cyvitec.study_tool.bean.EssayResultBean;
import com.cyvitec.study_tool.bean.PGResultBean;
import com.cyvitec.study_tool.contract.EssayContract;
import com.cyvitec.study_tool.contract.EssayPresenter;
import com.cyvitec.study_tool.ui.wiget.HChartView;

import java.util.ArrayList;
import java.util.List;

public class EssayResultActivity extends BaseActivity implements EssayContract.View {
    private EssayPresenter presenter;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_result_essay)
    EditText etEssay;
    @BindView(R.id.tv_result_essay)
    TextView tvEssay;
    @BindView(R.id.rv_review)
    RecyclerView mRVReview;
    @BindView(R.id.hChartView)
    HChartView mHChartView;
    @BindView(R.id.tv_common)
    TextView mTvCommon;
    @BindView(R.id.rv_analysis)
    RecyclerView rvAnalysis;

    private BaseQuickAdapter analysisAdapter;

    /**
     * Read from the intent and passed unchanged to every commitEssay call.
     */
    private String csrftoken = "";
    private PGResultBean mPGResult = null;
    /**
     * True while no saved record exists, so the next commit adds one. Both record callbacks set it
     * to false, so later commits update instead.
     */
    private boolean isAdd = false;
    /**
     * The text last loaded or saved. It is compared with the current text to reject an unchanged
     * resubmission and to skip a needless update.
     */
    private String lastEssayContent = "";
    private int bundle_essayId;
    private String essayKey;
    private List<EssayResultBean> essayResultList;
    private BaseQuickAdapter reviewAdapter;
    /**
     * Adapter position of the highlighted sentence. It starts at 0, so the first row is bold,
     * matching showScore, which loads the first sentence's comments.
     */
    private int currentPosition;
    /**
     * Start of the ten-second polling window in result_getEssayResult.
     */
    private long requestTime = 0;

    @Override
    public int setLayoutId() {
        return R.layout.activity_essay_result;
    }

    @Override
    public void initViewsAndEvents() {
        initTitleBar();
        Intent intent = getIntent();
        EssayBean essayBean = (EssayBean) intent.getSerializableExtra("bundle_essay");
        csrftoken = intent.getStringExtra("pigai_csrftoken");
        isAdd = intent.getBooleanExtra("pigai_isAdd", false);
        String essayContent = intent.getStringExtra("bundle_essayContent");
        String bundle_essayKey = intent.getStringExtra("bundle_essayKey");
        bundle_essayId = intent.getIntExtra("bundle_essayId", 0);
        tvEssay.setVisibility(View.VISIBLE);
        tvEssay.setMovementMethod(ScrollingMovementMethod.getInstance());//对滚动条的处理
        etEssay.setVisibility(View.INVISIBLE);
        etEssay.setEnabled(false);
        presenter = new EssayPresenter();
        // The view is attached before any presenter request below, so the commit or result
        // callbacks have a view to reach.
        presenter.takeView(this);
        initReviewRecycle();
        initAnalysisRecycle();
        // A passed EssayBean takes priority over the plain bundle_essayContent string.
        if (essayBean != null) {
            tvEssay.setText(essayBean.getData().getResult());
            etEssay.setText(essayBean.getData().getResult());
            lastEssayContent = essayBean.getData().getResult();
        } else {
            tvEssay.setText(essayContent);
            etEssay.setText(essayContent);
            lastEssayContent = essayContent;
        }
        if (TextUtils.isEmpty(bundle_essayKey)) {
            //提交到服务器
            presenter.commitEssay("english", lastEssayContent, csrftoken, "", "");
        } else {//有id说明已请求过、可直接获取批改结果
            // Only this path stamps the time here. The commit path stamps it later in
            // result_commitEssay.
            requestTime = System.currentTimeMillis();
            essayKey = bundle_essayKey;
            presenter.getEssayResult(essayKey);
        }
    }

    private void initReviewRecycle() {
        essayResultList = new ArrayList<>();
        reviewAdapter = new BaseQuickAdapter<EssayResultBean, BaseViewHolder>(R.layout.item_pigai, essayResultList) {

            @Override
            protected void convert(BaseViewHolder helper, final EssayResultBean item) {

                TextView textView = helper.getView(R.id.tvTitle);
                // A sentence with no comments is drawn in the hui9 colour and ignores taps.
                boolean clickable = item.getAnalysisList().size() > 0;
                textView.setText(Html.fromHtml(item.getSentence()));
                if (currentPosition == helper.getAdapterPosition()) {
                    textView.getPaint().setFakeBoldText(true);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                }
                if (clickable) {
                    textView.setTextColor(getResources().getColor(R.color.hui6));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.hui9));
                }
                // A tap records the row, swaps in its comments, and rebinds every row so the old
                // row loses its bold and the new one gains it.
                helper.itemView.setOnClickListener(v -> {
                    if (!clickable) return;
                    currentPosition = helper.getAdapterPosition();
                    analysisAdapter.replaceData(item.getAnalysisList());
                    reviewAdapter.notifyDataSetChanged();
                });
            }
        };
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        llm.setSmoothScrollbarEnabled(false);
        mRVReview.setLayoutManager(llm);
        mRVReview.setAdapter(reviewAdapter);
        reviewAdapter.bindToRecyclerView(mRVReview);
    }

    private void initAnalysisRecycle() {
        // Starts empty and is filled by showScore or by a tap on a sentence.
        analysisAdapter = new BaseQuickAdapter<PGResultBean.ResultBean.SentencesBean.CommentBean, BaseViewHolder>(R.layout.item_pigai) {
            @Override
            protected void convert(final BaseViewHolder helper, final PGResultBean.ResultBean.SentencesBean.CommentBean item) {
                helper.setText(R.id.tvTitle, Html.fromHtml(item.getMsgFotmat(), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Image sources in the comment markup are read as drawable resource ids,
                        // and a non-numeric source throws NumberFormatException.
                        int id = Integer.parseInt(source);
                        Drawable drawable = ContextCompat.getDrawable(EssayResultActivity.this, id);
                        // Bounds are set to the intrinsic size, because a drawable with empty
                        // bounds would not show inside the text.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
            }
        };
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        llm.setSmoothScrollbarEnabled(false);
        rvAnalysis.setLayoutManager(llm);
        rvAnalysis.setAdapter(analysisAdapter);
        analysisAdapter.bindToRecyclerView(rvAnalysis);
    }

    @OnClick({R.id.tv_confirm, R.id.layout_root})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            // The button's label holds the mode. With the 修改作文 label a click switches to editing,
            // and any other label submits the edited text.
            if ("修改作文".equals(tvConfirm.getText().toString())) {
                tvConfirm.setText("开始批改");
                etEssay.setEnabled(true);
                tvEssay.setVisibility(View.INVISIBLE);
                etEssay.setVisibility(View.VISIBLE);
                showKeyboard();
            } else {
                // Unchanged text is refused with a toast, and the screen stays in edit mode.
                if (lastEssayContent.equals(etEssay.getText().toString())) {
                    ToastUtils.INSTANCE.show("请修改作文后提交");
                    return;
                }
                tvConfirm.setText("修改作文");
                tvEssay.setText(etEssay.getText().toString());
                tvEssay.postDelayed(() -> {
                    tvEssay.setVisibility(View.VISIBLE);
                    etEssay.setVisibility(View.INVISIBLE);
                }, 500);
                etEssay.setEnabled(false);
                Global.Companion.hideSoftKeyboard(EssayResultActivity.this);
                // The text is sent as it is now in the EditText. lastEssayContent is only updated
                // later, by the record callbacks.
                presenter.commitEssay("english", etEssay.getText().toString(), csrftoken, "", "");
            }
        } else if (id == R.id.layout_root) {
            // A tap on the root layout only closes the keyboard.
            Global.Companion.hideSoftKeyboard(EssayResultActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created in initViewsAndEvents, so it is checked in case that never ran.
        if (presenter != null) {
            presenter.dropView();
        }
    }

    private void initTitleBar() {
        // Keeps the soft keyboard hidden when the screen opens, so it shows only in edit mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setTitle("英语作文批改");
    }

    @Override
    public boolean isCustomizeBackEvent() {
        return true;
    }

    @Override
    public void doBackEvent() {
        dog2ThenKill(EssayRecordActivity.class);
    }

    @Override
    public void result_commitEssay(String essayContent, String article_key) {
        if (isAdd) {
            presenter.addEssayRecord("", "", essayContent, article_key);
        } else {
            if (!lastEssayContent.equals(essayContent)) {
                presenter.updateEssayRecord(bundle_essayId, "", "", essayContent, article_key, 0);
            }
        }
        mPGResult = null;
        showAppLoading("批改中");
        requestTime = System.currentTimeMillis();
        essayKey = article_key;
        presenter.getEssayResult(article_key);
    }

    @Override
    public void result_getEssayResult(PGResultBean pgResultBean) {
        if (pgResultBean == null) {
            if (System.currentTimeMillis() - requestTime < 10000) {
                presenter.getEssayResult(essayKey);
            } else {
                ToastUtils.INSTANCE.show("查询结果失败");
                closeAppLoading();
            }
            return;
        }
        mPGResult = pgResultBean;
        if (mPGResult.getResult() != null) {
            showScore(mPGResult.getResult());
        }
        closeAppLoading();
    }

    @Override
    public void result_addEssayRecordResult(String essay, String id) {
        // A new record resets the modification count and stores its id, which later edits on this
        // screen update. Integer.valueOf throws if the id is not numeric.
        Hawk.put("modify_record_count", 0);
        Hawk.put("modify_record_id", Integer.valueOf(id));
        bundle_essayId = Integer.valueOf(id);
        isAdd = false;
        lastEssayContent = essay;
        // Tells subscribers of RX_REFRESH_ESSAYRECORD that the saved records changed.
        RxBus.get().post("RX_REFRESH_ESSAYRECORD", "");
    }

    @Override
    public void result_updateEssayRecordResult(String essay, boolean b) {
        // Increments the stored count, which counts from 0 when it is not yet set.
        Hawk.put("modify_record_count", Hawk.get("modify_record_count", 0) + 1);
        isAdd = false;
        lastEssayContent = essay;
        RxBus.get().post("RX_REFRESH_ESSAYRECORD", "");
    }

    private void showScore(PGResultBean.ResultBean result) {
        mHChartView.setBarList(result.getPointScore());
        String comment = result.getComment();
        mTvCommon.setText(Html.fromHtml(comment));
        mTvCommon.setVisibility(View.VISIBLE);
        essayResultList.clear();
        // Sentences are numbered within each paragraph, and the count restarts whenever pid
        // changes from the previous sentence. For example, pids 1, 1, 2 give curSid 1, 2, 1.
        int pid = 0;
        int sid = 0;
        for (PGResultBean.ResultBean.SentencesBean sentencesBean : result.getSentences()) {
            if (pid != sentencesBean.getPid()) {
                pid = sentencesBean.getPid();
                sid = 0;
            }
            sid++;
            sentencesBean.setCurSid(sid);
            essayResultList.add(new EssayResultBean(sentencesBean.getTextFromat(), sentencesBean.getComment()));
        }
        // The first sentence's comments are loaded by default when there is at least one sentence.
        if (essayResultList.size() > 0) {
            analysisAdapter.replaceData(essayResultList.get(0).getAnalysisList());
        }
        reviewAdapter.notifyDataSetChanged();
    }

    private void showKeyboard() {
        // Focus and cursor placement happen now, but showing the keyboard is posted so it runs
        // after the queued UI work, once the EditText is visible and focused.
        etEssay.post(() -> {
            InputMethodManager imm = (InputMethodManager) EssayResultActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etEssay, 0);
        });
        etEssay.requestFocus();
        etEssay.setSelection(etEssay.getText().length());
    }

    @Override
    public void onSelectSection(SectionEnum sectionEnum) {
        // The confirm button's background and text colour depend on the section: SeniorMiddles
        // gets one style, and every other section gets the other.
        if (sectionEnum == SectionEnum.SeniorMiddles) {
            tvConfirm.setBackgroundResource(R.drawable.tool_shape_yuanjiao21_jianbianhuang_huang1);
            tvConfirm.setTextColor(getResources().getColor(R.color.main_title));
        } else {
            tvConfirm.setBackgroundResource(R.drawable.tool_shape_yuanjiao21_jianbianhuang_green);
            tvConfirm.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
