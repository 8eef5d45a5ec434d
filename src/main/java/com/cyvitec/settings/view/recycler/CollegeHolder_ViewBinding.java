/*
 * Connects a CollegeHolder to its row view: the constructor finds the required text view by id and
 * stores it in the holder, and unbind clears that reference.
 */
package com.cyvitec.settings.view.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

public class CollegeHolder_ViewBinding implements Unbinder {
  private CollegeHolder target;

  public CollegeHolder_ViewBinding(CollegeHolder target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.activity_select_school_item, "field 'nameText'", TextView.class);
  }

  @Override
  public void unbind() {
    CollegeHolder target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
  }
}
