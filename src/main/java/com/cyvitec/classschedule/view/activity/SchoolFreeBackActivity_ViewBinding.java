/*
 * Connects SchoolFreeBackActivity's annotated fields and click handler to the views of its layout,
 * and keeps the clickable views so unbind can detach them later.
 */
package com.cyvitec.classschedule.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.classschedule.R;

public class SchoolFreeBackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SchoolFreeBackActivity target;

  private View viewButtonSend;

  private View viewIbtCamera;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set before
   * binding.
   */
  public SchoolFreeBackActivity_ViewBinding(SchoolFreeBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SchoolFreeBackActivity_ViewBinding(final SchoolFreeBackActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, naming the field in the message.
    target.rv_dateCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rv_dateCourse'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data_freeback, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.button_send, "field 'btnSend'", Button.class);
    viewButtonSend = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onClick, which then
    // tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibt_camera, "field 'ibtCamera' and method 'onClick'");
    target.ibtCamera = Utils.castView(view, R.id.ibt_camera, "field 'ibtCamera'", ImageButton.class);
    viewIbtCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    target.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_freeback_messages, "field 'rv_message'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SchoolFreeBackActivity target = this.target;
    // Unbinding is allowed once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_dateCourse = null;
    target.tvDate = null;
    target.tvNoData = null;
    target.btnSend = null;
    target.ibtCamera = null;
    target.etMsg = null;
    target.rv_message = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // anonymous click handlers.
    viewButtonSend.setOnClickListener(null);
    viewButtonSend = null;
    viewIbtCamera.setOnClickListener(null);
    viewIbtCamera = null;
  }
}
