/*
 * Binds CompositionRecordActivity's four view fields by id, looking them up under the decor view
 * or a given root. Clicks on the start-write view go through a debouncing listener to
 * onViewClicked. That view is also kept in its own field, so unbind can still remove its listener
 * after the activity's fields are cleared. unbind nulls target first, so calling it twice throws
 * IllegalStateException.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyvitec.study_tool.R;

public class CompositionRecordActivity_ViewBinding implements Unbinder {
  private CompositionRecordActivity target;

  private View tvStartWriteView;

  public CompositionRecordActivity_ViewBinding(CompositionRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompositionRecordActivity_ViewBinding(final CompositionRecordActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRVReview = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'mRVReview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_composition_record_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // One lookup serves both the tvStartEssay field and the click handler; the description string
    // names both so an error for a missing id shows what depended on it.
    view = Utils.findRequiredView(source, R.id.tv_startWrite, "field 'tvStartEssay' and method 'onViewClicked'");
    target.tvStartEssay = Utils.castView(view, R.id.tv_startWrite, "field 'tvStartEssay'", TextView.class);
    tvStartWriteView = view;
    // The debouncing wrapper filters rapid repeated clicks before they reach onViewClicked.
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
    CompositionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRVReview = null;
    target.mRefreshLayout = null;
    target.tvStartEssay = null;
    target.rlNoEssay = null;

    // Removing the listener releases the reference that the view held, through the anonymous
    // listener, to the activity.
    tvStartWriteView.setOnClickListener(null);
    tvStartWriteView = null;
  }
}
