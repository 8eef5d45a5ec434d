/*
 * Connects a CourseTitleAdapter view holder to its layout. The constructor looks up the
 * course_title view in the item view and stores it as the holder's mTitle, failing if the view is
 * missing or has another type. unbind clears that field.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.study_tool.R;

public class CourseTitleAdapter$CourseTitleViewHolder_ViewBinding implements Unbinder {
  private CourseTitleAdapter.CourseTitleViewHolder target;

  @UiThread
  public CourseTitleAdapter$CourseTitleViewHolder_ViewBinding(
      CourseTitleAdapter.CourseTitleViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTitleAdapter.CourseTitleViewHolder target = this.target;
    // Bindings can be cleared only once, because target is nulled below and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
