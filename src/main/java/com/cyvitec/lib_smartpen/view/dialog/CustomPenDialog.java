/*
 * Shows one of four smart-pen status dialogs chosen by DialogType: a power-on prompt, connected
 * with battery level, a connection error, or pairing with a running animation. onCreate calls
 * init, which inflates the matching layout and fills in the battery or MAC text from values stored
 * earlier. setBattery and setMacAddress also update that text live once those views exist. show
 * applies immersive full-screen flags, and showAndDelayDismiss can close the dialog after three
 * seconds through an RxJava timer that dismiss cancels.
 */
package com.cyvitec.lib_smartpen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitec.lib_smartpen.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CustomPenDialog extends Dialog {
    private TextView mTextView;
    private String battery;
    /**
     * Defaults to the connected layout; only the (Context, DialogType) constructor changes it.
     */
    private DialogType type = DialogType.DIALOG_PEN_TYPE_CONNECTED;
    /**
     * Set only by the (Context, DialogType) constructor; the other constructors leave it null,
     * which makes showAndDelayDismiss skip its timer.
     */
    private Context context;
    private Disposable mDisposable;
    private String title;
    private TextView macAddressText;
    String macAddress;

    public CustomPenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomPenDialog(Context context, DialogType type) {
        super(context, R.style.PenBottomDialog);
        this.context = context;
        this.type = type;

    }

    protected CustomPenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //SDK 19 及以上设置为沉浸式
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    //保证代码以全屏模式运行
    @Override
    public void show() {
        // Keeping the window unfocusable while it is shown lets the immersive flags land before it
        // gains focus; the flag is then cleared.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * This overloads Dialog.setTitle with a String parameter, so it only stores the value and does
     * not change the window title; nothing shown reads the value except getTitle.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }


    /**
     * Before the view exists only the value is kept, and init shows it later; e.g. "80" yields a
     * message ending in 80%. A null battery leaves the text unchanged.
     */
    public void setBattery(String battery) {
        this.battery = battery;
        if (mTextView != null && battery != null) {
            mTextView.setText("智能笔已连接,剩余电量" + battery + "%");
        }
    }

    /**
     * Text is updated only when the MAC view exists, which is for the open-power and pairing
     * types; a null or empty address shows the not-bound message, otherwise the address is
     * formatted into the bound message.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        if (macAddressText != null) {
            if (TextUtils.isEmpty(macAddress)) {
                macAddressText.setText("该设备未绑定蓝牙笔");
            } else {
                macAddressText.setText(String.format("该设备已绑定蓝牙笔MAC为 %s", macAddress));
            }
        }
    }

    private void init() {
        int layoutRes = 1;
        // Each type maps to its own layout.
        if (type == DialogType.DIALOG_PEN_TYPE_OPEN_POWER) {
            layoutRes = R.layout.dialog_pen_open_power;
        } else if (type == DialogType.DIALOG_PEN_TYPE_CONNECTED) {
            layoutRes = R.layout.dialog_pen_connected;
        } else if (type == DialogType.DIALOG_PEN_TYPE_CONNECT_ERROR) {
            layoutRes = R.layout.dialog_pen_disconnect;
        } else if (type == DialogType.DILAOG_PEN_TYPE_PAIRE) {
            layoutRes = R.layout.dialog_pen_paire;
        }
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(view);
        // Only the views of the chosen type are looked up, so the battery and MAC views stay null
        // for the other types, and their setters then only store values.
        if (type == DialogType.DIALOG_PEN_TYPE_CONNECTED) {
            mTextView = view.findViewById(R.id.pen_dialog_battery_txt);
            if (battery != null) {
                mTextView.setText("智能笔已连接,剩余电量" + battery + "%");
            }
        } else if (type == DialogType.DIALOG_PEN_TYPE_OPEN_POWER || type == DialogType.DILAOG_PEN_TYPE_PAIRE) {
            macAddressText = view.findViewById(R.id.pen_dialog_mac_txt);
            if (type == DialogType.DILAOG_PEN_TYPE_PAIRE) {
                // The pairing layout's searchImg must hold an AnimationDrawable for the cast below
                // to succeed.
                ImageView searchImg = view.findViewById(R.id.searchImg);
                ((AnimationDrawable) searchImg.getDrawable()).start();
            }
            if (TextUtils.isEmpty(macAddress)) {
                macAddressText.setText("该设备未绑定蓝牙笔");
            } else {
                macAddressText.setText(String.format("该设备已绑定蓝牙笔MAC为 %s", macAddress));
            }
        }
    }


    @Override
    public void dismiss() {
        Window window = getWindow();
        View view = null;
        if (window != null) {
            view = window.getDecorView();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // The base dismiss runs only while the decor view is attached, so dismissing a dialog that
        // was never shown or was already removed just cancels the timer; view is non-null whenever
        // window is.
        if (window != null && view.isAttachedToWindow()) {
            super.dismiss();
        }
    }

    public void showAndDelayDismiss(boolean isDelay) {
        show();
        // The timer runs only when requested and when context was set by the typed constructor.
        if (isDelay && context != null) {
            // Any earlier timer is cancelled so repeated calls restart the countdown; e.g. calls
            // at 0s and 2s close the dialog at 5s.
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            // The tick is delivered on the main thread, where dismiss has to run.
            mDisposable = Flowable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {

                    dismiss();
                }
            });
        }
    }

    /**
     * DILAOG_PEN_TYPE_PAIRE selects the pairing layout with the animated search image.
     */
    public enum DialogType {
        DIALOG_PEN_TYPE_OPEN_POWER,
        DIALOG_PEN_TYPE_CONNECTED,
        DIALOG_PEN_TYPE_CONNECT_ERROR,
        DILAOG_PEN_TYPE_PAIRE
    }

}
