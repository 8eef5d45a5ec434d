/*
 * A screen where the user picks a destination for one or more notes and then has them moved there.
 * The note ids arrive as a comma-separated "noteId" extra. The user either walks the cascade
 * subject → lesson → volume → speech or picks saved move records. Each pick clears the levels
 * below it and asks NoteMovePresenter for the next list, which comes back through the onLoad*
 * callbacks that refill the adapters. The selection lives in shared fields that setMessageText
 * turns into a path label. Confirming sends an id map to copyUserNote, and onMoveUserNote saves
 * the target as a move record, posts an RxBus event and closes.
 */
package com.cyvitec.note.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.enumm.TitleTypeEnum;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.LessonRelationBean;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.lib_net.bean.classroom.SubjectBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.constant.ConstantUtil;
import com.cyvitec.note.contract.NoteMoveContract;
import com.cyvitec.note.contract.NoteMovePresenter;
import com.cyvitec.note.ui.holder.NoteMoveJiangHolder;
import com.cyvitec.note.ui.holder.NoteMoveLessonHolder;
import com.cyvitec.note.ui.holder.NoteMoveOperateRecordsHolder;
import com.cyvitec.note.ui.holder.NoteMoveSubjectHolder;
import com.cyvitec.note.ui.holder.NoteMoveVolumeHolder;
import com.cyvitec.note.util.NoteMoveRecordDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the contract view: it renders presenter results and holds all selection state, so the
 * adapters and holders read its public fields.
 */
public class NoteMoveActivity extends BaseActivity implements NoteMoveContract.View {

    @BindView(R2.id.activity_note_move_subjectRecycler)
    RecyclerView subjectRecycler;
    /**
     * May start with a null placeholder at index 0 that stands for the saved move records entry.
     */
    BaseRecyclerAdapter<SubjectBean> subjectAdapter;

    @BindView(R2.id.activity_note_move_keChengRecycler)
    RecyclerView keChengRecycler;
    /**
     * Index 0 is always a null placeholder meaning "no lesson", which makes the subject itself the
     * target.
     */
    BaseRecyclerAdapter<LessonRelationBean> keChengAdapter;

    @BindView(R2.id.activity_note_move_zhangJieRecycler)
    RecyclerView zhangJieRecycler;
    BaseRecyclerAdapter<VolumeBean> zhangJieAdapter;

    @BindView(R2.id.activity_note_move_jiangRecycler)
    RecyclerView jiangRecycler;
    /**
     * Public so other code can read the speech adapter directly.
     */
    public BaseRecyclerAdapter<SpeechBean> jiangAdapter;

    @BindView(R2.id.activity_note_move_operationRecordsRecycler)
    RecyclerView operationRecordsRecycler;
    BaseRecyclerAdapter<String> operateRecordsAdapter;
    @BindView(R2.id.activity_note_move_operationRecordsClear)
    TextView moveOperationRecordsClear;

    @BindView(R2.id.activity_note_move_conformText)
    TextView confirmText;
    @BindView(R2.id.activity_note_move_cancelText)
    TextView cancelText;
    @BindView(R2.id.activity_note_move_messageText)
    TextView messageText;

    /**
     * Null while the move records entry is selected; confirming a normal move needs it non-null.
     */
    private SubjectBean selectedSubject;
    private LessonRelationBean selectedLesson;
    private VolumeBean selectedVolume;
    /**
     * Volumes that received at least one speech pick, in first-pick order; a volume stays here
     * even after all its speeches are deselected.
     */
    public List<VolumeBean> selectVolumeList = new ArrayList<>();
    /**
     * Per-volume speech picks kept while the user switches volumes; the LinkedHashMap keeps
     * insertion order when iterated.
     */
    public Map<String/*volumeId*/, List<SpeechBean>> selectVolumeSpeechMap = new LinkedHashMap<>();
    /**
     * Adapter positions of the chosen move records, in the order they were clicked.
     */
    public List<Integer> selectOperatePosition = new ArrayList<>();
    /**
     * Speech picks for the volume currently shown, mirrored into selectVolumeSpeechMap on every
     * toggle.
     */
    public List<SpeechBean> selectJiangList = new ArrayList<>();

    //要移动的笔记IDs
    private String selectNoteIds;

    private NoteMovePresenter mPresenter;
    /**
     * Set while a copy request is pending so repeated confirm clicks are ignored; reset in
     * onMoveUserNote.
     */
    public boolean isMoveData;

    @Override
    public int setLayoutId() {
        return R.layout.activity_note_move;
    }

    @Override
    public TitleTypeEnum titleType() {
        return TitleTypeEnum.NoTitle;
    }


    @Override
    public void initViewsAndEvents() {
        // The extra may end with a trailing comma, which both moveUserNote variants strip before
        // sending.
        selectNoteIds = getIntent().getStringExtra("noteId");
        if (TextUtils.isEmpty(selectNoteIds)) {
            finish();
        }
        mPresenter = new NoteMovePresenter();
        mPresenter.takeView(this);
        subjectRecycler.setLayoutManager(new LinearLayoutManager(this));
        keChengRecycler.setLayoutManager(new LinearLayoutManager(this));
        zhangJieRecycler.setLayoutManager(new LinearLayoutManager(this));
        jiangRecycler.setLayoutManager(new LinearLayoutManager(this));
        operationRecordsRecycler.setLayoutManager(new LinearLayoutManager(this));

        //科目
        subjectAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_note_move_bottom_huang, NoteMoveSubjectHolder.class);
        subjectAdapter.setItemClick(holder -> {
            onselectSubject(holder);
        });
        subjectRecycler.setAdapter(subjectAdapter);

        //课程信息
        keChengAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_note_move_bottom_huang, NoteMoveLessonHolder.class);
        keChengAdapter.setItemClick(holder -> {
            onSelectKeCheng(holder);
        });
        keChengRecycler.setAdapter(keChengAdapter);

        //章节信息
        zhangJieAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_note_move_jiang, NoteMoveVolumeHolder.class);
        zhangJieAdapter.setItemClick(holder -> {
            onSelectZhangJie(holder);
        });
        zhangJieRecycler.setAdapter(zhangJieAdapter);

        //讲信息
        jiangAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_note_move_jiang, NoteMoveJiangHolder.class);
        jiangAdapter.setItemClick(holder -> onSelectJiang(holder));
        jiangRecycler.setAdapter(jiangAdapter);

        //操作记录
        operateRecordsAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_note_move_record, NoteMoveOperateRecordsHolder.class);
        operateRecordsAdapter.setItemClick(this::onSelectOperateRecords);
        operationRecordsRecycler.setAdapter(operateRecordsAdapter);

        // Stays hidden until the records entry is selected and at least one record exists.
        moveOperationRecordsClear.setVisibility(View.GONE);
        moveOperationRecordsClear.setOnClickListener(view -> {
            ToastUtils.INSTANCE.show("笔记清除成功");
            // Empties both the shown list and the records stored by NoteMoveRecordDAO, then hides
            // the button, since nothing is left to clear.
            operateRecordsAdapter.setNewDataList(null);
            NoteMoveRecordDAO.clearAllMoveRecords();
            moveOperationRecordsClear.setVisibility(View.GONE);
        });
        // Loading starts here, after every adapter exists, because the onLoad* callbacks write
        // straight into them.
        messageText.setText("");
        loadData();
    }

    /**
     * Detaches the view from the presenter and clears the static textbook selection in
     * ConstantUtil so it does not outlive this screen.
     */
    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dropView();
        }
        //清除记录的选择教材
        ConstantUtil.selectTextBookList = null;
        super.onDestroy();
    }

    /**
     * Confirm has two modes. While the records list is visible, it moves by the chosen records.
     * Otherwise it moves by the cascade, which needs at least a subject.
     */
    @OnClick({R2.id.activity_note_move_conformText, R2.id.activity_note_move_cancelText})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.activity_note_move_conformText) {
            if (isMoveData) {
                return;
            }
            if (operationRecordsRecycler.isShown()) {
                if (selectOperatePosition != null && selectOperatePosition.size() > 0) {
                    // Positions index the reversed list shown by the adapter; getSelectMapsDesc
                    // turns them into one id map per record, and each map becomes its own request.
                    moveUserNote(NoteMoveRecordDAO.getSelectMapsDesc(selectOperatePosition));
                }
            } else {
                if (selectedSubject != null) {
                    moveUserNote();
                }
            }
        } else if (id == R.id.activity_note_move_cancelText) {
            finish();
        }
    }

    private void loadData() {
        mPresenter.loadSubject();
    }


    /**
     * 选择的科目
     *
     * @param holder
     */
    private void onselectSubject(BaseViewHolder holder) {
        // The entry may be the null placeholder that onLoadSubject puts at index 0 when records
        // exist.
        SubjectBean subjectBean = subjectAdapter.getDataList().get(holder.getLayoutPosition());
        // A null entry, or one carrying the records label, takes the records branch; any real
        // subject resets every lower level before its lessons are requested.
        if (subjectBean != null && !"操作记录".equals(subjectBean.getName())) {
            operationRecordsRecycler.setVisibility(View.GONE);
            moveOperationRecordsClear.setVisibility(View.GONE);
            selectedSubject = subjectBean;

            selectedVolume = null;
            selectVolumeSpeechMap.clear();
            selectVolumeList.clear();
            selectedLesson = null;
            selectJiangList.clear();
            keChengAdapter.getDataList().clear();
            keChengAdapter.setSelectItemIndex(-1);
            keChengAdapter.notifyDataSetChanged();

            zhangJieAdapter.getDataList().clear();
            zhangJieAdapter.setSelectItemIndex(-1);
            zhangJieAdapter.notifyDataSetChanged();

            jiangAdapter.getDataList().clear();
            jiangAdapter.notifyDataSetChanged();

            // Index 0 is the null "no lesson" entry that onLoadLesson always adds, so the subject
            // alone starts out as the target.
            mPresenter.loadLesson(String.valueOf(subjectBean.getId()));
            keChengAdapter.setSelectItemIndex(0);
        } else {
            //选择操作记录
            operationRecordsRecycler.setVisibility(View.VISIBLE);
            // Clearing the subject also stops the cascade branch of confirm from running while
            // records are shown.
            selectedSubject = null;
            selectJiangList.clear();
            operateRecordsAdapter.notifyDataSetChanged();
            // The clear button shows only when there are records to clear.
            if (!(operateRecordsAdapter.getDataList() == null || operateRecordsAdapter.getDataList().size() <= 0)) {
                moveOperationRecordsClear.setVisibility(View.VISIBLE);
            }
        }
        setMessageText();
        // The highlight is set after setMessageText because the label depends only on the fields,
        // not on adapter state.
        subjectAdapter.setSelectItemIndex(holder.getLayoutPosition());
        subjectAdapter.notifyDataSetChanged();
    }

    /**
     * 选择的课程
     *
     * @param holder
     */
    private void onSelectKeCheng(BaseViewHolder holder) {
        // Picking a lesson drops every volume and speech pick, including per-volume picks, because
        // they belonged to the old lesson.
        keChengAdapter.setSelectItemIndex(holder.getLayoutPosition());
        keChengAdapter.notifyDataSetChanged();
        LessonRelationBean bean = keChengAdapter.getDataList().get(holder.getLayoutPosition());

        zhangJieAdapter.getDataList().clear();
        zhangJieAdapter.setSelectItemIndex(-1);
        zhangJieAdapter.notifyDataSetChanged();

        jiangAdapter.getDataList().clear();
        selectJiangList.clear();

        selectedVolume = null;
        selectVolumeList.clear();
        selectVolumeSpeechMap.clear();
        // Position 0 is the null placeholder, so the lesson becomes null and the move targets the
        // subject.
        if (holder.getLayoutPosition() == 0) {
            selectedLesson = null;
        }
        jiangAdapter.notifyDataSetChanged();
        if (bean != null) {
            // Volumes load only for a real lesson, so the placeholder leaves the volume list
            // empty.
            mPresenter.loadVolume(bean.getLessonId(), bean.getTopicId());
        }
        selectedLesson = bean;
        setMessageText();
    }

    /**
     * 选择的章节
     *
     * @param holder
     */
    private void onSelectZhangJie(BaseViewHolder holder) {
        // Tapping the volume that is already selected does nothing, which avoids reloading its
        // speeches and losing the restored picks.
        if (zhangJieAdapter.getSelectItemIndex() == holder.getLayoutPosition()) {
            return;
        } else {
            zhangJieAdapter.setSelectItemIndex(holder.getLayoutPosition());
            zhangJieAdapter.notifyDataSetChanged();
            VolumeBean bean = zhangJieAdapter.getDataList().get(holder.getLayoutPosition());
            jiangAdapter.getDataList().clear();
            selectJiangList.clear();
            // Restores the picks made earlier for this volume, so returning to it shows them
            // selected again.
            if (selectVolumeSpeechMap.containsKey(bean.getVolumeID())) {
                selectJiangList.addAll(selectVolumeSpeechMap.get(bean.getVolumeID()));
            }
            jiangAdapter.notifyDataSetChanged();
            if (bean != null) {
                mPresenter.loadSpeech(bean.getVolumeID());
            }
            selectedVolume = bean;
            setMessageText();
        }
    }

    /**
     * 选择操作记录
     *
     * @param holder 当前Holder
     */
    public void onSelectOperateRecords(BaseViewHolder holder) {
        if (!selectOperatePosition.contains(holder.getLayoutPosition())) {
            selectOperatePosition.add(holder.getLayoutPosition());
        } else {
            // The cast makes Java call remove(Object) rather than remove(int index), so the
            // position value is removed, not the element at that index.
            selectOperatePosition.remove((Integer) holder.getLayoutPosition());
        }

        operateRecordsAdapter.notifyDataSetChanged();
        if (selectOperatePosition != null && selectOperatePosition.size() > 0) {
            // For example, clicking records at positions 2 then 0 gives "text2 ; text0" once the
            // last separator is cut off.
            String moveRecordDesc = "";
            for (Integer operatePosition : selectOperatePosition) {
                moveRecordDesc += operateRecordsAdapter.getDataList().get(operatePosition) + " ; ";
            }
            if (moveRecordDesc.endsWith(" ; ")) {
                moveRecordDesc = moveRecordDesc.substring(0, moveRecordDesc.length() - 3);
            }
            messageText.setText(moveRecordDesc);
        } else {
            messageText.setText("");
        }
    }

    /**
     * Toggles one speech for the selected volume and keeps selectJiangList, selectVolumeSpeechMap
     * and selectVolumeList in step.
     */
    private void onSelectJiang(BaseViewHolder holder) {
        SpeechBean speechBean = jiangAdapter.getDataList().get(holder.getLayoutPosition());
        boolean isAdd = false;
        int selectIndex = 0;
        // Matching is by speech id, not object identity, since lists reloaded from the presenter
        // hold new bean instances; selectIndex ends at the match's position.
        for (SpeechBean select : selectJiangList) {
            if (speechBean.getSpeechId().equals(select.getSpeechId())) {
                isAdd = true;
                break;
            } else {
                selectIndex += 1;
            }
        }
        if (!isAdd) {
            selectJiangList.add(speechBean);
            // The first pick in a volume creates its list in the map; later picks append only if
            // the id is not already there.
            if (selectVolumeSpeechMap.containsKey(selectedVolume.getVolumeID())) {
                List<SpeechBean> selectJiangs = selectVolumeSpeechMap.get(selectedVolume.getVolumeID());
                boolean isContain = false;
                for (SpeechBean selectJiang : selectJiangs) {
                    if (speechBean.getSpeechId().equals(selectJiang.getSpeechId())) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    selectJiangs.add(speechBean);
                }
            } else {
                List<SpeechBean> jiangs = new ArrayList<>();
                jiangs.add(speechBean);
                selectVolumeSpeechMap.put(selectedVolume.getVolumeID(), jiangs);
            }

            // Registers the volume the first time one of its speeches is picked, and refreshes the
            // volume list so its marking can change.
            if (!selectVolumeList.contains(selectedVolume)) {
                selectVolumeList.add(selectedVolume);
                zhangJieAdapter.notifyDataSetChanged();
            }
        } else {
            // Removes by index found above; the volume keeps its map entry and its place in
            // selectVolumeList even when its list becomes empty, so it is still moved as a whole
            // volume.
            selectJiangList.remove(selectIndex);
            if (selectVolumeSpeechMap.containsKey(selectedVolume.getVolumeID())) {
                List<SpeechBean> selectJiangs = selectVolumeSpeechMap.get(selectedVolume.getVolumeID());
                for (SpeechBean selectJiang : selectJiangs) {
                    if (speechBean.getSpeechId().equals(selectJiang.getSpeechId())) {
                        selectJiangs.remove(selectJiang);
                        break;
                    }
                }
            }
        }
        jiangAdapter.notifyDataSetChanged();
        setMessageText();
    }

    /**
     * Fills the subject list and checks for saved move records. If any exist, the records list is
     * filled in reversed order and a null entry is added at index 0 to stand for them. The list is
     * left INVISIBLE so it keeps its layout space but hides until chosen.
     */
    @Override
    public void onLoadSubject(List<SubjectBean> subjectList) {
        subjectAdapter.getDataList().clear();
        subjectAdapter.getDataList().addAll(subjectList);
        //查询有没有操作记录
        List<String> moveRecordList = NoteMoveRecordDAO.getAllMoveRecords();
        if (moveRecordList.size() > 0) {
            // Reverses the list returned by the DAO; confirm passes positions in this reversed
            // order back to getSelectMapsDesc.
            Collections.reverse(moveRecordList);
            operationRecordsRecycler.setVisibility(View.INVISIBLE);
            operateRecordsAdapter.setDataList(moveRecordList);
            subjectAdapter.getDataList().add(0, null);
        } else {
            operationRecordsRecycler.setVisibility(View.GONE);
        }
        subjectAdapter.notifyDataSetChanged();
    }

    /**
     * Always puts a null entry first, so position 0 means "no lesson" in onSelectKeCheng.
     */
    @Override
    public void onLoadLesson(List<LessonRelationBean> lessonList) {
        keChengAdapter.getDataList().clear();
        keChengAdapter.getDataList().add(null);
        keChengAdapter.getDataList().addAll(lessonList);
        keChengAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the volume list; the selection index was already reset to -1 by the lesson or
     * subject handler.
     */
    @Override
    public void onLoadVolume(List<VolumeBean> volumeList) {
        zhangJieAdapter.getDataList().clear();
        zhangJieAdapter.getDataList().addAll(volumeList);
        zhangJieAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces only the shown speeches; the picks in selectJiangList and the map are not touched
     * here.
     */
    @Override
    public void onLoadSpeech(List<SpeechBean> SpeechList) {
        jiangAdapter.getDataList().clear();
        jiangAdapter.getDataList().addAll(SpeechList);
        jiangAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after a copy request returns and saves the chosen target as move records for later
     * reuse. With volumes, it saves one record per volume, or one per speech when that volume has
     * speeches; otherwise it saves a lesson-level or subject-level record. A record such as
     * "Math笔记 > L1 > V1 > S1" is stored with its id map.
     */
    @Override
    public void onMoveUserNote(BaseResBean baseResBean) {
        if (selectedSubject != null && selectVolumeList != null && selectVolumeList.size() > 0) {
            String moveRecord = selectedSubject.getName() + "笔记 > " + selectedLesson.getLessonName();
            Map<String, String> ids = new HashMap<>();
            ids.put("SubjectId", String.valueOf(selectedSubject.getId()));
            ids.put("LessonId", selectedLesson.getLessonId());
            ids.put("SpeechId", "");
            for (VolumeBean volumeBean : selectVolumeList) {
                ids.put("VolumeId", volumeBean.getVolumeID());
                String volumeRecord = moveRecord + " > " + volumeBean.getVolumeName();
                if (!selectVolumeSpeechMap.containsKey(volumeBean.getVolumeID())) {
                    NoteMoveRecordDAO.addMoveRecord(volumeRecord, ids);
                } else {
                    List<SpeechBean> selectJiangs = selectVolumeSpeechMap.get(volumeBean.getVolumeID());
                    if (selectJiangs.size() == 0) {
                        NoteMoveRecordDAO.addMoveRecord(volumeRecord, ids);
                    } else {
                        for (SpeechBean speechBean : selectJiangs) {
                            Map<String, String> speechIds = new HashMap<>();
                            speechIds.put("SubjectId", String.valueOf(selectedSubject.getId()));
                            speechIds.put("LessonId", selectedLesson.getLessonId());
                            speechIds.put("SpeechId", "");
                            speechIds.put("VolumeId", volumeBean.getVolumeID());
                            String selectJiangRecord = volumeRecord + " > " + speechBean.getSpeechName();
                            // As in moveUserNote, the speech id is stored under the volume id as
                            // key, while "SpeechId" stays empty.
                            speechIds.put(volumeBean.getVolumeID(), speechBean.getSpeechId());
                            NoteMoveRecordDAO.addMoveRecord(selectJiangRecord, speechIds);
                        }
                    }
                }
            }
        } else {
            // No volume was picked, so the record stops at the lesson if one is set, otherwise at
            // the subject.
            Map<String, String> ids = new HashMap<>();
            if (selectedSubject != null && selectedLesson != null) {
                String moveRecord = selectedSubject.getName() + "笔记 > " + selectedLesson.getLessonName();
                ids.put("SubjectId", String.valueOf(selectedSubject.getId()));
                ids.put("LessonId", selectedLesson.getLessonId());
                ids.put("VolumeId", "");
                ids.put("SpeechId", "");
                NoteMoveRecordDAO.addMoveRecord(moveRecord, ids);
            } else if (selectedSubject != null) {
                String moveRecord = selectedSubject.getName() + "笔记";
                ids.put("SubjectId", String.valueOf(selectedSubject.getId()));
                ids.put("LessonId", "");
                ids.put("VolumeId", "");
                ids.put("SpeechId", "");
                NoteMoveRecordDAO.addMoveRecord(moveRecord, ids);
            }
        }
        // Clearing the flag before finishing lets confirm work again if the screen somehow stays
        // open.
        isMoveData = false;
        ToastUtils.INSTANCE.show("移动成功");
        // Other screens subscribed to the "onmovenote" tag get the moved note ids.
        RxBus.get().post("onmovenote", selectNoteIds);
        finish();
    }

    /**
     * 设置提示信息
     */
    public void setMessageText() {
        if (selectedSubject != null) {
            messageText.setText(selectedSubject.getName() + "笔记");
        } else {
            messageText.setText("");
        }
        if (selectedLesson != null) {
            messageText.setText(messageText.getText() + " > " + selectedLesson.getLessonName() + "笔记");
        }
        if (selectVolumeList != null && selectVolumeList.size() > 0) {
            String message = messageText.getText().toString();
            String volumeRecord = "";
            // Walks volumes from last picked to first. With subject Math, lesson L1 and volumes
            // [V1, V2], where V2 has S1 and S2, the label is "Math笔记 > L1笔记 > V2 > S1,S2；Math笔记 >
            // L1笔记 > V1".
            for (int index = selectVolumeList.size() - 1; index >= 0; index--) {
                VolumeBean volume = selectVolumeList.get(index);
                List<SpeechBean> jiangs = selectVolumeSpeechMap.get(volume.getVolumeID());
                if (jiangs == null || jiangs.size() == 0) {
                    volumeRecord += "；" + message + " > " + volume.getVolumeName();
                } else {
                    String jiangNames = "";
                    for (SpeechBean jiang : jiangs) {
                        jiangNames += jiang.getSpeechName() + ",";
                    }
                    if (jiangNames.endsWith(",")) {
                        jiangNames = jiangNames.substring(0, jiangNames.length() - 1);
                    }
                    volumeRecord += "；" + message + " > " + volume.getVolumeName() + " > " + jiangNames;
                }
            }
            // Each path is prefixed with a full-width semicolon, so only the leading one needs
            // cutting.
            if (volumeRecord.startsWith("；")) {
                volumeRecord = volumeRecord.substring(1, volumeRecord.length());
            }
            messageText.setText(volumeRecord);
        }
    }

    /**
     * 移动笔记
     */
    private void moveUserNote() {
        // Builds one request map for the whole cascade selection. "VolumeId" joins the volume ids
        // with commas, and each volume that has speech picks adds an entry keyed by its own id.
        Map<String, String> ids = new HashMap<>();
        // The trimmed value is written back to the field, so the event posted in onMoveUserNote
        // also carries it without the trailing comma.
        if (selectNoteIds.endsWith(",")) {
            selectNoteIds = selectNoteIds.substring(0, selectNoteIds.length() - 1);
        }
        ids.put("id", selectNoteIds);
        if (selectedSubject != null) {
            ids.put("SubjectId", String.valueOf(selectedSubject.getId()));
        }
        if (selectedLesson != null) {
            ids.put("LessonId", selectedLesson.getLessonId());
        }
        if (selectVolumeList != null && selectVolumeList.size() > 0) {
            String volumeId = "";
            String speecId = "";
            for (VolumeBean volume : selectVolumeList) {
                volumeId += volume.getVolumeID() + ",";
                // For example, volumes V1 (S1, S2) and V2 (all deselected) give
                // "VolumeId"="V1,V2", "V1"="S1,S2" and "V2"="". A volume with no map entry adds no
                // key.
                if (selectVolumeSpeechMap.containsKey(volume.getVolumeID())) {
                    speecId = "";
                    for (SpeechBean jiang : selectVolumeSpeechMap.get(volume.getVolumeID())) {
                        speecId = speecId + jiang.getSpeechId() + ",";
                    }
                    if (speecId.endsWith(",")) {
                        speecId = speecId.substring(0, speecId.length() - 1);
                    }
                    ids.put(volume.getVolumeID(), speecId);
                }
            }
            if (volumeId.endsWith(",")) {
                volumeId = volumeId.substring(0, volumeId.length() - 1);
            }
            ids.put("VolumeId", volumeId);
        }

        // Blocks further confirms and shows the loading indicator before the request is sent.
        isMoveData = true;
        showAppLoading("移动数据中");
        mPresenter.copyUserNote(ids);
    }

    /**
     * Sends one copy request per saved record map. Each map gets the note ids added in place under
     * "id".
     */
    public void moveUserNote(List<Map<String, String>> ids) {
        if (ids != null && ids.size() > 0) {
            for (Map<String, String> id : ids) {
                if (selectNoteIds.endsWith(",")) {
                    selectNoteIds = selectNoteIds.substring(0, selectNoteIds.length() - 1);
                }
                id.put("id", selectNoteIds);
                isMoveData = true;
                showAppLoading("移动数据中");
                mPresenter.copyUserNote(id);
            }
        }
    }

    /**
     * Picks one of two button colour schemes for confirm and cancel depending on the section,
     * SeniorMiddles or any other.
     */
    @Override
    public void onSelectSection(SectionEnum section) {
        if (section == SectionEnum.SeniorMiddles) {
            confirmText.setBackgroundResource(R.drawable.note_shape_yuanjiao21_jianbianhuang_huang1);
            confirmText.setTextColor(getResources().getColor(R.color.main_title));

            cancelText.setBackgroundResource(R.drawable.note_shape_yuanjiao21_strokehuang);
            cancelText.setTextColor(getResources().getColor(R.color.main_title));
        } else {
            confirmText.setBackgroundResource(R.drawable.note_shape_yuanjiao21_jianbianhuang_green);
            confirmText.setTextColor(getResources().getColor(R.color.white));

            cancelText.setBackgroundResource(R.drawable.note_shape_yuanjiao21_stroke_red);
            cancelText.setTextColor(getResources().getColor(R.color.F75D58));
        }
    }
}
