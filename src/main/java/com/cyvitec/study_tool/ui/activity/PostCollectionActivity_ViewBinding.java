/*
 * Binds PostCollectionActivity's views by id into its fields. Five of them (the time, section and
 * window filters, tvBack and tvSubject) get debounced click listeners that all call onViewClicked
 * with the clicked view, so that method must tell them apart by id. unbind clears the ten fields
 * and the five listeners. A second call throws IllegalStateException because target is already
 * null.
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

public class PostCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and checked first so that repeat calls are rejected.
   */
  private PostCollectionActivity target;

  /**
   * Each of these five saved views exists only so unbind can remove its listener.
   */
  private View searchByTimeClickView;

  private View searchBySectionClickView;

  private View searchByWindowClickView;

  private View tvBackClickView;

  private View tvSubjectClickView;

  public PostCollectionActivity_ViewBinding(PostCollectionActivity postCollectionActivity) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(postCollectionActivity, postCollectionActivity.getWindow().getDecorView());
  }

  /**
   * Views are found under source; a missing id or a wrong type makes a required lookup throw,
   * which fails the whole bind.
   */
  public PostCollectionActivity_ViewBinding(final PostCollectionActivity target, View source) {
    this.target = target;

    View view;
    target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.exe_collector_recyclerview, "field 'contentRecyclerView'", RecyclerView.class);
    // Each clickable view is fetched once as a plain View, cast for the field, and then wired to
    // the click handler; the error text names both field and method.
    view = Utils.findRequiredView(source, R.id.search_by_time, "field 'searchByTime' and method 'onViewClicked'");
    target.searchByTime = Utils.castView(view, R.id.search_by_time, "field 'searchByTime'", TextView.class);
    searchByTimeClickView = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_by_section, "field 'searchBySection' and method 'onViewClicked'");
    target.searchBySection = Utils.castView(view, R.id.search_by_section, "field 'searchBySection'", TextView.class);
    searchBySectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is searcByWindow while the id is search_by_window, and the message string uses the
    // field name.
    view = Utils.findRequiredView(source, R.id.search_by_window, "field 'searcByWindow' and method 'onViewClicked'");
    target.searcByWindow = Utils.castView(view, R.id.search_by_window, "field 'searcByWindow'", TextView.class);
    searchByWindowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.srlExercise = Utils.findRequiredViewAsType(source, R.id.srl_exercise, "field 'srlExercise'", SmartRefreshLayout.class);
    target.rlNoCollection = Utils.findRequiredViewAsType(source, R.id.rl_no_collection, "field 'rlNoCollection'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subject, "field 'tvSubject' and method 'onViewClicked'");
    target.tvSubject = Utils.castView(view, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    tvSubjectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
    // vLabel is bound as a plain View, with no cast.
    target.vLabel = Utils.findRequiredView(source, R.id.v_label, "field 'vLabel'");
  }

  @Override
  public void unbind() {
    PostCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRecyclerView = null;
    target.searchByTime = null;
    target.searchBySection = null;
    target.searcByWindow = null;
    target.srlExercise = null;
    target.rlNoCollection = null;
    target.tvBack = null;
    target.tvSubject = null;
    target.rvFilter = null;
    target.vLabel = null;

    // Removing the listeners drops the views' hold on the activity, since each anonymous listener
    // captures target.
    searchByTimeClickView.setOnClickListener(null);
    searchByTimeClickView = null;
    searchBySectionClickView.setOnClickListener(null);
    searchBySectionClickView = null;
    searchByWindowClickView.setOnClickListener(null);
    searchByWindowClickView = null;
    tvBackClickView.setOnClickListener(null);
    tvBackClickView = null;
    tvSubjectClickView.setOnClickListener(null);
    tvSubjectClickView = null;
  }
}
