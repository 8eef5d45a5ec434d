/*
 * Connects CollectionErrorSubjectActivity to its layout by finding the rv_subject view under the
 * window's decor view, or under a given root, and storing it in the activity's field. unbind
 * clears that field and may run only once.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.study_tool.R;

public class CollectionErrorSubjectActivity_ViewBinding implements Unbinder {
  private CollectionErrorSubjectActivity target;

  public CollectionErrorSubjectActivity_ViewBinding(CollectionErrorSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectionErrorSubjectActivity_ViewBinding(CollectionErrorSubjectActivity target,
      View source) {
    this.target = target;

    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rvSubject'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectionErrorSubjectActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSubject = null;
  }
}
