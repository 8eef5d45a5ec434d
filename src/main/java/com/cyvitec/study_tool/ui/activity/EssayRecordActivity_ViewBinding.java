/*
 * Connects the essay-record screen's layout to its activity. The constructor looks up three
 * required views under a root view and stores them in the target's fields, and it attaches a
 * debounced click listener that calls onViewClicked. unbind reverses this by clearing the fields
 * and detaching the listener.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.study_tool.R;

public class EssayRecordActivity_ViewBinding implements Unbinder {
  private EssayRecordActivity target;

  /**
   * Holds the clickable view so unbind can remove its listener after the target's field is
   * cleared.
   */
  private View view7f0b02a7;

  public EssayRecordActivity_ViewBinding(EssayRecordActivity target) {
    // With no root view given, the window's decor view is used, which contains the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public EssayRecordActivity_ViewBinding(final EssayRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mRVReview = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'mRVReview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_startWrite, "field 'tvStartEssay' and method 'onViewClicked'");
    target.tvStartEssay = Utils.castView(view, R.id.tv_startWrite, "field 'tvStartEssay'", TextView.class);
    view7f0b02a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlNoEssay = Utils.findRequiredViewAsType(source, R.id.rl_no_essay, "field 'rlNoEssay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EssayRecordActivity target = this.target;
    // A binding can be cleared only once, and a second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRVReview = null;
    target.tvStartEssay = null;
    target.rlNoEssay = null;

    view7f0b02a7.setOnClickListener(null);
    view7f0b02a7 = null;
  }
}
