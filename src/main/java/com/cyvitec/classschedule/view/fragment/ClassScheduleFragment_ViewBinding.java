/*
 * Binds the views of an inflated schedule layout to fields of a ClassScheduleFragment, and later
 * releases them. The constructor looks up each view by resource id in the given source view and
 * assigns it straight into the fragment's fields. It must therefore run after the layout is
 * inflated and before the fragment uses those fields. unbind sets every one of those fields back
 * to null and drops the fragment reference, so a binding can be released only once; a second call
 * throws.
 */
package com.cyvitec.classschedule.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.view.wiget.ClassScheduleViewPager;

public class ClassScheduleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private ClassScheduleFragment target;

  /**
   * Each lookup goes through ButterKnife's Utils, which throws an exception naming the quoted
   * field when the id is missing from source. A layout that lacks any of these twenty ids cannot
   * be bound at all.
   */
  public ClassScheduleFragment_ViewBinding(ClassScheduleFragment target, View source) {
    this.target = target;

    // The quoted text only feeds the error message. The class argument casts the found view, so a
    // view of some other type also fails here.
    target.tvClassDate = Utils.findRequiredViewAsType(source, R.id.tv_class_date, "field 'tvClassDate'", TextView.class);
    target.courseRecycler = Utils.findRequiredViewAsType(source, R.id.rv_class_schedule, "field 'courseRecycler'", RecyclerView.class);
    target.rvSchoolSchedule = Utils.findRequiredViewAsType(source, R.id.rv_school_schedule, "field 'rvSchoolSchedule'", RecyclerView.class);
    target.teacherRecycler = Utils.findRequiredViewAsType(source, R.id.rv_teacher_schedule, "field 'teacherRecycler'", RecyclerView.class);
    target.tvEditClass = Utils.findRequiredViewAsType(source, R.id.tv_edit_class, "field 'tvEditClass'", TextView.class);
    target.tvBackEdit = Utils.findRequiredViewAsType(source, R.id.tv_back_edit, "field 'tvBackEdit'", TextView.class);
    target.rlNoClass = Utils.findRequiredViewAsType(source, R.id.rl_no_class, "field 'rlNoClass'", RelativeLayout.class);
    target.btnNoClass = Utils.findRequiredViewAsType(source, R.id.btn_no_class, "field 'btnNoClass'", Button.class);
    target.tvNoClass = Utils.findRequiredViewAsType(source, R.id.tv_no_class, "field 'tvNoClass'", TextView.class);
    target.dateViewPaper = Utils.findRequiredViewAsType(source, R.id.csvp_date, "field 'dateViewPaper'", ClassScheduleViewPager.class);
    // These three are fetched without a type argument, so the fields receive a plain View and any
    // view type in the layout is accepted.
    target.courseTitleColorView = Utils.findRequiredView(source, R.id.addCourse_title_color_view, "field 'courseTitleColorView'");
    target.schoolTitleColorView = Utils.findRequiredView(source, R.id.school_color_view, "field 'schoolTitleColorView'");
    target.titleColorView = Utils.findRequiredView(source, R.id.title_color_view, "field 'titleColorView'");
    // Both containers only need to be ViewGroups, so the layout may use any container type for
    // them.
    target.rlTeacherSchedule = Utils.findRequiredViewAsType(source, R.id.teacher_add_course_container, "field 'rlTeacherSchedule'", ViewGroup.class);
    target.rlMySchedule = Utils.findRequiredViewAsType(source, R.id.rl_my_schedule, "field 'rlMySchedule'", ViewGroup.class);
    target.btnAddSchoolSchedule = Utils.findRequiredViewAsType(source, R.id.btn_add_school_schedule, "field 'btnAddSchoolSchedule'", Button.class);
    target.btnAddFreeBack = Utils.findRequiredViewAsType(source, R.id.btn_add_freeback, "field 'btnAddFreeBack'", Button.class);
    target.tvFixSchoolSchedule = Utils.findRequiredViewAsType(source, R.id.tv_fix_schedule1, "field 'tvFixSchoolSchedule'", TextView.class);
    target.tvNoSchoolSchedule = Utils.findRequiredViewAsType(source, R.id.tv_no_school_schedule, "field 'tvNoSchoolSchedule'", TextView.class);
    target.tvNoFreeback = Utils.findRequiredViewAsType(source, R.id.tv_no_freeback, "field 'tvNoFreeback'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are, so the null check rejects
    // a second unbind.
    ClassScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassDate = null;
    target.courseRecycler = null;
    target.rvSchoolSchedule = null;
    target.teacherRecycler = null;
    target.tvEditClass = null;
    target.tvBackEdit = null;
    target.rlNoClass = null;
    target.btnNoClass = null;
    target.tvNoClass = null;
    target.dateViewPaper = null;
    target.courseTitleColorView = null;
    target.schoolTitleColorView = null;
    target.titleColorView = null;
    target.rlTeacherSchedule = null;
    target.rlMySchedule = null;
    target.btnAddSchoolSchedule = null;
    target.btnAddFreeBack = null;
    target.tvFixSchoolSchedule = null;
    target.tvNoSchoolSchedule = null;
    target.tvNoFreeback = null;
  }
}
