/*
 * Connects the activity's annotated view fields and its click handler to views in the layout, and
 * disconnects them again. The one-argument constructor uses the window's decor view as the root
 * for the lookups. The two-argument form finds each required view by id, assigns it to the
 * matching activity field, and routes taps on the take-photo view through a debouncing listener to
 * onClick. unbind clears the fields and that listener, and it may be called only once.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyvitec.study_tool.R;

public class SearchExercisesRecordActivity_ViewBinding implements Unbinder {
    private SearchExercisesRecordActivity target;

    private View ivTakePhotoView;

    public SearchExercisesRecordActivity_ViewBinding(SearchExercisesRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchExercisesRecordActivity_ViewBinding(SearchExercisesRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mTitleRecycleView = Utils.findRequiredViewAsType(source, R.id.title_listview, "field 'mTitleRecycleView'", RecyclerView.class);
        target.rvRecommendCourse = Utils.findRequiredViewAsType(source, R.id.rv_recommend_course, "field 'rvRecommendCourse'", RecyclerView.class);
        target.srlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record_content, "field 'srlRecord'", SmartRefreshLayout.class);
        target.ll_no_content = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'll_no_content'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_take_photo, "method 'onClick'");
        ivTakePhotoView=view;
        // This debouncing wrapper applies on top of the NoDoubleClickUtils check inside onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        SearchExercisesRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind call fails the null check above.
        this.target = null;

        target.mTitleRecycleView = null;
        target.rvRecommendCourse = null;
        target.srlRecord = null;
        target.ll_no_content = null;

        // The view reference is kept only so its listener can be removed here, which drops the
        // listener's hold on the activity.
        ivTakePhotoView.setOnClickListener(null);
        ivTakePhotoView = null;

    }
}
