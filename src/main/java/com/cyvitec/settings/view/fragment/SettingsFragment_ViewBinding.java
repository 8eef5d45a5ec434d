/*
 * Sets SettingsFragment's rv_menu on construction and clears it, together with its own fragment
 * reference, in unbind; unbind may run only once.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

/**
 * Binds the menu list under the fragment's inflated root.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Throws, naming field 'rv_menu', if the id is absent or is not a RecyclerView. rv_menu must
    // be non-private for this class to assign it.
    target.rv_menu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rv_menu'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_menu = null;
  }
}
