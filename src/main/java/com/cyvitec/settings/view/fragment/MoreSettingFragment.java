/*
 * Settings page with an eye-mode switch, a second in-memory switch and a line showing the pen's
 * MAC address. On init it writes the pen's connection text and then calls onSelectSection to paint
 * the eye switch from the flag persisted in Hawk, using green drawables for the JuniorHigh
 * section. Tapping the eye switch flips that persisted flag, repaints it and posts
 * "Notify_EyeModeChange" on RxBus. Tapping the second switch flips only xiaoyingIsAcitivity and
 * its image.
 */
package com.cyvitec.settings.view.fragment;

import android.os.RemoteException;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.Constant;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.smartpen.SmartPen;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;

public class MoreSettingFragment extends BaseFragment {
    @BindView(R2.id.img_btn_eye)
    ImageView imgBtnEye;
    @BindView(R2.id.img_btn_xiaoyi)
    ImageView imgBtnXiaoyi;
    @BindView(R2.id.fragment_setting_pen_info)
    TextView penText;
    /**
     * Not persisted, so it starts off every time the fragment is created.
     */
    private boolean xiaoyingIsAcitivity = false;


    @Override
    public int setLayoutId() {
        return R.layout.sts_fragment_moresetting;
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
        // isConnected can throw RemoteException. The catch shows the same not-connected text, and
        // the stored MAC is still appended in every branch.
        try {
            if (SmartPen.instance().isConnected()) {
                penText.setText(Html.fromHtml("<u>" + "该设备已连接蓝牙笔MAC为：" + SmartPen.instance().getAddressMac() + "</u>"));
            } else {
                penText.setText(Html.fromHtml("<u>" + "未连接蓝牙笔" + SmartPen.instance().getAddressMac() + "</u>"));
            }
        } catch (RemoteException e) {
            penText.setText(Html.fromHtml("<u>" + "未连接蓝牙笔" + SmartPen.instance().getAddressMac() + "</u>"));
        }

        // Reuses the section handler so the first paint and later section changes pick the eye
        // image the same way.
        onSelectSection(Global.Companion.getSelectSection());

    }

    /**
     * JuniorHigh gets the green variant, and every other section gets the default drawable;
     * transformCloseImage follows the same rule.
     */
    private int transformOpenImage() {
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {

            return R.drawable.sts_settings_open_img_green;
        } else {

            return R.drawable.sts_settings_open_img;
        }
    }


    private int transformCloseImage() {

        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {

            return R.drawable.sts_settings_close_img_green;
        } else {
            return R.drawable.sts_settings_close_img;
        }

    }

    @Override
    public void onSelectSection(SectionEnum section) {
        // The flag reads as false until it is first stored. The null check covers calls made
        // before the views are bound, since the parent forwards section changes to this page as
        // soon as the page exists.
        if (Hawk.get(Constant.EYE_PRODUCTION, false)) {
            if (imgBtnEye != null) {
                imgBtnEye.setBackgroundResource(transformOpenImage());
            }
        } else {
            if (imgBtnEye != null) {
                imgBtnEye.setBackgroundResource(transformCloseImage());
            }

        }

    }

    @OnClick({R2.id.img_btn_eye, R2.id.img_btn_xiaoyi, R2.id.fragment_setting_pen_info})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_btn_eye) {
            // Flips the persisted flag and then repaints from the new value, so the image and
            // storage stay matched.
            if (Hawk.get(Constant.EYE_PRODUCTION, false)) {
                Hawk.put(Constant.EYE_PRODUCTION, false);

                imgBtnEye.setBackgroundResource(transformCloseImage());

            } else {
                Hawk.put(Constant.EYE_PRODUCTION, true);

                imgBtnEye.setBackgroundResource(transformOpenImage());
            }
            // Posted after the flag is stored, so receivers reading Hawk see the new value.
            RxBus.get().post("Notify_EyeModeChange");
        } else if (i == R.id.img_btn_xiaoyi) {
            // Uses the default drawables whatever the section, unlike the eye switch.
            if (xiaoyingIsAcitivity) {
                xiaoyingIsAcitivity = false;
                imgBtnXiaoyi.setBackgroundResource(R.drawable.sts_settings_close_img);
            } else {
                xiaoyingIsAcitivity = true;
                imgBtnXiaoyi.setBackgroundResource(R.drawable.sts_settings_open_img);
            }
        }
    }

    private void changeMac(String old) {
        // Takes the first six characters of old as three octets behind a fixed prefix. For
        // "A1B2C3" this gives "9C:7B:D2:A1:B2:C3", stored under "penMacAddress". SmartPen gets
        // "9C7BD2A1B2C3" with the colons stripped. Input shorter than six characters throws
        // StringIndexOutOfBoundsException.
        String s = "9C:7B:D2:" + old.substring(0, 2) + ":" + old.substring(2, 4) + ":" + old.substring(4, 6);
        Hawk.put("penMacAddress", s);

        SmartPen.instance().setAddressMac(s.replaceAll(":", ""));
        penText.setText(Html.fromHtml("<u>" + "该设备已绑定蓝牙笔MAC为：" + SmartPen.instance().getAddressMac() + "</u>"));

    }

}
