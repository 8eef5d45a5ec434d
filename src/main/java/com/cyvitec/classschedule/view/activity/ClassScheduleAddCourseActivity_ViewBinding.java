/*
 * Connects the activity's annotated fields to views found in its layout and routes confirm-button
 * clicks to its onClick. The one-argument constructor binds against the window's decor view.
 * unbind clears every field and the click listener, and it may run only once.
 */
package com.cyvitec.classschedule.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.view.wiget.ClaSubjectRecyclerView;

public class ClassScheduleAddCourseActivity_ViewBinding implements Unbinder {
  private ClassScheduleAddCourseActivity target;

  /**
   * Holds the confirm button so that unbind can remove its listener.
   */
  private View view2131427718;

  public ClassScheduleAddCourseActivity_ViewBinding(ClassScheduleAddCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassScheduleAddCourseActivity_ViewBinding(final ClassScheduleAddCourseActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has the wrong type, and
    // the field name given is used in the error message.
    target.noCourse = Utils.findRequiredViewAsType(source, R.id.rl_no_course, "field 'noCourse'", RelativeLayout.class);
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rvSubject'", ClaSubjectRecyclerView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    target.tvCanAddNum = Utils.findRequiredViewAsType(source, R.id.tv_can_add_num, "field 'tvCanAddNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_confirm, "field 'tvAddConfirm' and method 'onClick'");
    target.tvAddConfirm = Utils.castView(view, R.id.tv_add_confirm, "field 'tvAddConfirm'", TextView.class);
    view2131427718 = view;
    // The debouncing listener drops taps that come too soon after an earlier one, so rapid taps on
    // confirm reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.titleColorView = Utils.findRequiredView(source, R.id.color_yellow_view, "field 'titleColorView'");
  }

  @Override
  public void unbind() {
    ClassScheduleAddCourseActivity target = this.target;
    // A second unbind fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noCourse = null;
    target.rvSubject = null;
    target.rvBook = null;
    target.rvCourse = null;
    target.tvCanAddNum = null;
    target.tvAddConfirm = null;
    target.titleColorView = null;

    // Clearing the listener releases its reference to the activity captured in the click handler.
    view2131427718.setOnClickListener(null);
    view2131427718 = null;
  }
}
