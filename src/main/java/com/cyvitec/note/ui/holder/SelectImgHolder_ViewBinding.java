/*
 * Butter Knife view binding for SelectImgHolder. The constructor looks up the image, paizhaoText,
 * badge text, card and badge layout in the cell layout and assigns them to the holder's fields.
 * unbind sets those fields to null again. The holder may touch its views only after this
 * constructor has run, and unbind may be called once.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class SelectImgHolder_ViewBinding implements Unbinder {
  private SelectImgHolder target;

  @UiThread
  public SelectImgHolder_ViewBinding(SelectImgHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when source has no view with this id, or when the view is not
    // of the expected class. The quoted field name is put into the error message.
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.adapter_note_select_img_selectImg, "field 'selectImg'", ImageView.class);
    target.paizhaoText = Utils.findRequiredViewAsType(source, R.id.adapter_note_select_img_paizhaoText, "field 'paizhaoText'", TextView.class);
    target.selectText = Utils.findRequiredViewAsType(source, R.id.adapter_note_select_img_selectText, "field 'selectText'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.adapter_note_select_img_layout, "field 'layout'", CardView.class);
    target.select_layout = Utils.findRequiredViewAsType(source, R.id.adapter_note_select_img_selectLayout, "field 'select_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImgHolder target = this.target;
    // A second call throws instead of doing nothing. Dropping target before nulling the fields
    // leaves this binding without a reference to the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectImg = null;
    target.paizhaoText = null;
    target.selectText = null;
    target.layout = null;
    target.select_layout = null;
  }
}
