/*
 * Binds the views of a SelectSchoolActivity layout into its fields and routes clicks on the three
 * "all" text views to the activity's single onClick(View) handler. The constructor looks up each
 * view by id and fails fast through Utils if one is missing or has the wrong type. It keeps the
 * three clickable views so that unbind() can later detach their listeners. unbind() may run only
 * once; it clears the activity's fields and the listeners that hold the activity.
 */
package com.cyvitec.settings.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

public class SelectSchoolActivity_ViewBinding implements Unbinder {
  private SelectSchoolActivity target;

  private View areaAllClickView;

  private View categoryAllClickView;

  private View charAllClickView;

  public SelectSchoolActivity_ViewBinding(SelectSchoolActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public SelectSchoolActivity_ViewBinding(final SelectSchoolActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_select_school_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.areaRecy = Utils.findRequiredViewAsType(source, R.id.activity_select_school_areaRecy, "field 'areaRecy'", RecyclerView.class);
    target.categoryRecy = Utils.findRequiredViewAsType(source, R.id.activity_select_school_categoryRecy, "field 'categoryRecy'", RecyclerView.class);
    target.charRecy = Utils.findRequiredViewAsType(source, R.id.activity_select_school_charRecy, "field 'charRecy'", RecyclerView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed this view.
    view = Utils.findRequiredView(source, R.id.activity_select_school_areaAll, "field 'areaAll' and method 'onClick'");
    target.areaAll = Utils.castView(view, R.id.activity_select_school_areaAll, "field 'areaAll'", TextView.class);
    areaAllClickView = view;
    // The debouncing listener drops clicks that arrive in quick succession. It hands the clicked
    // view to onClick, so onClick must tell the three views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_select_school_categoryAll, "field 'categoryAll' and method 'onClick'");
    target.categoryAll = Utils.castView(view, R.id.activity_select_school_categoryAll, "field 'categoryAll'", TextView.class);
    categoryAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_select_school_charAll, "field 'charAll' and method 'onClick'");
    target.charAll = Utils.castView(view, R.id.activity_select_school_charAll, "field 'charAll'", TextView.class);
    charAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectSchoolActivity target = this.target;
    // A second unbind() call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.areaRecy = null;
    target.categoryRecy = null;
    target.charRecy = null;
    target.areaAll = null;
    target.categoryAll = null;
    target.charAll = null;

    // Listeners are removed before the stored views are dropped, so the anonymous listeners that
    // capture target are released.
    areaAllClickView.setOnClickListener(null);
    areaAllClickView = null;
    categoryAllClickView.setOnClickListener(null);
    categoryAllClickView = null;
    charAllClickView.setOnClickListener(null);
    charAllClickView = null;
  }
}
