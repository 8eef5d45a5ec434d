/*
 * Looks up the score TextView and the divider view of a HomeFightGoalHolder in its item view and
 * stores them into the holder's fields; unbind nulls both and throws if it is called again.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeFightGoalHolder_ViewBinding implements Unbinder {
  private HomeFightGoalHolder target;

  public HomeFightGoalHolder_ViewBinding(HomeFightGoalHolder target, View source) {
    this.target = target;

    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    // The divider is bound as a plain View, since it is only shown or hidden.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    HomeFightGoalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.viewLine = null;
  }
}
