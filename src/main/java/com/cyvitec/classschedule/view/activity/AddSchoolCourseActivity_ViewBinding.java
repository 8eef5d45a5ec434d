/*
 * Connects the activity's view fields to layout views found by id and routes clicks on both date
 * labels and the confirm button to the activity's onClick. The constructor binds everything, and
 * each clicked view is kept so unbind can remove its listener. unbind clears the fields and may
 * run only once.
 */
package com.cyvitec.classschedule.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.view.wiget.WeekRecyclerView;

public class AddSchoolCourseActivity_ViewBinding implements Unbinder {
  private AddSchoolCourseActivity target;

  private View view7f0b0198;

  private View view7f0b0197;

  private View view7f0b0186;

  public AddSchoolCourseActivity_ViewBinding(AddSchoolCourseActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AddSchoolCourseActivity_ViewBinding(final AddSchoolCourseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field for that error.
    target.rv_week = Utils.findRequiredViewAsType(source, R.id.rv_week, "field 'rv_week'", WeekRecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'recyclerView'", RecyclerView.class);
    target.tvCanAddNum = Utils.findRequiredViewAsType(source, R.id.tv_can_add_num, "field 'tvCanAddNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_date_start, "field 'tvDateStart' and method 'onClick'");
    target.tvDateStart = Utils.castView(view, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
    view7f0b0198 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvModify = Utils.findRequiredViewAsType(source, R.id.tv_modify, "field 'tvModify'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_date_end, "field 'tvDateEnd' and method 'onClick'");
    target.tvDateEnd = Utils.castView(view, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
    view7f0b0197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_confirm, "field 'tvAddConfirm' and method 'onClick'");
    target.tvAddConfirm = Utils.castView(view, R.id.tv_add_confirm, "field 'tvAddConfirm'", TextView.class);
    view7f0b0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddSchoolCourseActivity target = this.target;
    // A second call throws, because the target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_week = null;
    target.recyclerView = null;
    target.tvCanAddNum = null;
    target.tvDateStart = null;
    target.tvModify = null;
    target.tvDateEnd = null;
    target.tvAddConfirm = null;

    // Removing the listeners drops the views' references to the activity.
    view7f0b0198.setOnClickListener(null);
    view7f0b0198 = null;
    view7f0b0197.setOnClickListener(null);
    view7f0b0197 = null;
    view7f0b0186.setOnClickListener(null);
    view7f0b0186 = null;
  }
}
