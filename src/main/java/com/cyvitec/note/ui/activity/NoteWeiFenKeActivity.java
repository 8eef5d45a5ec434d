/*
 * Shows a paged list of the user's notes either as a 4-column grid (little mode) or as a
 * single-column list (big mode), and lets notes be selected, moved or deleted. The presenter
 * returns pages through onLoadNoteData, which fills two adapters with the same notes in the same
 * order; the scroll listener asks for the next page using the last loaded note's id. Selection
 * exists only in little mode and is kept as adapter positions in selectPositionList. Deletion goes
 * through the presenter and returns in onDeleteUserNote; moving opens another screen and returns
 * as the "onmovenote" bus event. The chosen mode is persisted with Hawk.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.TextViewExtentKt;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.lib_common.view.recycler.DividerGridItemDecoration;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.constant.ConstantUtil;
import com.cyvitec.note.contract.NoteWeiFenKeContract;
import com.cyvitec.note.contract.NoteWeiFenKePresenter;
import com.cyvitec.note.ui.holder.NoteWeiFenKeBigHolder;
import com.cyvitec.note.ui.holder.NoteWeiFenKeHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 未分科手写笔记
 */

public class NoteWeiFenKeActivity extends BaseActivity implements NoteWeiFenKeContract.View {

    @BindView(R2.id.activity_note_weifenke_xiaoTuText)
    TextView xiaoTuText;
    @BindView(R2.id.activity_note_weifenke_daTuText)
    TextView daTuText;
    @BindView(R2.id.activity_note_weifenke_selectText)
    TextView selectText;
    @BindView(R2.id.activity_note_weifenke_selectAllText)
    TextView selectAllText;
    @BindView(R2.id.activity_note_weifenke_moveText)
    TextView moveText;
    @BindView(R2.id.activity_note_weifenke_deleteText)
    TextView deleteText;
    @BindView(R2.id.activity_note_weifenke_bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R2.id.activity_note_weifenke_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R2.id.activity_note_weifenke_nodataLayout)
    public View nodataLayout;

    /**
     * Switching to big mode sets this back to false, so it can be true only in little mode.
     */
    public boolean isSelectNote;//是否在选择模式中
    private boolean isSelectBig;//当前是大图 还是小图模式

    private NoteWeiFenKePresenter mPresenter;
    public BaseRecyclerAdapter<TextBookNoteBean> littleAdapter;//小图适配器
    private BaseRecyclerAdapter<TextBookNoteBean> bigAdapter;//大图适配器
    private boolean isLoadingData;//是否正在加载数据
    private boolean isRefreshNote;//是否刷新笔记
    /**
     * Starts true so the first scroll near the end may request a page; an empty appended page
     * turns it off and each refresh turns it on again.
     */
    private boolean isNextPageHaveData = true;//下一页是否还有数据
    /**
     * Created once and attached only in little mode; it is removed before each add, so the grid
     * never gets it twice.
     */
    private DividerGridItemDecoration gridItemDecoration;//4列网格分割线

    @Override
    public int setLayoutId() {
        return R.layout.activity_note_wei_fen_ke;
    }

    @Override
    public void initViewsAndEvents() {
        setTitle("未分科手稿");

        // Hawk keeps the flag inverted under "note_mode_small"; its default of true means little
        // mode when nothing has been stored yet.
        isSelectBig = !Hawk.get("note_mode_small", true);//当前是大图
        mPresenter = new NoteWeiFenKePresenter();
        mPresenter.takeView(this);

        // 14 dp converted to pixels for the current screen density.
        gridItemDecoration = new DividerGridItemDecoration(ScreenUtils.dip2px(NoteWeiFenKeActivity.this, 14));//4列网格分割线

        initView();

        // Removing before adding keeps the listener registered once even if this runs again.
        recyclerView.removeOnScrollListener(mScrollListener);
        recyclerView.addOnScrollListener(mScrollListener);

        // Set before the first request so the scroll listener cannot start a second one, and so
        // the response replaces the lists instead of appending to them.
        isLoadingData = true;
        isRefreshNote = true;
        // The third argument is "0" for a request from the start; paging passes the last loaded
        // note's id in that place instead.
        mPresenter.loadNoteData("", "20", "0", "0");
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dropView();
        }
        super.onDestroy();
    }

    @OnClick({R2.id.activity_note_weifenke_xiaoTuText, R2.id.activity_note_weifenke_daTuText, R2.id.activity_note_weifenke_selectText, R2.id.activity_note_weifenke_selectAllText, R2.id.activity_note_weifenke_moveText, R2.id.activity_note_weifenke_deleteText})
    public void onViewClicked(View view) {
        // The binding registers these views by their R ids, so comparing with R here matches the
        // clicked view.
        int i = view.getId();
        if (i == R.id.activity_note_weifenke_xiaoTuText) {
            selectBigOrLittle(false);

        } else if (i == R.id.activity_note_weifenke_daTuText) {
            selectBigOrLittle(true);

        } else if (i == R.id.activity_note_weifenke_selectText) {
            selectNote();

        } else if (i == R.id.activity_note_weifenke_selectAllText) {
            selectAllNote();

        } else if (i == R.id.activity_note_weifenke_moveText) {
            moveUserNote();

        } else if (i == R.id.activity_note_weifenke_deleteText) {
            deleteUserNote();

        }
    }

    private void initView() {
        // The screen starts outside selection mode: the select-all label and the bottom bar stay
        // hidden until selectNote enters it.
        selectAllText.setVisibility(View.GONE);
        selectAllText.setText("全选");
        selectText.setText("选择笔记");

        bottomLayout.setVisibility(View.GONE);
        if (isSelectBig) {//大图模式不显示选择
            selectText.setVisibility(View.GONE);
        }
    }

    //开始选择
    public void selectNote() {
        // The label text is the mode state: while it reads 选择笔记 a click enters selection, and any
        // other label leaves it.
        if (selectText.getText().toString().equals("选择笔记")) {
            // Entering always starts from an empty selection; leaving keeps the list, which is
            // cleared on the next entry.
            selectPositionList.clear();
            isSelectNote = true;
            selectText.setText("取消选择");

            selectAllText.setVisibility(View.VISIBLE);
            selectAllText.setText("全选");

            bottomLayout.setVisibility(View.VISIBLE);

            // The mode tabs are hidden while selecting, so the mode cannot change under an active
            // selection.
            xiaoTuText.setVisibility(View.GONE);
            daTuText.setVisibility(View.GONE);
        } else {
            isSelectNote = false;
            selectText.setText("选择笔记");

            selectAllText.setVisibility(View.GONE);
            selectAllText.setText("全选");

            bottomLayout.setVisibility(View.GONE);

            xiaoTuText.setVisibility(View.VISIBLE);
            daTuText.setVisibility(View.VISIBLE);
        }
        // Redraws every little-mode item so the selection state appears or disappears.
        littleAdapter.notifyDataSetChanged();
    }

    //选择的列表笔记
    public List<Integer> selectPositionList = new ArrayList<>();
    //选择一个笔记
    public void selectNoteIndex(int index) {
        // Toggles membership: a position already in the list is removed, otherwise it is added, so
        // a second tap on the same note deselects it.
        if (!selectPositionList.contains(index)) {
            selectPositionList.add(index);

        } else {
            // The Integer cast calls remove(Object), which drops the value index instead of the
            // element at position index.
            selectPositionList.remove((Integer) index);

        }
        littleAdapter.notifyItemChanged(index);
    }

    //选择全部 点击全选
    private void selectAllNote() {
        // Also driven by the label: 全选 selects positions 0 to itemCount−1, so with 7 loaded notes
        // the list becomes 0..6; notes loaded later are not added. Any other label clears the
        // selection.
        if (selectAllText.getText().toString().equals("全选")) {
            selectAllText.setText("全不选");
            selectPositionList.clear();
            for (int i = 0; i < littleAdapter.getItemCount(); i++) {
                selectPositionList.add(i);
            }
            littleAdapter.notifyDataSetChanged();
        } else {
            selectAllText.setText("全选");
            selectPositionList.clear();
            littleAdapter.notifyDataSetChanged();
        }
    }

    //设置大图或者小图
    public void selectBigOrLittle(boolean isBig) {
        // Tapping the tab of the mode already shown does nothing.
        if (isSelectBig == isBig) {
            return;
        }
        isSelectBig = isBig;
        // Stored inverted, matching the read in initViewsAndEvents.
        Hawk.put("note_mode_small", !isSelectBig);

        setLittleAndBigText();

        if (isBig) {
            selectText.setVisibility(View.GONE);
            selectAllText.setVisibility(View.GONE);

            // Big mode has no selection, so any selection is dropped and the bottom bar is hidden.
            isSelectNote = false;
            selectPositionList.clear();
            bottomLayout.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(NoteWeiFenKeActivity.this));
            recyclerView.removeItemDecoration(gridItemDecoration);
            recyclerView.setAdapter(bigAdapter);
        } else {
            // Both adapters hold the same notes, so a missing or empty bigAdapter means there is
            // nothing to select and the select label stays hidden.
            if (bigAdapter == null || bigAdapter.getItemCount() == 0) {
                selectText.setVisibility(View.GONE);
            } else {
                selectText.setText("选择笔记");
                selectText.setVisibility(View.VISIBLE);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(NoteWeiFenKeActivity.this, 4));
            // Removed and then added, so the decoration is attached exactly once whatever the
            // previous mode was.
            recyclerView.removeItemDecoration(gridItemDecoration);
            recyclerView.addItemDecoration(gridItemDecoration);
            recyclerView.setAdapter(littleAdapter);
        }
    }

    private void setLittleAndBigText() {
        // The active tab gets the main title colour, an underline drawable chosen by section, and
        // its selected icon; the other tab gets hui9, a transparent background and its plain icon.
        if (isSelectBig) {
            daTuText.setTextColor(getResources().getColor(R.color.main_title));
            if (getSectionEnum() == SectionEnum.JuniorHigh) {//初中
                daTuText.setBackgroundResource(R.drawable.note_shape_bottom_line_green);
            } else {
                daTuText.setBackgroundResource(R.drawable.note_shape_bottom_line_huang);
            }
            xiaoTuText.setTextColor(getResources().getColor(R.color.hui9));
            xiaoTuText.setBackgroundResource(R.color.transparent);

            TextViewExtentKt.setTextDrawable(daTuText, R.drawable.note_weifenke_datu_s,
                    0);
            TextViewExtentKt.setTextDrawable(xiaoTuText, R.drawable.note_weifenke_xiaotu,
                    0);
        } else {
            xiaoTuText.setTextColor(getResources().getColor(R.color.main_title));
            if (getSectionEnum() == SectionEnum.JuniorHigh) {//初中
                xiaoTuText.setBackgroundResource(R.drawable.note_shape_bottom_line_green);
            } else {
                xiaoTuText.setBackgroundResource(R.drawable.note_shape_bottom_line_huang);
            }
            daTuText.setTextColor(getResources().getColor(R.color.hui9));
            daTuText.setBackgroundResource(R.color.transparent);

            TextViewExtentKt.setTextDrawable(daTuText, R.drawable.note_weifenke_datu,
                    0);
            TextViewExtentKt.setTextDrawable(xiaoTuText, R.drawable.note_weifenke_xiaotu_s,
                    0);
        }
    }

    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // There is nothing to check before the first layout pass or while the list is empty.
            if (layoutManager != null && layoutManager.getChildCount() > 0) {
                View lastVisibleItemView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                int lastVisibleItemPosition = layoutManager.getPosition(lastVisibleItemView);
                // Fires when the last visible position is within the final two items: with 20
                // loaded items, position 18 or 19 passes because 18 > 17. isLoadingData keeps only
                // one request in flight at a time.
                if (!isLoadingData && lastVisibleItemPosition > layoutManager.getItemCount() - 3) {
                    if (isNextPageHaveData) {
                        isRefreshNote = false;
                        isLoadingData = true;
                        // The id is read from littleAdapter because both adapters hold the same
                        // list.
                        mPresenter.loadNoteData("", "20", littleAdapter.getDataList().get(littleAdapter.getItemCount() - 1).getId() + "", "0");
                    }
                }
            }

        }
    };

    @Override
    public void onLoadNoteData(List<TextBookNoteBean> mList) {
        closeAppLoading();
        // The adapters are created on the first response, so they are null until then.
        if (littleAdapter == null) {
            littleAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_note_weifenke, NoteWeiFenKeHolder.class);
        }
        if (bigAdapter == null) {
            bigAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_note_weifenke_big, NoteWeiFenKeBigHolder.class);
        }

        // A null list only ends the loading state; the lists and the screen stay as they were.
        if (mList == null) {
            isLoadingData = false;
            return;
        }

        // A refresh replaces the loaded notes; a page request appends, and an empty page marks the
        // end so the scroll listener stops asking.
        if (isRefreshNote) {
            littleAdapter.getDataList().clear();
            bigAdapter.getDataList().clear();
            isNextPageHaveData = true; //刷新的时候 都有数据
        } else {
            if (mList.size() == 0) {
                isNextPageHaveData = false;
            } else {
                isNextPageHaveData = true;
            }
        }

        // Both lists get the same notes in the same order, so positions in selectPositionList
        // index either one.
        littleAdapter.getDataList().addAll(mList);
        bigAdapter.getDataList().addAll(mList);

        if (isSelectBig) { //设置大图
            // The adapter and layout manager are swapped in only when a different adapter is
            // shown, as on the first response; otherwise a notify is enough.
            if (recyclerView.getAdapter() != bigAdapter) {
                recyclerView.setLayoutManager(new LinearLayoutManager(NoteWeiFenKeActivity.this));
                recyclerView.removeItemDecoration(gridItemDecoration);
                recyclerView.setAdapter(bigAdapter);
            } else {
                bigAdapter.notifyDataSetChanged();
            }
        } else { //设置小图
            if (recyclerView.getAdapter() != littleAdapter) {
                recyclerView.setLayoutManager(new GridLayoutManager(NoteWeiFenKeActivity.this, 4));
                recyclerView.removeItemDecoration(gridItemDecoration);
                recyclerView.addItemDecoration(gridItemDecoration);
                recyclerView.setAdapter(littleAdapter);
            } else {
                littleAdapter.notifyDataSetChanged();
            }
        }

        //如果没有数据
        if (littleAdapter.getDataList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodataLayout.setVisibility(View.VISIBLE);
            selectText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodataLayout.setVisibility(View.GONE);
            // Selection is offered only in little mode.
            if (isSelectBig) {
                selectText.setVisibility(View.GONE);
            } else {
                selectText.setVisibility(View.VISIBLE);
            }
        }

        isLoadingData = false;
    }

    @Override
    public void onDeleteUserNote(BaseResBean mData) {
        //按位置从小到大删除，已删除的个数即后续位置的偏移量
        Collections.sort(selectPositionList);
        // Example: selected positions 5, 2, 7 sort to 2, 5, 7 and remove indexes 2, 4 and 5. The
        // same index is removed from both lists to keep them aligned.
        int index = 0;
        for (Integer i : selectPositionList){
            i = i - index;
            littleAdapter.getDataList().remove(i.intValue());
            bigAdapter.getDataList().remove(i.intValue());
            index++;
        }

        // During selection the label reads the cancel text, so this call leaves selection mode and
        // restores the tabs; it does not clear selectPositionList.
        selectNote();
        littleAdapter.notifyDataSetChanged();

        //如果没有数据
        if (littleAdapter.getDataList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodataLayout.setVisibility(View.GONE);
        }

        //如果是最后一页 并且有数据  就加载下一页立即
        if (littleAdapter.getItemCount() == 0 && isNextPageHaveData) {
            // If the deletion emptied the screen while more pages may exist, the lists are
            // reloaded from the start.
            isRefreshNote = true;
            mPresenter.loadNoteData("", "20", "0", "0");
        }
    }

    //移动笔记
    private void moveUserNote() {
        if (selectPositionList == null || selectPositionList.size() == 0) {
            return;
        }
        ArrayList<TextBookNoteBean> mList = new ArrayList<>();
        String userNoteIds = "";
        // Ids are joined in selection order: ids 11 and 42 give "11,42," before the trailing comma
        // is trimmed. The matching notes are collected in mList.
        for (Integer i : selectPositionList) {
            userNoteIds += littleAdapter.getDataList().get(i).getId() + ",";
            mList.add(littleAdapter.getDataList().get(i));
        }
        userNoteIds = userNoteIds.endsWith(",") ? userNoteIds.substring(0, userNoteIds.length() - 1) : userNoteIds;

        // The moved notes are not removed here; onMoveNote removes them when the "onmovenote" bus
        // event arrives.
        ConstantUtil.gotoMoveNoteActivity(userNoteIds, NoteTypeEnum.UndividedNote.code, mList);
    }

    //删除笔记
    private void deleteUserNote() {
        // Skipped during a load, because a refresh clears the lists that the selected positions
        // point into.
        if (isLoadingData) {
            return;
        }

        if (selectPositionList == null || selectPositionList.size() == 0) {
            return;
        }

        // The ids are collected inside the confirm callback, so they reflect the selection at the
        // moment of confirming; the list update happens later in onDeleteUserNote.
        showQuickDialog("删除笔记", "删除后无法找回，确定要删除？", v -> {
            String userNoteIds = "";
            for (Integer i : selectPositionList) {
                userNoteIds += littleAdapter.getDataList().get(i).getId() + ",";
            }
            userNoteIds = userNoteIds.endsWith(",") ? userNoteIds.substring(0, userNoteIds.length() - 1) : userNoteIds;
            mPresenter.deleteUserNote(userNoteIds);
        }, "确定", "取消");
    }


    //移动笔记
    @Subscribe(tags = {
            @Tag("onmovenote"),
    })
    public void onMoveNote(String userNoteId) {
        // Ignored while a load is running, because that load may replace the lists the positions
        // and ids refer to.
        if (isLoadingData) {
            return;
        }

        // In little mode the event's id is not used: every selected position is removed, using the
        // same sorted offset as onDeleteUserNote.
        if (!isSelectBig) {
            //按位置从小到大删除，已删除的个数即后续位置的偏移量
            Collections.sort(selectPositionList);
            int index = 0;
            for (Integer i : selectPositionList){
                i = i - index;
                littleAdapter.getDataList().remove(i.intValue());
                bigAdapter.getDataList().remove(i.intValue());
                index++;
            }
            selectPositionList.clear();

            selectBigOrLittle(false);
            littleAdapter.notifyDataSetChanged();


            //如果没有数据
            if (littleAdapter.getDataList().size() == 0) {
                recyclerView.setVisibility(View.GONE);
                nodataLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                nodataLayout.setVisibility(View.GONE);
            }

            // Resets the selection UI directly, with the same steps that selectNote uses to leave
            // selection.
            isSelectNote = false;
            selectText.setText("选择笔记");

            selectAllText.setVisibility(View.GONE);
            selectAllText.setText("全选");

            bottomLayout.setVisibility(View.GONE);

            xiaoTuText.setVisibility(View.VISIBLE);
            daTuText.setVisibility(View.VISIBLE);
        } else {
            //设置大图
            for (int i = 0; i < bigAdapter.getDataList().size(); i++) {
                // Ids are compared as strings, and the first match is removed at the same index
                // from both lists.
                if (userNoteId.equals(bigAdapter.getDataList().get(i).getId() + "")) {
                    bigAdapter.getDataList().remove(i);
                    littleAdapter.getDataList().remove(i);
                    bigAdapter.notifyDataSetChanged();

                    //如果没有数据
                    if (littleAdapter.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        nodataLayout.setVisibility(View.GONE);
                    }

                    // Returning here skips the reload check below, so in big mode that check runs
                    // only when no note matched.
                    return;
                }
            }
        }

        //如果是最后一页 并且有数据  就加载下一页立即
        if (littleAdapter.getItemCount() == 0 && isNextPageHaveData) {
            isRefreshNote = true;
            mPresenter.loadNoteData("", "20", "0", "0");
        }
    }


    @Override
    public void onSelectSection(SectionEnum sectionEnum) {
        // Reapplies the tab styling, which depends on the section.
        setLittleAndBigText();

        //移动笔记
        if (sectionEnum == SectionEnum.SeniorMiddles) {//高中
            // SeniorMiddles gives the move button one background; every other section gets the
            // other.
            moveText.setBackgroundResource(R.drawable.note_shape_yuanjiao21_jianbian_green);
        } else {
            moveText.setBackgroundResource(R.drawable.note_shape_yuanjiao21_jianbianhuang_green);
        }
    }
}
