/*
 * Sets NoteHomeFragment's recyclerView from the inflated view tree on construction and clears it
 * in unbind; the fragment is held only between the two.
 */
package com.cyvitec.note.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

/**
 * Binds the subject grid of the notes tab by id. The lookup throws if the view is missing or of
 * another type.
 */
public class NoteHomeFragment_ViewBinding implements Unbinder {
  private NoteHomeFragment target;

  public NoteHomeFragment_ViewBinding(NoteHomeFragment target, View source) {
    this.target = target;

    // The string names the field in the exception message. The field must be non-private for this
    // class to assign it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoteHomeFragment target = this.target;
    // target is nulled after this check, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
