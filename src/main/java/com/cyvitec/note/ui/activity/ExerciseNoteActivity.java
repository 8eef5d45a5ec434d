/*
 * Shows the notes of one question as two synchronized lists, a thumbnail list and a detail list
 * fed from the same data, and lets the user draw a new note with a smart pen and upload it.
 * onCreate reads the question, book and chapter ids from the intent, sets up both lists and asks
 * ExamNotePresenter for the notes. The presenter answers through onGetNoteList, onAddNote and
 * onDeleteNote. The isLoadData flag is shared between the save path and these callbacks so that a
 * second upload cannot start while one is pending. While the add-note dialog is visible, pen dots
 * and pen command results are routed into it.
 */
package com.cyvitec.note.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.utils.ImageUtils;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.dialog.AddNoteDialog;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean;
import com.cyvitec.lib_smartpen.view.SmartPenView;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.bean.QuestionNoteBean;
import com.cyvitec.note.contract.ExamNoteContract;
import com.cyvitec.note.contract.ExamNotePresenter;
import com.cyvitec.note.ui.holder.ExerciseNoteThumHolder;
import com.cyvitec.note.ui.holder.ExercuseNotedetilHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.neolab.sdk.ink.structure.Dot;

//试题笔记
public class ExerciseNoteActivity extends BaseActivity implements ExamNoteContract.View {
    @BindView(R2.id.activity_exercise_note_suoluotuRecyclerView)
    RecyclerView suoluotuRecyclerView;
    @BindView(R2.id.activity_exercise_note_recyclerView)
    RecyclerView detilerecyclerView;

    /**
     * Both adapters hold the same notes in the same order, so a position in one names the same
     * note in the other. Every clear, fill and remove below is applied to both.
     */
    private BaseRecyclerAdapter<QuestionNoteBean> thumAdapter;
    private BaseRecyclerAdapter<QuestionNoteBean> detileAdapter;

    public ExamNotePresenter mPresenter;
    private String questionId;
    private String bookId;
    private String chapterId;
    /**
     * Set to true just before an upload request and reset in onAddNote and onDeleteNote. While it
     * is true, the add-note button and the dialog's save action do nothing.
     */
    public boolean isLoadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("试题笔记");
        questionId = getIntent().getStringExtra("questionId");
        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");
        suoluotuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        suoluotuRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.transparent), ScreenUtils.dip2px(this, 13.0F), true));
        thumAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_exercise_note_thumbnail, ExerciseNoteThumHolder.class);
        // Clicking a thumbnail marks it selected and scrolls the detail list so that the note at
        // the same position sits at its top. For example, tapping the third thumbnail puts detail
        // item 2 at offset 0.
        thumAdapter.setItemClick(holder -> {
            thumAdapter.setSelectItemIndex(holder.getLayoutPosition());
            thumAdapter.notifyDataSetChanged();
            ((LinearLayoutManager) (detilerecyclerView.getLayoutManager())).scrollToPositionWithOffset(holder.getLayoutPosition(), 0);
        });
        thumAdapter.setSelectItemIndex(0);
        suoluotuRecyclerView.setAdapter(thumAdapter);

        detilerecyclerView.setLayoutManager(new LinearLayoutManager(this));
        detilerecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.transparent), ScreenUtils.dip2px(this, 13.0F), false));
        detileAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_exercise_note_detil, ExercuseNotedetilHolder.class);
        detilerecyclerView.setAdapter(detileAdapter);
        // Removing the listener before adding it keeps it from being registered twice on the same
        // list.
        detilerecyclerView.removeOnScrollListener(mOnScrollListener);
        detilerecyclerView.addOnScrollListener(mOnScrollListener);
        mPresenter = new ExamNotePresenter();
        mPresenter.takeView(this);
        // The second argument is the string "1" on every load, both here and after a successful
        // add.
        mPresenter.getNoteList(questionId, "1");
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached, and the dialog is closed and released, before the base class
        // teardown runs.
        if (mPresenter != null) {
            mPresenter.dropView();
        }
        if (addNoteDialog != null) {
            if (addNoteDialog.isShown()) {
                addNoteDialog.dismiss();
            }
            addNoteDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_exercise_note;
    }

    /**
     * Created lazily on the first add-note click and reused after that, so the save listener is
     * attached only once.
     */
    AddNoteDialog addNoteDialog;//添加笔记


    @OnClick({R2.id.activity_exercise_note_addNoteText})
    public void addNoteClick() {
        // While an upload is pending, neither this button nor the dialog's save starts another
        // one.
        if (isLoadData) {
            return;
        }
        if (addNoteDialog == null) {
            addNoteDialog = new AddNoteDialog(this);
            addNoteDialog.setSaveClickListener(v -> {
                if (isLoadData) {
                    return;
                }
                SmartPenView smartPenView = addNoteDialog.getSmartPenView();
                int dotNum = smartPenView.getStrokesSize();
                // A canvas with zero strokes only shows a toast and sends nothing.
                if (dotNum == 0) {
                    ToastUtils.INSTANCE.show("笔记为空");
                    return;
                }
                Map authParams = new HashMap<>();
                authParams.put("BookId", bookId + "");
                authParams.put("ChapterId", chapterId + "");
                authParams.put("QuestionId", questionId + "");
                // The drawing is saved as a PNG under the addNote folder of the base file path.
                // The request, carrying the three ids, is sent only if that save succeeds.
                String saveDirPath = PathUtil.BASE_FILE + "/addNote";
                boolean isSuccess = ImageUtils.save(smartPenView.getBitmap(), saveDirPath, Bitmap.CompressFormat.PNG);
                if (isSuccess) {
                    File file = new File(saveDirPath);
                    isLoadData = true;
                    mPresenter.addNote(authParams, file);
                }
            });
        }
        addNoteDialog.show();

    }

    /**
     * Whenever the detail list's scroll state changes, the thumbnail selection follows the last
     * visible detail item, and the thumbnail list scrolls to show it. For example, if detail items
     * 3 to 5 are visible, thumbnail 5 becomes selected.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            //列表无子项或activity正在结束时不处理
            if (linearLayoutManager.getChildCount() == 0 || isFinishing()) {
                return;
            }
            int pos = linearLayoutManager.findLastVisibleItemPosition();
            thumAdapter.setSelectItemIndex(pos);
            thumAdapter.notifyDataSetChanged();
            suoluotuRecyclerView.scrollToPosition(pos);
        }
    };


    @Override
    public void onGetNoteList(BaseResBean<List<QuestionNoteBean>> data) {
        // Both lists are cleared and the selection is reset before refilling, so a null or empty
        // result leaves both lists empty instead of showing old notes.
        thumAdapter.getDataList().clear();
        detileAdapter.getDataList().clear();
        thumAdapter.setSelectItemIndex(0);
        if (data != null && data.getResult() != null && data.getResult().size() > 0) {
            thumAdapter.getDataList().addAll(data.getResult());
            detileAdapter.getDataList().addAll(data.getResult());
            suoluotuRecyclerView.scrollToPosition(0);
            detilerecyclerView.scrollToPosition(0);
        }
        thumAdapter.notifyDataSetChanged();
        detileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddNote(BaseResBean data, boolean isSuccess) {
        // Only when isSuccess is true are the list reloaded, the dialog closed and the event
        // posted; otherwise the dialog stays open.
        if (isSuccess) {
            mPresenter.getNoteList(questionId, "1");
            if (addNoteDialog != null && addNoteDialog.isShown()) {
                addNoteDialog.dismiss();
            }
            RxBus.get().post("onaddexamNote", questionId);
        }
        // Reset whether or not the request succeeded, so that after a failure the user can press
        // save again.
        isLoadData = false;
    }

    @Override
    public void onDeleteNote(BaseResBean data, int position, boolean isSuccess) {
        // The same position is removed from both adapters. If the deleted note was the last one,
        // the selection moves back by one. For example, with three notes, deleting index 2 leaves
        // two; 2 equals the new count, so index 1 is selected and scrolled to the top. When no
        // notes remain, nothing is selected or scrolled.
        if (isSuccess) {
            thumAdapter.getDataList().remove(position);
            detileAdapter.getDataList().remove(position);
            detileAdapter.notifyItemRemoved(position);
            detileAdapter.notifyDataSetChanged();
            if (thumAdapter.getItemCount() > 0) {
                if (position == thumAdapter.getItemCount()) {
                    position = thumAdapter.getItemCount() - 1;
                }
                thumAdapter.setSelectItemIndex(position);
                ((LinearLayoutManager) (detilerecyclerView.getLayoutManager())).scrollToPositionWithOffset(position, 0);
            }
            thumAdapter.notifyDataSetChanged();
            RxBus.get().post("ondeleteexamnote", questionId);
        }
        isLoadData = false;
    }

    @Override
    public void onReceiveDot(Dot dot) {
        // Dots are forwarded only while the dialog is visible, and isCustomizeReceiveDot reports
        // that same condition.
        if (addNoteDialog != null && addNoteDialog.isShown()) {
            addNoteDialog.addDot(dot);
        }
    }

    @Override
    public boolean isCustomizeReceiveDot() {
        return addNoteDialog != null && addNoteDialog.isShown();
    }

    @Override
    public boolean onPenDownResult(SmartPenBean result) {
        // Each of the three recognized codes returns true even when the dialog is closed. Save
        // goes through performClick on the dialog's save text, so the same empty and pending
        // checks as a tap apply. F9 closes the dialog if it is shown and otherwise finishes the
        // activity. Any other result is passed to the base class.
        if ("F".equals(result.getAction())) {
            if ("F43".equals(result.getParam())) {//保存
                if (addNoteDialog != null && addNoteDialog.isShown()) {
                    addNoteDialog.getSaveText().performClick();
                }
                return true;
            } else if ("F44".equals(result.getParam())) {//清空
                if (addNoteDialog != null && addNoteDialog.isShown()) {
                    addNoteDialog.getSmartPenView().clear();
                }
                return true;
            } else if ("F9".equals(result.getParam())) {//返回
                if (addNoteDialog != null && addNoteDialog.isShown()) {
                    addNoteDialog.dismiss();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onPenDownResult(result);
    }
}
