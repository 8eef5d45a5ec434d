/*
 * Links MainNoteHolder's cover image and three text fields to their views by ID, checking each
 * view's type. unbind nulls all four fields and throws if called after the bindings are already
 * cleared.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class MainNoteHolder_ViewBinding implements Unbinder {
  private MainNoteHolder target;

  public MainNoteHolder_ViewBinding(MainNoteHolder target, View source) {
    this.target = target;

    target.fengmianImg = Utils.findRequiredViewAsType(source, R.id.adapter_main_note_fengmianImg, "field 'fengmianImg'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.adapter_main_note_nameText, "field 'nameText'", TextView.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.adapter_main_note_numText, "field 'numText'", TextView.class);
    target.refresh_date_view = Utils.findRequiredViewAsType(source, R.id.refresh_date_view, "field 'refresh_date_view'", TextView.class);
  }

  @Override
  public void unbind() {
    MainNoteHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fengmianImg = null;
    target.nameText = null;
    target.numText = null;
    target.refresh_date_view = null;
  }
}
