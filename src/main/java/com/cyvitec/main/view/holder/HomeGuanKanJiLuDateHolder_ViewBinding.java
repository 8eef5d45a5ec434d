/*
 * Looks up the day container and the day TextView of a HomeGuanKanJiLuDateHolder in its item view
 * and stores them into the holder's fields; unbind nulls both and may be called only once.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeGuanKanJiLuDateHolder_ViewBinding implements Unbinder {
  private HomeGuanKanJiLuDateHolder target;

  public HomeGuanKanJiLuDateHolder_ViewBinding(HomeGuanKanJiLuDateHolder target, View source) {
    this.target = target;

    // rl_day must be a RelativeLayout and tv_day a TextView, or binding fails with the quoted
    // field name.
    target.rlDay = Utils.findRequiredViewAsType(source, R.id.rl_day, "field 'rlDay'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeGuanKanJiLuDateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDay = null;
    target.tvDay = null;
  }
}
