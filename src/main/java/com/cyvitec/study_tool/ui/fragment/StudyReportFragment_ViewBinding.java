/*
 * Connects the views of StudyReportFragment's layout to the fragment's fields and later
 * disconnects them. The constructor looks up each view by id in source, casts it to the field's
 * type and stores it on target. The year text view also gets a click listener that calls
 * target.onViewClicked(). unbind() must run at most once after construction: it nulls every field
 * and removes the listener, and a second call throws.
 */
package com.cyvitec.study_tool.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.ui.wiget.AnnularView;
import com.cyvitec.study_tool.ui.wiget.ColumnView;

public class StudyReportFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value marks the bindings as already cleared.
     */
    private StudyReportFragment target;
    /**
     * Kept only so unbind can detach the click listener from the same view it was set on.
     */
    private View viewTvYear;

    /**
     * Each required lookup fails with an error if the id is absent or the view has the wrong type,
     * and the quoted description names the field in that error.
     */
    public StudyReportFragment_ViewBinding(final StudyReportFragment target, View source) {
        this.target = target;

        target.rvSubjectUseTime = Utils.findRequiredViewAsType(source, R.id.rv_subject_use_time, "field 'rvSubjectUseTime'", RecyclerView.class);
        // A single lookup feeds both the tvYear field and the click handler, so the listener is on
        // exactly the view the fragment holds.
        View view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onViewClicked'");
        target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
        viewTvYear = view;
        // The debouncing listener drops a rapid second tap before it reaches onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
        target.cvWatchTime = Utils.findRequiredViewAsType(source, R.id.cv_watch_time, "field 'cvWatchTime'", ColumnView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.avMonthTime = Utils.findRequiredViewAsType(source, R.id.av_month_time, "field 'avMonthTime'", AnnularView.class);
        target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
        target.pcCollection = Utils.findRequiredViewAsType(source, R.id.pc_collection, "field 'pcCollection'", PieChart.class);
        target.rvCollectionLegend = Utils.findRequiredViewAsType(source, R.id.rv_collection_legend, "field 'rvCollectionLegend'", RecyclerView.class);
        target.pcNote = Utils.findRequiredViewAsType(source, R.id.pc_note, "field 'pcNote'", PieChart.class);
        target.rvNoteLegend = Utils.findRequiredViewAsType(source, R.id.rv_note_legend, "field 'rvNoteLegend'", RecyclerView.class);
        target.rlNoCollection = Utils.findRequiredViewAsType(source, R.id.rl_no_collection, "field 'rlNoCollection'", RelativeLayout.class);
        target.rlNoNote = Utils.findRequiredViewAsType(source, R.id.rl_no_note, "field 'rlNoNote'", RelativeLayout.class);
        // viewCollection and viewNote are stored as plain View, so no cast is applied and any view
        // type under these ids is accepted.
        target.viewCollection = Utils.findRequiredView(source, R.id.view_collection, "field 'viewCollection'");
        target.viewNote = Utils.findRequiredView(source, R.id.view_note, "field 'viewNote'");
        target.lcStudyHabit = Utils.findRequiredViewAsType(source, R.id.lc_study_habit, "field 'lcStudyHabit'", LineChart.class);
        target.rvTestCount = Utils.findRequiredViewAsType(source, R.id.rv_test_count, "field 'rvTestCount'", RecyclerView.class);
        target.vlabel1 = Utils.findRequiredView(source, R.id.v_label1, "field 'vlabel1'");
        target.vlabel2 = Utils.findRequiredView(source, R.id.v_label2, "field 'vlabel2'");
        target.vlabel3 = Utils.findRequiredView(source, R.id.v_label3, "field 'vlabel3'");
        target.vlabel4 = Utils.findRequiredView(source, R.id.v_label4, "field 'vlabel4'");
        target.vlabel5 = Utils.findRequiredView(source, R.id.v_label5, "field 'vlabel5'");
        target.vlabel6 = Utils.findRequiredView(source, R.id.v_label6, "field 'vlabel6'");
        // Typed as ViewGroup, so any layout class under rv_top_oval_layout satisfies the cast.
        target.ovalLayout = Utils.findRequiredViewAsType(source, R.id.rv_top_oval_layout, "field 'ovalLayout'", ViewGroup.class);
        target.sectionMiddleLayout = Utils
                .findRequiredViewAsType(source, R.id.report_fragment_middleLayout, "field 'sectionMiddleLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before any other work, so a
        // repeated call hits the null check and throws instead of clearing twice.
        StudyReportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.rvSubjectUseTime = null;
        target.tvYear = null;
        target.rvMonth = null;
        target.cvWatchTime = null;
        target.tvTotalTime = null;
        target.avMonthTime = null;
        target.tvMonthTime = null;
        target.pcCollection = null;
        target.rvCollectionLegend = null;
        target.pcNote = null;
        target.rvNoteLegend = null;
        target.rlNoCollection = null;
        target.rlNoNote = null;
        target.viewCollection = null;
        target.viewNote = null;
        target.lcStudyHabit = null;
        target.rvTestCount = null;
        target.vlabel1 = null;
        target.vlabel2 = null;
        target.vlabel3 = null;
        target.vlabel4 = null;
        target.vlabel5 = null;
        target.vlabel6 = null;
        target.ovalLayout = null;
        target.sectionMiddleLayout = null;

        // Removing the listener drops the anonymous class's reference to the fragment along with
        // the view's reference to the listener.
        viewTvYear.setOnClickListener(null);
        viewTvYear = null;
    }
}
