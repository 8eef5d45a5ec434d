/*
 * Wires NoteMoveActivity's view fields to views found under a root view, and sends clicks on the
 * confirm and cancel texts to the activity's single onViewClicked method. The constructor fills
 * the target's fields and installs the listeners. unbind later clears those fields and listeners,
 * and it may run only once per binding. Every lookup is a required one, so a layout without one of
 * these ids fails at bind time instead of leaving a null field.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteMoveActivity_ViewBinding implements Unbinder {
  private NoteMoveActivity target;

  /**
   * Keeps the confirm view after binding so unbind can still detach its listener once the target's
   * fields are nulled.
   */
  private View view7f0b004c;

  /**
   * Keeps the cancel view for the same reason as the confirm view above.
   */
  private View view7f0b004b;

  public NoteMoveActivity_ViewBinding(NoteMoveActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public NoteMoveActivity_ViewBinding(final NoteMoveActivity target, View source) {
    this.target = target;

    View view;
    target.moveOperationRecordsClear = Utils.findRequiredViewAsType(source, R.id.activity_note_move_operation_records_clear, "field 'moveOperationRecordsClear'", TextView.class);
    // One lookup serves both the confirmText field and the click listener, so the same view
    // instance gets both.
    view = Utils.findRequiredView(source, R.id.activity_note_move_conformText, "field 'confirmText' and method 'onViewClicked'");
    target.confirmText = Utils.castView(view, R.id.activity_note_move_conformText, "field 'confirmText'", TextView.class);
    view7f0b004c = view;
    // Both listeners call the same onViewClicked, so the activity must tell confirm from cancel by
    // the view it receives; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_move_cancelText, "field 'cancelText' and method 'onViewClicked'");
    target.cancelText = Utils.castView(view, R.id.activity_note_move_cancelText, "field 'cancelText'", TextView.class);
    view7f0b004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.messageText = Utils.findRequiredViewAsType(source, R.id.activity_note_move_messageText, "field 'messageText'", TextView.class);
    target.subjectRecycler = Utils.findRequiredViewAsType(source, R.id.activity_note_move_subjectRecycler, "field 'subjectRecycler'", RecyclerView.class);
    target.keChengRecycler = Utils.findRequiredViewAsType(source, R.id.activity_note_move_keChengRecycler, "field 'keChengRecycler'", RecyclerView.class);
    target.zhangJieRecycler = Utils.findRequiredViewAsType(source, R.id.activity_note_move_zhangJieRecycler, "field 'zhangJieRecycler'", RecyclerView.class);
    target.jiangRecycler = Utils.findRequiredViewAsType(source, R.id.activity_note_move_jiangRecycler, "field 'jiangRecycler'", RecyclerView.class);
    target.operationRecordsRecycler = Utils.findRequiredViewAsType(source, R.id.activity_note_move_operation_records, "field 'operationRecordsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoteMoveActivity target = this.target;
    // Clearing this.target first makes a second unbind throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveOperationRecordsClear = null;
    target.confirmText = null;
    target.cancelText = null;
    target.messageText = null;
    target.subjectRecycler = null;
    target.keChengRecycler = null;
    target.zhangJieRecycler = null;
    target.jiangRecycler = null;
    target.operationRecordsRecycler = null;

    // Listeners are removed through the saved references because the target's fields were already
    // set to null above.
    view7f0b004c.setOnClickListener(null);
    view7f0b004c = null;
    view7f0b004b.setOnClickListener(null);
    view7f0b004b = null;
  }
}
