/*
 * Shows the screenshot notes of one course and lets the user edit the text of each screenshot and
 * draw a handwritten note on a smart-pen canvas. onCreate injects the extras, builds the adapters
 * and the pen view, and asks the presenter for screenshots. The presenter answers through
 * refreshScreenShotsList, which selects one screenshot and requests its note list for
 * refreshNoteList. Changed text is saved through updateUserNote when the user switches screenshots
 * or goes back, and drawings are saved through savaUserNote. The isFinish flag turns the next save
 * callback into a finish. Pen button codes are mapped to clicks on the matching views.
 */
package com.cyvitec.note.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.VideoExoHelper;
import com.cyvitec.lib_common.bean.SubUserNote;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ImageUtils;
import com.cyvitec.lib_common.utils.NoDoubleClickUtils;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean;
import com.cyvitec.lib_smartpen.view.SmartPenView;
import com.cyvitec.note.R;
import com.cyvitec.note.contract.NoteRecordContract;
import com.cyvitec.note.contract.NoteRecordPresenter;
import com.cyvitec.note.ui.adapter.NoteAdapter;
import com.cyvitec.note.ui.adapter.ScreenShotsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.neolab.sdk.ink.structure.Dot;

public class NoteRecordActivity extends BaseActivity implements NoteRecordContract.View {
    private static final String TAG = "NoteRecordActivity";

    /*** 课程名字***/
    String mCourseName;

    /*** 课程id***/
    String mCourseId;

    /*** 是否进来就显示画板***/
    boolean isShowSmartOnOpen = false;

    /*** 选中的笔记的id***/
    int selectNoteId = -1;

    /**
     * Read only once, when initView builds the presenter.
     */
    boolean isSelf;

    @BindView(R.id.mScreenShotRecycleView)
    RecyclerView mScreenShotRecycleView;
    @BindView(R.id.right_bot)
    ConstraintLayout mRight_bot;
    @BindView(R.id.showImgParView)
    RelativeLayout mShowImgParView;
    @BindView(R.id.mCurrImg)
    ImageView mCurrImg;
    @BindView(R.id.mAddImgView)
    TextView mAddImgView;
    @BindView(R.id.mNoteRecycleView)
    RecyclerView mNoteRecycleView;
    @BindView(R.id.mAddNote)
    TextView mAddNote;
    @BindView(R.id.note_img_view)
    ImageView mNoteImgBackView;
    @BindView(R.id.note_img_rl)
    RelativeLayout mNoteImgRl;
    @BindView(R.id.mInputNoteView)
    EditText mInputNoteView;
    @BindView(R.id.mSaveNoteView)
    TextView mSaveNoteView;
    @BindView(R.id.mClearNoteView)
    TextView mClearNoteView;
    @BindView(R.id.vContentlabel)
    View vContentlabel;
    @BindView(R.id.vAddlabel)
    View vAddlabel;
    @BindView(R.id.vAddlabel1)
    View vAddlabel1;
    @BindView(R.id.vAddlabel2)
    View vAddlabel2;


    private ScreenShotsAdapter mScreenShotsAdapter;
    private NoteAdapter mNoteAdapter;
    /**
     * Note last tapped in the note list, kept so onDeleteCameraNote can find and remove it from
     * the adapter.
     */
    private SubUserNote mCameraNoteBean;
    /**
     * Adapter position of the selected screenshot, sent along with text updates so resetApater can
     * update that row.
     */
    private int mClickShotsIndex;
    private NoteRecordPresenter mNoteRecordPresenter;
    SmartPenView mSmartPenView;
    /**
     * The selected screenshot note, which stays null until refreshScreenShotsList picks one.
     */
    private TextBookNoteBean mUserNoteBean;

    @Override
    public int setLayoutId() {
        return R.layout.activity_note_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before setTitle because mCourseName only arrives from the extras.
        ARouter.getInstance().inject(this);
        setTitle(mCourseName);
        initView();
        loadData();
    }

    private void initView() {
        // The presenter is created first because the adapter listeners registered below call into
        // it.
        mNoteRecordPresenter = new NoteRecordPresenter(this,isSelf);
        mScreenShotsAdapter = new ScreenShotsAdapter(this);
        mScreenShotRecycleView.setHasFixedSize(true);
        mScreenShotRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mScreenShotRecycleView.setAdapter(mScreenShotsAdapter);
        mScreenShotsAdapter.setOnItemClickListener((view, userBean, clickShotsIndex) -> {
            // This is a reference comparison, so tapping the screenshot that is already selected
            // does nothing.
            if (mUserNoteBean != userBean){
                //关闭画笔
                mNoteImgRl.setVisibility(View.GONE);

                //设置图片
                setCoverImg(userBean.getImagePathHttp(), mCurrImg);

                //保存上一个笔记
                String currContent = mInputNoteView.getText().toString();
                // Runs before the fields below are replaced, so the edited text is saved against
                // the previous note and its index.
                mNoteRecordPresenter.updateUserNote(mUserNoteBean, currContent,mClickShotsIndex);

                //设置文本框
                mClickShotsIndex = clickShotsIndex;
                mUserNoteBean = userBean;
                // A null or empty content clears the input box, so it does not keep the previous
                // note's text.
                if (!TextUtils.isEmpty(mUserNoteBean.getContent())) {
                    mInputNoteView.setText(mUserNoteBean.getContent());
                }else {
                    mInputNoteView.setText("");
                }
                mNoteRecordPresenter.loadNoteList(""+mUserNoteBean.getId());
            }
        });
        mScreenShotsAdapter.setOnDeleteCoursePictureListener((view, bean) -> {
            if (NoDoubleClickUtils.isDoubleClick()){
                return;
            }
            deleteNote(bean);
        });
        mNoteAdapter = new NoteAdapter();
        mNoteRecycleView.setHasFixedSize(true);
        // Vertical scrolling is turned off in the layout manager, so this list never scrolls by
        // itself.
        mNoteRecycleView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mNoteRecycleView.setAdapter(mNoteAdapter);
        mNoteAdapter.setOnItemClickListener((view, bean) -> {
            Global.Companion.hideSoftKeyboard(this);
            // The bean is stored before the double-click check, so a tap that gets ignored still
            // replaces the remembered note.
            mCameraNoteBean = bean;

            if (NoDoubleClickUtils.isDoubleClick()){
                return;
            }

            // The tap deletes the note through the presenter, and the result arrives in
            // onDeleteCameraNote.
            if (mNoteRecordPresenter != null && mCameraNoteBean != null) {
                mNoteRecordPresenter.deleteCameraNote(mCameraNoteBean);
            }

        });

        RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mSmartPenView = new SmartPenView(this);
        lyp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mSmartPenView.setLayoutParams(lyp);
        // The drawing page is 354 by 500 dp, converted to pixels for this screen's density.
        mSmartPenView.setPageSizeAndBackground(ScreenUtils.dip2px(this,354), ScreenUtils.dip2px(this,500), true,R.drawable.note_shougao_bg);
        // The pen view is created in code rather than from the layout, so it is given a fresh id
        // at runtime.
        mSmartPenView.setId(View.generateViewId());
        mShowImgParView.addView(mSmartPenView);
        // When the isShowSmartPen extra is true, the canvas opens at once; otherwise it starts
        // hidden.
        if (isShowSmartOnOpen){
            showSmartView();
        }else {
            mSmartPenView.setVisibility(View.GONE);
        }

    }


    private void deleteNote(TextBookNoteBean bean){
        if (bean != null){
            // On confirm, the bean passed in is deleted, but only while some screenshot is
            // selected.
            showQuickDialog("删除笔记", "删除此笔记将会一并删除延伸笔记,确认删除?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NoDoubleClickUtils.isDoubleClick()){
                        return;
                    }

                    if (mUserNoteBean != null){
                        mNoteRecordPresenter.deleteUserNote(bean);
                    }
                }
            },"确认","取消");
        }
    }

    private void loadData() {
        // The list comes back through refreshScreenShotsList.
        mNoteRecordPresenter.loadScreenShotsList(mCourseId);
    }

    @Override
    public void onReceiveDot(Dot smartDot) {
        if (mSmartPenView.getVisibility() == View.VISIBLE){
            // A dot is drawn only while the canvas is visible, and only with noteId 0 and a pageId
            // other than 0 and 500.
            if (smartDot.noteId == 0 && smartDot.pageId != 0 && smartDot.pageId != 500){
                mSmartPenView.addDot(smartDot);
            }
        }
    }

    @Override
    public boolean isCustomizeReceiveDot() {
        // Reports whether the canvas is visible, the same condition onReceiveDot checks before
        // drawing.
        return  mSmartPenView.getVisibility() ==View.VISIBLE;
    }

    public void setCoverImg(String url1, ImageView img) {
        // Glide caches both source and result on disk and scales the image to fit inside the view
        // without cropping.
        Glide.with(NoteRecordActivity.this).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).optionalCenterInside()).load(url1).into(img);
    }

    @Override
    public void refreshScreenShotsList(List<TextBookNoteBean> list) {
        // A null result, or one that arrives after the activity is destroyed, is ignored.
        if (list == null || isDestroyed()){
            return;
        }
        if (list.size() > 0){
            //选中笔记的位置
            int position = 0;
            // The default -1 skips the search, and an id that matches nothing leaves position 0.
            // Example: selectNoteId 7 with list ids [3, 7, 9] gives position 1.
            if (selectNoteId >= 0){
                for (TextBookNoteBean bean:list){
                    if (bean.getId() == selectNoteId){
                        position = list.indexOf(bean);
                        break;
                    }
                }

            }
            // The selected position is set before the list is handed over, so the first draw
            // highlights the right row.
            mScreenShotsAdapter.setCourrentPossition(position);
            mScreenShotsAdapter.refreList(list);
            mClickShotsIndex = position;

            //默认选中对应位置的笔记
            mUserNoteBean = list.get(position);
            mInputNoteView.setText(mUserNoteBean.getContent());
            setCoverImg(mUserNoteBean.getImagePathHttp(),mCurrImg);

            //加载笔记列表
            mNoteRecordPresenter.loadNoteList(""+mUserNoteBean.getId());


        }else {
            //如果没有截屏直接finish
            finish();
        }
    }

    @Override
    public void refreshNoteList(List list) {
        // A null result becomes an empty list, so the adapter is cleared instead of keeping stale
        // notes.
        if (list == null){
            list = new ArrayList();
        }
        mNoteAdapter.refreList(list);
    }

    @Override
    public void refreshUserNote(int code) {
        // When an exit is waiting on this save, the result only closes the loading dialog and
        // finishes, without a toast.
        if (isFinish){
            closeAppLoading();
            finish();
            return;
        }
        if (code == 0){
            // The canvas is cleared first, so finishImg sees zero strokes and hides the canvas
            // without asking to save.
            mSmartPenView.clear();
            finishImg();
            ToastUtils.INSTANCE.show("添加笔记成功");
        }else {
            ToastUtils.INSTANCE.show("添加笔记失败");
        }
        closeAppLoading();
    }

    @Override
    public void resetApater(int position,String content) {
        // An exit waiting on a text save finishes here, the same way as refreshUserNote.
        if (isFinish){
            closeAppLoading();
            finish();
            return;
        }
        // The adapter is reset only when content is present.
        if (!TextUtils.isEmpty(content)){
            mScreenShotsAdapter.resetIndex(position,content);
        }
    }

    @Override
    public void onDeleteCameraNote(BaseResBean result) {
        if (mNoteAdapter != null && mCameraNoteBean != null){
            // notifyItemRemoved is called with the index before the item is removed from the list.
            // finishImg then closes the canvas if it is empty.
            int i = mNoteAdapter.mNoteList.indexOf(mCameraNoteBean);
            mNoteAdapter.notifyItemRemoved(i);
            mNoteAdapter.mNoteList.remove(i);
            finishImg();
        }
    }

    @OnClick(R.id.mAddNote)
    public void addNote() {
        showSmartView();

    }

    /**
     * Hides the screenshot list and shows the canvas, and hides the delete buttons in the note
     * list while drawing.
     */
    private void showSmartView() {
        mScreenShotRecycleView.setVisibility(View.GONE);
        mNoteImgRl.setVisibility(View.VISIBLE);
        mSmartPenView.setVisibility(View.VISIBLE);
        if (mNoteAdapter != null){
            mNoteAdapter.refreShowDelete(false);
        }
        ToastUtils.INSTANCE.show("温馨提示：笔记不能换页书写，否则上一页内容会丢失！",false,1);

    }

    @OnClick(R.id.mSaveNoteView)
    public void saveNote() {
        doSaveNote();

    }

    private void doSaveNote() {
        if (NoDoubleClickUtils.isDoubleClick()){
            return;
        }
        // A save happens only when the presenter is not loading and the canvas is on screen; an
        // empty canvas shows a toast instead.
        if (!mNoteRecordPresenter.isLoadData && mSmartPenView.isShown()){
            int strokesSize = mSmartPenView.getStrokesSize();
            if (strokesSize < 1){
                ToastUtils.INSTANCE.show("内容为空,无法保存");
                return;
            }else{
                // Every save writes to the same file path, replacing the previous image.
                String savePath = PathUtil.BASE_FILE + "/sgnote.jpg";
                if (ImageUtils.save(mSmartPenView.getBitmap(),savePath, Bitmap.CompressFormat.JPEG)) {//保存mnote图片
                    File mnoteImage =  new File(savePath);
                    String currContent = mInputNoteView.getText().toString();
                    String content = "";
                    if (!TextUtils.isEmpty(mUserNoteBean.getContent())){
                        content = mUserNoteBean.getContent();
                    }
                    showAppLoading("保存笔记");
                    // The text is sent only if it differs from the stored content, otherwise null.
                    // Example: stored "a" and typed "a" send null.
                    mNoteRecordPresenter.savaUserNote(""+mUserNoteBean.getId(), "1",mnoteImage,content.equals(currContent) ? null:currContent,true);
                }
            }
        }
    }

    @OnClick(R.id.mClearNoteView)
    public void clearNote() {
        mSmartPenView.clear();
    }

    @OnClick(R.id.note_img_view)
    public void finishImg() {
        // An empty canvas closes at once. Otherwise the user is asked whether to save, and both
        // answers close it. The save runs first, so the bitmap is written before hideSmartView
        // clears the strokes.
        if (!mNoteRecordPresenter.isLoadData && mSmartPenView.isShown()){
            int strokesSize = mSmartPenView.getStrokesSize();
            if (strokesSize < 1){
                hideSmartView();
            }else {
                showQuickDialog("退出提示", "保存当前笔记吗?", "确认保存", "取消", view -> {
                    doSaveNote();
                    hideSmartView();
                }, view ->{
                    hideSmartView();
                });
            }
        }

    }

    private void hideSmartView() {
        // Closing the canvas clears its strokes and enables the text box again. It also restores
        // the screenshot list and the delete buttons.
        if (mNoteImgRl.getVisibility() == View.VISIBLE){
            if (mSmartPenView.getVisibility() == View.VISIBLE){
                mSmartPenView.clear();
                mSmartPenView.setVisibility(View.GONE);
            }
            mNoteImgRl.setVisibility(View.GONE);
            mInputNoteView.setEnabled(true);
        }
        if (mScreenShotRecycleView != null && mScreenShotRecycleView.getVisibility() != View.VISIBLE){
            mScreenShotRecycleView.setVisibility(View.VISIBLE);
        }
        if (mNoteAdapter != null){
            mNoteAdapter.refreShowDelete(true);
        }
    }

    @OnClick(R.id.mCurrImg)
    public void toPlayActivity() {
        // Unsaved strokes trigger a prompt. Both answers then play the note's video from its
        // offset in milliseconds and close this screen.
        if (mSmartPenView != null && mSmartPenView.getStrokesSize() >= 1){
            showQuickDialog("退出提示", "保存当前笔记吗?", "确认保存", "取消", view -> {
                doSaveNote();
                VideoExoHelper.INSTANCE.class2play(mUserNoteBean.getVideoId(), mUserNoteBean.getOffsetTime(), TimeUnit.MILLISECONDS);
                finish();
            }, view ->{
                VideoExoHelper.INSTANCE.class2play(mUserNoteBean.getVideoId(), mUserNoteBean.getOffsetTime(), TimeUnit.MILLISECONDS);
                finish();
            });
        }else {
            VideoExoHelper.INSTANCE.class2play(mUserNoteBean.getVideoId(), mUserNoteBean.getOffsetTime(), TimeUnit.MILLISECONDS);
            finish();
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down the keyboard is hidden and the event goes through the normal dispatch.
        // Other actions go straight to the window, then onTouchEvent, which skips any
        // dispatchTouchEvent logic in the superclass chain.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Global.Companion.hideSoftKeyboard(this);
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter drops its view before teardown, so later callbacks do not reach a
        // destroyed activity.
        mNoteRecordPresenter.dropView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and starts the text-save path instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            backSaveNote();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty or null stored content counts as "". Example: stored null and an empty box are
     * equal, so the screen finishes without saving. A changed text sets isFinish, and the save
     * callback finishes the screen.
     */
    private void backSaveNote() {
        String currContent = mInputNoteView.getText().toString();
        String oldContent = "";
        if (mUserNoteBean != null && !TextUtils.isEmpty(mUserNoteBean.getContent())){
            oldContent = mUserNoteBean.getContent();
        }
        if (!oldContent.equals(currContent)){
            //保存当前笔记再退出
            isFinish = true;
            showAppLoading("保存笔记中");
            mNoteRecordPresenter.updateUserNote(mUserNoteBean,currContent,mClickShotsIndex);
        }else {
            finish();
        }
    }

    /**
     * 是否回退
     */
    boolean isBackFinish;
    /**
     * Set when leaving must wait for a save; refreshUserNote and resetApater then finish instead
     * of updating the screen.
     */
    boolean isFinish;
    @Override
    public boolean onPenDownResult(SmartPenBean penBean) {
        if (isBackFinish){
            return true;
        }

        Log.d(TAG, "onPenTouch: RX_EVENT_PEN_TOUCH  " + penBean.toString());
        // Only pen events with action "F" and a non-empty param are mapped to views. An unmapped
        // code, or a mapped code whose condition fails, falls through to the base class.
        if (!TextUtils.isEmpty(penBean.getParam())&& penBean.getAction().equals("F")){
            if ("F41".equals(penBean.getParam())){
                if (mNoteImgRl.getVisibility() != View.VISIBLE){
                    // F41 and F42 act only while the canvas is closed, while F43 and F44 act only
                    // while their buttons are visible.
                    mAddImgView.performClick();
                    return true;
                }
            } else if ("F42".equals(penBean.getParam())){
                if (mNoteImgRl.getVisibility() != View.VISIBLE){
                    mAddNote.performClick();
                    return true;
                }
            } else if ("F43".equals(penBean.getParam())){
                if (mSaveNoteView.getVisibility() == View.VISIBLE){
                    mSaveNoteView.performClick();
                    return true;
                }
            } else if ("F44".equals(penBean.getParam())){
                if (mClearNoteView.getVisibility() == View.VISIBLE){
                    mClearNoteView.performClick();
                    return true;
                }
            } else if ("F9".equals(penBean.getParam())){
                // F9 always takes the back path and consumes the event.
                doBackEvent();
                return true;
            }
        }
        return super.onPenDownResult(penBean);
    }

    @Override
    public void doBackEvent() {
        // The flag is set first, so pen input is ignored while the exit dialog is showing. A
        // confirmed save sets isFinish, so refreshUserNote finishes the screen.
        isBackFinish = true;
        if (mSmartPenView != null && mSmartPenView.getStrokesSize() >= 1){
            showQuickDialog("退出提示", "保存当前笔记吗?", "确认保存", "取消", view -> {
                isFinish = true;
                showAppLoading("保存笔记中");
                doSaveNote();

            }, view ->{
                finish();
            });
        }else {
            // With no strokes, the exit goes through the text-save check.
            backSaveNote();
        }
    }

    @Override
    public void onSelectSection(SectionEnum section) {
        // SeniorMiddles gets the huang colour on all four label views, and every other section
        // gets C42D7A2.
        if(section == SectionEnum.SeniorMiddles){
            vContentlabel.setBackgroundResource(R.color.huang);
            vAddlabel.setBackgroundResource(R.color.huang);
            vAddlabel1.setBackgroundResource(R.color.huang);
            vAddlabel2.setBackgroundResource(R.color.huang);
        }else {
            vContentlabel.setBackgroundResource(R.color.C42D7A2);
            vAddlabel.setBackgroundResource(R.color.C42D7A2);
            vAddlabel1.setBackgroundResource(R.color.C42D7A2);
            vAddlabel2.setBackgroundResource(R.color.C42D7A2);
        }
    }

    @Override
    public boolean isCustomizeBackEvent() {
        // Always true; back handling goes through this class's own doBackEvent and onKeyDown.
        return true;
    }
}
