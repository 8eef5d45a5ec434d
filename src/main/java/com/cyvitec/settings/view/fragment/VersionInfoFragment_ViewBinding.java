/*
 * Butter Knife binding for VersionInfoFragment: the constructor finds three required views and
 * assigns them to the fragment's fields. The check-version view gets a debouncing listener that
 * calls onViewClicked. unbind clears the fields and the listener, and it may run only once.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

public class VersionInfoFragment_ViewBinding implements Unbinder {
  private VersionInfoFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's field is nulled.
   */
  private View view2131427786;

  public VersionInfoFragment_ViewBinding(final VersionInfoFragment target, View source) {
    this.target = target;

    View view;
    target.messageText = Utils.findRequiredViewAsType(source, R.id.fragment_setting_version_messageText, "field 'messageText'", TextView.class);
    // If the id is missing or the view is not a TextView, binding fails with this description.
    view = Utils.findRequiredView(source, R.id.update_check_app_version, "field 'checkVersionText' and method 'onViewClicked'");
    target.checkVersionText = Utils.castView(view, R.id.update_check_app_version, "field 'checkVersionText'", TextView.class);
    view2131427786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.secrecy = Utils.findRequiredViewAsType(source, R.id.fragment_setting_secrecy, "field 'secrecy'", TextView.class);
  }

  @Override
  public void unbind() {
    VersionInfoFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
    target.checkVersionText = null;
    target.secrecy = null;

    // Removing the listener drops its captured reference to the fragment.
    view2131427786.setOnClickListener(null);
    view2131427786 = null;
  }
}
