/*
 * Wires TencentOralTestActivity's views in ButterKnife's binder style. The constructor looks up
 * each required view by id, casts it to the field's type and assigns it. It also hooks the three
 * clickable views to target.onViewClicked through DebouncingOnClickListener. Those three views are
 * kept in fields so unbind can detach their listeners. unbind clears every bound field on the
 * activity and may be called only once.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.ui.wiget.BoLangView;
import com.cyvitec.study_tool.ui.wiget.CirclePercentView;

public class TencentOralTestActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets this to null, which is how a second unbind is detected.
     */
    private TencentOralTestActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View viewTvReset;
    private View viewRecordImage;
    private View viewWavLayout;

    public TencentOralTestActivity_ViewBinding(TencentOralTestActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set. The findRequired calls throw if an id is missing.
        this(target, target.getWindow().getDecorView());
    }

    public TencentOralTestActivity_ViewBinding(final TencentOralTestActivity target, View source) {
        this.target = target;

        View view;
        target.layout_guide_desc = Utils.findRequiredViewAsType(source, R.id.ll_title_desc, "field 'layout_guide_desc'", LinearLayout.class);
        target.tv_guide_title = Utils.findRequiredViewAsType(source, R.id.tv_guide_title, "field 'tv_guide_title'", TextView.class);
        target.tv_guide_content = Utils.findRequiredViewAsType(source, R.id.tv_guide_content, "field 'tv_guide_content'", TextView.class);
        target.tv_result = Utils.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
        target.layout_result = Utils.findRequiredView(source, R.id.layout_result, "field 'layout_result'");
        // One view serves both as the tv_reset field and as a click source. castView checks that
        // it is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tv_reset' and method 'onViewClicked'");
        target.tv_reset = Utils.castView(view, R.id.tv_reset, "field 'tv_reset'", TextView.class);
        viewTvReset = view;
        // The debouncing listener ignores a click that follows another before the main thread
        // re-enables clicks. Every handler forwards the clicked view, and onViewClicked branches
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.av_view1 = Utils.findRequiredViewAsType(source, R.id.av_view1, "field 'av_view1'", CirclePercentView.class);
        target.av_view2 = Utils.findRequiredViewAsType(source, R.id.av_view2, "field 'av_view2'", CirclePercentView.class);
        target.av_view4 = Utils.findRequiredViewAsType(source, R.id.av_view4, "field 'av_view4'", CirclePercentView.class);
        view = Utils.findRequiredView(source, R.id.oral_assessment_recordImage, "field 'recordImage' and method 'onViewClicked'");
        target.recordImage = Utils.castView(view, R.id.oral_assessment_recordImage, "field 'recordImage'", ImageView.class);
        viewRecordImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.oral_assessment_wavLayout, "field 'wavLayout' and method 'onViewClicked'");
        target.wavLayout = Utils.castView(view, R.id.oral_assessment_wavLayout, "field 'wavLayout'", RelativeLayout.class);
        viewWavLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.resultLayout = Utils.findRequiredViewAsType(source, R.id.oral_assessment_resultLayout, "field 'resultLayout'", ViewGroup.class);
        target.mBoLangView = Utils.findRequiredViewAsType(source, R.id.oral_assessment_wavView, "field 'mBoLangView'", BoLangView.class);
    }

    @Override
    public void unbind() {
        TencentOralTestActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_guide_desc = null;
        target.tv_guide_title = null;
        target.tv_guide_content = null;
        target.tv_result = null;
        target.layout_result = null;
        target.tv_reset = null;
        target.av_view1 = null;
        target.av_view2 = null;
        target.av_view4 = null;
        target.recordImage = null;
        target.wavLayout = null;
        target.resultLayout = null;
        target.mBoLangView = null;

        // The stored views still reach their listeners even though the activity's fields are now
        // null.
        viewTvReset.setOnClickListener(null);
        viewTvReset = null;
        viewRecordImage.setOnClickListener(null);
        viewRecordImage = null;
        viewWavLayout.setOnClickListener(null);
        viewWavLayout = null;
    }
}
