/*
 * Screen for setting target scores per subject. The presenter loads the saved goals, and
 * result_getMiddleGoal splits them between two lists. The first is list, shown in a two-column
 * grid where scores are typed and, in edit mode, items can be dragged or deleted. The second is
 * subjectList, a horizontal row of subjects that can be added. The edit button flips viewType,
 * which every bind, drag callback and touch handler reads to decide what is allowed. Saving checks
 * that each chosen subject has a positive score, then sends the scores as a JSON array through the
 * presenter, and result_changeMiddleGoal reports the outcome.
 */
package com.cyvitec.main.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.main.R;
import com.cyvitec.main.bean.MiddleGoalBean;
import com.cyvitec.main.contract.FightGoalContract;
import com.cyvitec.main.contract.FightGoalPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FightGoalActivity extends BaseActivity implements FightGoalContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_down_title)
    TextView tvDownTitle;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.rv_drag)
    RecyclerView rvDrag;
    @BindView(R.id.rv_subject)
    RecyclerView rvSubject;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.iv_middle)
    ImageView ivMiddle;

    /**
     * Created in initViewsAndEvents and released with dropView in onDestroy.
     */
    private FightGoalPresenter presenter;

    /**
     * Holds the item view last long-pressed in edit mode; the grid's touch listener rescales it on
     * later presses and releases.
     */
    private View currentView;

    private BaseQuickAdapter adapter;
    private BaseQuickAdapter subjectAdapter;

    private List<MiddleGoalBean> list; //拖拽数据集合
    private List<MiddleGoalBean> subjectList; //可插拔数据集合

    private final int TYPE_NORMAL = 0;
    private final int TYPE_EDIT = 1;
    /**
     * Drives the mode: TYPE_NORMAL allows typing scores and saving, while TYPE_EDIT allows
     * dragging, deleting and adding subjects.
     */
    private int viewType = TYPE_NORMAL;

    private String TAG = FightGoalActivity.class.getSimpleName();

    /**
     * Cleared while the add animation runs, so a tap cannot move another subject mid-animation.
     */
    private boolean isSubjectClickable = true; //科目是否可点击

    public int[] IconId = {R.drawable.icon_goal_1, R.drawable.icon_goal_2, R.drawable.icon_goal_3, R.drawable.icon_goal_4, R.drawable.icon_goal_5};

    @Override
    public int setLayoutId() {
        return R.layout.activity_fight_goal;
    }

    @Override
    public void initViewsAndEvents() {

        presenter = new FightGoalPresenter(this);

        setTitle("奋斗目标");

        initDragRecycleView();
        initSubjectRecycleView();

        presenter.getMiddleGoal();

        // Math.round over 0 to 4 yields an index from 0 to 4, always inside IconId; the two end
        // indices come up half as often as the middle ones.
        int random = (int) Math.round(Math.random()*4);

        ivMiddle.setImageResource(IconId[random]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dropView();
    }

    @OnClick({R.id.btn_edit, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:

                // Labels are picked from the mode being left, before viewType flips below.
                btnEdit.setText(viewType == TYPE_NORMAL ? "完成" : "编辑");
                tvTitle.setText(viewType == TYPE_NORMAL ? "长按可拖拽顺序" : "设置各科目标");
                tvDownTitle.setText(viewType == TYPE_NORMAL ? "点击添加考试科目" : "未添加科目");
                viewType = viewType == TYPE_NORMAL ? TYPE_EDIT : TYPE_NORMAL;
                // Rebinding every item applies the new mode to each cell's input, cover and delete
                // icon.
                adapter.notifyDataSetChanged();
                // Save is shown only in normal mode, so goals cannot be saved mid-edit.
                btnSave.setVisibility(viewType == TYPE_NORMAL ? View.VISIBLE : View.GONE);
                break;
            case R.id.btn_save:

                saveGoal();
                break;
        }
    }

    private void initDragRecycleView(){

        list = new ArrayList<>();

        adapter = new BaseQuickAdapter<MiddleGoalBean, BaseViewHolder>(R.layout.main_item_drag,list) {
            @Override
            protected void convert(BaseViewHolder helper, final MiddleGoalBean item) {

                View coverView = helper.getView(R.id.view_cover);
                ImageView iv = helper.getView(R.id.iv_del);
                EditText et = helper.getView(R.id.et_drag);

                // Views are recycled, so the watcher from an earlier bind is removed before the
                // text is set. Otherwise, setting this item's score would fire the old watcher and
                // write into the item that view showed before.
                Object tag = et.getTag();
                if (tag instanceof TextWatcher){
                    et.removeTextChangedListener((TextWatcher)tag);
                }

                helper.setText(R.id.tv_drag,item.getSubjectName());

                // A score of 0 or less is shown as an empty field rather than as 0.
                if (item.getSubjectScore() > 0){
                    helper.setText(R.id.et_drag,String.valueOf(item.getSubjectScore()));
                }else {
                    helper.setText(R.id.et_drag,"");
                }

                switch (viewType){
                    case TYPE_NORMAL://默认状态
                        et.setEnabled(true);
                        helper.setVisible(R.id.view_cover,false);
                        helper.setVisible(R.id.iv_del,false);

                        break;

                    case TYPE_EDIT: //编辑状态

                        // In edit mode, typing is disabled and the cover view is shown; its
                        // long-press listener below starts the scale effect.
                        et.setEnabled(false);
                        helper.setVisible(R.id.view_cover,true);


                        //语文数学英语不允许删除
                        if (item.getSubjectName().equals("语文") || item.getSubjectName().equals("数学") || item.getSubjectName().equals("英语")){
                            helper.setVisible(R.id.iv_del,false);
                        }else {
                            helper.setVisible(R.id.iv_del,true);
                        }

                        break;
                }

                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        Log.d(TAG,"afterTextChanged: GoalScoreBean = " + item.toString() +  ",editable = " + editable.toString());
                        // An empty field counts as 0, and each edit re-sums the total shown in
                        // tvScore.
                        if (!TextUtils.isEmpty(editable.toString())){
                            item.setSubjectScore(Integer.parseInt(editable.toString()));
                        }else {
                            item.setSubjectScore(0);
                        }

                        refreshTotilScore();
                    }
                };
                et.addTextChangedListener(textWatcher);
                et.setTag(textWatcher);

                // Deleting resets the score and moves the item to the end of the available
                // subjects, so it can be added again later with a fresh score.
                iv.setOnClickListener(view->{
                    item.setSubjectScore(0);
                    list.remove(item);
                    subjectList.add(item);
                    adapter.notifyDataSetChanged();
                    subjectAdapter.notifyDataSetChanged();

                    refreshTotilScore();
                });

                // A long press records and enlarges the item only in edit mode; returning false
                // leaves the event unconsumed.
                coverView.setOnLongClickListener(view -> {
                    Log.d(TAG,"onTouch  onLongClick: ");
                    if (viewType == TYPE_EDIT){
                        currentView = helper.itemView;
                        scaleView(helper.itemView,1.1f);
                    }
                    return false;
                });
            }
        };
        rvDrag.setAdapter(adapter);
        rvDrag.setLayoutManager(new GridLayoutManager(this,2));

        // The field helper is set when the activity is constructed, so it exists here; inside
        // convert, the name helper refers to the view holder instead.
        helper.attachToRecyclerView(rvDrag);

        // Re-enlarges the last long-pressed item on each new press and restores it to full size on
        // release; returning false lets the RecyclerView and the drag helper still handle the
        // event.
        rvDrag.setOnTouchListener((view, event) -> {//控制缩放效果
            if (viewType == TYPE_EDIT){
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    Log.d(TAG,"rvDragonTouch: + MotionEvent.ACTION_DOWN");
                    if (currentView != null){
                        scaleView(currentView,1.1f);
                    }
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    Log.d(TAG,"rvDragonTouch: + MotionEvent.ACTION_UP");
                    if (currentView != null){
                        scaleView(currentView,1.f);
                    }

                }
            }

            return false;
        });
    }

    /**
     * Sums the scores in adapter.getData(), which is list, so only subjects in the grid count; it
     * returns early if called before the grid adapter exists.
     */
    private void refreshTotilScore(){//重新计算得分

        if (adapter == null){
            return;
        }
        List<MiddleGoalBean> data = adapter.getData();

        int score = 0;
        for (MiddleGoalBean bean : data){
            score += bean.getSubjectScore();
        }

        if (tvScore != null){
            tvScore.setText(String.valueOf(score));
        }

    }

    /**
     * Drag-only touch callback: no swipe directions are given, and drag directions are granted
     * only in edit mode, so a long press starts no drag in normal mode.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Log.d(TAG,"getMovementFlags: ");
            int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int enabledDragFlags = viewType == TYPE_EDIT ? dragFlags : 0;
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, enabledDragFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            if (viewType == TYPE_EDIT){

                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // Adjacent swaps shift the items in between by one. For example, moving from 0 to
                // 3 swaps (0,1), (1,2) and (2,3), so the item lands at 3 and the old items 1 to 3
                // move to 0 to 2.
                if (fromPosition < toPosition){
                    for (int i = fromPosition;i<toPosition;i++){
                        Collections.swap(list,i,i+1);
                    }
                }else {
                    for (int i = fromPosition;i>toPosition;i--){
                        Collections.swap(list,i,i-1);
                    }
                }
                // Only the move is announced, so the adapter animates it instead of rebinding
                // everything.
                adapter.notifyItemMoved(fromPosition,toPosition);
            }

            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

    });

    private void initSubjectRecycleView(){

        subjectList = new ArrayList<>();

        subjectAdapter = new BaseQuickAdapter<MiddleGoalBean, BaseViewHolder>(R.layout.main_item_subject_goal,subjectList) {
            @Override
            protected void convert(BaseViewHolder helper, final MiddleGoalBean item) {

                helper.setText(R.id.tv_subject,item.getSubjectName());

                helper.itemView.setOnClickListener(view -> {
                    // Adding works only in edit mode and not while the add animation is running.
                    // The new item starts at score 0 and goes to the end of the grid, which is
                    // then scrolled into view.
                    if (isSubjectClickable && viewType == TYPE_EDIT){

                        item.setSubjectScore(0); //初始化分数为0

                        subjectList.remove(item);
                        list.add(item);
                        //刷新数据至末尾
                        adapter.notifyDataSetChanged();
                        subjectAdapter.notifyDataSetChanged();
                        rvDrag.smoothScrollToPosition(list.size()-1);

                        isSubjectClickable = true;
                    }
                });
            }
        };
        rvSubject.setAdapter(subjectAdapter);
        rvSubject.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
    }

    /**
     * Builds a one-second, accelerating upward slide of 160 pixels. While it runs,
     * isSubjectClickable stays false. When it ends, the item moves from the available row to the
     * end of the grid, as a direct tap does, but without its score being reset.
     */
    private Animation getTweenedAnimation(MiddleGoalBean item){
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, -160);//平移动画

        translateAnimation.setDuration(1000);         //设置动画持续时间
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isSubjectClickable = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                subjectList.remove(item);
                list.add(item);
                adapter.notifyDataSetChanged();
                subjectAdapter.notifyDataSetChanged();
                rvDrag.smoothScrollToPosition(list.size()-1);

                isSubjectClickable = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return translateAnimation;
    }

    public void scaleView(View v,float size){
        if (v == null){
            return;
        }
        // Animates both axes to size (1.1 to enlarge, 1 to restore), then asks the parent to lay
        // out and redraw.
        ViewCompat.animate(v)
                .scaleX(size)
                .scaleY(size)
                .start();

        ViewGroup parent = (ViewGroup)v.getParent();
        if (parent != null) {
            parent.requestLayout();
            parent.invalidate();
        }
    }

    /**
     * Stops at the first chosen subject whose score is 0 or less and sends nothing. Otherwise, it
     * builds one object per subject in grid order, for example
     * [{"subjectName":"数学","subjectScore":120}], and shows a loading indicator that
     * result_changeMiddleGoal closes.
     */
    private void saveGoal(){
        JsonArray array = new JsonArray();
        JsonObject object ;

        //校验已添加的科目是否都设置了目标分数
        for (int i = 0;i<list.size();i++){

            MiddleGoalBean bean = list.get(i);
            if (bean.getSubjectScore() <= 0 ){

                ToastUtils.INSTANCE.show("有未设置分数的学科");
                return;
            }else {

                object = new JsonObject();
                object.addProperty("subjectName",bean.getSubjectName());
                object.addProperty("subjectScore",bean.getSubjectScore());
                array.add(object);
            }
        }

        showAppLoading("修改中");
        presenter.changeMiddleGoal(array.toString());
    }

    @Override
    public void result_getMiddleGoal(List<MiddleGoalBean> goalBeans) {

        // A null result leaves both lists and the total unchanged.
        if (goalBeans == null){
            return;
        }
        //区分语数英与可拖拽项目
        int score = 0;
        for (MiddleGoalBean bean : goalBeans){
            if ("语文".equals(bean.getSubjectName()) || "数学".equals(bean.getSubjectName()) || "英语".equals(bean.getSubjectName()) || bean.getSubjectScore() > 0){
                score += bean.getSubjectScore();
                list.add(bean);
            }else {
                subjectList.add(bean);
            }

        }
        adapter.notifyDataSetChanged();
        subjectAdapter.notifyDataSetChanged();

        tvScore.setText(String.valueOf(score));
    }

    @Override
    public void result_changeMiddleGoal(boolean success) {
        // The loading indicator is closed whether or not the save succeeded. On success, other
        // subscribers are notified under the RxBus tag Notify_GoalDataChanged and the total is
        // recomputed.
        closeAppLoading();

        if (success){
            ToastUtils.INSTANCE.show("目标已更新");
            RxBus.get().post("Notify_GoalDataChanged","");
            refreshTotilScore();
        }
    }
}
