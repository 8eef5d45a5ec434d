/*
 * Shows one subject's notes as a paged list, filtered by a lesson, volume or speech chosen in a
 * side list and by one of four note types, in a chosen sort order. Clicks and side-list selections
 * build a query map and call NoteSubjectPresenter. The presenter answers through the onLoad*,
 * onGetNoteCount, onDeleteUserNote and onAddUserNote callbacks, which fill the adapters. The
 * selected lesson, volume and speech fields, together with noteType, orderIndex and the direction
 * flags, are shared by the scroll listener, sorting and refreshes, so each query rebuilds the same
 * narrowest-first scope. isLoadData blocks type, mode and sort changes and paging until
 * onLoadNoteData clears it.
 */
package com.cyvitec.note.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.NoteTypeEnum;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.NoDoubleClickUtils;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.TextViewExtentKt;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration;
import com.cyvitec.lib_common.view.recycler.NoOutIndexGridLayoutManager;
import com.cyvitec.lib_common.view.recycler.NoOutIndexLinearLayoutManager;
import com.cyvitec.lib_common.view.recycler.ObsoleteTitleDecoration;
import com.cyvitec.lib_common.view.recycler.ShaoDividerGridDecoration;
import com.cyvitec.lib_net.bean.UserNoteCountBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.LessonRelationBean;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.contract.NoteSubjectContract;
import com.cyvitec.note.contract.NoteSubjectPresenter;
import com.cyvitec.note.ui.holder.JiangHolder;
import com.cyvitec.note.ui.holder.KeChengHolder;
import com.cyvitec.note.ui.holder.NoteJiaoCaiHolder;
import com.cyvitec.note.ui.holder.NoteKuaiZhaoHolder;
import com.cyvitec.note.ui.holder.NoteShouGaoHolder;
import com.cyvitec.note.ui.holder.NoteSmallHolder;
import com.cyvitec.note.ui.holder.NoteTuPianHolder;
import com.cyvitec.note.ui.holder.ZhangJieHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class NoteSubjectActivity extends BaseActivity implements NoteSubjectContract.View {
    @BindView(R2.id.activity_note_subject_fanhuiText)
    TextView fanhuiText;//返回
    @BindView(R2.id.activity_note_subject_leftLayout) ViewGroup leftLayout;
    @BindView(R2.id.activity_note_subject_jiaocaiText)
    TextView jiaocaiText;//教材笔记
    @BindView(R2.id.activity_note_subject_tupianText)
    TextView tupianText;//图片笔记
    @BindView(R2.id.activity_note_subject_shougaoText)
    TextView shougaoText;//手稿笔记
    @BindView(R2.id.activity_note_subject_kuaizhaoText)
    TextView kuaizhaoText;//快照笔记
    @BindView(R2.id.activity_note_subject_timeText)
    TextView timeText;//时间排序
    @BindView(R2.id.activity_note_subject_zhishidianText)
    TextView zhishidianText;//知识点排序
    @BindView(R2.id.activity_note_subject_yemaText)
    TextView yemaText;//页码排序
    @BindView(R2.id.activity_note_subject_modeText)
    TextView modeText;//大图/小图模式切换
    @BindView(R2.id.activity_note_subject_labelText)
    TextView subjectLabelText;//科目名称标签
    //科目 标签
    @BindView(R2.id.activity_note_subject_labelRecyclerView)
    RecyclerView subjectLabelRecyclerView;
    @BindView(R2.id.activity_note_subject_recyclerview)
    RecyclerView noteRecyclerview;
    //添加图片笔记
    @BindView(R2.id.activity_note_subject_addNoteText)
    TextView addImgNoteText;

    /**
     * Adapters for the side list's three levels; only one is bound to subjectLabelRecyclerView at
     * a time, swapped by the onLoad* callbacks (when their update flag is true) and by the back
     * button.
     */
    BaseRecyclerAdapter<LessonRelationBean> keChengAdapter;//课程
    BaseRecyclerAdapter<VolumeBean> zhangJieAdapter;//章节
    BaseRecyclerAdapter<SpeechBean> jiangAdapter;

    /**
     * One adapter per note type, created on first use in selectNoteType and kept afterwards, so
     * each type keeps its own rows and its own isNextHave flag while another type is shown.
     */
    public BaseRecyclerAdapter<TextBookNoteBean> kuaiZhaoAdapter;
    public BaseRecyclerAdapter<TextBookNoteBean> shouGaoAdapter;
    public BaseRecyclerAdapter<TextBookNoteBean> jiaoCaiAdapter;
    public BaseRecyclerAdapter<TextBookNoteBean> tupianAdapter;
    /**
     * The per-type adapter to rebind when grid mode is left; set on type switch, on entering grid
     * mode and on each non-empty page.
     */
    BaseRecyclerAdapter<TextBookNoteBean> selectBigAdapter;//之前选择的大图


    /**
     * Grid-mode adapter whose list is a copy of the current type adapter's rows in the same order,
     * so a position in one maps to the same note in the other.
     */
    public BaseRecyclerAdapter<TextBookNoteBean> smallAdapter;//小图信息
    private NoteSubjectPresenter mPresenter;

    private String subject_id;
    private String subjectName;
    /**
     * Grid position tapped last; reused by the delayed scroll after switching back to the list
     * layout.
     */
    private int smallClickPosition;//小图点击位置
    /**
     * Every return path of onLoadNoteData sets this back to false; while true, type switches, mode
     * switches, sorting and paging are ignored.
     */
    public boolean isLoadData;//是否正在加载数据

    private boolean isSelectSmallMode;//是否选择小图模式

    /**
     * Per-type paging flags: set true whenever a non-empty page arrives and false on an empty one,
     * so paging of a type stops after the first empty response until new rows come in.
     */
    private boolean isNextHaveJiaoCai;
    private boolean isNextHaveTuPian;
    private boolean isNextHaveShouGao;
    private boolean isNextHaveKuaiZhao;


    /**
     * 回调
     */
    RecyclerView.OnScrollListener onScrollStateChanged = new RecyclerView.OnScrollListener() {
        // Runs when scrolling changes state (start, settle, stop) and requests the next page of
        // the current note type once its last row is on screen.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView
                    .getLayoutManager();
            //判断是否滑动到底部
            if (null != layoutManager && layoutManager.getChildCount() != 0) {
                //获取最后一个子项的位置
                int lastVisiblePosition = layoutManager
                        .getPosition(layoutManager.getChildAt(layoutManager
                                .getChildCount() - 1));
                BaseRecyclerAdapter adapter;
                boolean isLoadMore;
                if (noteType == NoteTypeEnum.TextBookNote.code) {
                    adapter = jiaoCaiAdapter;
                    isLoadMore = isNextHaveJiaoCai;
                } else if (noteType == NoteTypeEnum.ImageNote.code) {
                    adapter = tupianAdapter;
                    isLoadMore = isNextHaveTuPian;
                } else if (noteType == NoteTypeEnum.ManuscriptNote.code) {
                    adapter = shouGaoAdapter;
                    isLoadMore = isNextHaveShouGao;
                } else {
                    adapter = kuaiZhaoAdapter;
                    isLoadMore = isNextHaveKuaiZhao;
                }

                //已经滑动到底部
                if (!isLoadData && lastVisiblePosition > adapter.getItemCount() - 2 && isLoadMore) {
                    Map<String, String> queryMap = new HashMap<>();
                    // Scope uses the narrowest selection: speech, then volume, then lesson, then
                    // the whole subject.
                    if (selectJiang != null) {
                        queryMap.put("speechId", selectJiang.getSpeechId());
                    } else if (selectZhangJie != null) {
                        queryMap.put("volumeId", selectZhangJie.getVolumeID());
                    } else if (selectKeCheng != null) {
                        queryMap.put("lessonId", selectKeCheng.getLessonId());
                    } else {
                        queryMap.put("subjectId", subject_id);
                    }

                    // The paging cursor is the id of the last loaded row; with page-number sorting
                    // it is replaced by that row's page number, and with sort index 1 no order
                    // keys are sent.
                    String nextId = "" + ((TextBookNoteBean) adapter.getDataList().get(adapter.getItemCount() - 1)).getId();

                    if (orderIndex == 0) {
                        if (!isTimeOrderDesc) {
                            queryMap.put("order", "id");
                            queryMap.put("isDesc", "ASC");
                        } else {
                            queryMap.put("order", "id");
                            queryMap.put("isDesc", "DESC");
                        }
                        nextId = "" + ((TextBookNoteBean) adapter.getDataList().get(adapter.getItemCount() - 1)).getId();
                    } else if (orderIndex == 2) {
                        if (isYeMaOrderDesc) {
                            queryMap.put("order", "pageNo");
                            queryMap.put("isDesc", "DESC");
                        } else {
                            queryMap.put("order", "pageNo");
                            queryMap.put("isDesc", "ASC");
                        }
                        nextId = "" + ((TextBookNoteBean) adapter.getDataList().get(adapter.getItemCount() - 1)).getPageNo();
                    }
                    // Requests 10 more rows after the cursor; the reply is appended because the
                    // cursor is not "0".
                    mPresenter.loadNoteData(queryMap, "10", "" + nextId, "" + noteType, false);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decoration must exist before onLoadLesson runs, since that callback positions and
        // attaches it.
        mDecoration = new ObsoleteTitleDecoration(this, R.layout.note_item_obsolete_title_layout);
        // The last chosen mode is read from Hawk, with grid mode as the default when nothing was
        // stored.
        isSelectSmallMode = Hawk.get("note_mode_small", true);
        setModeText();

        mPresenter = new NoteSubjectPresenter();
        mPresenter.takeView(this);

        // Both extras come from the starting Intent; subject_id scopes every subject-level query
        // below.
        subject_id = getIntent().getStringExtra("subject_id");
        subjectName = getIntent().getStringExtra("subject_name");
        setTitle(subjectName + "笔记");
        fanhuiText.setVisibility(View.GONE);
        subjectLabelRecyclerView.setLayoutManager(new NoOutIndexLinearLayoutManager(this));
        subjectLabelRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(this, 1f)));

        keChengAdapter = new BaseRecyclerAdapter<LessonRelationBean>(R.layout.adapter_note_label, KeChengHolder.class);
        zhangJieAdapter = new BaseRecyclerAdapter<VolumeBean>(R.layout.adapter_note_label, ZhangJieHolder.class);
        jiangAdapter = new BaseRecyclerAdapter<SpeechBean>(R.layout.adapter_note_label, JiangHolder.class);


        // The grid adapter is built with a raw type; its rows are TextBookNoteBean copies added in
        // selectSmallMode and onLoadNoteData.
        smallAdapter = new BaseRecyclerAdapter(R.layout.adapter_note_subject_small, NoteSmallHolder.class);
        // Tapping a grid cell toggles to the list layout and scrolls to the same position.
        smallAdapter.setItemClick(holder -> {
            smallClickPosition = holder.getLayoutPosition();
            selectSmallMode(!isSelectSmallMode);
            noteRecyclerview.scrollToPosition(smallClickPosition);
            // The scroll is repeated after 300 ms so it still lands after the new layout manager
            // and adapter have laid out their rows.
            noteRecyclerview.postDelayed(() -> noteRecyclerview.scrollToPosition(smallClickPosition), 300);
        });

        // The list always starts in the linear layout; if grid mode was stored, onLoadNoteData
        // switches to the grid when the first page arrives.
        noteRecyclerview.setLayoutManager(new NoOutIndexLinearLayoutManager(this));
        // This divider is the RecyclerView's only decoration, which is why the mode switches can
        // replace it through removeItemDecorationAt(0).
        noteRecyclerview.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(this, 13f), true));

        jiaocaiText.setText("教材笔记");
        tupianText.setText("图片笔记");
        shougaoText.setText("手稿笔记");
        kuaizhaoText.setText("快照笔记");
        timeText.setSelected(true);
        // The knowledge-point sort button stays hidden, so orderSort(1) is reachable only if it is
        // shown again.
        zhishidianText.setVisibility(View.GONE);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("subjectId", subject_id);
        // noteType starts at -1, so this first call passes the same-type guard and binds the
        // textbook adapter and loads its first page.
        selectNoteType(NoteTypeEnum.TextBookNote.code);
        mPresenter.getNoteCount(queryMap);
        loadKeChengData();
        // Makes the first onResume run a full refresh, and keeps onSelectImage ignoring events
        // until then.
        isBackRefreshData = true;
        // Removing before adding keeps a single copy of the listener registered.
        noteRecyclerview.removeOnScrollListener(onScrollStateChanged);
        noteRecyclerview.addOnScrollListener(onScrollStateChanged);
    }

    @Override
    protected void onDestroy() {
        // Detaches the view so the presenter stops calling back into a destroyed activity.
        if (null != mPresenter)
            mPresenter.dropView();
        super.onDestroy();
    }


    @Override
    public int setLayoutId() {
        return R.layout.activity_note_subject;
    }


    @OnClick({R2.id.activity_note_subject_jiaocaiText, R2.id.activity_note_subject_tupianText, R2.id.activity_note_subject_shougaoText,
            R2.id.activity_note_subject_kuaizhaoText, R2.id.activity_note_subject_timeText, R2.id.activity_note_subject_zhishidianText,
            R2.id.activity_note_subject_yemaText, R2.id.activity_note_subject_modeText, R2.id.activity_note_subject_labelText, R2.id.activity_note_subject_addNoteText,
            R2.id.activity_note_subject_fanhuiText})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Routes every bound click: four type tabs, three sort buttons, the mode toggle, the title
        // label, the add button and the back button.
        if (viewId == R.id.activity_note_subject_jiaocaiText) {
            selectNoteType(NoteTypeEnum.TextBookNote.code);
        } else if (viewId == R.id.activity_note_subject_tupianText) {
            selectNoteType(NoteTypeEnum.ImageNote.code);
        } else if (viewId == R.id.activity_note_subject_shougaoText) {
            selectNoteType(NoteTypeEnum.ManuscriptNote.code);
        } else if (viewId == R.id.activity_note_subject_kuaizhaoText) {
            selectNoteType(NoteTypeEnum.ScreenshotNote.code);
        } else if (viewId == R.id.activity_note_subject_timeText) {
            orderSort(0);
        } else if (viewId == R.id.activity_note_subject_zhishidianText) {
            orderSort(1);
        } else if (viewId == R.id.activity_note_subject_yemaText) {
            orderSort(2);
        } else if (viewId == R.id.activity_note_subject_labelText) {
            //刷新本科目笔记信息
            if (dataType < 1) {
                // Only at the top level (dataType 0, or -1 before loading): clears the lesson
                // selection and its highlight, then reloads notes and counts for the whole
                // subject.
                Map<String, String> queryMap = new HashMap<>();
                queryMap.put("subjectId", subject_id);
                keChengAdapter.setSelectItemIndex(-1);
                keChengAdapter.notifyDataSetChanged();
                selectKeCheng = null;
                mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, true);
                mPresenter.getNoteCount(queryMap);
            }
        } else if (viewId == R.id.activity_note_subject_fanhuiText) {
            // Back steps up one side-list level; at the top level (dataType 0 or -1) it does
            // nothing.
            if (dataType > 0) {
                if (dataType == 1) {
//刷新课程信息
                    subjectLabelRecyclerView.removeItemDecoration(mDecoration);
                    // The lesson list is the only level that uses the decoration, so it is
                    // reattached when returning to it, removed first to avoid a duplicate.
                    subjectLabelRecyclerView.addItemDecoration(mDecoration);
                    subjectLabelRecyclerView.setAdapter(keChengAdapter);
                    zhangJieAdapter.setSelectItemIndex(-1);
                    jiangAdapter.setSelectItemIndex(-1);
                    fanhuiText.setVisibility(View.GONE);
                    selectZhangJie = null;
                    Map<String, String> queryMap = new HashMap<>();
                    // selectKeCheng is kept, so after going back the notes stay filtered by that
                    // lesson until the title label is tapped.
                    queryMap.put("lessonId", selectKeCheng.getLessonId());
                    mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, true);
                    subjectLabelText.setText(subjectName + "笔记" + "(" + selectKeCheng.getSubjectNoteCount() + ")");
                    dataType = 0;
                    mPresenter.getNoteCount(queryMap);
                } else if (dataType == 2) {
//刷新章节信息
                    subjectLabelRecyclerView.setAdapter(zhangJieAdapter);
                    // From the speech level back to volumes: clears the speech selection and
                    // reloads notes by volume.
                    jiangAdapter.setSelectItemIndex(-1);
                    selectJiang = null;
                    Map<String, String> queryMap = new HashMap<>();
                    queryMap.put("volumeId", selectZhangJie.getVolumeID());
                    mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, true);
                    mPresenter.getNoteCount(queryMap);

                    // The title shows the kept lesson's name and its count as last stored by
                    // onLoadLesson.
                    subjectLabelText.setText(selectKeCheng.getLessonName() + "(" + selectKeCheng.getCount() + ")");
                    dataType = 1;
                }
            }
        } else if (viewId == R.id.activity_note_subject_addNoteText) {
            startActivity(new Intent(this,SelectImageActivity.class));
        } else if (viewId == R.id.activity_note_subject_modeText) {
            // Rapid repeated taps are dropped so one quick double tap cannot toggle the mode
            // twice.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            selectSmallMode(!isSelectSmallMode);
        }
    }


    /**
     * 是否选择小图模式
     */
    private void selectSmallMode(boolean isSelectSmall) {
        // Ignored when the mode is unchanged, a load is running, or no adapter is bound yet,
        // because the grid is built from the bound adapter's rows.
        if (isSelectSmall == isSelectSmallMode || isLoadData)
            return;
        if (null == noteRecyclerview.getAdapter())
            return;
        isSelectSmallMode = isSelectSmall;
        Hawk.put("note_mode_small", isSelectSmallMode);
        if (isSelectSmallMode) {
            //选择小图
            selectBigAdapter = (BaseRecyclerAdapter) noteRecyclerview.getAdapter();
            // Four columns, with the grid spacing decoration replacing the list divider at index
            // 0.
            noteRecyclerview.setLayoutManager(new NoOutIndexGridLayoutManager(this, 4));
            noteRecyclerview.removeItemDecorationAt(0);
            noteRecyclerview.addItemDecoration(new ShaoDividerGridDecoration(ScreenUtils.dip2px(this, 13f)));
            // The grid shows a copy of the type adapter's rows; both lists are appended separately
            // while paging.
            smallAdapter.getDataList().clear();
            smallAdapter.getDataList().addAll(selectBigAdapter.getDataList());
            // Item animations are turned off while the grid is shown, and nothing here turns them
            // back on.
            noteRecyclerview.setItemAnimator(null);
            noteRecyclerview.setAdapter(smallAdapter);
        } else {
            //大图
            noteRecyclerview.setLayoutManager(new NoOutIndexLinearLayoutManager(this));
            // Puts the list divider back in place of the grid decoration.
            noteRecyclerview.removeItemDecorationAt(0);
            noteRecyclerview.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(this, 13f), true));
            // Stays null until a type switch, a mode switch or a note load has set it.
            if (null != selectBigAdapter)
                noteRecyclerview.setAdapter(selectBigAdapter);
        }
        // Called after every mode change so the toggle's label and icon match the current mode.
        setModeText();
    }

    /**
     * 设置小图模式文字
     */
    private void setModeText() {
        // Both branches use the same colour; only the label text and icon differ between modes.
        if (isSelectSmallMode) {
            modeText.setTextColor(getResources().getColor(R.color.main_title));
            modeText.setText("大图");
            TextViewExtentKt.setTextDrawable(modeText, R.drawable.note_weifenke_datu_s, 0);
        } else {
            modeText.setTextColor(getResources().getColor(R.color.main_title));
            modeText.setText("小图");
            TextViewExtentKt.setTextDrawable(modeText, R.drawable.note_weifenke_xiaotu_s, 0);
        }
    }


    /**
     * -1 matches no type, so the first selectNoteType call always goes through.
     */
    private int noteType = -1;//笔记类型

    /**
     * 0 sorts by id, 1 by knowledge point (no order keys sent), 2 by page number.
     */
    private int orderIndex;//排序

    /**
     * Direction flags: true means the query uses DESC with a down arrow, false means ASC with an
     * up arrow.
     */
    private boolean isTimeOrderDesc = true;//排序
    private boolean isZhiShiDianOrderDesc = true;//排序
    private boolean isYeMaOrderDesc = true;//排序

    /**
     * Remembers the sort per note type: note type to a single-entry map from sort index to its
     * direction flag, written by orderSort and read back by selectNoteType.
     */
    private Map<Integer, Map<Integer, Boolean>> noteTypeOrder = new HashMap<>();

    /**
     * 笔记类型
     *
     * @param index
     */
    private void selectNoteType(int index) {
        // Switches the shown type, restores that type's stored sort, and requests its first page;
        // ignored for the current type or while loading.
        if (noteType == index || isLoadData) return;
        noteType = index;
        addImgNoteText.setVisibility(View.GONE);
        jiaocaiText.setSelected(false);
        tupianText.setSelected(false);
        shougaoText.setSelected(false);
        kuaizhaoText.setSelected(false);
        // The page-number sort button is shown only for textbook and manuscript notes, and the add
        // button only for image notes.
        yemaText.setVisibility(View.GONE);
        if (noteType == NoteTypeEnum.TextBookNote.code) {
            if (jiaoCaiAdapter == null)
                jiaoCaiAdapter = new BaseRecyclerAdapter<TextBookNoteBean>(R.layout.adapter_note_subject_jiaocai, NoteJiaoCaiHolder.class);
            jiaocaiText.setSelected(true);
            noteRecyclerview.setAdapter(jiaoCaiAdapter);
            yemaText.setVisibility(View.VISIBLE);
        } else if (noteType == NoteTypeEnum.ImageNote.code) {
            if (tupianAdapter == null)
                tupianAdapter = new BaseRecyclerAdapter<TextBookNoteBean>(R.layout.adapter_note_tupian, NoteTuPianHolder.class);
            tupianText.setSelected(true);
            addImgNoteText.setVisibility(View.VISIBLE);
            noteRecyclerview.setAdapter(tupianAdapter);
        } else if (noteType == NoteTypeEnum.ManuscriptNote.code) {
            if (shouGaoAdapter == null)
                shouGaoAdapter = new BaseRecyclerAdapter<TextBookNoteBean>(R.layout.adapter_note_shougao, NoteShouGaoHolder.class);
            shougaoText.setSelected(true);
            noteRecyclerview.setAdapter(shouGaoAdapter);
            yemaText.setVisibility(View.VISIBLE);
        } else {
            if (kuaiZhaoAdapter == null)
                kuaiZhaoAdapter = new BaseRecyclerAdapter<TextBookNoteBean>(R.layout.adapter_note_kuaizhao, NoteKuaiZhaoHolder.class);
            kuaizhaoText.setSelected(true);
            noteRecyclerview.setAdapter(kuaiZhaoAdapter);
        }
        // Records the freshly bound type adapter so that leaving grid mode returns to it.
        selectBigAdapter = (BaseRecyclerAdapter) noteRecyclerview.getAdapter();
        Map<Integer, Boolean> orderMap = noteTypeOrder.get(noteType);
        timeText.setSelected(false);
        zhishidianText.setSelected(false);
        yemaText.setSelected(false);
        timeText.setCompoundDrawables(null, null, null, null);
        zhishidianText.setCompoundDrawables(null, null, null, null);
        yemaText.setCompoundDrawables(null, null, null, null);

        // All flags go back to descending first, so a type with no stored sort starts with id
        // descending.
        isTimeOrderDesc = true;
        isYeMaOrderDesc = true;
        isZhiShiDianOrderDesc = true;
        if (orderMap == null) {
            orderIndex = 0;
            timeText.setSelected(true);
            TextViewExtentKt.setTextDrawable(timeText, R.drawable.note_jiantou_xia, 2);
        } else {
            // orderSort always stores a one-entry map, so this loop restores exactly one sort
            // index and its direction. Example: stored {2: false} gives orderIndex 2, page-number
            // button selected, up arrow, and ASC in the query.
            for (Integer key : orderMap.keySet()) {
                orderIndex = key;
                if(key==0){
                    timeText.setSelected(true);
                    isTimeOrderDesc = orderMap.get(key);
                    TextViewExtentKt.setTextDrawable(timeText, isTimeOrderDesc ? R.drawable.note_jiantou_xia : R.drawable.note_jiantou_shang, 2);
                }else if(key==1){
                    zhishidianText.setSelected(true);
                    isZhiShiDianOrderDesc = orderMap.get(key);
                    TextViewExtentKt.setTextDrawable(zhishidianText, isZhiShiDianOrderDesc ? R.drawable.note_jiantou_xia : R.drawable.note_jiantou_shang, 2);
                }else{
                    yemaText.setSelected(true);
                    isYeMaOrderDesc = orderMap.get(key);
                    TextViewExtentKt.setTextDrawable(yemaText, isYeMaOrderDesc ? R.drawable.note_jiantou_xia : R.drawable.note_jiantou_shang, 2);
                }
            }
        }
        // Same narrowest-first scope as the scroll listener, so the new type is filtered by the
        // current side-list selection.
        Map<String, String> queryMap = new HashMap<>();
        if(null != selectJiang){
            queryMap.put("speechId", selectJiang.getSpeechId());
        } else if (null != selectZhangJie) {
            queryMap.put("volumeId", selectZhangJie.getVolumeID());
        } else if (null != selectKeCheng) {
            queryMap.put("lessonId", selectKeCheng.getLessonId());
        } else {
            queryMap.put("subjectId", subject_id);
        }
        if (orderIndex == 0) {
            if (!isTimeOrderDesc) {
                queryMap.put("order", "id");
                queryMap.put("isDesc", "ASC");
            } else {
                queryMap.put("order", "id");
                queryMap.put("isDesc", "DESC");
            }
        } else if (orderIndex == 2) {
            if (isYeMaOrderDesc) {
                queryMap.put("order", "pageNo");
                queryMap.put("isDesc", "DESC");
            } else {
                queryMap.put("order", "pageNo");
                queryMap.put("isDesc", "ASC");
            }
        }
        // Cursor "0" marks a first page, so onLoadNoteData replaces the list instead of appending.
        mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, false);
    }


    /**
     * The selected lesson; stays set while drilling down and after going back to the lesson list.
     */
    private LessonRelationBean selectKeCheng;//选择课程信息

    /**
     * Set to 0 by loadKeChengData in onCreate, so -1 appears only before that call.
     */
    private int dataType = -1;//0课程, 1章节，2讲

    /**
     * 加载课程
     */
    private void loadKeChengData() {
        // Requests the lesson list with its update flag on, so onLoadLesson binds the lesson
        // adapter.
        dataType = 0;
        subjectLabelText.setText(subjectName + "笔记");
        mPresenter.loadLesson(subject_id, true);
    }

    /**
     * 加载章节
     *
     * @param keCheng
     */
    public void selectKeChengData(LessonRelationBean keCheng) {
        //刷新笔记信息
        subjectLabelRecyclerView.removeItemDecoration(mDecoration);
        // Picking a lesson clears any deeper selection, so later queries are scoped by lessonId
        // alone.
        selectKeCheng = keCheng;
        selectZhangJie = null;
        selectJiang = null;
        fanhuiText.setVisibility(View.VISIBLE);
        // Volume level; the back button and the title label check this value.
        dataType = 1;
        subjectLabelText.setText(keCheng.getLessonName() + "(" + keCheng.getCount() + ")");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("lessonId", keCheng.getLessonId());
        mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, true);
        // With its update flag on, onLoadVolume swaps the side list to volumes.
        mPresenter.loadVolume(keCheng.getLessonId(), keCheng.getTopicId(), true);
        mPresenter.getNoteCount(queryMap);
    }

    private VolumeBean selectZhangJie;//选择的章节

    /**
     * 加载讲
     *
     * @param zhangJie
     */
    public void selectZhangJieData(VolumeBean zhangJie) {
        // The lesson-only decoration is detached as the side list moves to volumes and speeches.
        subjectLabelRecyclerView.removeItemDecoration(mDecoration);
        //刷新笔记信息
        fanhuiText.setVisibility(View.VISIBLE);
        selectZhangJie = zhangJie;
        selectJiang = null;
        dataType = 2;
        subjectLabelText.setText(zhangJie.getVolumeName() + "(" + zhangJie.getCount() + ")");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("volumeId", zhangJie.getVolumeID());
        mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, true);
        // With its update flag on, onLoadSpeech swaps the side list to speeches; dataType stays 2
        // when a speech is picked later.
        mPresenter.loadSpeech(zhangJie.getVolumeID(), true);
        mPresenter.getNoteCount(queryMap);
    }


    private SpeechBean selectJiang;

    public void selectJiangData(SpeechBean jiang, int position) {
        // Picking a speech keeps the speech list and dataType as they are; it only narrows the
        // note query and counts.
        subjectLabelRecyclerView.removeItemDecoration(mDecoration);
        //刷新笔记信息
        selectJiang = jiang;
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("speechId", jiang.getSpeechId());
        mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, true);
        // Redraws the speech rows so the selection state shown matches the new choice.
        jiangAdapter.notifyDataSetChanged();
        mPresenter.getNoteCount(queryMap);
    }


    private void loadJiaoCaiNote(List<TextBookNoteBean> loadJiaoCaiList, String lastId) {
        // An empty or "0" cursor means a first page, so the old rows are dropped; otherwise the
        // page is appended.
        isNextHaveJiaoCai = true;
        if (TextUtils.isEmpty(lastId) || "0".equals(lastId)) {
            jiaoCaiAdapter.getDataList().clear();
        }
        jiaoCaiAdapter.getDataList().addAll(loadJiaoCaiList);
        jiaoCaiAdapter.notifyDataSetChanged();
    }

    /**
     * Same page-merge rule as loadJiaoCaiNote, applied to the image note adapter.
     */
    private void loadTuPianNote(List<TextBookNoteBean> loadTuPianList, String lastId) {
        isNextHaveTuPian = true;
        if (TextUtils.isEmpty(lastId) || "0".equals(lastId)) {
            tupianAdapter.getDataList().clear();
        }
        tupianAdapter.getDataList().addAll(loadTuPianList);
        tupianAdapter.notifyDataSetChanged();
    }

    /**
     * Same page-merge rule as loadJiaoCaiNote, applied to the manuscript note adapter.
     */
    private void loadShouGaoNote(List<TextBookNoteBean> loadShouGaoList, String lastId) {
        isNextHaveShouGao = true;
        if (TextUtils.isEmpty(lastId) || "0".equals(lastId)) {
            shouGaoAdapter.getDataList().clear();
        }
        shouGaoAdapter.getDataList().addAll(loadShouGaoList);
        shouGaoAdapter.notifyDataSetChanged();
    }

    /**
     * Same page-merge rule as loadJiaoCaiNote, applied to the screenshot note adapter.
     */
    private void loadKuaiZhaoNote(List<TextBookNoteBean> loadKuaiZhaoList, String lastId) {
        isNextHaveKuaiZhao = true;
        if (TextUtils.isEmpty(lastId) || "0".equals(lastId)) {
            kuaiZhaoAdapter.getDataList().clear();
        }
        kuaiZhaoAdapter.getDataList().addAll(loadKuaiZhaoList);
        kuaiZhaoAdapter.notifyDataSetChanged();
    }

    /**
     * Decoration for the lesson list; its position marks the first row of the trailing group built
     * in onLoadLesson.
     */
    ObsoleteTitleDecoration mDecoration;

    @Override
    public void onLoadLesson(List<LessonRelationBean> data, boolean isUpdateUI) {
        // Rebuilds the lesson list in two groups: lessons with isObsolete 0, and those with
        // isObsolete 1 and notes, come first; other lessons with notes follow, and the rest are
        // dropped.
        keChengAdapter.getDataList().clear();

        if (null != data && data.size() > 0) {
            List<LessonRelationBean> list0 = new ArrayList<>();
            List<LessonRelationBean> list1 = new ArrayList<>();
            // Example: A(isObsolete 0, count 0), B(1, 3), C(2, 5), D(2, 0) gives first group [A,
            // B], second group [C], D dropped, and decoration position 2.
            for (LessonRelationBean temp : data) {
                int count = temp.getCount();
                if (0 == temp.getIsObsolete()) {
                    list0.add(temp);
                } else if (1 == temp.getIsObsolete() && count > 0) {
                    list0.add(temp);
                } else if (count > 0) {
                    list1.add(temp);
                }
            }
            keChengAdapter.getDataList().addAll(list0);
            keChengAdapter.getDataList().addAll(list1);
            // With no second group the position is -1.
            if (list1.size() > 0) {
                mDecoration.setPosition(list0.size());
            } else {
                mDecoration.setPosition(-1);
            }
            leftLayout.setVisibility(View.VISIBLE);
            // A hidden back button means the top level, so the title shows the subject total taken
            // from the first lesson.
            if (!fanhuiText.isShown()) {
                subjectLabelText.setText(subjectName + "笔记" + "(" + data.get(0).getSubjectNoteCount() + ")");
            } else if (subjectLabelRecyclerView.getAdapter() == zhangJieAdapter) {
                //更新所选课程的笔记数量
                for (LessonRelationBean keChengDataBean : data) {
                    // At the volume level, copies the fresh note count into the kept selected
                    // lesson so the back button's title later shows it.
                    if (selectKeCheng.getLessonId().equals(keChengDataBean.getLessonId())) {
                        subjectLabelText.setText(selectKeCheng.getLessonName() + "(" + keChengDataBean.getCount() + ")");
                        selectKeCheng.setCount(keChengDataBean.getCount());
                        break;
                    }
                }
            }
        } else {
            // With no lessons the whole side panel is hidden.
            leftLayout.setVisibility(View.GONE);
        }
        // Removed and re-added so the decoration is attached once, whichever list is bound.
        subjectLabelRecyclerView.removeItemDecoration(mDecoration);
        subjectLabelRecyclerView.addItemDecoration(mDecoration);
        // Refreshes in the background (flag false) update the data without swapping the visible
        // level.
        if (isUpdateUI)
            subjectLabelRecyclerView.setAdapter(keChengAdapter);
    }

    @Override
    public void onLoadVolume(List<VolumeBean> data, boolean isUpdateUI) {
        // Replaces the volume rows; at the speech level the selected volume's count and the title
        // are refreshed from the matching row.
        zhangJieAdapter.getDataList().clear();
        zhangJieAdapter.getDataList().addAll(data);
        if (fanhuiText.isShown() && subjectLabelRecyclerView.getAdapter() == jiangAdapter) {
            //更新所选章节的笔记数量
            for (VolumeBean volumeBean : data) {
                if (volumeBean.getVolumeID().equals(selectZhangJie.getVolumeID())) {
                    subjectLabelText.setText(selectZhangJie.getVolumeName() + "(" + volumeBean.getCount() + ")");
                    selectZhangJie.setCount(volumeBean.getCount());
                    break;
                }
            }
        }
        if (isUpdateUI)
            subjectLabelRecyclerView.setAdapter(zhangJieAdapter);
    }

    @Override
    public void onLoadSpeech(List<SpeechBean> data, boolean isUpdateUI) {
        // Replaces the speech rows; the list is bound only when the update flag is true.
        jiangAdapter.getDataList().clear();
        jiangAdapter.getDataList().addAll(data);
        if (isUpdateUI)
            subjectLabelRecyclerView.setAdapter(jiangAdapter);
    }

    @Override
    public void onDeleteUserNote(BaseResBean data, int position) {
        // A negative position asks for a full reload; otherwise the row is removed from whichever
        // adapter is shown, including the grid copy, and only counts and side lists are refreshed.
        if (position < 0) {
            //刷新全部数据
            onDataChage(true);
        } else {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) noteRecyclerview.getAdapter();
            adapter.getDataList().remove(position);
            noteRecyclerview.getAdapter().notifyItemRemoved(position);
            onDataChage(false);
        }
    }


    /**
     * 数据发生改变，刷新课程笔记数量，对应标签的笔记数量
     */
    private void onDataChage(boolean isLoadAllData) {
        // Refreshes after a change: reloads the side lists so counts stay current, binding only
        // the list for the current level, then requests counts and, when asked, the first page of
        // notes.
        Map<String, String> queryMap = new HashMap<>();
        // The level is found from the selection or, when nothing at that level is selected, from
        // which adapter the side list shows.
        if (selectJiang != null || (subjectLabelRecyclerView.getAdapter() != null && subjectLabelRecyclerView.getAdapter() == jiangAdapter)) {
            if (selectJiang != null) {
                queryMap.put("speechId", selectJiang.getSpeechId());
                // With a speech selected, lessons and volumes refresh in the background and the
                // speech list is rebound.
                mPresenter.loadLesson(subject_id, false);
                mPresenter.loadVolume(selectKeCheng.getLessonId(), selectKeCheng.getTopicId(), false);
                mPresenter.loadSpeech(selectZhangJie.getVolumeID(), true);
            } else {
                queryMap.put("volumeId", selectZhangJie.getVolumeID());
                mPresenter.loadLesson(subject_id, false);
                mPresenter.loadVolume(selectKeCheng.getLessonId(), selectKeCheng.getTopicId(), false);
            }
        } else if (selectZhangJie != null || (subjectLabelRecyclerView.getAdapter() != null && subjectLabelRecyclerView.getAdapter() == zhangJieAdapter)) {
            if (selectZhangJie != null) {
                queryMap.put("volumeId", selectZhangJie.getVolumeID());
                mPresenter.loadLesson(subject_id, false);
                mPresenter.loadVolume(selectKeCheng.getLessonId(), selectKeCheng.getTopicId(), true);
            } else {
                queryMap.put("lessonId", selectKeCheng.getLessonId());
                mPresenter.loadLesson(subject_id, false);
                mPresenter.loadVolume(selectKeCheng.getLessonId(), selectKeCheng.getTopicId(), true);
            }
        } else if (selectKeCheng != null || (subjectLabelRecyclerView.getAdapter() != null && subjectLabelRecyclerView.getAdapter() == keChengAdapter)) {
            // At the lesson level the query uses the selected lesson, or the whole subject when
            // none is picked.
            if (selectKeCheng != null) {
                queryMap.put("lessonId", selectKeCheng.getLessonId());
            } else {
                queryMap.put("subjectId", subject_id);
            }
            mPresenter.loadLesson(subject_id, true);
        } else {
            // No side-list level is bound and nothing is selected: the whole subject is queried
            // and the lesson list is bound.
            queryMap.put("subjectId", subject_id);
            mPresenter.loadLesson(subject_id, true);
        }

        // The current sort is added so a reload keeps the order shown on the sort buttons.
        if (orderIndex == 0) {
            if (!isTimeOrderDesc) {
                queryMap.put("order", "id");
                queryMap.put("isDesc", "ASC");
            } else {
                queryMap.put("order", "id");
                queryMap.put("isDesc", "DESC");
            }
        } else if (orderIndex == 2) {
            if (isYeMaOrderDesc) {
                queryMap.put("order", "pageNo");
                queryMap.put("isDesc", "DESC");
            } else {
                queryMap.put("order", "pageNo");
                queryMap.put("isDesc", "ASC");
            }
        }
        // Notes reload from the first page only on a full refresh; counts are always requested.
        if (isLoadAllData) {
            mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, true);
        }
        mPresenter.getNoteCount(queryMap);

    }

    @Override
    public void onLoadNoteData(List<TextBookNoteBean> data, String noteType, String lastId) {
        // The presenter sends the type back as a string: "1", "2" and "3" pick the jiaoCai, tupian
        // and shouGao lists, and any other value the kuaiZhao list.
        if (data == null || data.size() == 0) {
            if ("1".equals(noteType)) {
                isNextHaveJiaoCai = false;
            } else if ("2".equals(noteType)) {
                isNextHaveTuPian = false;
            } else if ("3".equals(noteType)) {
                isNextHaveShouGao = false;
            } else {
                isNextHaveKuaiZhao = false;
            }
            // An empty first page clears the shown list; an empty later page only stops paging for
            // that type.
            if (lastId.equals("0") && noteRecyclerview.getAdapter() != null) {
                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) noteRecyclerview.getAdapter();
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
            isLoadData = false;
            return;
        }
        // The rows are stored in that type's adapter first, so the list and grid views both read
        // from it.
        if ("1".equals(noteType)) {
            loadJiaoCaiNote(data, lastId);
            selectBigAdapter = jiaoCaiAdapter;
        } else if ("2".equals(noteType)) {
            loadTuPianNote(data, lastId);
            selectBigAdapter = tupianAdapter;
        } else if ("3".equals(noteType)) {
            loadShouGaoNote(data, lastId);
            selectBigAdapter = shouGaoAdapter;
        } else {
            loadKuaiZhaoNote(data, lastId);
            selectBigAdapter = kuaiZhaoAdapter;
        }
        // In list mode with the type adapter already bound, the rows are already shown, so it
        // returns.
        if (!isSelectSmallMode) {
            if (noteRecyclerview.getAdapter() == smallAdapter) {
                // Grid adapter still bound while list mode is chosen: the linear layout and
                // divider are restored and the bound adapter is refreshed.
                noteRecyclerview.setLayoutManager(new NoOutIndexLinearLayoutManager(this));
                noteRecyclerview.removeItemDecorationAt(0);
                noteRecyclerview.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(this, 13f), true));
                noteRecyclerview.getAdapter().notifyDataSetChanged();
            } else {
                isLoadData = false;
                return;
            }
        } else {
            // In grid mode with the grid bound, the page is merged straight into the copy:
            // replaced for cursor "0", appended otherwise.
            if (noteRecyclerview.getAdapter() == smallAdapter) {
                if (lastId.equals("0")) {
                    smallAdapter.getDataList().clear();
                }
                smallAdapter.getDataList().addAll(data);
                smallAdapter.notifyDataSetChanged();
                isLoadData = false;
                return;
            }


            // Grid mode with a type adapter bound, such as after a type switch or the first load:
            // the grid is built from that adapter's full list.
            noteRecyclerview.setLayoutManager(new NoOutIndexGridLayoutManager(this, 4));
            noteRecyclerview.removeItemDecorationAt(0);
            noteRecyclerview.addItemDecoration(new ShaoDividerGridDecoration(ScreenUtils.dip2px(this, 13f)));
            smallAdapter.getDataList().clear();
            smallAdapter.getDataList().addAll(selectBigAdapter.getDataList());
            noteRecyclerview.setItemAnimator(null);
            noteRecyclerview.setAdapter(smallAdapter);
        }
        // A new first page jumps back to the top.
        if (lastId.equals("0") && null != data && data.size() > 0) {
            noteRecyclerview.scrollToPosition(0);
        }
        isLoadData = false;
    }

    /**
     * Upload bookkeeping for one image batch: successes so far against images picked, both reset
     * in onSelectImage.
     */
    private int imageSuccessNum;

    private int imageNum;

    @Override
    public synchronized void onAddUserNote(BaseResBean data) {
        // The toast and full refresh happen only when successes reach the batch size; if a
        // compression or upload fails, the count stays lower and neither happens.
        imageSuccessNum++;
        if (imageSuccessNum == imageNum) {
            ToastUtils.INSTANCE.show("添加成功");
            onDataChage(true);
        }
    }

    @Override
    public void onGetNoteCount(List<UserNoteCountBean> data) {
        // All four tabs are reset to zero first, so a type missing from the response shows 0.
        jiaocaiText.setText("教材笔记(0)");
        tupianText.setText("图片笔记(0)");
        shougaoText.setText("手稿笔记(0)");
        kuaizhaoText.setText("快照笔记(0)");
        if (data != null && data.size() > 0) {
            for (UserNoteCountBean temp : data) {
                if (temp.getNoteType() == NoteTypeEnum.TextBookNote.code) {
                    jiaocaiText.setText(String.format("教材笔记(%d)".toLowerCase(), temp.getCount()));
                } else if (temp.getNoteType() == NoteTypeEnum.ImageNote.code) {
                    tupianText.setText(String.format("图片笔记(%d)".toLowerCase(), temp.getCount()));
                } else if (temp.getNoteType() == NoteTypeEnum.ManuscriptNote.code) {
                    shougaoText.setText(String.format("手稿笔记(%d)".toLowerCase(), temp.getCount()));
                } else if (temp.getNoteType() == NoteTypeEnum.ScreenshotNote.code) {
                    kuaizhaoText.setText(String.format("快照笔记(%d)".toLowerCase(), temp.getCount()));
                }
            }
        }
    }

    @Subscribe(tags = {@Tag("onSelectImage")})
    public void onSelectImage(ArrayList<String> selectList) {
        // Bus event carrying picked image paths; ignored when empty or while isBackRefreshData is
        // set.
        if (selectList == null || selectList.size() == 0 || isBackRefreshData)
            return;
        imageNum = selectList.size();
        imageSuccessNum = 0;
        Map<String, String> queryMap = new HashMap<>();
        // "2" is the same type string that onLoadNoteData routes to the image note adapter.
        queryMap.put("noteType", "2");
        queryMap.put("subjectId", subject_id);
        // Each missing side-list selection is sent as "0".
        if (selectKeCheng != null)
            queryMap.put("courseId", selectKeCheng.getLessonId());
        else queryMap.put("courseId", "0");
        if (selectZhangJie != null)
            queryMap.put("chapterId", selectZhangJie.getVolumeID());
        else queryMap.put("chapterId", "0");
        if (selectJiang != null)
            queryMap.put("speechId", selectJiang.getSpeechId());
        else queryMap.put("speechId", "0");
        // Luban compresses each image, passing through files under 100 KB, and every result is
        // uploaded on its own with the same query map.
        Luban.with(this)
                .load(selectList)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        mPresenter.addUserNote(queryMap, file);

                    }

                    // A failed compression does not add to imageSuccessNum.
                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    @Subscribe(tags = {@Tag("onmovenote")})
    public void onMoveNote(String id) {
        // Any moved-note event triggers a full reload; the id is not used here.
        onDataChage(true);
    }

    /**
     * Public flag: while true, onResume runs one full refresh and clears it, and onSelectImage
     * ignores events.
     */
    public boolean isBackRefreshData;

    public void reSetorderIndex() {
        // Resets the sort buttons and flags to id descending without loading data or changing
        // noteTypeOrder.
        orderIndex = 0;
        timeText.setSelected(false);
        zhishidianText.setSelected(false);
        yemaText.setSelected(false);
        timeText.setCompoundDrawables(null, null, null, null);
        zhishidianText.setCompoundDrawables(null, null, null, null);
        yemaText.setCompoundDrawables(null, null, null, null);
        isTimeOrderDesc = true;
        isYeMaOrderDesc = true;
        isZhiShiDianOrderDesc = true;
        timeText.setSelected(true);
        TextViewExtentKt.setTextDrawable(timeText, R.drawable.note_jiantou_xia, 2);
        yemaText.setCompoundDrawables(null, null, null, null);
        zhishidianText.setCompoundDrawables(null, null, null, null);
    }

    private void orderSort(int index) {
        // Each tap loads the first page in the direction opposite to the button's current flag,
        // then flips it; choosing a button sets the other two flags to false.
        if (isLoadData) return;
        orderIndex = index;
        timeText.setSelected(false);
        zhishidianText.setSelected(false);
        yemaText.setSelected(false);
        timeText.setCompoundDrawables(null, null, null, null);
        zhishidianText.setCompoundDrawables(null, null, null, null);
        yemaText.setCompoundDrawables(null, null, null, null);
        //排序，加载数据
        TextView view;
        boolean isDesc;
        if (index == 0) {
            view = timeText;
            isDesc = isTimeOrderDesc;
            // Flag true (descending shown): this tap requests id ASC and the flag becomes false
            // with an up arrow.
            if (isTimeOrderDesc) {
                Map<String, String> queryMap = new HashMap<>();
                if (null != selectJiang) {
                    queryMap.put("speechId", selectJiang.getSpeechId());
                } else if (null != selectZhangJie) {
                    queryMap.put("volumeId", selectZhangJie.getVolumeID());
                } else if (null != selectKeCheng) {
                    queryMap.put("lessonId", selectKeCheng.getLessonId());
                } else {
                    queryMap.put("subjectId", subject_id);
                }
                queryMap.put("order", "id");
                queryMap.put("isDesc", "ASC");
                mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, false);
            } else {
                // Flag false: the query carries only the scope with no order keys, and the flag
                // becomes true with a down arrow.
                Map<String, String> queryMap = new HashMap<>();
                if (null != selectJiang) {
                    queryMap.put("speechId", selectJiang.getSpeechId());
                } else if (null != selectZhangJie) {
                    queryMap.put("volumeId", selectZhangJie.getVolumeID());
                } else if (null != selectKeCheng) {
                    queryMap.put("lessonId", selectKeCheng.getLessonId());
                } else {
                    queryMap.put("subjectId", subject_id);
                }
                mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, false);
            }
            isTimeOrderDesc = !isTimeOrderDesc;
            // Example: after a time tap, the page-number flag is false, so the next page-number
            // tap takes its DESC branch and shows a down arrow.
            isZhiShiDianOrderDesc = isYeMaOrderDesc = false;
        } else if (index == 1) {
            view = zhishidianText;
            isDesc = isZhiShiDianOrderDesc;
            // Sort index 1 only flips flags and arrows; it sends no request.
            isZhiShiDianOrderDesc = !isZhiShiDianOrderDesc;
            isTimeOrderDesc = isYeMaOrderDesc = false;
        } else {
            view = yemaText;
            isDesc = isYeMaOrderDesc;
            // Flag true requests page numbers ASC, flag false DESC; the flag is flipped
            // afterwards.
            if (isYeMaOrderDesc) {
                Map<String, String> queryMap = new HashMap<>();
                if (null != selectJiang) {
                    queryMap.put("speechId", selectJiang.getSpeechId());
                } else if (null != selectZhangJie) {
                    queryMap.put("volumeId", selectZhangJie.getVolumeID());
                } else if (null != selectKeCheng) {
                    queryMap.put("lessonId", selectKeCheng.getLessonId());
                } else {
                    queryMap.put("subjectId", subject_id);
                }
                queryMap.put("order", "pageNo");
                queryMap.put("isDesc", "ASC");
                mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, false);
            } else {
                Map<String, String> queryMap = new HashMap<>();
                if (null != selectJiang) {
                    queryMap.put("speechId", selectJiang.getSpeechId());
                } else if (null != selectZhangJie) {
                    queryMap.put("volumeId", selectZhangJie.getVolumeID());
                } else if (null != selectKeCheng) {
                    queryMap.put("lessonId", selectKeCheng.getLessonId());
                } else {
                    queryMap.put("subjectId", subject_id);
                }
                queryMap.put("order", "pageNo");
                queryMap.put("isDesc", "DESC");
                mPresenter.loadNoteData(queryMap, "10", "0", "" + noteType, false);
            }
            isYeMaOrderDesc = !isYeMaOrderDesc;
            isTimeOrderDesc = isZhiShiDianOrderDesc = false;
        }
        view.setSelected(true);
        // The arrow follows the new direction: the old flag true (now ascending) shows up, false
        // shows down.
        if (isDesc) {
            TextViewExtentKt.setTextDrawable(view, R.drawable.note_jiantou_shang, 2);
        } else {
            TextViewExtentKt.setTextDrawable(view, R.drawable.note_jiantou_xia, 2);
        }
        // A fresh one-entry map replaces whatever this note type stored before.
        Map<Integer, Boolean> orderMap = new HashMap<>();
        orderMap.put(orderIndex, !isDesc);
        noteTypeOrder.put(noteType, orderMap);
    }

    @Override
    protected void onResume() {
        // Runs the pending full refresh before the base class's onResume.
        if (isBackRefreshData) {
            onDataChage(true);
            isBackRefreshData = false;
        }
        super.onResume();
    }

    @Override
    public void onSelectSection(SectionEnum sectionEnum) {
        // SeniorMiddles picks one set of backgrounds; every other section picks the junior set.
        if (sectionEnum == SectionEnum.SeniorMiddles) {
            addImgNoteText.setBackgroundResource(R.drawable.note_add_img);
            jiaocaiText.setBackgroundResource(R.drawable.note_selector_note_subject_top);
            tupianText.setBackgroundResource(R.drawable.note_selector_note_subject_top);
            shougaoText.setBackgroundResource(R.drawable.note_selector_note_subject_top);
            kuaizhaoText.setBackgroundResource(R.drawable.note_selector_note_subject_top);
            timeText.setBackgroundResource(R.drawable.note_selector_note_subject_top);
            zhishidianText.setBackgroundResource(R.drawable.note_selector_note_subject_top);
            yemaText.setBackgroundResource(R.drawable.note_selector_note_subject_top);
            labelView.setBackgroundResource(R.color.huang);
        } else {
            addImgNoteText.setBackgroundResource(R.drawable.note_add_img_junior);
            jiaocaiText.setBackgroundResource(R.drawable.note_selector_note_subject_top_junior);
            tupianText.setBackgroundResource(R.drawable.note_selector_note_subject_top_junior);
            shougaoText.setBackgroundResource(R.drawable.note_selector_note_subject_top_junior);
            kuaizhaoText.setBackgroundResource(R.drawable.note_selector_note_subject_top_junior);
            timeText.setBackgroundResource(R.drawable.note_selector_note_subject_top_junior);
            zhishidianText.setBackgroundResource(R.drawable.note_selector_note_subject_top_junior);
            yemaText.setBackgroundResource(R.drawable.note_selector_note_subject_top_junior);
            labelView.setBackgroundResource(R.color.C3DD6A2);
        }
    }

    /**
     * Coloured strip whose background onSelectSection sets to match the section.
     */
    @BindView(R2.id.activity_note_subject_label_view)
    View labelView;
}
