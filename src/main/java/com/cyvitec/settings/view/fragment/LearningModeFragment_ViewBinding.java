/*
 * Butter Knife binding for LearningModeFragment. The constructor looks up the two views in source,
 * casts them into the target's fields and sends both views' clicks to target.onClick. unbind
 * reverses this, using the view references kept here to detach the listeners after the target's
 * fields are nulled.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

public class LearningModeFragment_ViewBinding implements Unbinder {
  private LearningModeFragment target;

  private View netCheckViewView;

  private View chagePswTextView;

  public LearningModeFragment_ViewBinding(final LearningModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string is used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.fragment_setting_net_checkView, "field 'netCheckView' and method 'onClick'");
    target.netCheckView = Utils.castView(view, R.id.fragment_setting_net_checkView, "field 'netCheckView'", ImageView.class);
    netCheckViewView = view;
    // The debouncing listener ignores repeat clicks delivered in quick succession, so one tap
    // opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_net_chagePswText, "field 'netChagePswText' and method 'onClick'");
    target.netChagePswText = Utils.castView(view, R.id.fragment_setting_net_chagePswText, "field 'netChagePswText'", TextView.class);
    chagePswTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LearningModeFragment target = this.target;
    // The first unbind nulls target, so a second call fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netCheckView = null;
    target.netChagePswText = null;

    // The views are still attached to the layout, so the listeners must be removed, or they would
    // keep calling the unbound fragment.
    netCheckViewView.setOnClickListener(null);
    netCheckViewView = null;
    chagePswTextView.setOnClickListener(null);
    chagePswTextView = null;
  }
}
