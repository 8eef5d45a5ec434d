/*
 * Connects a NoteAdapter.NoteViewHolder to the views inside its row layout. The constructor finds
 * the note image and the delete text view by id and stores them in the holder's fields. unbind
 * later clears both fields, and it may be called only once per binding.
 */
package com.cyvitec.note.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteAdapter$NoteViewHolder_ViewBinding implements Unbinder {
  private NoteAdapter.NoteViewHolder target;

  @UiThread
  public NoteAdapter$NoteViewHolder_ViewBinding(NoteAdapter.NoteViewHolder target, View source) {
    this.target = target;

    target.mNoteImg = Utils.findRequiredViewAsType(source, R.id.note_img, "field 'mNoteImg'", ImageView.class);
    target.delete_note_img = Utils.findRequiredViewAsType(source, R.id.delete_note_img, "field 'delete_note_img'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteAdapter.NoteViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteImg = null;
    target.delete_note_img = null;
  }
}
