/*
 * Shows the user's vocabulary book as a paged, grouped list. A pull-to-refresh or load-more builds
 * a JSON query from the chosen sort order and page, and the presenter fetches it.
 * result_getNewWord then appends the page through handleData, which inserts a header item whenever
 * the first letter or update date changes. The page number and last header label are shared fields
 * that each paging restart resets together (curPage to 1, currentLabel to null). The presenter is
 * attached in initViewsAndEvents before autoRefresh fires the first request, and is detached in
 * onDestroy.
 */
package com.cyvitec.study_tool.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.utils.third.msc.MscTool;
import com.cyvitec.lib_common.view.dialog.NewWordDialog;
import com.cyvitec.lib_net.bean.study_tool.NewWordResBean;
import com.cyvitec.lib_net.bean.study_tool.WordBean;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.NewWordMultiItem;
import com.cyvitec.study_tool.contract.NewWordContract;
import com.cyvitec.study_tool.contract.NewWordPresenter;
import com.cyvitec.study_tool.ui.adapter.NewWordMultiAdapter;
import com.cyvitec.study_tool.util.PopupWindowUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * @Description 生词本
 */

public class NewWordActivity extends BaseActivity implements NewWordContract.View {
    @BindView(R.id.cb_show_word)
    CheckBox cbShowWord;
    @BindView(R.id.cb_show_translation)
    CheckBox cbShowTranslation;
    @BindView(R.id.tv_pdf_print)
    TextView tvPdfPrint;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.rv_new_word)
    RecyclerView rvNewWord;
    @BindView(R.id.srl_new_word)
    SmartRefreshLayout srlNewWord;
    @BindView(R.id.rl_no_new_word)
    RelativeLayout rlNoNewWord;

    /**
     * Formats update timestamps as yyyy-MM-dd group labels when sorting by time.
     */
    private SimpleDateFormat format;//筛选条件 数据角标 时间格式
    private NewWordPresenter presenter;
    /**
     * Values 0–3 match both the sort popup's item positions and the switch in requestNewWordList;
     * 3, newest first, is the default.
     */
    private int currentOrderType = 3;//全局筛选类型 0：a-z;1:z-a;2:按时间正序排列3:按时间倒序
    private NewWordMultiAdapter adapter;
    /**
     * Mixed list of header items and word items; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<NewWordMultiItem> list;
    /**
     * Label of the last header added; it is kept across pages so a group that continues onto the
     * next page gets no second header, and it is reset to null whenever paging restarts.
     */
    private String currentLabel;
    /**
     * Next page to request, 1-based; it is incremented only after a page with content arrives.
     */
    private int curPage = 1;
    /**
     * Server's total word count, shown in the title and decremented locally after each successful
     * delete.
     */
    private int totalElement = 0;//生词总数
    private NewWordDialog dialog = null;

    @Override
    public int setLayoutId() {
        return R.layout.activity_new_word;
    }

    @Override
    public void initViewsAndEvents() {
        super.initViewsAndEvents();
        setTitle("生词本");
        format = new SimpleDateFormat("yyyy-MM-dd");
        presenter = new NewWordPresenter();
        // The view must be attached before autoRefresh below triggers the first request through
        // the refresh listener.
        presenter.takeView(this);
        initView();
        initRecycleView();
        intiSmartRefreshLayout();
        // Starts the refresh animation and fires onRefresh, which loads page 1.
        srlNewWord.autoRefresh();
    }

    private void initRecycleView() {
        list = new ArrayList<>();
        adapter = new NewWordMultiAdapter(list);
        adapter.setOnVoiceClickListener(new NewWordMultiAdapter.OnVoiceClickListener() {
            @Override
            public void onVoiceClickListener(String text) {
                // The adapter's voice animation starts when speech begins and stops in
                // onCompleted, whose SpeechError argument is not inspected; the other synthesizer
                // callbacks are left empty.
                MscTool.instance().play(text, false, new SynthesizerListener() {
                    @Override
                    public void onSpeakBegin() {
                        adapter.startVoiceAnimation();
                    }

                    @Override
                    public void onBufferProgress(int i, int i1, int i2, String s) {

                    }

                    @Override
                    public void onSpeakPaused() {

                    }

                    @Override
                    public void onSpeakResumed() {

                    }

                    @Override
                    public void onSpeakProgress(int i, int i1, int i2) {

                    }

                    @Override
                    public void onCompleted(SpeechError speechError) {
                        adapter.stopVoiceAnimation();
                    }

                    @Override
                    public void onEvent(int i, int i1, int i2, Bundle bundle) {

                    }
                });

            }

            @Override
            public void onDeleteClickListener(int id) {
                // Only the server delete is requested here; result_deleteNewWord reacts to the
                // outcome.
                presenter.deleteNewWord(id);
            }
        });
        rvNewWord.setAdapter(adapter);
        rvNewWord.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    private void initView() {
        // The junior high section uses green checkbox drawables, and every other section uses the
        // default ones.
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
            cbShowWord.setButtonDrawable(R.drawable.tool_selector_new_word_check_green);
            cbShowTranslation.setButtonDrawable(R.drawable.tool_selector_new_word_check_green);
        } else {
            cbShowWord.setButtonDrawable(R.drawable.tool_selector_new_word_check);
            cbShowTranslation.setButtonDrawable(R.drawable.tool_selector_new_word_check);
        }
        // Both boxes start checked, so words and translations are both visible at first.
        cbShowWord.setChecked(true);
        cbShowTranslation.setChecked(true);
        // The click listeners only show the hint; the change listeners below are what put the box
        // back.
        cbShowWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cbShowTranslation.isChecked()) {
                    ToastUtils.INSTANCE.show("“单词”与“翻译”二者至少要勾选一个");
                }
            }
        });
        cbShowTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cbShowWord.isChecked()) {
                    ToastUtils.INSTANCE.show("“单词”与“翻译”二者至少要勾选一个");
                }
            }
        });
        // Trace with translation off: unchecking words lands in the else branch, and
        // setChecked(true) fires this listener again with true. That call takes the same branch,
        // but the box is already checked, so nothing more fires, and the adapter keeps showing
        // words.
        cbShowWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbShowTranslation.isChecked()) {
                    adapter.setIsShowWord(b);
                } else {
                    cbShowWord.setChecked(true);
                }
            }
        });
        cbShowTranslation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbShowWord.isChecked()) {
                    adapter.setIsShowTranslation(b);
                } else {
                    cbShowTranslation.setChecked(true);
                }
            }
        });
    }

    private void intiSmartRefreshLayout() {
        srlNewWord.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting from page 1 with no previous label makes result_getNewWord clear the
                // list and gives the first word a header.
                curPage = 1;
                currentLabel = null;
                requestNewWordList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps curPage and currentLabel, so the next page appends and continues
                // the last group.
                requestNewWordList();
            }
        });
    }

    /**
     * Item positions 0–3 are stored directly as currentOrderType, so this order must match the
     * switch in requestNewWordList.
     */
    private void showSortPopWindow() {
        List<String> list = new ArrayList<>();
        list.add("按a-z");
        list.add("按z-a");
        list.add("按旧-新");
        list.add("按新-旧");
        PopupWindowUtil popupWindow = new PopupWindowUtil(context, list, tvSort.getText().toString());
        popupWindow.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tvSort.setText(list.get(i));
                // For example, picking "按z-a" at position 1 sorts by initial descending and
                // reloads from page 1.
                currentOrderType = i;
                curPage = 1;
                currentLabel = null;
                requestNewWordList();
                popupWindow.dismiss();
            }
        });
        popupWindow.setOff(-30, -16);
        popupWindow.show(tvSort, 2f, true);
    }

    @OnClick({R.id.tv_pdf_print, R.id.tv_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pdf_print:
                //随机显示，生词表PDF打印dialog
                List<String> list = new ArrayList<>();
                list.add("baby");
                list.add("back");
                list.add("cancel");
                list.add("capture");
                list.add("card");
                list.add("dance");
                list.add("data");
                list.add("egg");
                list.add("east");
                list.add("fantasy");
                list.add("game");
                list.add("halt");
                Random random = new Random();
                int size = list.size() - 1;
                int index = random.nextInt(size);
                String word = list.get(index);
                if (dialog == null) {
                    dialog = new NewWordDialog(NewWordActivity.this);
                    dialog.setWordContent(word);
                } else {
                    dialog.setWordContent(word);
                }
                break;
            case R.id.tv_sort:
                showSortPopWindow();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any running refresh or load-more animation is finished before the presenter view is
        // dropped.
        if (srlNewWord.isRefreshing()) {
            srlNewWord.finishRefresh();
        }
        if (srlNewWord.isLoading()) {
            srlNewWord.finishLoadMore();
        }
        presenter.dropView();
        super.onDestroy();
    }

    /**
     * The sort direction sits at the top level, the sort field sits under "bean", and each page
     * holds 10 items. For example, type 0 on page 2 gives
     * {"page":2,"size":10,"sort":"ASC","bean":{"orderBy":"initial"}}, while type 3 matches no case
     * and keeps the defaults updatedAt/DESC.
     */
    private void requestNewWordList() {
        String orderBy = "updatedAt";
        String sort = "DESC";
        switch (currentOrderType) {
            case 0:
                sort = "ASC";
                orderBy = "initial";
                break;
            case 1:
                orderBy = "initial";
                sort = "DESC";
                break;
            case 2:
                orderBy = "updatedAt";
                sort = "ASC";
                break;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", curPage);
        jsonObject.addProperty("size", 10);
        jsonObject.addProperty("sort", sort);
        JsonObject bean = new JsonObject();
        bean.addProperty("orderBy", orderBy);
        jsonObject.add("bean", bean);
        presenter.getNewWord(jsonObject.toString());
    }

    //生词本数据变化时刷新列表
    @Subscribe(tags = {@Tag("Notify_NewWordDataChanged")})
    public void onRefreshWordList(String data) {
        currentLabel = null;
        curPage = 1;
        requestNewWordList();
    }

    @Override
    public void result_getNewWord(NewWordResBean bean) {
        if (null != bean && null != bean.getContent() && bean.getContent().size() > 0) {
            // Load-more stays on only while pages remain. With 3 total pages, pages 1 and 2 enable
            // it, and page 3 turns it off because 3 < 3 is false.
            srlNewWord.setEnableLoadMore(curPage < bean.getTotalPages());
            totalElement = bean.getTotalElements();
            if (totalElement > 0) {
                setTitle("生词本(" + totalElement + ")");
            }
            // Clearing happens only once a non-empty page 1 arrives, so a refresh keeps the old
            // items visible until their replacement is ready.
            if (curPage == 1) {
                list.clear();
            }
            handleData(bean.getContent());
            // Advanced only on success, so after a failed load the next request asks for the same
            // page again.
            curPage++;
        } else {
            srlNewWord.setEnableLoadMore(false);
            setTitle("生词本");
            // handleData is skipped on this path, so the spinner is stopped here. An empty page 1
            // clears the list; a failed load or a later page leaves it as it was.
            if (null != bean && curPage == 1) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
            stopRefreshing();
        }
        // The empty-state view follows the list after either branch, so a failed first load with
        // no earlier items also shows it.
        if (null == list || list.size() == 0) {
            rlNoNewWord.setVisibility(View.VISIBLE);
        } else {
            rlNoNewWord.setVisibility(View.GONE);
        }
    }

    /**
     * Used by both result paths, so the spinner stops whether or not items arrived.
     */
    private void stopRefreshing() {
        if (srlNewWord.isRefreshing()) {
            srlNewWord.finishRefresh();
        }
        if (srlNewWord.isLoading()) {
            srlNewWord.finishLoadMore();
        }
    }

    /**
     * Words arrive already ordered by the server, and a header is inserted before a word whenever
     * its label differs from currentLabel, ignoring case. Labels are the upper-cased first
     * character, or the yyyy-MM-dd date for time sorts. For example, apple, ant, bee in a-z order
     * gives header A, apple, ant, header B, bee.
     */
    private void handleData(List<WordBean> resList) {
        for (int i = 0; i < resList.size(); i++) {
            WordBean bean = resList.get(i);
            String label;
            if (currentOrderType == 0 || currentOrderType == 1) {
                label = String.valueOf(bean.getWord().charAt(0)).toUpperCase();
            } else {
                // getUpdatedAt is passed to Date as epoch milliseconds.
                label = format.format(new Date(bean.getUpdatedAt()));
            }
            if (null == currentLabel || !currentLabel.equalsIgnoreCase(label)) {
                currentLabel = label;
                list.add(new NewWordMultiItem(currentLabel));
            }
            // Each word item also carries its group label.
            list.add(new NewWordMultiItem(currentLabel, bean));
        }
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    /**
     * Only the count and title change locally; once the count reaches zero, a refresh starts after
     * a 1000 ms delay to reload the list and show the empty state.
     */
    @Override
    public void result_deleteNewWord(boolean isOk) {
        if (isOk) {
            --totalElement;
            setTitle("生词本(" + totalElement + ")");
            if (totalElement <= 0) {
                srlNewWord.autoRefresh(1000);
            }
        }
    }
}
