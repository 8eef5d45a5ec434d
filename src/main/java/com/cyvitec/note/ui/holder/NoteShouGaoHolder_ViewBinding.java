/*
 * Binds the manuscript holder's views. The constructor looks up each of the ten views in the item
 * view by id, checks its type and assigns it to the matching holder field, and unbind sets all ten
 * fields to null. Every lookup uses findRequiredViewAsType, so an id missing from the item layout
 * makes the constructor throw. Unbind may run only once, because it clears target before the
 * fields and a second call throws IllegalStateException.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteShouGaoHolder_ViewBinding implements Unbinder {
  private NoteShouGaoHolder target;

  public NoteShouGaoHolder_ViewBinding(NoteShouGaoHolder target, View source) {
    this.target = target;

    target.moveText = Utils.findRequiredViewAsType(source, R.id.adapter_note_shougao_moveText, "field 'moveText'", TextView.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.adapter_note_shougao_deleteText, "field 'deleteText'", TextView.class);
    target.kuaizhaoTimeText = Utils.findRequiredViewAsType(source, R.id.adapter_note_shougao_kuaizhaoTimeText, "field 'kuaizhaoTimeText'", TextView.class);
    target.kuaizhaoImg = Utils.findRequiredViewAsType(source, R.id.adapter_note_shougao_kuaizhaoImg, "field 'kuaizhaoImg'", ImageView.class);
    target.kuaizhaoLayout = Utils.findRequiredViewAsType(source, R.id.adapter_note_shougao_kuaizhaoLayout, "field 'kuaizhaoLayout'", LinearLayout.class);
    // The top label and time views come from the adapter_note_subject_top ids, so the item layout
    // must contain views with those ids as well as the holder's own.
    target.topLabelText = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_top_labelText, "field 'topLabelText'", TextView.class);
    target.topTimeText = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_top_timeText, "field 'topTimeText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.adapter_note_shougao_image, "field 'image'", ImageView.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.adapter_note_shougao_imageBg, "field 'imageBg'", ImageView.class);
    target.pageText = Utils.findRequiredViewAsType(source, R.id.adapter_note_shougao_pageText, "field 'pageText'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteShouGaoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveText = null;
    target.deleteText = null;
    target.kuaizhaoTimeText = null;
    target.kuaizhaoImg = null;
    target.kuaizhaoLayout = null;
    target.topLabelText = null;
    target.topTimeText = null;
    target.image = null;
    target.imageBg = null;
    target.pageText = null;
  }
}
