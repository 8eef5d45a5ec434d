/*
 * Connects NoteKuaiZhaoHolder's seven annotated fields (text views, the main image, the content
 * view and the sub-image LinearLayout) to views found by id under the row's root. unbind nulls
 * every field and drops the target. Two ids, the top label and time views, share names with
 * NoteJiaoCaiHolder's layout.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteKuaiZhaoHolder_ViewBinding implements Unbinder {
  private NoteKuaiZhaoHolder target;

  /**
   * Every lookup is required. A missing id or a view of the wrong class throws at construction and
   * names the quoted field, so layout mismatches show up when the holder is created rather than
   * during bind.
   */
  public NoteKuaiZhaoHolder_ViewBinding(NoteKuaiZhaoHolder target, View source) {
    this.target = target;

    target.deleteText = Utils.findRequiredViewAsType(source, R.id.adapter_note_kuaizhao_deleteText, "field 'deleteText'", TextView.class);
    target.chageText = Utils.findRequiredViewAsType(source, R.id.adapter_note_kuaizhao_chageText, "field 'chageText'", TextView.class);
    target.topLabelText = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_top_labelText, "field 'topLabelText'", TextView.class);
    target.topTimeText = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_top_timeText, "field 'topTimeText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.adapter_note_kuaizhao_image, "field 'image'", ImageView.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.adapter_note_kuaizhao_contentEdit, "field 'contentEdit'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.adapter_note_kuaizhao_imageLayout, "field 'imageLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NoteKuaiZhaoHolder target = this.target;
    // A second unbind throws because target was already set to null. A binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteText = null;
    target.chageText = null;
    target.topLabelText = null;
    target.topTimeText = null;
    target.image = null;
    target.contentEdit = null;
    target.imageLayout = null;
  }
}
