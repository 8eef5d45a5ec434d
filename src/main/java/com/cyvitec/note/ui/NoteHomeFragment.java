/*
 * Shows one grid tile per subject with that subject's note count, in five columns. The data is
 * refetched through NoteApiUtil each time the fragment is shown or resumed. The server list goes
 * through two steps before display. In the junior-high section, subject 25 is removed. Then the
 * last element is moved to the front of the list.
 */
package com.cyvitec.note.ui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.smartpen.SmartPen;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.bean.MainNoteBean;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.holder.MainNoteHolder;

import java.util.Iterator;
import java.util.List;

public class NoteHomeFragment extends BaseFragment {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViewsAndEvents, and loadData uses it as the sign that the views are ready.
     */
    private BaseRecyclerAdapter<MainNoteBean> noteAdapter;

    public NoteHomeFragment(){
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_main_note;
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
        // The second argument is the span count, which lays the tiles out five per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));
        noteAdapter=new BaseRecyclerAdapter<>(R.layout.adapter_main_note,MainNoteHolder.class);
        recyclerView.setAdapter(noteAdapter);
    }

    @Override
    public void onShowInActivity() {
        loadData();
    }

    @Override
    public void onResume() {
        loadData();
        // The pen's pending note is saved on every resume, in the same pass that starts the count
        // reload.
        SmartPen.instance().saveNote();
        super.onResume();
    }

    /**
     * Returns without making a request until initViewsAndEvents has created the adapter. The
     * success callback passes the result list to initView.
     */
    private void loadData(){
        if (noteAdapter==null){
            return;
        }
        NoteApiUtil.Companion.getAllSubjectNoteCount((bean)->{
            initView(bean.getResult());
        },(e)->{

        });
    }

    private void  initView(List<MainNoteBean> dataList){
        // A null or empty list leaves the grid exactly as it was.
        if(null!=dataList&&dataList.size()!=0&&null!=noteAdapter){
            // junior high hides subject 25
            if(Global.Companion.getSelectSection() == SectionEnum.JuniorHigh){
                // Uses the iterator's remove so that elements can be deleted safely while the loop
                // walks the list.
                for(Iterator<MainNoteBean> it = dataList.iterator();it.hasNext();){
                    if(it.next().getSubjectId() == 25){
                        it.remove();
                    }
                }
            }
            // Filtering runs first, so this takes the last remaining element. For example, [A, B,
            // C, E] becomes [A, B, C] here and ends up in the adapter as [E, A, B, C].
            MainNoteBean exerciseDataBean = dataList.get(dataList.size() - 1);
            dataList.remove(exerciseDataBean);
            // The adapter's list is cleared and refilled, so repeated loads on resume or show do
            // not pile up duplicates.
            noteAdapter.getDataList().clear();
            noteAdapter.getDataList().addAll(dataList);
            noteAdapter.getDataList().add(0,exerciseDataBean);//练习册始终展示在第一个
            noteAdapter.notifyDataSetChanged();
        }
    }
}
