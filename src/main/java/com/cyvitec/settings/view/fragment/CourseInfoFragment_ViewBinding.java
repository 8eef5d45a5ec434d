/*
 * Binds the eight views of CourseInfoFragment's layout into its fields. Each view is looked up by
 * id under the given root, and Utils fails fast if one is missing or has the wrong type. No
 * listeners are attached, so unbind() only clears the fields. unbind() may be called once; a
 * second call throws because the stored target is already null.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

public class CourseInfoFragment_ViewBinding implements Unbinder {
  private CourseInfoFragment target;

  /**
   * source is the root of the fragment's inflated layout, and all eight ids must be present under
   * it.
   */
  public CourseInfoFragment_ViewBinding(CourseInfoFragment target, View source) {
    this.target = target;

    target.mConsumptionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_consumption_records, "field 'mConsumptionRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.tvTotalCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_total_course_time, "field 'tvTotalCourseTime'", TextView.class);
    target.tvRemainingCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_remaining_course_time, "field 'tvRemainingCourseTime'", TextView.class);
    target.tvNoCoursePackage = Utils.findRequiredViewAsType(source, R.id.tv_no_course_package, "field 'tvNoCoursePackage'", TextView.class);
    target.tvEffectiveTag = Utils.findRequiredViewAsType(source, R.id.tv_effective_tag, "field 'tvEffectiveTag'", TextView.class);
    target.rlCoursePackage = Utils.findRequiredViewAsType(source, R.id.rl_course_package, "field 'rlCoursePackage'", RelativeLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views of the destroyed layout; the fragment must not
    // touch these fields after unbind().
    target.mConsumptionRecyclerView = null;
    target.mProgressBar = null;
    target.tvTotalCourseTime = null;
    target.tvRemainingCourseTime = null;
    target.tvNoCoursePackage = null;
    target.tvEffectiveTag = null;
    target.rlCoursePackage = null;
    target.mEmptyView = null;
  }
}
