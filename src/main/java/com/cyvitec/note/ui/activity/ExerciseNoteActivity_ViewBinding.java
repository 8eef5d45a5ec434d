/*
 * Binds ExerciseNoteActivity's two RecyclerViews and its add-note click handler to views looked up
 * in a source view; by default that source is the activity window's decor view. The click goes
 * through ButterKnife's debouncing listener, which calls addNoteClick. unbind clears the fields
 * and the listener.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class ExerciseNoteActivity_ViewBinding implements Unbinder {
  private ExerciseNoteActivity target;

  private View view7f0b0048;

  public ExerciseNoteActivity_ViewBinding(ExerciseNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseNoteActivity_ViewBinding(final ExerciseNoteActivity target, View source) {
    this.target = target;

    target.suoluotuRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_exercise_note_suoluotuRecyclerView, "field 'suoluotuRecyclerView'", RecyclerView.class);
    target.detilerecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_exercise_note_recyclerView, "field 'detilerecyclerView'", RecyclerView.class);
    // The clicked view is kept so that unbind can remove its listener later.
    view7f0b0048 = Utils.findRequiredView(source, R.id.activity_exercise_note_addNoteText, "method 'addNoteClick'");
    view7f0b0048.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNoteClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseNoteActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suoluotuRecyclerView = null;
    target.detilerecyclerView = null;

    view7f0b0048.setOnClickListener(null);
    view7f0b0048 = null;
  }
}
