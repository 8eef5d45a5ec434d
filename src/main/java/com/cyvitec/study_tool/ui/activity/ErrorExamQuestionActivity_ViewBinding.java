/*
 * Binds ErrorExamQuestionActivity's fields to views found under the decor view or a given root.
 * Five clickable views (title label, time order, volume order, back and subject) all forward
 * clicks through debouncing listeners to one onViewClicked(View) method. Two recycler views, the
 * refresh layout, the empty-state layout and the label view are bound without listeners. Each
 * clickable view is also kept in a field here, so unbind can detach its listener after the
 * activity's fields are cleared. A second unbind throws.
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

public class ErrorExamQuestionActivity_ViewBinding implements Unbinder {
  private ErrorExamQuestionActivity target;

  /**
   * These five fields hold the clicked views independently of the activity, so unbind can still
   * reach them once the activity's fields are nulled.
   */
  private View titlelabelTextView;

  private View timeOrderTextView;

  private View volumeOrderTextView;

  private View tvBackView;

  private View tvSubjectView;

  public ErrorExamQuestionActivity_ViewBinding(ErrorExamQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ErrorExamQuestionActivity_ViewBinding(final ErrorExamQuestionActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id produces an error
    // saying what needed it.
    view = Utils.findRequiredView(source, R.id.activity_error_que_titlelabelText, "field 'titlelabelText' and method 'onViewClicked'");
    target.titlelabelText = Utils.castView(view, R.id.activity_error_que_titlelabelText, "field 'titlelabelText'", TextView.class);
    titlelabelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this same handler, so onViewClicked must tell them
        // apart by the id of the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_error_que_timeOrderText, "field 'timeOrderText' and method 'onViewClicked'");
    target.timeOrderText = Utils.castView(view, R.id.activity_error_que_timeOrderText, "field 'timeOrderText'", TextView.class);
    timeOrderTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_error_que_volumeOrderText, "field 'volumeOrderText' and method 'onViewClicked'");
    target.volumeOrderText = Utils.castView(view, R.id.activity_error_que_volumeOrderText, "field 'volumeOrderText'", TextView.class);
    volumeOrderTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields with no click handling use the combined find-and-cast helper; the type class
    // makes a view of the wrong kind fail at bind time.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.activiyt_error_exam_que_recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.srlWrong = Utils.findRequiredViewAsType(source, R.id.srl_wrong, "field 'srlWrong'", SmartRefreshLayout.class);
    target.rlNoWrong = Utils.findRequiredViewAsType(source, R.id.rl_no_wrong, "field 'rlNoWrong'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subject, "field 'tvSubject' and method 'onViewClicked'");
    target.tvSubject = Utils.castView(view, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    tvSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
    // No type is checked here, so any view with this id satisfies the lookup.
    target.vLabel = Utils.findRequiredView(source, R.id.tv_label, "field 'vLabel'");
  }

  @Override
  public void unbind() {
    ErrorExamQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared is what makes a repeated unbind throw above.
    this.target = null;

    target.titlelabelText = null;
    target.timeOrderText = null;
    target.volumeOrderText = null;
    target.recyclerview = null;
    target.srlWrong = null;
    target.rlNoWrong = null;
    target.tvBack = null;
    target.tvSubject = null;
    target.rvFilter = null;
    target.vLabel = null;

    // Each listener is removed through the saved view, which the activity no longer references at
    // this point.
    titlelabelTextView.setOnClickListener(null);
    titlelabelTextView = null;
    timeOrderTextView.setOnClickListener(null);
    timeOrderTextView = null;
    volumeOrderTextView.setOnClickListener(null);
    volumeOrderTextView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvSubjectView.setOnClickListener(null);
    tvSubjectView = null;
  }
}
