/*
 * Connects the activity's two @BindView fields to views found in its layout, and sets them back to
 * null on unbind. The one-argument constructor searches from the window's decor view. The
 * two-argument constructor accepts any root view.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyvitec.note.R;

public class ExerciseDoHandwritingActivity_ViewBinding implements Unbinder {
  private ExerciseDoHandwritingActivity target;

  @UiThread
  public ExerciseDoHandwritingActivity_ViewBinding(ExerciseDoHandwritingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseDoHandwritingActivity_ViewBinding(ExerciseDoHandwritingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted field name appears in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_exercise_handnote_recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_exercise_handnote_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseDoHandwritingActivity target = this.target;
    // A second call to unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
