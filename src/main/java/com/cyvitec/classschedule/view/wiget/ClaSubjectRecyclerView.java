/*
 * Horizontal strip of subject choices loaded from the server, with one subject highlighted as
 * selected. initAdatper must be called once after inflation: it builds the adapter over mList,
 * lays the items out horizontally and starts the subject request. The reply refills mList and
 * redraws the strip. The first item bound while nothing is selected becomes the current subject
 * and is reported to the listener, so a default choice arrives without a tap. Later taps replace
 * currentSubject and report it the same way.
 */
package com.cyvitec.classschedule.view.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.http.ClassScheduleApiUtils;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaSubjectBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClaSubjectRecyclerView extends RecyclerView {

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current contents.
     */
    private List<ClaSubjectBean> mList = new ArrayList<>();
    private BaseQuickAdapter<ClaSubjectBean, BaseViewHolder> adapter;

    public interface ClaSubjectRecyclerViewListener {
        public void itemClickListener(ClaSubjectBean subject);
    }

    private ClaSubjectRecyclerViewListener listener;

    public void setListener(ClaSubjectRecyclerViewListener listener) {
        this.listener = listener;
    }

    public ClaSubjectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initAdatper() {

        adapter = new BaseQuickAdapter<ClaSubjectBean, BaseViewHolder>(R.layout.cla_subject_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ClaSubjectBean item) {

                helper.setText(R.id.tv_default, item.getSubjectName());
                // Only the first item bound while currentSubject is still null reaches this
                // branch, which sets the initial selection. The listener is notified from inside
                // binding.
                if (currentSubject == null) {
                    currentSubject = item;
                    if (listener != null) {
                        listener.itemClickListener(item);
                    }
                }
                TextView viewById = helper.itemView.findViewById(R.id.tv_default);
                // Selection is compared by reference, so the highlight follows the exact object
                // held in currentSubject.
                if (currentSubject == item) {
                    // The highlight drawable depends on the globally selected section: green for
                    // JuniorHigh, yellow for every other section.
                    if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
                        viewById.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
                    } else {
                        viewById.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
                    }
                } else {
                    viewById.setBackgroundResource(R.color.trans);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentSubject = mList.get(position);
                // Redrawing every row moves the highlight from the previously selected item to the
                // tapped one.
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.itemClickListener(currentSubject);
                }
            }
        });
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);

        getSubjectList();
    }

    /**
     * The selected subject. It stays null until the first item is bound or an item is tapped.
     */
    private ClaSubjectBean currentSubject;

    private void getSubjectList() {

        ClassScheduleApiUtils.getAddCourseSubjectList(new RetrofitResultListener<BaseResBean<List<ClaSubjectBean>>>() {
            @Override
            public void onResult(BaseResBean<List<ClaSubjectBean>> result) {
                mList.clear();

                //前端屏蔽ID为25的科目
                List<ClaSubjectBean> subjects = result.getResult();
                Iterator<ClaSubjectBean> iterator = subjects.iterator();
                while (iterator.hasNext()){
                    ClaSubjectBean next = iterator.next();
                    // Subjects whose id is 25 are dropped from the reply before it is shown.
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the list.
                    if(next.getId() == 25){
                        iterator.remove();
                    }
                }

                mList.addAll(result.getResult());
                adapter.notifyDataSetChanged();
            }
        }, new RetroFitResultFailListener() {
            // Failures are ignored, so the strip keeps whatever it showed before.
            @Override
            public void onResultFail(String msg) {

            }
        });
    }
}
