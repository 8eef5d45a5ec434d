/*
 * Shows a bottom-style dialog that searches for nearby smart-pen MAC addresses through
 * SmartPenUtils, lists them, and reports the one the user picks through OnItemClick. init builds
 * the view, wires up the list, retry and close controls, and starts a search. The search callback
 * switches between the searching, no-result and list panels. A picked address either goes straight
 * to the callback or is first confirmed by a network call in getBarcodeByMac. That call's
 * Disposable is kept so dismiss can cancel it along with the running search.
 */
package com.cyvitec.lib_smartpen.view.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_smartpen.R;
import com.cyvitec.lib_smartpen.util.ApiUtil;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CommonPenDialog extends Dialog {
    private final OnItemClick onItemClick;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private final Application application;
    /**
     * searchLayout, searchNoDataLayout and dataLayout are shown one at a time by searchMac and its
     * callback, and they are reassigned each time init runs.
     */
    private View searchLayout;
    private View searchNoDataLayout;
    private View dataLayout;
    private ImageView searchImg;
    private final Context context;
    /**
     * Holds the latest verification request; dismiss disposes it so a reply arriving after the
     * dialog closes is not delivered.
     */
    private Disposable disposable;

    public CommonPenDialog(Context context, Application application, OnItemClick onItemClick) {
        super(context, R.style.PenBottomDialog);
        this.context = context;
        this.application = application;
        this.onItemClick = onItemClick;
    }

    /**
     * Hides both system bars with sticky immersive mode, and lays content out as if the bars were
     * absent so it does not shift when they briefly reappear.
     */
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
        // Marking the window not focusable before super.show() lets it appear without taking
        // focus, so the immersive flags reach the decor view first; the flag is cleared right
        // after so the dialog can take key input again.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // init runs on every show, re-inflating the layout and starting a new search; on the first
        // show super.show() has already run onCreate, which called init as well.
        init();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, and init sets the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pen_connect_new, null);
        // Content size comes from the pen_dp_360 and dialog_pen_width dimensions, rounded up to
        // whole pixels; setRealSize applies the same pair to the window attributes.
        setContentView(view, new ViewGroup.LayoutParams((int) Math.ceil(context.getResources().getDimension(R.dimen.pen_dp_360)), (int) Math.ceil(context.getResources().getDimension(R.dimen.dialog_pen_width))));
        searchLayout = view.findViewById(R.id.searchLayout);
        searchNoDataLayout = view.findViewById(R.id.noDataLayout);
        dataLayout = view.findViewById(R.id.dataLayout);
        searchImg = view.findViewById(R.id.searchImg);
        TextView reSearchTv = view.findViewById(R.id.reSearchTv);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_pen_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.macTv, "MAC:" + item);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // List entries may carry a paired marker in full-width parentheses; it is removed
                // so that only the address is passed on or looked up.
                String mac = mAdapter.getData().get(position).replaceAll("（已配对）", "");
                // Addresses accepted by SmartPenUtils.isHanPen skip the network check.
                if (SmartPenUtils.isHanPen(mac)) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(mac);
                    }
                } else {
                    getBarcodeByMac(mac);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        //搜索MAC
        searchMac();

        reSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMac();
            }
        });
        view.findViewById(R.id.closeImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Not called inside this class; callers can use it to force the window itself to the same size
     * as the content view.
     */
    public void setRealSize() {
        if (getWindow() != null) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) Math.ceil(context.getResources().getDimension(R.dimen.pen_dp_360));
            layoutParams.height = (int) Math.ceil(context.getResources().getDimension(R.dimen.dialog_pen_width));
            window.setAttributes(layoutParams);
        }
    }

    private void searchMac() {
        // Resets to the searching panel and starts the spinner; the drawable of searchImg must be
        // an AnimationDrawable, or the cast throws.
        searchLayout.setVisibility(View.VISIBLE);
        searchNoDataLayout.setVisibility(View.GONE);
        ((AnimationDrawable) searchImg.getDrawable()).start();
        dataLayout.setVisibility(View.GONE);
        SmartPenUtils.searchMac(application, new SmartPenUtils.MacSearchCallBack() {
            @Override
            public void onSearchCallBack(List<String> macList) {
                //对话框已关闭时不再更新界面
                if (!isShowing()) {
                    return;
                }
                // A null or empty list shows the no-result panel; otherwise the list replaces the
                // adapter data. In both cases the searching panel is hidden and the animation
                // stops.
                if (macList == null || macList.isEmpty()) {
                    searchNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(macList);
                }
                searchLayout.setVisibility(View.GONE);
                ((AnimationDrawable) searchImg.getDrawable()).stop();
            }
        });
    }

    @Override
    public void dismiss() {
        // Both the running search and any pending verification request are cancelled before the
        // window closes.
        SmartPenUtils.stopSearchMac();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.dismiss();
    }

    private void getBarcodeByMac(String mac) {
        // Colons are stripped only for the lookup, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF;
        // the callback still receives the original colon form.
        String mac1 = mac.replace(":", "");
        Log.d("111111111111", "getBarcodeByMac: " + mac1);
        disposable = ApiUtil.findZBBlueBarCodByPadCode(mac1, new RetrofitResultListener<BaseResBean<Boolean>>() {
            @Override
            public void onResult(BaseResBean<Boolean> booleanBaseResBean) {
                Boolean result = booleanBaseResBean.getResult();
                Log.d("111111111111", "onResult: " + result);
                // Only an explicit true result reports the pen; false or a missing result shows a
                // cannot-connect toast instead.
                if (result != null && result) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(mac);
                    }
                } else {
                    Toast.makeText(context, "非示例智能笔，无法连接", Toast.LENGTH_SHORT).show();
                }
            }
        }, new RetroFitResultFailListener() {
            @Override
            public void onResultFail(String errorMsg) {
                Toast.makeText(context, "验证失败，无法连接，请检查网络，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the chosen address, with any paired marker already removed.
     */
    public interface OnItemClick {
        void onItemClick(String mac);
    }

}
