/*
 * Connects SearchExercisesDetailActivity's view fields to views found by id under a root view, and
 * sends clicks on btn_skip_exercises to its onClick through a debouncing listener. unbind clears
 * those fields and the listener, and a second call throws.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.study_tool.R;

public class SearchExercisesDetailActivity_ViewBinding implements Unbinder {
  private SearchExercisesDetailActivity target;

  private View viewSkipExercises;

  public SearchExercisesDetailActivity_ViewBinding(SearchExercisesDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchExercisesDetailActivity_ViewBinding(final SearchExercisesDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, and the message names the
    // field.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ll_video_list = Utils.findRequiredViewAsType(source, R.id.ll_video_list, "field 'll_video_list'", LinearLayout.class);
    target.rvRecommendCourse = Utils.findRequiredViewAsType(source, R.id.rv_recommend_course, "field 'rvRecommendCourse'", RecyclerView.class);
    target.rl_relevant_exercises = Utils.findRequiredViewAsType(source, R.id.rl_relevant_exercises, "field 'rl_relevant_exercises'", RelativeLayout.class);
    target.ll_no_exercises = Utils.findRequiredViewAsType(source, R.id.ll_no_exercises, "field 'll_no_exercises'", LinearLayout.class);
    // Kept so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.btn_skip_exercises, "method 'onClick'");
    viewSkipExercises = view;
    // The debouncing listener ignores clicks that follow another one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchExercisesDetailActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.ll_video_list = null;
    target.rvRecommendCourse = null;
    target.rl_relevant_exercises = null;
    target.ll_no_exercises = null;

    // Detaching the listener drops the button's reference to the activity.
    viewSkipExercises.setOnClickListener(null);
    viewSkipExercises = null;
  }
}
