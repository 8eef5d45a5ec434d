/*
 * Butter Knife view binding for UserInfoFragment: the constructor looks up every required view in
 * the source hierarchy, casts it and stores it in the fragment's fields. Eleven of those views
 * also get a DebouncingOnClickListener, and every one forwards to the same target.onClick. unbind
 * reverses this by clearing the fragment's fields and then detaching each listener. It may run
 * only once per binding: the target field is the state that marks the bindings as live, and a
 * second call throws.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and later calls use that null
   * to detect that the bindings are already cleared.
   */
  private UserInfoFragment target;

  /**
   * Each view field like this one keeps a clickable view after the fragment's own field is nulled,
   * so unbind can still reach the view and remove its listener.
   */
  private View view2131427531;

  private View view2131427514;

  private View view2131427520;

  private View view2131427519;

  private View view2131427524;

  private View view2131427523;

  private View view2131427527;

  private View view2131427530;

  private View view2131427521;

  private View view2131427522;

  private View view2131427532;

  /**
   * Every lookup is required: if an id is missing from source, or the view has the wrong class,
   * Butter Knife throws with the quoted description, so the layout and the fragment's fields must
   * stay in step.
   */
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view; each one is copied into its own field
    // before the next lookup overwrites it.
    View view;
    target.infoUserName = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_uNameEdit, "field 'infoUserName'", TextView.class);
    // Lookup and cast are split here, unlike the plain fields, because the uncast View is also
    // needed to keep in a field and to attach the listener to.
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_pwdEdit, "field 'infoPwdEdit' and method 'onClick'");
    target.infoPwdEdit = Utils.castView(view, R.id.fragment_setting_info_pwdEdit, "field 'infoPwdEdit'", TextView.class);
    view2131427531 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All clickable views call the same target.onClick with the clicked view, so the fragment
        // must tell them apart by view id.
        target.onClick(clicked);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one call
    // and needs no view field, because there is no listener to remove.
    target.infoCNameEdit = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_cNameEdit, "field 'infoCNameEdit'", EditText.class);
    target.infoCSchoolEdit = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_cSchoolEdit, "field 'infoCSchoolEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_cBirsdayEdit, "field 'infoCBirsdayEdit' and method 'onClick'");
    target.infoCBirsdayEdit = Utils.castView(view, R.id.fragment_setting_info_cBirsdayEdit, "field 'infoCBirsdayEdit'", TextView.class);
    view2131427514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_cSexNv, "field 'infoCSexNv' and method 'onClick'");
    target.infoCSexNv = Utils.castView(view, R.id.fragment_setting_info_cSexNv, "field 'infoCSexNv'", TextView.class);
    view2131427520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_cSexNan, "field 'infoCSexNan' and method 'onClick'");
    target.infoCSexNan = Utils.castView(view, R.id.fragment_setting_info_cSexNan, "field 'infoCSexNan'", TextView.class);
    view2131427519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_gaoKaoTimeEdit, "field 'infoGaoKaoTimeEdit' and method 'onClick'");
    target.infoGaoKaoTimeEdit = Utils.castView(view, R.id.fragment_setting_info_gaoKaoTimeEdit, "field 'infoGaoKaoTimeEdit'", TextView.class);
    view2131427524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_gaoKaoMuBiaoEdit, "field 'infoGaoKaoMuBiaoEdit' and method 'onClick'");
    target.infoGaoKaoMuBiaoEdit = Utils.castView(view, R.id.fragment_setting_info_gaoKaoMuBiaoEdit, "field 'infoGaoKaoMuBiaoEdit'", TextView.class);
    view2131427523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.infoCEmailEdit = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_cEmailEdit, "field 'infoCEmailEdit'", EditText.class);
    target.infoCPhoneEdit = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_cPhoneEdit, "field 'infoCPhoneEdit'", EditText.class);
    target.infoPNameEdit = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_pNameEdit, "field 'infoPNameEdit'", EditText.class);
    target.infoPPhoneEdit = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_pPhoneEdit, "field 'infoPPhoneEdit'", EditText.class);
    // The id decides which view is bound. Here the id pGoalText fills the field infoGoalEdit, so
    // renaming one does not rename the other.
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_pGoalText, "field 'infoGoalEdit' and method 'onClick'");
    target.infoGoalEdit = Utils.castView(view, R.id.fragment_setting_info_pGoalText, "field 'infoGoalEdit'", TextView.class);
    view2131427527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_priveceText, "field 'infopriveceText' and method 'onClick'");
    target.infopriveceText = Utils.castView(view, R.id.fragment_setting_info_priveceText, "field 'infopriveceText'", TextView.class);
    view2131427530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_cityText, "field 'infocityText' and method 'onClick'");
    target.infocityText = Utils.castView(view, R.id.fragment_setting_info_cityText, "field 'infocityText'", TextView.class);
    view2131427521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_countryText, "field 'infocountryText' and method 'onClick'");
    target.infocountryText = Utils.castView(view, R.id.fragment_setting_info_countryText, "field 'infocountryText'", TextView.class);
    view2131427522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.infoAddressEdit = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_addressEdit, "field 'infoAddressEdit'", EditText.class);
    // The save view is also routed to the shared onClick, so saving goes through the same dispatch
    // as the picker-style views above.
    view = Utils.findRequiredView(source, R.id.fragment_setting_info_saveText, "field 'infoSaveText' and method 'onClick'");
    target.infoSaveText = Utils.castView(view, R.id.fragment_setting_info_saveText, "field 'infoSaveText'", TextView.class);
    view2131427532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These container views are cast to SwipeRefreshLayout and LinearLayout, so changing their
    // type in the layout makes the cast fail at bind time.
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.fragment_setting_infoLayout, "field 'infoLayout'", SwipeRefreshLayout.class);
    target.gaokaoContainer = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_gaokao_container, "field 'gaokaoContainer'", LinearLayout.class);
    target.goalContainer = Utils.findRequiredViewAsType(source, R.id.fragment_setting_info_goal_container, "field 'goalContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind fails fast instead of nulling fields that a new binding may own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's references lets the old view hierarchy be released while the
    // fragment itself lives on.
    target.infoUserName = null;
    target.infoPwdEdit = null;
    target.infoCNameEdit = null;
    target.infoCSchoolEdit = null;
    target.infoCBirsdayEdit = null;
    target.infoCSexNv = null;
    target.infoCSexNan = null;
    target.infoGaoKaoTimeEdit = null;
    target.infoGaoKaoMuBiaoEdit = null;
    target.infoCEmailEdit = null;
    target.infoCPhoneEdit = null;
    target.infoPNameEdit = null;
    target.infoPPhoneEdit = null;
    target.infoGoalEdit = null;
    target.infopriveceText = null;
    target.infocityText = null;
    target.infocountryText = null;
    target.infoAddressEdit = null;
    target.infoSaveText = null;
    target.infoLayout = null;
    target.gaokaoContainer = null;
    target.goalContainer = null;

    // Each anonymous listener captures target, so removing it stops the view from still
    // referencing the fragment; the field is then cleared as well.
    view2131427531.setOnClickListener(null);
    view2131427531 = null;
    view2131427514.setOnClickListener(null);
    view2131427514 = null;
    view2131427520.setOnClickListener(null);
    view2131427520 = null;
    view2131427519.setOnClickListener(null);
    view2131427519 = null;
    view2131427524.setOnClickListener(null);
    view2131427524 = null;
    view2131427523.setOnClickListener(null);
    view2131427523 = null;
    view2131427527.setOnClickListener(null);
    view2131427527 = null;
    view2131427530.setOnClickListener(null);
    view2131427530 = null;
    view2131427521.setOnClickListener(null);
    view2131427521 = null;
    view2131427522.setOnClickListener(null);
    view2131427522 = null;
    view2131427532.setOnClickListener(null);
    view2131427532 = null;
  }
}
