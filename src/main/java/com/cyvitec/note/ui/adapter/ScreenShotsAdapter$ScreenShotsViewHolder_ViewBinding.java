/*
 * Connects a ScreenShotsAdapter.ScreenShotsViewHolder to its row layout. The constructor finds the
 * cover image, the play-time text and the delete icon by id and stores them in the holder. unbind
 * clears all three fields and throws if it is called again.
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

public class ScreenShotsAdapter$ScreenShotsViewHolder_ViewBinding implements Unbinder {
  private ScreenShotsAdapter.ScreenShotsViewHolder target;

  @UiThread
  public ScreenShotsAdapter$ScreenShotsViewHolder_ViewBinding(
      ScreenShotsAdapter.ScreenShotsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails immediately if the id is absent from the layout or the view is
    // not the stated class, rather than leaving a null field.
    target.mCover_img = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCover_img'", ImageView.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
    target.note_course_picture_delete = Utils.findRequiredViewAsType(source, R.id.note_course_picture_delete, "field 'note_course_picture_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenShotsAdapter.ScreenShotsViewHolder target = this.target;
    // target doubles as the "still bound" flag: once it is nulled below, any further unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover_img = null;
    target.mPlayTime = null;
    target.note_course_picture_delete = null;
  }
}
