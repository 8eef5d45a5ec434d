/*
 * Shows a subject's collected questions as a paged list, with a two-level filter column and
 * sorting by time or by section. onCreate attaches a PostTestPresenter, and initData asks it for
 * the level-0 book list and the first page of questions. The presenter answers through the
 * do*Success and do*Failed callbacks, which fill filterAdapter or adapter. Tapping a level-0 book
 * shows tvBack and loads that book's volumes or chapters as level-1 entries; tvBack goes back to
 * the stored filterLevel0 list. Filter, sort and refresh requests first null lastUpdatedTime and
 * lastChapterId and set isLoadData; the collection callbacks read those fields to choose between
 * replacing and appending, then clear isLoadData.
 */
package com.cyvitec.study_tool.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.ExerciseHelper;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.bean.QuestionCWBean;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.TextViewExtentKt;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.utils.exercises.ExercisesUtils;
import com.cyvitec.lib_net.bean.exercise.QstOptionBean;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.R2;
import com.cyvitec.study_tool.bean.FilterBean;
import com.cyvitec.study_tool.bean.WorkBookFilterBean;
import com.cyvitec.study_tool.contract.PostTestContract;
import com.cyvitec.study_tool.contract.PostTestPresenter;
import com.cyvitec.study_tool.util.ConstantUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 批改收藏页面
 */
public class PostCollectionActivity extends BaseActivity implements PostTestContract.CollectionView {

    @BindView(R2.id.tv_back)
    TextView tvBack;
    @BindView(R2.id.tv_subject)
    TextView tvSubject;
    @BindView(R2.id.search_by_window)
    TextView searcByWindow;
    @BindView(R2.id.search_by_time)
    TextView searchByTime;
    @BindView(R2.id.search_by_section)
    TextView searchBySection;
    @BindView(R2.id.rv_filter)
    RecyclerView rvFilter;
    @BindView(R2.id.v_label)
    View vLabel;
    @BindView(R2.id.srl_exercise)
    SmartRefreshLayout srlExercise;
    @BindView(R2.id.exe_collector_recyclerview)
    RecyclerView contentRecyclerView;
    @BindView(R2.id.rl_no_collection)
    RelativeLayout rlNoCollection;

    //筛选列表
    private BaseQuickAdapter filterAdapter;
    //排序设置
    //0表示按照时间排序, 1表示按照版块排序
    private int orderType = 0;
    //默认是降序
    private boolean isAsc;
    //当前选中的模块
    private TextView selectSearchTextView;
    /**
     * Index of the sort column last chosen (0 for time, 1 for section). orderSort resets both
     * direction flags when this changes.
     */
    private int selectIndex;
    /**
     * Direction flags, one per sort column. orderSort flips the active one before each request.
     * initView flips the time flag to false so the first screen matches initData's descending time
     * order.
     */
    private boolean isTimeOrderAsc = true;
    private boolean isSectionOrderAsc = true;

    //一级课本列表
    private List<FilterBean> filterLevel0;
    //当前选中的科目名称
    private String selectSubjectName;
    //当前用户选中的科目Id
    private String selectSubjectId;
    /**
     * Code of the chosen level-0 book and of the chosen level-1 volume or chapter. Each is null
     * when nothing is chosen at that level, and both are passed as they are to every collection
     * request.
     */
    private String selectLessonId;
    private String selectVolumeId;

    private Context context;

    private PostTestPresenter presenter;

    /**
     * Adapter for the collected-question rows. Its data list is what the content click hands to
     * the exercise screen.
     */
    private BaseQuickAdapter<QuestionCWBean, BaseViewHolder> adapter;

    //目录选中的筛选
    private FilterBean selectBean0, selectBean1;
    //当前类型科目总数
    private int totalCount;

    /**
     * True while a collection request is pending. It is set before each request and cleared by
     * both collection callbacks, and it makes orderSort and level-1 taps do nothing in the
     * meantime.
     */
    private boolean isLoadData;
    /**
     * Paging markers. When both are null, the next result is a first page and replaces the list;
     * after a non-empty result both become "1", so later results are appended. Load-more passes
     * one of them as the cursor argument, chosen by orderType.
     */
    private String lastUpdatedTime;
    private String lastChapterId;
    //移除收藏中，不能点击移除按钮
    private boolean isDeleting;
    /**
     * Number of items asked for in every collection request.
     */
    private int pageSize=5;

    @Override
    public int setLayoutId() {
        return R.layout.activity_exercise_collector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        presenter = new PostTestPresenter(this);
        presenter.takeView(this);

        selectSubjectName = getIntent().getStringExtra("selectSubjectName");
        selectSubjectId = getIntent().getStringExtra("selectSubjectId");

        initView();
        initFilterRecyclerView();
        intiSmartRefreshLayout();
        initContentLayout();

        initData();
    }

    private void initView() {
        setTitle(selectSubjectName + "收藏夹");

        searchByTime.setSelected(true);
        selectSearchTextView = searchByTime;
        selectIndex = 0;
        // Flips the flag from true to false, so time is the starting column in descending order
        // and the first tap on time switches it to ascending.
        isTimeOrderAsc = !isTimeOrderAsc;
    }

    private void initFilterRecyclerView() {

        // Rows are FilterBean entries of level 0 (books) or level 1 (volumes or chapters). Each
        // row shows name(count), and its click handler drives the drill-down and the reload.
        filterAdapter = new BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.item_filter) {
            @Override
            protected void convert(BaseViewHolder helper, FilterBean item) {
                String text = item.getName() + "(" + item.getCount() + ")";
                helper.setText(R.id.tv_filter, text);
                // The highlight color of the selected row follows the globally selected school
                // section.
                if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                    helper.setTextColor(R.id.tv_filter, mContext.getResources().getColor(item.isSelected() ? R.color.huang : R.color.hui1));
                } else {
                    helper.setTextColor(R.id.tv_filter, mContext.getResources().getColor(item.isSelected() ? R.color.C42D7A2 : R.color.hui1));
                }
                helper.itemView.setOnClickListener(view -> {
                    // A level-0 tap keeps a single book marked as selected, switches the header to
                    // this book with tvBack shown, and requests its level-1 list. That list is
                    // volumes when secondCode is set (textbooks) and chapters otherwise (exercise
                    // books).
                    if (item.getLevel() == 0) {
                        if (selectBean0 != null) {
                            selectBean0.setSelected(false);
                        }
                        item.setSelected(true);
                        selectBean0 = item;
                        notifyDataSetChanged();
                        //点击了科目
                        selectLessonId = item.getCode();
                        tvBack.setVisibility(View.VISIBLE);
                        tvSubject.setText(text);
                        if (item.getSecondCode() == null) {
                            presenter.getPostTestChapter(selectSubjectId, item.getCode());
                        } else { //获取对应课本对应的目录
                            presenter.getPostTestVolume(selectSubjectId, item.getCode());
                        }
                        selectLessonId = item.getCode();
                        //清空掉之前的科目选择
                        selectVolumeId = null;
                        //重新请求网数据
                        lastUpdatedTime = null;
                        // With the markers cleared, the reply replaces the list instead of
                        // appending to it. isLoadData blocks sort and level-1 taps until the reply
                        // arrives.
                        lastChapterId = null;
                        isLoadData = true;
                        presenter.getPostTestCollectionBook(selectSubjectId, selectLessonId, selectVolumeId,
                                (orderType == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                                (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC), "0", pageSize, item.isExerciseBook());

                    } else if (item.getLevel() == 1) {
                        // Level-1 taps are ignored while a collection request is pending, so a
                        // volume or chapter change cannot overlap another load.
                        if (isLoadData) {
                            return;
                        }
                        if (selectBean1 != null) {
                            selectBean1.setSelected(false);
                        }
                        item.setSelected(true);
                        selectBean1 = item;
                        notifyDataSetChanged();
                        // The lesson code from the level-0 tap is kept, which narrows the request
                        // to this volume or chapter inside that book.
                        selectVolumeId = item.getCode();
                        lastUpdatedTime = null;
                        lastChapterId = null;
                        isLoadData = true;
                        presenter.getPostTestCollectionBook(selectSubjectId, selectLessonId, selectVolumeId,
                                (orderType == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                                (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC), "0", pageSize, item.isExerciseBook());
                    }
                });
            }
        };
        rvFilter.setAdapter(filterAdapter);
        rvFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    private void intiSmartRefreshLayout() {
        // Pull-to-refresh reloads page one. It uses the all-subject request when no book has ever
        // been picked and the book request otherwise. It then re-fetches the book list so the
        // counts update, and, if tvBack is showing, also the level-1 list: volumes for textbooks,
        // chapters for exercise books.
        srlExercise.setOnRefreshListener(refreshlayout -> {
            lastUpdatedTime = null;
            lastChapterId = null;
            isLoadData = true;
            if (selectBean0 == null) {
                presenter.getPostTestCollection(selectSubjectId, selectLessonId, selectVolumeId,
                        (orderType == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                        (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC), "0", pageSize);
            } else {
                presenter.getPostTestCollectionBook(selectSubjectId, selectLessonId, selectVolumeId,
                        (orderType == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                        (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC), "0", pageSize, selectBean0.isExerciseBook());
            }
            //刷新教材
            presenter.getPostTestCollectionSelect(selectSubjectId);
            if (tvBack.getVisibility() != View.GONE && selectBean0 != null) {
                if (!selectBean0.isExerciseBook()) {
                    presenter.getPostTestVolume(selectSubjectId, selectBean0.getCode());
                } else {
                    presenter.getPostTestChapter(selectSubjectId, selectBean0.getCode());
                }
            }
        });
        // Load-more keeps the markers and sends the one that matches the sort: lastUpdatedTime for
        // time order, lastChapterId for section order. The callback appends the result while the
        // markers are non-null.
        srlExercise.setOnLoadMoreListener(refreshLayout -> {
            isLoadData = true;
            if (selectBean0 == null) {
                presenter.getPostTestCollection(selectSubjectId, selectLessonId, selectVolumeId,
                        (orderType == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                        (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC),
                        (orderType == 0 ? lastUpdatedTime : lastChapterId), pageSize);
            } else {
                presenter.getPostTestCollectionBook(selectSubjectId, selectLessonId, selectVolumeId,
                        (orderType == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                        (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC),
                        (orderType == 0 ? lastUpdatedTime : lastChapterId), pageSize, selectBean0.isExerciseBook());
            }
        });
    }

    private void initContentLayout() {
        List<QuestionCWBean> contentList = new ArrayList<>();
        // A single formatter is shared by every row and renders the collection date as
        // year.month.day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        adapter = new BaseQuickAdapter<QuestionCWBean, BaseViewHolder>(R.layout.item_exercise_collector, contentList) {
            @Override
            protected void convert(BaseViewHolder helper, QuestionCWBean item) {
                TextView tvContent, tvRemove;
                tvContent = helper.getView(R.id.tv_content);
                tvRemove = helper.getView(R.id.tv_remove);
                // Without a book name or a chapter name, the catalog line shows only the subject.
                // Otherwise it builds a path such as subject / book / parent chapter / chapter /
                // 第4题 for serial 4. It adds / 相关题 when questionKind is 2, and drops the question
                // part whenever moduleType is not 0.
                if (item.getWorkBookName() == null || item.getChapterName() == null) {
                    helper.setText(R.id.tv_exercise_catalog, selectSubjectName);
                } else {
                    String text = " / 第" + item.getSerial() + "题";
                    if (item.getQuestionKind() == 2) {
                        text = text + " / 相关题";
                    }
                    if (item.getModuleType() != 0) {
                        text = "";
                    }
                    // The parent chapter segment is included only when that name is non-null.
                    helper.setText(R.id.tv_exercise_catalog, selectSubjectName + " / " + item.getWorkBookName() + (item.getParentChapterName()!=null?" / "+item.getParentChapterName():"")
                            + " / " +
                            item.getChapterName() + text);
                }

                helper.setText(R.id.tv_remove, "移除");
                helper.setText(R.id.tv_date, "收藏日期: " + TimeUtils.millis2String(item.getUpdatedAt(), format));

                //内容处理
                ExercisesUtils.parsingHtml(item.getShowContentAndOption(), tvContent, null);

                tvRemove.setOnClickListener(v -> {
                    // isDeleting lets only one delete run at a time. It is cleared in
                    // doDeleteCollectionSuccess or doDeleteFailed, so remove taps on any row do
                    // nothing until one of those runs.
                    if (!isDeleting) {
                        isDeleting = true;
                        presenter.deleteCollection(item.getQuestionId());
                    }
                });
                tvContent.setOnClickListener(v -> {
                    // Opens the exercise screen at this question, passing every loaded row
                    // together with the presenter's page object and total count.
                    ExerciseHelper.INSTANCE.dog2cwExercise(item.getQuestionId(), adapter.getData(), presenter
                            .getSendPageObj(), presenter.getTotalCount(), 1);
                });
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(PostCollectionActivity.this);
        layoutManager.setAutoMeasureEnabled(true);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(adapter);
    }


    /**
     * First load: fetches the book list for the filter column and page one of all the subject's
     * collected questions, in descending time order to match the state set by initView.
     */
    private void initData() {
        presenter.getPostTestCollectionSelect(selectSubjectId);
        presenter.getPostTestCollection(selectSubjectId, selectLessonId, selectVolumeId, ConstantUtil.ORDER_UPDATEDTIME, ConstantUtil.ISDESC_DESC, "0", pageSize);
    }

    /**
     * Shuffles the option list in place, then labels the options A, B, C and so on in their new
     * order, since (char)(65 + i) is 'A' when i is 0. The result starts with a newline, and each
     * labeled option is followed by two <br> breaks. For example, options x and y shuffled to y, x
     * give "\nA.  y<br><br>B.  x<br><br>".
     */
    private String setOptions(List<QstOptionBean> options) {
        Collections.shuffle(options);
        StringBuilder opt = new StringBuilder();
        opt.append("\n");
        for (int i = 0; i < options.size(); i++) {
            opt.append(_insert_ABCD_2_content(((char) (65 + i)), options.get(i).getContent()));
            opt.append("<br><br>");
        }
        return opt.toString();
    }

    /**
     * Puts the letter, a dot and two spaces in front of the content, then removes every <br> from
     * the result, so the only breaks are the separators that setOptions adds afterwards.
     */
    private String _insert_ABCD_2_content(char abcd, String content) {
        StringBuilder builder = new StringBuilder(content);
        builder.insert(0, abcd + ".  ");
        Logger.d("--", "_insert_ABCD_2_content: " + builder.toString());
        return builder.toString().replaceAll("<br>", "");
    }

    @OnClick({R2.id.tv_subject, R2.id.search_by_window, R2.id.search_by_time, R2.id.search_by_section, R2.id.tv_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Tapping the header only acts at the book level, while tvBack is hidden. It clears the
        // book and volume choice and reloads all of the subject's collections from page one.
        // selectBean0 is deselected but kept, so later refresh, load-more and sort still take the
        // book-request branch.
        if (id == R.id.tv_subject) {
            //筛选数据
            if (tvBack.getVisibility() == View.VISIBLE) {
                return;
            }
            //清空掉之前的科目选择
            selectLessonId = null;
            selectVolumeId = null;
            if (selectBean0 != null) {
                selectBean0.setSelected(false);
            }
            if (selectBean1 != null) {
                selectBean1.setSelected(false);
            }
            selectBean1 = null;
            filterAdapter.notifyDataSetChanged();
            lastUpdatedTime = null;
            lastChapterId = null;
            isLoadData = true;
            presenter.getPostTestCollection(selectSubjectId, selectLessonId, selectVolumeId,
                    (orderType == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                    (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC), "0", pageSize);
        } else if (id == R.id.search_by_window) {
            //搜索窗口不做处理
        } else if (id == R.id.search_by_time) {
            //按照时间升序降序
            orderSort(0);
        } else if (id == R.id.search_by_section) {
            //按照版块升序降序
            orderSort(1);
        } else if (id == R.id.tv_back) {
            // Back leaves a book's level-1 list for the stored level-0 list and the subject total.
            // It drops the volume choice but keeps the book, and reloads that whole book.
            // selectBean0 is non-null here because only a level-0 tap makes tvBack visible, and
            // that tap sets it.
            tvBack.setVisibility(View.GONE);
            tvSubject.setText(selectSubjectName + "(" + totalCount + ")");
            filterAdapter.replaceData(filterLevel0);
            selectVolumeId = null;
            if (selectBean1 != null) {
                selectBean1.setSelected(false);
            }
            selectBean1 = null;
            filterAdapter.notifyDataSetChanged();
            lastUpdatedTime = null;
            lastChapterId = null;
            isLoadData = true;
            presenter.getPostTestCollectionBook(selectSubjectId, selectLessonId, selectVolumeId,
                    (orderType == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                    (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC), "0", pageSize,
                    selectBean0.isExerciseBook());
        }
    }

    /**
     * Handles the bus event posted under the onExerciseStatusChanged tag. autoRefresh runs the
     * pull-to-refresh listener, which reloads both the list and the counts. The refresh is skipped
     * when the layout is not bound.
     */
    @Subscribe(tags = {
            @Tag("onExerciseStatusChanged")
    })
    public void onExerciseSubjectChanged(String subjectChanged) {
        //练习状态变化, 刷新数据
        if (srlExercise != null) {
            srlExercise.autoRefresh();
        }
    }

    @Override
    public void showViewToast(String msg) {
        ToastUtils.INSTANCE.show(msg);
    }

    @Override
    public void doGetPostTestLessonSuccess(List<WorkBookFilterBean> data) {
        if (data != null) {
            filterLevel0 = new ArrayList<>();
            int i = 0;
            for (WorkBookFilterBean item : data) {
                FilterBean filterBean = new FilterBean();
                filterBean.setLevel(0);
                filterBean.setCode(String.valueOf(item.getId()));
                filterBean.setName(item.getName());
                filterBean.setCount(item.getCollectCount());
                if (item.getBookType() == 1) {
                    filterBean.setExerciseBook(false);
                    filterBean.setSecondCode(item.getId() + "");
                } else {
                    filterBean.setSecondCode(null);
                    filterBean.setExerciseBook(true);
                }
                // selectBean0 is pointed at the new entry with the same name, so the selection
                // survives the rebuild and later setSelected calls reach the row that is shown.
                if (selectBean0 != null && filterBean.getName().equals(selectBean0.getName())) {
                    selectBean0 = filterBean;
                }
                filterBean.setSelected(selectBean0 != null && filterBean.getName().equals(selectBean0.getName()));
                filterLevel0.add(filterBean);
                i += item.getCollectCount();
            }
            // The total is the sum of every book's count. For example, counts 3 and 5 give
            // totalCount 8 and the header subject(8).
            totalCount = i;
            // While a level-1 list is showing, the new books are only stored in filterLevel0 for
            // the back button.
            if (tvBack.getVisibility() == View.VISIBLE) {
                return;
            }
            tvSubject.setText(selectSubjectName + "(" + totalCount + ")");
            filterAdapter.replaceData(filterLevel0);
        }
    }

    @Override
    public void doGetPostTestLessonFailed() {

    }

    @Override
    public void doGetPostTestVolumeSuccess(List<WorkBookFilterBean> data) {
        if (data != null) {
            int i = 0;
            List<FilterBean> volume = new ArrayList<>();
            for (WorkBookFilterBean item : data) {
                FilterBean bean = new FilterBean();
                bean.setLevel(1);
                bean.setExerciseBook(false);
                bean.setCode(item.getId() + "");
                bean.setName(item.getName());
                bean.setCount(item.getCollectCount());
                if (selectBean1 != null && bean.getName().equals(selectBean1.getName())) {
                    selectBean1 = bean;
                }
                bean.setSelected(selectBean1 != null && bean.getName().equals(selectBean1.getName()));
                i += item.getCollectCount();
                volume.add(bean);
            }
            if (tvBack.getVisibility() == View.VISIBLE) {
                filterAdapter.replaceData(volume);
                tvSubject.setText(selectBean0.getName() + "(" + i + ")");
            }
        }
    }

    @Override
    public void doGetPostTestVolumeFailed() {

    }

    @Override
    public void doGetPostTestChapterSuccess(List<WorkBookFilterBean> data) {
        if (data != null) {
            int i = 0;
            List<FilterBean> volume = new ArrayList<>();
            for (WorkBookFilterBean item : data) {
                FilterBean bean = new FilterBean();
                bean.setLevel(1);
                bean.setExerciseBook(true);
                bean.setCode(item.getId()+"");
                bean.setName(item.getName());
                bean.setCount(item.getCollectCount());
                if (selectBean1 != null && bean.getName().equals(selectBean1.getName())) {
                    selectBean1 = bean;
                }
                bean.setSelected(selectBean1 != null && bean.getName().equals(selectBean1.getName()));
                i += item.getCollectCount();
                volume.add(bean);
            }
            if (tvBack.getVisibility() == View.VISIBLE) {
                filterAdapter.replaceData(volume);
                tvSubject.setText(selectBean0.getName() + "(" + i + ")");
            }
        }
    }

    @Override
    public void doGetPostTestChapterFailed() {

    }

    @Override
    public void doGetPostTestCollectionSuccess(List<QuestionCWBean> data) {
        if (data != null && data.size() > 0) {
            for (QuestionCWBean item : data) {
                // Every item is tagged with the subject. Integer.parseInt throws if
                // selectSubjectId is not a decimal integer.
                item.setSubjectId(Integer.parseInt(selectSubjectId));
                item.setSubjectName(selectSubjectName);
            }
            // For a first page (both markers null), the list is replaced, shown and scrolled to
            // the top.
            if (lastUpdatedTime == null && lastChapterId == null) {
                adapter.replaceData(data);
                rlNoCollection.setVisibility(View.GONE);
                srlExercise.setVisibility(View.VISIBLE);
                contentRecyclerView.scrollToPosition(0);
            } else {
                adapter.addData(data);
            }
            // Any non-empty page makes later results append.
            lastUpdatedTime = "1";
            lastChapterId = "1";
        } else {
            // An empty first page shows the empty-state view; an empty later page only reports
            // that there is no more data.
            if (lastUpdatedTime == null && lastChapterId == null) {
                adapter.replaceData(new ArrayList<>());
                rlNoCollection.setVisibility(View.VISIBLE);
                srlExercise.setVisibility(View.GONE);
            } else {
                ToastUtils.INSTANCE.show("无更多数据");
            }
        }
        // Both spinner stops are called because the same callback serves both refresh and
        // load-more.
        if (srlExercise != null) {
            srlExercise.finishLoadMore();
            srlExercise.finishRefresh();
        }
        isLoadData = false;
        closeAppLoading();
    }

    @Override
    public void doGetPostTestCollectionFailed() {
        if (srlExercise != null) {
            srlExercise.finishLoadMore();
            srlExercise.finishRefresh();
            adapter.replaceData(new ArrayList<>());
            rlNoCollection.setVisibility(View.VISIBLE);
            srlExercise.setVisibility(View.GONE);
        }
        isLoadData = false;
        closeAppLoading();
    }

    @Override
    public void doDeleteCollectionSuccess(int questionId) {
        isDeleting = false;
        List<QuestionCWBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            QuestionCWBean bean = list.get(i);
            if (bean.getQuestionId() == questionId) {
                adapter.remove(i);
                break;
            }
        }
        if (list != null && list.size() == 0) {
            // 若当前页面移除收藏后已无收藏题目，则需刷新页面数据
            srlExercise.autoRefresh();
        } else {
            //刷新教材
            presenter.getPostTestCollectionSelect(selectSubjectId);
            if (tvBack.getVisibility() == View.VISIBLE && selectBean0 != null) {
                if (!selectBean0.isExerciseBook()) {
                    presenter.getPostTestVolume(selectSubjectId, selectBean0.getCode());
                } else {
                    presenter.getPostTestChapter(selectSubjectId, selectBean0.getCode());
                }
            }
        }
    }

    @Override
    public void doDeleteFailed() {
        isDeleting = false;
    }

    /**
     * 排序
     *
     * @param searchIndex 0按照时间排序, 1按照版块排序
     */
    private void orderSort(int searchIndex) {
        // Taps during a pending load are ignored. Switching columns resets both flags to true, so
        // the flip below starts the new column in descending order; tapping the same column again
        // flips its direction. Example: from time descending, tapping time gives ascending;
        // tapping section next resets the flags and gives section descending.
        if (isLoadData) {
            return;
        }
        selectSearchTextView.setSelected(false);
        selectSearchTextView.setCompoundDrawables(null, null, null, null);
        if (selectIndex != searchIndex) {
            isTimeOrderAsc = true;
            isSectionOrderAsc = true;
            selectIndex = searchIndex;
        }
        if (searchIndex == 0) {
            orderType = 0;
            selectSearchTextView = searchByTime;
            isTimeOrderAsc = !isTimeOrderAsc;
            isAsc = isTimeOrderAsc;
        } else {
            orderType = 1;
            selectSearchTextView = searchBySection;
            isSectionOrderAsc = !isSectionOrderAsc;
            isAsc = isSectionOrderAsc;
        }
        selectSearchTextView.setSelected(true);
        lastUpdatedTime = null;
        lastChapterId = null;
        isLoadData = true;
        if (selectBean0 == null) {
            presenter.getPostTestCollection(selectSubjectId, selectLessonId, selectVolumeId,
                    (searchIndex == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                    (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC), "0", pageSize);
        } else {
            presenter.getPostTestCollectionBook(selectSubjectId, selectLessonId, selectVolumeId,
                    (searchIndex == 0 ? ConstantUtil.ORDER_UPDATEDTIME : ConstantUtil.ORDER_CHAPTERID),
                    (isAsc ? ConstantUtil.ISDESC_ASC : ConstantUtil.ISDESC_DESC), "0", pageSize, selectBean0
                            .isExerciseBook());
        }

        // The arrow on the active tab shows the direction just chosen: up for ascending, down for
        // descending.
        int drawable;
        if (isAsc) {
            drawable = R.drawable.tool_jiantou_shang;
        } else {
            drawable = R.drawable.tool_jiantou_xia;
        }
        TextViewExtentKt.setTextDrawable(selectSearchTextView, drawable, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    public void onSelectSection(SectionEnum s) {
        if (s == SectionEnum.SeniorMiddles) {
            searchByTime.setBackgroundResource(R.drawable.tool_selector_note_subject_top);
            searchBySection.setBackgroundResource(R.drawable.tool_selector_note_subject_top);
            vLabel.setBackgroundResource(R.color.huang);
        } else {
            searchByTime.setBackgroundResource(R.drawable.tool_selector_note_subject_top_junior);
            searchBySection.setBackgroundResource(R.drawable.tool_selector_note_subject_top_junior);
            vLabel.setBackgroundResource(R.color.C42D7A2);
        }
    }
}
