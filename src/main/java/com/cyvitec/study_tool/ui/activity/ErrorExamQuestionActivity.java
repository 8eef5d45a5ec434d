/*
 * Shows a subject's wrong-answer questions as a paged list, filtered by a two-level book/chapter
 * list and sorted by update time or by chapter. onCreate attaches an ExerciseErrorPresenter; the
 * activity asks it for the filter tree and for pages of questions, and it answers through the
 * ErrorQuestionContract.View callbacks below. Every reload clears lastUpdatedTime and
 * lastChapterId and sets isLoadData before calling getWrongList. doGetWrongListSuccess then uses
 * those null cursors to tell a first page, which replaces the list, from a later page, which is
 * appended, and it clears isLoadData. Filter clicks, sort taps, pull-to-refresh, deletes and an
 * RxBus event all lead into these same presenter calls.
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
import com.cyvitec.study_tool.bean.FilterBean;
import com.cyvitec.study_tool.bean.WorkBookFilterBean;
import com.cyvitec.study_tool.contract.ErrorQuestionContract;
import com.cyvitec.study_tool.contract.ExerciseErrorPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives the presenter's results through the View callbacks; takeView in onCreate and dropView
 * in onDestroy bound the time during which the presenter holds this view.
 */
public class ErrorExamQuestionActivity extends BaseActivity implements ErrorQuestionContract.View{

    private static final String TAG = "ErrorExamQuestio";
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.activiyt_error_exam_que_recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;
    @BindView(R.id.tv_label)
    View vLabel;
    @BindView(R.id.activity_error_que_volumeOrderText)
    TextView volumeOrderText;
    @BindView(R.id.activity_error_que_timeOrderText)
    TextView timeOrderText;
    @BindView(R.id.activity_error_que_titlelabelText)
    TextView titlelabelText;
    @BindView(R.id.srl_wrong)
    SmartRefreshLayout srlWrong;
    @BindView(R.id.tv_back)
    TextView tvBack;
    private Context context;

    private ExerciseErrorPresenter presenter;

    /**
     * Per-column sort direction, copied into isAsc, so true requests ISDESC_ASC.
     */
    private boolean isTimeOrderAsc = true;
    private boolean isSectionOrderAsc = true;
    private BaseQuickAdapter adapter;
    private BaseQuickAdapter filterAdapter;

    /**
     * Read from the intent and used in the title, the catalog line of each row, and stamped onto
     * every loaded question.
     */
    private String selectSubjectName;
    /**
     * 0 sorts by ORDER_UPDATEDTIME and 1 by ORDER_CHAPTERID; it also picks which cursor load-more
     * sends.
     */
    private int orderType;
    /**
     * The sort column that is currently highlighted; orderSort clears its arrow before switching
     * to the other column.
     */
    private TextView selectSearchTextView;
    /**
     * Parsed with Integer.parseInt in doGetWrongListSuccess, so a non-numeric id throws there.
     */
    private String selectSubjectId;

    /**
     * Paging cursors: null means the next result is a first page; after any non-empty page both
     * hold the marker "1".
     */
    private String lastUpdatedTime;
    private String lastChapterId;
    /**
     * Direction used by every reload; false at start, so requests go out as ISDESC_DESC until a
     * sort column is tapped.
     */
    private boolean isAsc;
    /**
     * Page size sent with every getWrongList request.
     */
    private int pageSize = 5;
    /**
     * Current book filter; 0 after a subject-wide reset, otherwise the parsed code of the picked
     * level-0 entry.
     */
    private int selectBookId;
    /**
     * Index of the active sort column (0 time, 1 chapter), compared in orderSort to detect a
     * column switch.
     */
    private int selectIndex;
    /**
     * Chapter filter; null on the very first load, "" after a reset, otherwise the picked level-1
     * code.
     */
    private String selectChapterId;
    /**
     * Selected level-0 (book) and level-1 (chapter or volume) entries; the list callbacks re-point
     * them to freshly built beans with the same name.
     */
    private FilterBean selectBean0;
    private FilterBean selectBean1;


    /**
     * Sum of the level-0 wrong counts, kept so the back button can restore the subject title
     * without a new request.
     */
    private int totalCount;
    /**
     * Allows one delete request at a time; both delete callbacks clear it.
     */
    private boolean isDeleting;
    @BindView(R.id.rl_no_wrong)
    RelativeLayout rlNoWrong;
    /**
     * Last built book list, reused by the subject and back buttons to show level 0 again.
     */
    private List<FilterBean> filterLevel0;
    /**
     * True while a getWrongList request is pending; orderSort ignores taps while it is set.
     */
    private boolean isLoadData;
    private List<QuestionCWBean> questionRefListList = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_error_exam_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        presenter = new ExerciseErrorPresenter();
        presenter.takeView(this);

        selectSubjectName = getIntent().getStringExtra("selectSubjectName");
        selectSubjectId = getIntent().getStringExtra("selectSubjectId");
        // The intent extras must be read first, because initView builds the title from
        // selectSubjectName; both adapters exist before initData so the first results have
        // somewhere to go.
        initView();
        initFilterRecyclerView();
        intiSmartRefreshLayout();
        initContentLayout();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @OnClick({R.id.tv_subject, R.id.activity_error_que_titlelabelText, R.id.activity_error_que_timeOrderText,
            R.id.activity_error_que_volumeOrderText, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_subject:
                // While a book is open the subject header is inert; the user leaves level 1
                // through the back button.
                if (tvBack.getVisibility() == View.VISIBLE) return;
                // Clears both filter levels and their highlights, then reloads the first page for
                // the whole subject.
                selectBookId = 0;
                selectChapterId = "";
                if (selectBean0 != null) {
                    selectBean0.setSelected(false);
                }
                if (selectBean1 != null) {
                    selectBean1.setSelected(false);
                }
                selectBean0 = null;
                selectBean1 = null;
                filterAdapter.replaceData(filterLevel0);
                lastUpdatedTime = null;
                lastChapterId = null;
                isLoadData = true;
                presenter.getWrongList(selectSubjectId, selectBookId, selectChapterId, orderType == 0 ?
                                ExerciseErrorPresenter.ORDER_UPDATEDTIME : ExerciseErrorPresenter.ORDER_CHAPTERID,
                        isAsc ? ExerciseErrorPresenter.ISDESC_ASC : ExerciseErrorPresenter.ISDESC_DESC, "0", pageSize, false);
                break;
            case R.id.activity_error_que_timeOrderText:
                orderSort(0);
                break;
            case R.id.activity_error_que_volumeOrderText:
                orderSort(1);

                break;
            case R.id.tv_back:
                // Back keeps selectBean0 and selectBookId, so the list stays limited to the chosen
                // book while the filter shows level 0 again with that book still highlighted.
                tvBack.setVisibility(View.GONE);
                tvSubject.setText(selectSubjectName + "(" + totalCount + ")");
                filterAdapter.replaceData(filterLevel0);
                selectChapterId = "";
                if (selectBean1 != null) {
                    selectBean1.setSelected(false);
                }
                selectBean1 = null;
                filterAdapter.notifyDataSetChanged();
                lastUpdatedTime = null;
                lastChapterId = null;
                isLoadData = true;
                presenter.getWrongList(selectSubjectId, selectBookId, selectChapterId, orderType == 0 ?
                                ExerciseErrorPresenter.ORDER_UPDATEDTIME : ExerciseErrorPresenter.ORDER_CHAPTERID,
                        isAsc ? ExerciseErrorPresenter.ISDESC_ASC : ExerciseErrorPresenter.ISDESC_DESC, "0", pageSize, selectBean0.isExerciseBook());
                break;
        }
    }

    private void initView() {
        // The appended text means "wrong-question book".
        setTitle(selectSubjectName + "错题本");
        timeOrderText.setSelected(true);
        selectIndex = 0;
        selectSearchTextView = timeOrderText;
        // Makes isTimeOrderAsc false to match initData's descending request; a first tap on the
        // time column then toggles it to true and asks for ascending order with the up arrow.
        isTimeOrderAsc = !isTimeOrderAsc;
    }

    private void initFilterRecyclerView() {
        filterAdapter = new BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.item_filter) {
            @Override
            protected void convert(BaseViewHolder helper, FilterBean item) {
                String name = item.getName() + "(" + item.getCount() + ")";
                helper.setText(R.id.tv_filter, name);
                // The highlight colour of a selected entry depends on the global school section,
                // matching onSelectSection.
                if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                    helper.setTextColor(R.id.tv_filter, mContext.getResources().getColor(item.isSelected() ? R.color.huang : R.color.hui1));
                } else {
                    helper.setTextColor(R.id.tv_filter, mContext.getResources().getColor(item.isSelected() ? R.color.C42D7A2 : R.color.hui1));
                }

                // Level 0 opens a book and level 1 narrows to a chapter or volume inside it; both
                // start a fresh first page.
                helper.itemView.setOnClickListener(v -> {
                    int level = item.getLevel();
                    switch (level) {
                        case 0:
                            if (selectBean0 != null) {
                                selectBean0.setSelected(false);
                            }
                            item.setSelected(true);
                            selectBean0 = item;
                            notifyDataSetChanged();
                            // The book code must be numeric, or Integer.valueOf throws.
                            selectBookId = Integer.valueOf(item.getCode());
                            tvBack.setVisibility(View.VISIBLE);
                            tvSubject.setText(name);
                            // secondCode is null exactly for exercise books as built in
                            // doGetTopicAndBook, so this picks the chapter or volume request,
                            // whose callback replaces the filter list with level-1 entries.
                            if (item.getSecondCode() == null) {
                                presenter.getPostTestChapter(selectSubjectId, item.getCode());
                            } else {
                                presenter.getPostTestVolume(selectSubjectId, item.getCode());
                            }
                            selectBookId = Integer.parseInt(item.getCode());
                            selectChapterId = "";
                            lastUpdatedTime = null;
                            lastChapterId = null;
                            isLoadData = true;
                            presenter.getWrongList(selectSubjectId, selectBookId, selectChapterId, orderType == 0 ?
                                            ExerciseErrorPresenter.ORDER_UPDATEDTIME : ExerciseErrorPresenter.ORDER_CHAPTERID,
                                    isAsc ? ExerciseErrorPresenter.ISDESC_ASC : ExerciseErrorPresenter.ISDESC_DESC, "0", pageSize, item.isExerciseBook());
                            break;
                        // A level-1 pick keeps selectBookId and adds the chapter code as a second
                        // filter.
                        case 1:
                            if (selectBean1 != null) {
                                selectBean1.setSelected(false);
                            }
                            item.setSelected(true);
                            selectBean1 = item;
                            notifyDataSetChanged();
                            selectChapterId = item.getCode();
                            lastUpdatedTime = null;
                            lastChapterId = null;
                            isLoadData = true;
                            presenter.getWrongList(selectSubjectId, selectBookId, selectChapterId, orderType == 0 ?
                                            ExerciseErrorPresenter.ORDER_UPDATEDTIME : ExerciseErrorPresenter.ORDER_CHAPTERID,
                                    isAsc ? ExerciseErrorPresenter.ISDESC_ASC : ExerciseErrorPresenter.ISDESC_DESC, "0", pageSize, item.isExerciseBook());
                            break;
                    }
                });

            }
        };
        rvFilter.setAdapter(filterAdapter);
        rvFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    //初始化下拉刷新和上拉加载控件
    private void intiSmartRefreshLayout() {
        // Pull-to-refresh restarts paging and also reloads the level-0 counts, which may have
        // changed.
        srlWrong.setOnRefreshListener(refreshLayout -> {
            lastUpdatedTime = null;
            lastChapterId = null;
            isLoadData = true;
            presenter.getWrongList(selectSubjectId, selectBookId, selectChapterId, orderType == 0 ? ExerciseErrorPresenter.ORDER_UPDATEDTIME :
                            ExerciseErrorPresenter.ORDER_CHAPTERID, isAsc ? ExerciseErrorPresenter.ISDESC_ASC : ExerciseErrorPresenter.ISDESC_DESC, "0",
                    pageSize, false);
            presenter.getTopicAndBook(selectSubjectId);
        });
        // Load-more leaves the cursors as they are and sends the one that matches orderType.
        srlWrong.setOnLoadMoreListener(refreshLayout -> {
            isLoadData = true;
            presenter.getWrongList(selectSubjectId, selectBookId, selectChapterId, orderType == 0 ? ExerciseErrorPresenter.ORDER_UPDATEDTIME :
                            ExerciseErrorPresenter.ORDER_CHAPTERID, isAsc ? ExerciseErrorPresenter.ISDESC_ASC : ExerciseErrorPresenter.ISDESC_DESC,
                    orderType == 0 ? lastUpdatedTime : lastChapterId, pageSize, false);
        });
    }

    private void initContentLayout() {
        // Shared by every row to print the question's update time as year.month.day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<QuestionCWBean, BaseViewHolder>(R.layout.item_exercise_collector, null) {

            @Override
            protected void convert(BaseViewHolder helper, final QuestionCWBean item) {
                TextView tvContent = helper.getView(R.id.tv_content);
                TextView tv_remove = helper.getView(R.id.tv_remove);
                // Builds a catalog path; for example serial 3 with question kind 2 and module type
                // 0 ends with " / 第3题 / 相关题" ("question 3 / related question"), and a missing
                // parent chapter drops that segment.
                if (item.getWorkBookName() != null && item.getChapterName() != null) {
                    String moduleTypeLabel = "";
                    if (item.getQuestionKind() == 2) {
                        moduleTypeLabel = " / " + "第" + item.getSerial() + "题 / " + "相关题";
                    } else {
                        moduleTypeLabel = " / " + "第" + item.getSerial() + "题";
                    }

                    // For a non-zero module type the question-number part is left out.
                    if (item.getModuleType() != 0) {
                        moduleTypeLabel = "";
                    }

                    helper.setText(R.id.tv_exercise_catalog, selectSubjectName + " / " + item.getWorkBookName() +
                            (item.getParentChapterName() != null ? " / " + item.getParentChapterName() : "")
                            + " / " + item.getChapterName() + moduleTypeLabel);
                } else {
                    helper.setText(R.id.tv_exercise_catalog, selectSubjectName);
                }

                tv_remove.setText("移除");
                helper.setText(R.id.tv_date, "做题日期: " + TimeUtils.millis2String(item.getUpdatedAt(), sdf));
                ExercisesUtils.parsingHtml(item.getShowContentAndOption(), tvContent, null);

                // Remove sends one delete; further taps are ignored until a delete callback clears
                // isDeleting.
                tv_remove.setOnClickListener(v -> {
                    if (!isDeleting) {
                        isDeleting = true;
                        presenter.deleteWrongItem(item.getQuestionId(), item.getCategory());
                    }
                });

                // Hands the tapped question id, the whole loaded list and the presenter's paging
                // object and total count to ExerciseHelper.
                tvContent.setOnClickListener(view -> {
                    ExerciseHelper.INSTANCE.dog2cwExercise(item.getQuestionId(), adapter.getData(),
                            presenter.getSendPageObj(), presenter.getTotalCount(), 0);
                });
            }
        };
        recyclerview.setAdapter(adapter);
    }

    //加载数据
    private void initData() {
        // First load: filter counts plus page one by update time, descending, with selectChapterId
        // still null.
        presenter.getTopicAndBook(selectSubjectId);
        presenter.getWrongList(selectSubjectId, selectBookId, selectChapterId, ExerciseErrorPresenter.ORDER_UPDATEDTIME,
                ExerciseErrorPresenter.ISDESC_DESC, "0", pageSize, false);
    }

    // 重新排列答案内容
    private String setOptions(List<QstOptionBean> list) {
        // Shuffles the caller's list in place, then joins the options with "<br><br>" after each
        // one, behind a leading newline.
        Collections.shuffle(list);
        StringBuilder options = new StringBuilder();

        options.append("\n");
        for (int i = 0; i < list.size(); i++) {
            // 65 + i is 'A' for the first option, 'B' for the second, and so on.
            options.append(_insert_ABCD_2_content((char) (65 + i), list.get(i).getContent()));
            options.append("<br><br>");
        }
        return options.toString();
    }

    /**
     * Prefixes the letter and then strips every "<br>" from the option text; for example 'B' with
     * "x<br>y" gives "B.  xy", so only the separators added by setOptions remain.
     */
    private String _insert_ABCD_2_content(char ABCD, String content) {
        StringBuilder sb = new StringBuilder(content);
        sb.insert(0, ABCD + ".  ");
        Logger.d("--", "_insert_ABCD_2_content: " + sb.toString());
        return sb.toString().replaceAll("<br>", "");
    }

    //重新排序
    private void orderSort(int index) {
        // A tap while a page is loading is dropped, so the sort state never moves ahead of the
        // list on screen.
        if (isLoadData) return;
        selectSearchTextView.setSelected(false);
        selectSearchTextView.setCompoundDrawables(null, null, null, null);
        // Switching column resets both flags to true, so the toggle below makes the first tap on a
        // new column descending. For example, going from time to chapter sets isSectionOrderAsc
        // to true, toggles it to false, and requests ISDESC_DESC with the down arrow.
        if (selectIndex != index) {
            isTimeOrderAsc = true;
            isSectionOrderAsc = true;
            selectIndex = index;
        }
        // Only the tapped column's flag is toggled and copied into isAsc; orderType follows the
        // column.
        if (index == 0) {   //按时间排序
            orderType = 0;
            selectSearchTextView = timeOrderText;
            isTimeOrderAsc = !isTimeOrderAsc;
            isAsc = isTimeOrderAsc;
        } else {  //按题目排序
            orderType = 1;
            selectSearchTextView = volumeOrderText;
            isSectionOrderAsc = !isSectionOrderAsc;
            isAsc = isSectionOrderAsc;
        }
        selectSearchTextView.setSelected(true);

        lastUpdatedTime = null;
        lastChapterId = null;
        isLoadData = true;
        // The sort key is chosen from index rather than orderType here, though both now agree.
        presenter.getWrongList(selectSubjectId, selectBookId, selectChapterId, index == 0 ?
                        ExerciseErrorPresenter.ORDER_UPDATEDTIME : ExerciseErrorPresenter.ORDER_CHAPTERID,
                isAsc ? ExerciseErrorPresenter.ISDESC_ASC : ExerciseErrorPresenter.ISDESC_DESC, "0", pageSize, false);

        // The arrow shows the direction just requested: up for ascending, down for descending.
        TextViewExtentKt.setTextDrawable(selectSearchTextView,
                isAsc ? R.drawable.tool_jiantou_shang : R.drawable.tool_jiantou_xia, 2);
    }

    /**
     * Fired on the RxBus tag "onExerciseStatusChanged"; autoRefresh runs the refresh listener,
     * which reloads page one and the level-0 counts.
     */
    @Subscribe(tags = {@Tag("onExerciseStatusChanged")})
    public void onExerciseSubjectChanged(String eventMessage) {
        if (srlWrong != null){
            srlWrong.autoRefresh();
        }
        presenter.getTopicAndBook(selectSubjectId);
        // Also refreshes the level-1 counts of the open book, choosing chapters or volumes the
        // same way the click handler does.
        if (selectBean0 != null) {
            if (selectBean0.isExerciseBook()) {
                presenter.getPostTestChapter(selectSubjectId, selectBean0.getCode());
            } else {
                presenter.getPostTestVolume(selectSubjectId, selectBean0.getCode());
            }
        }
    }

    @Override
    public void doGetTopicAndBook(List<WorkBookFilterBean> workBookFilterBeans) {
        // A null result keeps the previous filterLevel0 and totalCount; an empty list sets them to
        // empty and 0.
        if (workBookFilterBeans == null) return;
        filterLevel0 = new ArrayList<>();
        int count = 0;
        for (WorkBookFilterBean bean : workBookFilterBeans) {
            FilterBean filterBean0 = new FilterBean();
            filterBean0.setLevel(0);
            filterBean0.setCode(String.valueOf(bean.getId()));
            filterBean0.setName(bean.getName());
            filterBean0.setCount(bean.getWrongCount());

            // Book type 1 is treated as a volume book: secondCode is set, so a click requests
            // volumes rather than chapters.
            if (bean.getBookType() == 1) {
                filterBean0.setExerciseBook(false);
                filterBean0.setSecondCode(bean.getId() + "");
            } else {
                filterBean0.setSecondCode(null);
                filterBean0.setExerciseBook(true);
            }

            // Selection survives a reload by name, so two books with the same name would both be
            // marked selected.
            if (selectBean0 != null && filterBean0.getName().equals(selectBean0.getName())) {
                selectBean0 = filterBean0;
            }
            filterBean0.setSelected(selectBean0 != null && filterBean0.getName().equals(selectBean0.getName()));
            count += bean.getWrongCount();

            filterLevel0.add(filterBean0);
        }

        totalCount = count;

        // While a book is open, filterLevel0 and totalCount are updated but the level-1 list and
        // title stay on screen.
        if (tvBack.getVisibility() == View.VISIBLE) return;
        tvSubject.setText(selectSubjectName + "(" + count + ")");
        filterAdapter.replaceData(filterLevel0);
    }

    @Override
    public void doGetWrongListSuccess(List<QuestionCWBean> exerciseWrongBeans) {
        if (exerciseWrongBeans != null && exerciseWrongBeans.size() > 0) {
            for (QuestionCWBean bean : exerciseWrongBeans) {
                // Each question is stamped with the subject so later screens get it from the bean.
                bean.setSubjectId(Integer.parseInt(selectSubjectId));
                bean.setSubjectName(selectSubjectName);
            }
            // Null cursors mark the response to a reset request: it replaces the list, shows it,
            // scrolls to the top and clears questionRefListList.
            if (lastUpdatedTime == null && lastChapterId == null) {
                adapter.replaceData(exerciseWrongBeans);
                rlNoWrong.setVisibility(View.GONE);
                srlWrong.setVisibility(View.VISIBLE);
                recyclerview.scrollToPosition(0);
                questionRefListList.clear();
            } else {
                adapter.addData(exerciseWrongBeans);
            }
            lastUpdatedTime = "1";//此处随便赋值，拉到了数据就不为null
            lastChapterId = "1";
        } else {
            // An empty first page switches to the empty-state view; an empty later page only shows
            // a toast meaning "no more data".
            if (lastUpdatedTime == null && lastChapterId == null) {
                adapter.replaceData(new ArrayList<>());
                rlNoWrong.setVisibility(View.VISIBLE);
                srlWrong.setVisibility(View.GONE);
            } else {
                ToastUtils.INSTANCE.show("无更多数据");
            }
        }
        // Both indicators are stopped because the same callback answers refresh and load-more
        // requests alike.
        if (srlWrong != null) {
            srlWrong.finishLoadMore();
            srlWrong.finishRefresh();
        }
        isLoadData = false;
    }

    @Override
    public void doGetWrongListFailed() {
        if (srlWrong != null) {
            srlWrong.finishLoadMore();
            srlWrong.finishRefresh();
        }
        isLoadData = false;
    }

    @Override
    public void doDeleteWrongSuccess(int questionId) {
        isDeleting = false;
        List<QuestionCWBean> data = adapter.getData();
        // Removes only the first row with the deleted question id.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getQuestionId() == questionId) {
                adapter.remove(i);
                break;
            }
        }
        // Counts at both filter levels change after a delete, so both are requested again.
        presenter.getTopicAndBook(selectSubjectId);
        if (selectBean0 != null) {
            if (selectBean0.isExerciseBook()) {
                presenter.getPostTestChapter(selectSubjectId, selectBean0.getCode());

            } else {
                presenter.getPostTestVolume(selectSubjectId, selectBean0.getCode());

            }
        }
        // Once the last visible row is gone, a refresh loads page one again.
        if (data != null && data.size() == 0) {
            srlWrong.autoRefresh();  //如果删除后没有数据，可能当前页已经没数据，刷新第一页即可
        }
    }

    @Override
    public void doDeleteFailed() {
        isDeleting = false;
    }

    @Override
    public void doGetVolumeSuccess(List<WorkBookFilterBean> workBookFilterBeans) {
        // A null result is ignored; the guard below drops a result that arrives after the user
        // went back to level 0.
        if (workBookFilterBeans == null) return;
        int count = 0;
        List<FilterBean> filterBeans = new ArrayList<>();
        for (WorkBookFilterBean bean : workBookFilterBeans) {
            FilterBean filterBean1 = new FilterBean();
            filterBean1.setLevel(1);
            filterBean1.setExerciseBook(false);
            filterBean1.setCode(bean.getId() + "");
            filterBean1.setName(bean.getName());
            filterBean1.setCount(bean.getWrongCount());

            // The level-1 selection is carried over by name, as for books.
            if (selectBean1 != null && filterBean1.getName().equals(selectBean1.getName())) {
                selectBean1 = filterBean1;
            }
            filterBean1.setSelected(selectBean1 != null && filterBean1.getName().equals(selectBean1.getName()));
            count += bean.getWrongCount();

            filterBeans.add(filterBean1);
        }
        if (tvBack.getVisibility() == View.VISIBLE) {
            filterAdapter.replaceData(filterBeans);
            // The title shows the book name with the sum of its level-1 counts, replacing the
            // level-0 count set on click.
            tvSubject.setText(selectBean0.getName() + "(" + count + ")");
        }
    }

    @Override
    public void doGetChapterSuccess(List<WorkBookFilterBean> workBookFilterBeans) {
        if (workBookFilterBeans == null) return;
        int count = 0;
        List<FilterBean> filterBeans = new ArrayList<>();
        for (WorkBookFilterBean bean : workBookFilterBeans) {
            FilterBean filterBean1 = new FilterBean();
            filterBean1.setLevel(1);
            filterBean1.setExerciseBook(true);
            filterBean1.setCode(String.valueOf(bean.getId()));
            filterBean1.setName(bean.getName());
            filterBean1.setCount(bean.getWrongCount());

            if (selectBean1 != null && filterBean1.getName().equals(selectBean1.getName())) {
                selectBean1 = filterBean1;
            }
            filterBean1.setSelected(selectBean1 != null && filterBean1.getName().equals(selectBean1.getName()));
            count += bean.getWrongCount();
            filterBeans.add(filterBean1);
        }
        if (tvBack.getVisibility() == View.VISIBLE) {
            filterAdapter.replaceData(filterBeans);
            tvSubject.setText(selectBean0.getName() + "(" + count + ")");
        }
    }

    @Override
    public void onSelectSection(SectionEnum section) {
        // Senior-middle sections use the huang colour and the other sections use C42D7A2, matching
        // the filter highlight in initFilterRecyclerView.
        if (section == SectionEnum.SeniorMiddles) {
            timeOrderText.setBackgroundResource(R.drawable.tool_selector_note_subject_top);
            volumeOrderText.setBackgroundResource(R.drawable.tool_selector_note_subject_top);
            vLabel.setBackgroundResource(R.color.huang);
        } else {
            timeOrderText.setBackgroundResource(R.drawable.tool_selector_note_subject_top_junior);
            volumeOrderText.setBackgroundResource(R.drawable.tool_selector_note_subject_top_junior);
            vLabel.setBackgroundResource(R.color.C42D7A2);
        }
    }
}
