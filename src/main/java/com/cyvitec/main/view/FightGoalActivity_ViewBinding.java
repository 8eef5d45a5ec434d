/*
 * Binds the activity's view fields to the layout and routes clicks on the edit and save buttons to
 * onViewClicked. The constructor must run after the layout is set, since each lookup is required
 * and fails if its id is missing. unbind reverses the work, clearing the fields and the two click
 * listeners whose views it kept.
 */
package com.cyvitec.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class FightGoalActivity_ViewBinding implements Unbinder {
  private FightGoalActivity target;

  private View viewBtnEdit;

  private View viewBtnSave;

  /**
   * Uses the window's decor view as the root, so the whole activity layout is searched.
   */
  public FightGoalActivity_ViewBinding(FightGoalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FightGoalActivity_ViewBinding(final FightGoalActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDownTitle = Utils.findRequiredViewAsType(source, R.id.tv_down_title, "field 'tvDownTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    viewBtnEdit = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on edit does not
    // flip the mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvDrag = Utils.findRequiredViewAsType(source, R.id.rv_drag, "field 'rvDrag'", RecyclerView.class);
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rvSubject'", RecyclerView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMiddle = Utils.findRequiredViewAsType(source, R.id.iv_middle, "field 'ivMiddle'", ImageView.class);
  }

  @Override
  public void unbind() {
    FightGoalActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDownTitle = null;
    target.btnEdit = null;
    target.rvDrag = null;
    target.rvSubject = null;
    target.tvScore = null;
    target.btnSave = null;
    target.ivMiddle = null;

    // Listeners are removed through the kept button references, because the activity's own button
    // fields were nulled above.
    viewBtnEdit.setOnClickListener(null);
    viewBtnEdit = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
