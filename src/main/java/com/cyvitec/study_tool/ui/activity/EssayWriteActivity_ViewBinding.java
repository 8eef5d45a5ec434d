/*
 * Wires EssayWriteActivity's views by id and sends clicks on the camera, clear and confirm buttons
 * to onViewClicked; unbind undoes all of it. The one-argument constructor binds against the
 * activity's decor view. Each lookup is required, and the clickable views are kept so their
 * listeners can be detached later.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.study_tool.R;

public class EssayWriteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws IllegalStateException.
   */
  private EssayWriteActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View tvCameraClickView;

  private View tvClearClickView;

  private View tvConfirmClickView;

  public EssayWriteActivity_ViewBinding(EssayWriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EssayWriteActivity_ViewBinding(final EssayWriteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with a message that names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.tv_camera, "field 'tv_camera' and method 'onViewClicked'");
    target.tv_camera = Utils.castView(view, R.id.tv_camera, "field 'tv_camera'", TextView.class);
    tvCameraClickView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_warn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tv_warn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWriteLayout = Utils.findRequiredViewAsType(source, R.id.layout_write, "field 'mWriteLayout'", LinearLayout.class);
    target.mLayoutSmartPenView = Utils.findRequiredViewAsType(source, R.id.layout_SmartPenView, "field 'mLayoutSmartPenView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    EssayWriteActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_camera = null;
    target.tv_warn = null;
    target.tvClear = null;
    target.tvConfirm = null;
    target.mWriteLayout = null;
    target.mLayoutSmartPenView = null;

    // Listeners are detached so the views no longer hold references back to the activity.
    tvCameraClickView.setOnClickListener(null);
    tvCameraClickView = null;
    tvClearClickView.setOnClickListener(null);
    tvClearClickView = null;
    tvConfirmClickView.setOnClickListener(null);
    tvConfirmClickView = null;
  }
}
