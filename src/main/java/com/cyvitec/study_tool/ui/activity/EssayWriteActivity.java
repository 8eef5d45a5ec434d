/*
 * Lets the user handwrite an essay with a smart pen on a scrollable on-screen page, saves the
 * strokes as a JPEG, and then either sends it for text recognition or hands the image back to the
 * caller. The view_type intent extra picks the path. With 0, initViewsAndEvents starts login_PiGai
 * to get a token; confirming runs commit, then getTextFromPic, which posts the image with headers
 * from buildHttpHeader and opens EssayResultActivity with the token and parsed result. With any
 * other value, commit returns the image path through setResult. Pen dots arrive through
 * onReceiveDot and are drawn on the SmartPenView.
 */
package com.cyvitec.study_tool.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.ImageUtils;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_smartpen.view.SmartPenView;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.EssayBean;
import com.cyvitec.study_tool.bean.PiGaiLoginBean;
import com.cyvitec.study_tool.http.StudyToolApi;
import com.cyvitec.study_tool.util.ConstantUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import kr.neolab.sdk.ink.structure.Dot;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class EssayWriteActivity extends BaseActivity {

    @BindView(R.id.tv_warn)
    TextView tv_warn;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.layout_write)
    LinearLayout mWriteLayout;
    @BindView(R.id.layout_SmartPenView)
    ScrollView mLayoutSmartPenView;
    @BindView(R.id.tv_camera)
    TextView tv_camera;

    private SmartPenView mSmartPenView;
    private Gson mGson;
    private String imgPath;
    private static final String LOCATION = "false";
    private static final String LANGUAGE = "cn|en";
    /**
     * Holds access_token from the login response. It stays empty until the asynchronous login
     * succeeds, and getTextFromPic checks it before going on.
     */
    private String csrftoken = "";
    /**
     * Only value 1 also sends the essay title back in commit; other non-zero values return just
     * the image.
     */
    private int view_type;//0：英语作文  其他：语文作文
    /**
     * Passed to the result screen as pigai_isAdd; true until one result has been forwarded, then
     * set false.
     */
    private boolean isAdd = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_essay_write;
    }

    @Override
    public void initViewsAndEvents() {
        view_type = getIntent().getIntExtra("view_type", 0);
        initTitleBar();

        if (view_type == 0) {
            // Mode 0 always writes to this one fixed file, so each submission overwrites the last.
            imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cyvitec/essay.jpg";
            login_PiGai();//登录批改网
        } else {
            imgPath = getIntent().getStringExtra("cameraImage");
            // Reuses a path supplied by the caller; otherwise builds a new timestamped name under
            // PathUtil.BASE_FILE.
            if (TextUtils.isEmpty(imgPath)) {
                imgPath = PathUtil.BASE_FILE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            }
        }

        mGson = new Gson();
        mSmartPenView = new SmartPenView(this);
        // The page size is given in dp and converted to pixels for this screen.
        mSmartPenView.setPageSizeAndBackground(ScreenUtils.dip2px(this, 645.0F), ScreenUtils.dip2px(this, 912.0F), true, R.drawable.tool_shougao_essay_bg);
        mSmartPenView.setId(View.generateViewId());
        mWriteLayout.addView(mSmartPenView);
        isAdd = true;
    }

    private void initTitleBar() {
        tv_camera.setVisibility(view_type == 0 ? View.GONE : View.VISIBLE);
        String subjectName = view_type == 0 ? "英语" : "语文";
        tv_warn.setText(String.format("温馨提示：%s作文不能换页书写，否则上一页内容将会丢失。", subjectName));
        setTitle(String.format("%s作文批改", subjectName));
    }

    @Override
    public boolean isCustomizeReceiveDot() {
        // Dots are routed to onReceiveDot only while the pen view exists and is visible.
        return mSmartPenView != null && mSmartPenView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onReceiveDot(Dot dot) {
        if (mSmartPenView.getVisibility() == View.VISIBLE) {
            // Dots are drawn only when noteId is 0 and pageId is neither 0 nor 500.
            if (dot.noteId != 0 || dot.pageId == 0 || dot.pageId == 500) {
                return;
            }
            mSmartPenView.addDot(dot);
            // The dot's Y is converted to dp and compared with thresholds that depend on screen
            // DPI. At 240 DPI they are 9600/240 = 40 and 7200/240 = 30, so Y above 40 scrolls to
            // the bottom, Y below 30 scrolls to the top, and Y in between leaves the scroll where
            // it is.
            if (ScreenUtils.px2dip(this, dot.getY()) > 9600 / ScreenUtils.getDPI(this)) {
                mLayoutSmartPenView.fullScroll(ScrollView.FOCUS_DOWN);
            }
            if (ScreenUtils.px2dip(this, dot.getY()) < 7200 / ScreenUtils.getDPI(this)) {
                mLayoutSmartPenView.fullScroll(ScrollView.FOCUS_UP);
            }
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_clear, R.id.tv_camera})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            if (mSmartPenView != null && mSmartPenView.getStrokesSize() == 0) {
                ToastUtils.INSTANCE.show("内容不能为空");
                return;
            }
            if (view_type == 0) {
                commit("");
            } else {
                // Modes other than 0 first ask for a title. An empty title is rejected with a
                // toast. The field is cleared before commit so the next prompt starts blank.
                showQuickInputDialog("操作提示", v -> {
                    if (v instanceof EditText) {
                        final EditText et = (EditText) v;
                        final String text = et.getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.INSTANCE.show("请输入作文题目");
                            return;
                        }
                        et.setText("");
                        commit(text);
                    }
                });
            }
        } else if (id == R.id.tv_clear) {//清空笔迹
            // Strokes are cleared only after the user confirms; cancel does nothing.
            showQuickDialog("清除确认", "确认要清除所写的内容吗?", "确认", "取消", v -> mSmartPenView.clear(), null);
        } else if (id == R.id.tv_camera) {//拍照批改
            Intent intent = new Intent();
            // action_type 1 asks the caller to switch to camera capture; a handwritten result uses
            // 0.
            intent.putExtra("action_type", 1);//拍照
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 提交作文
     */
    private void commit(String essayTitle) {
        // If saving the bitmap fails, nothing follows: no message is shown and the activity stays
        // open.
        if (ImageUtils.save(mSmartPenView.getBitmap(), imgPath, Bitmap.CompressFormat.JPEG)) {
            if (view_type == 0) {
                getTextFromPic(imgPath);
            } else {
                Intent intent = new Intent();
                intent.putExtra("action_type", 0);//手写
                intent.putExtra("cameraImage", imgPath);
                if (view_type == 1) {
                    intent.putExtra("title", essayTitle);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 步骤1：登录批改网
     */
    private void login_PiGai() {
        // Requests a token with the client_credentials grant. On network failure only a toast
        // appears and csrftoken stays empty.
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");

        StudyToolApi.Companion.loginPiGai(params,
                responseBody -> {
                    try {
                        PiGaiLoginBean bean = mGson.fromJson(responseBody.string(), PiGaiLoginBean.class);
                        if (bean != null) {
                            csrftoken = bean.getAccess_token();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }, throwable -> ToastUtils.INSTANCE.show("请求异常"));
    }

    /**
     * 步骤2：图片转文字
     */
    private void getTextFromPic(String imgPath) {
        showAppLoading("识别中");

        String imageStr = null;
        try {
            // Reads the saved file, Base64-encodes it with DEFAULT flags, and URL-encodes the text
            // so it survives as the value of a form field.
            String image = new String(Base64.encode(FileUtil.read(imgPath), Base64.DEFAULT), StandardCharsets.UTF_8);
            imageStr = URLEncoder.encode(image, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), "image=" + imageStr);
        Map<String, String> header = buildHttpHeader();
        StudyToolApi.Companion.picToText(header, body,
                responseBody -> {
                    try {
                        String string = responseBody.string();
                        EssayBean bean = mGson.fromJson(string, EssayBean.class);
                        if (bean != null) {
                            // If the recognised text is blank after trimming, the flow stops and
                            // the user is told the essay is empty.
                            if (TextUtils.isEmpty(bean.getData().getResult().trim())) {
                                closeAppLoading();
                                ToastUtils.INSTANCE.show("作文不能为空");
                                return;
                            }
                            // If no token has arrived yet, the user is asked to submit again and
                            // login restarts so a later try can succeed.
                            if (TextUtils.isEmpty(csrftoken)) {
                                closeAppLoading();
                                ToastUtils.INSTANCE.show("网络异常，请重新提交");
                                login_PiGai();
                                return;
                            }
                            // Passes the token, the parsed recognition result and isAdd to
                            // EssayResultActivity through dog2, then closes this screen.
                            Bundle bundle = new Bundle();
                            bundle.putString("pigai_csrftoken", csrftoken);
                            bundle.putSerializable("bundle_essay", bean);
                            bundle.putBoolean("pigai_isAdd", isAdd);
                            dog2(EssayResultActivity.class, bundle, RESULT_OK);
                            finish();
                            isAdd = false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                },
                throwable -> {
                    closeAppLoading();
                    ToastUtils.INSTANCE.show("请求异常");
                });
    }

    /**
     * 组装http请求头
     */
    private Map<String, String> buildHttpHeader() {
        // The request time in whole seconds since the epoch; it goes into both X-CurTime and the
        // checksum.
        String curTime = (System.currentTimeMillis() / 1000) + "";

        // Builds the JSON {"location":"false","language":"cn|en"} and Base64-encodes it as the
        // X-Param value.
        String modeSet = "{\"location\":\"" + LOCATION + "\",\"language\":\"" + LANGUAGE + "\"}";
        String param = new String(org.apache.commons.codec.binary.Base64.encodeBase64(modeSet.getBytes(StandardCharsets.UTF_8)));

        // Lowercase hex MD5 of the API key, curTime and param joined in that order. Changing the
        // order, the timestamp or the param text changes the checksum.
        String checkSum = new String(Hex.encodeHex(DigestUtils.md5(ConstantUtil.PIGAI_API_KEY + curTime + param)));

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        header.put("X-Param", param);
        header.put("X-CurTime", curTime);
        header.put("X-CheckSum", checkSum);
        header.put("X-Appid", ConstantUtil.PIGAI_APPID);
        return header;
    }

    @Override
    public void onSelectSection(SectionEnum sectionEnum) {
        // SeniorMiddles gets the yellow styling; every other section gets the green junior
        // styling.
        if (sectionEnum == SectionEnum.SeniorMiddles) {
            tv_warn.setTextColor(getResources().getColor(R.color.huang));
            tvClear.setBackgroundResource(R.drawable.tool_shape_yuanjiao21_jianbianhuang_del);
            tvConfirm.setBackgroundResource(R.drawable.tool_shape_yuanjiao21_jianbianhuang_huang1);
            tvConfirm.setTextColor(getResources().getColor(R.color.main_title));
        } else {
            tv_warn.setTextColor(getResources().getColor(R.color.C35D4A2));
            tvClear.setBackgroundResource(R.drawable.tool_shape_yuanjiao21_jianbianhuang_del_junior);
            tvConfirm.setBackgroundResource(R.drawable.tool_shape_yuanjiao21_jianbianhuang_green);
            tvConfirm.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
