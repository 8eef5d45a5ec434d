/*
 * Butter Knife view binding for NoteWeiFenKeHolder. The constructor assigns the cover, page text,
 * selection badge and card from the row layout to the holder's fields, and unbind sets them to
 * null. The holder's views are usable only between those two calls, and unbind runs once.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteWeiFenKeHolder_ViewBinding implements Unbinder {
  private NoteWeiFenKeHolder target;

  @UiThread
  public NoteWeiFenKeHolder_ViewBinding(NoteWeiFenKeHolder target, View source) {
    this.target = target;

    // This throws if the layout has no view with this id or the view has another class. The field
    // name appears in the error.
    target.fengmianImg = Utils.findRequiredViewAsType(source, R.id.adapter_note_weifenke_fengmianImg, "field 'fengmianImg'", ImageView.class);
    target.pageText = Utils.findRequiredViewAsType(source, R.id.adapter_note_weifenke_pageText, "field 'pageText'", TextView.class);
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.adapter_note_weifenke_selectImg, "field 'selectImg'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.adapter_note_weifenke_layout, "field 'layout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteWeiFenKeHolder target = this.target;
    // A repeated unbind throws. The target is cleared before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fengmianImg = null;
    target.pageText = null;
    target.selectImg = null;
    target.layout = null;
  }
}
