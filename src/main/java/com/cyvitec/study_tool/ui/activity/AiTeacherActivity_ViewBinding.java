/*
 * Binds the views of an AiTeacherActivity layout into that activity's fields and releases them
 * again. The one-argument constructor searches under the window's decor view, and the two-argument
 * one searches under any root it is given. Each lookup must find a view of the declared type, or
 * construction fails. unbind is the counterpart: it may be called once, and afterwards the
 * activity's view fields are null.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyvitec.study_tool.R;

public class AiTeacherActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private AiTeacherActivity target;

  public AiTeacherActivity_ViewBinding(AiTeacherActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content view
    // can be found from it. The content view must therefore be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AiTeacherActivity_ViewBinding(AiTeacherActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // text names the field in the exception thrown when the id is absent or the view has another
    // type, so a layout change that drops or retypes one of these ids fails here.
    target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btnOpen'", Button.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", AppCompatCheckBox.class);
    target.tvTOS = Utils.findRequiredViewAsType(source, R.id.tv_tos, "field 'tvTOS'", TextView.class);
    target.llIntor = Utils.findRequiredViewAsType(source, R.id.ll_intor, "field 'llIntor'", LinearLayout.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditText.class);
    target.ibtKeyboard = Utils.findRequiredViewAsType(source, R.id.ibt_keyboard, "field 'ibtKeyboard'", ImageButton.class);
    target.ibtRecord = Utils.findRequiredViewAsType(source, R.id.ibt_record, "field 'ibtRecord'", ImageButton.class);
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextView.class);
    target.rvNewWord = Utils.findRequiredViewAsType(source, R.id.rv_new_word, "field 'rvNewWord'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.srlNewWord = Utils.findRequiredViewAsType(source, R.id.srl_new_word, "field 'srlNewWord'", SmartRefreshLayout.class);
    target.iv_yi = Utils.findRequiredViewAsType(source, R.id.iv_yi, "field 'iv_yi'", ImageView.class);
    target.iv_er = Utils.findRequiredViewAsType(source, R.id.iv_er, "field 'iv_er'", ImageView.class);
    target.iv_san = Utils.findRequiredViewAsType(source, R.id.iv_san, "field 'iv_san'", ImageView.class);
    target.iv_si = Utils.findRequiredViewAsType(source, R.id.iv_si, "field 'iv_si'", ImageView.class);
    target.iv_wu = Utils.findRequiredViewAsType(source, R.id.iv_wu, "field 'iv_wu'", ImageView.class);
    target.iv_liu = Utils.findRequiredViewAsType(source, R.id.iv_liu, "field 'iv_liu'", ImageView.class);
  }

  @Override
  public void unbind() {
    AiTeacherActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the activity object lives on, and any
    // later use of these fields sees null.
    target.btnOpen = null;
    target.cb = null;
    target.tvTOS = null;
    target.llIntor = null;
    target.etQuestion = null;
    target.ibtKeyboard = null;
    target.ibtRecord = null;
    target.tvCamera = null;
    target.rvNewWord = null;
    target.scrollView = null;
    target.rvRecommend = null;
    target.srlNewWord = null;
    target.iv_yi = null;
    target.iv_er = null;
    target.iv_san = null;
    target.iv_si = null;
    target.iv_wu = null;
    target.iv_liu = null;
  }
}
