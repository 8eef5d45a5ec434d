/*
 * Connects the essay-result screen's layout to its activity. The constructor finds each required
 * view under a root view and stores it in the matching target field. It attaches debounced click
 * listeners to the confirm button and the root layout, and both forward the clicked view to
 * onViewClicked, which tells them apart by id. unbind clears the fields and detaches both
 * listeners, and it may run only once.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.ui.wiget.HChartView;

public class EssayResultActivity_ViewBinding implements Unbinder {
  private EssayResultActivity target;

  /**
   * Kept so unbind can detach the confirm button's listener.
   */
  private View view7f0b0274;

  /**
   * Kept so unbind can detach the root layout's listener. This view has no matching field on the
   * target.
   */
  private View view7f0b017b;

  public EssayResultActivity_ViewBinding(EssayResultActivity target) {
    // The decor view is used as the root, so every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public EssayResultActivity_ViewBinding(final EssayResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view7f0b0274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etEssay = Utils.findRequiredViewAsType(source, R.id.et_result_essay, "field 'etEssay'", EditText.class);
    target.tvEssay = Utils.findRequiredViewAsType(source, R.id.tv_result_essay, "field 'tvEssay'", TextView.class);
    target.mRVReview = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'mRVReview'", RecyclerView.class);
    target.mHChartView = Utils.findRequiredViewAsType(source, R.id.hChartView, "field 'mHChartView'", HChartView.class);
    target.mTvCommon = Utils.findRequiredViewAsType(source, R.id.tv_common, "field 'mTvCommon'", TextView.class);
    target.rvAnalysis = Utils.findRequiredViewAsType(source, R.id.rv_analysis, "field 'rvAnalysis'", RecyclerView.class);
    // The root layout is looked up only to take a click. A missing view still throws, because the
    // lookup is required.
    view = Utils.findRequiredView(source, R.id.layout_root, "method 'onViewClicked'");
    view7f0b017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EssayResultActivity target = this.target;
    // A binding can be cleared only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.etEssay = null;
    target.tvEssay = null;
    target.mRVReview = null;
    target.mHChartView = null;
    target.mTvCommon = null;
    target.rvAnalysis = null;

    view7f0b0274.setOnClickListener(null);
    view7f0b0274 = null;
    view7f0b017b.setOnClickListener(null);
    view7f0b017b = null;
  }
}
