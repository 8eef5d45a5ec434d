/*
 * Scores a photographed essay by sending an image file down one of two recognition paths and
 * reporting the outcome to the attached View through result_commitEssay, which takes a message, a
 * success flag and a CompositionBean. commitEssay(boolean, ...) checks the file and compresses it
 * with Luban when it is 1 MiB or larger. It then either sends the whole image as base64 to
 * ocrEvaluation with the image flag set, or first calls picToText with signed headers from
 * buildHttpHeader and passes the recognized text blocks on to baiduTest. The other commitEssay
 * re-scores paragraphs already held in a CompositionBean, and getBaiduToken caches a fetched token
 * under the Hawk key "baidu_token". Each callback that reports checks view for null first, because
 * dropView can clear it while a request is still in flight.
 */
package com.cyvitec.study_tool.contract;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.ImageUtils;
import com.cyvitec.study_tool.bean.EssayBean;
import com.cyvitec.study_tool.bean.baidupigai.CompositionBean;
import com.cyvitec.study_tool.http.StudyToolApi;
import com.cyvitec.study_tool.util.ConstantUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompositionPresenter implements CompositionContract.Presenter {

    /**
     * Receives every scoring result. It is null before takeView(View) and after dropView, and
     * results that arrive while it is null are dropped.
     */
    private CompositionContract.View view;
    private CompositionContract.RecordView recordView;
    /**
     * Recreated by both takeView overloads. Only getTextFromPic parses with it, so one takeView
     * must have run before that path is used; the other callbacks build their own Gson.
     */
    private Gson mGson;

    /**
     * LANGUAGE and LOCATION are written as quoted string values into the X-Param JSON that
     * buildHttpHeader base64-encodes and signs.
     */
    private static final String LANGUAGE = "cn|en";
    private static final String LOCATION = "false";

    /**
     * Overload outside the contract for the record screen. Like the View overload, it also resets
     * mGson.
     */
    public void takeView(CompositionContract.RecordView recordView) {
        this.recordView = recordView;
        mGson = new Gson();
    }

    @Override
    public void takeView(CompositionContract.View view) {
        this.view = view;
        mGson = new Gson();
    }

    @Override
    public void dropView() {
        this.recordView = null;
        this.view = null;
    }

    /**
     * Posts the ak/sk pair as a JSON string. A response with a non-empty token is stored whole
     * under "baidu_token", an empty token leaves the stored entry as it was, and a failed request
     * writes null to that key.
     */
    @Override
    public void getBaiduToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ak", "YOUR_BAIDU_AK");
            jsonObject.put("sk", "YOUR_BAIDU_SK");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StudyToolApi.Companion.getBaiduToken(jsonObject.toString(), baiduTokenResBean -> {
            if (!TextUtils.isEmpty(baiduTokenResBean.getToken())) {
                Hawk.put("baidu_token", baiduTokenResBean);
            }

        }, throwable -> {
            Hawk.put("baidu_token", null);
        });
    }

    /**
     * Entry point for a photographed essay. Every early exit reports false with a null bean, and
     * the token check waits until the file is known to exist.
     */
    @Override
    public void commitEssay(boolean isBaiDuOcr, String imgPath, String token, String title) {
        final File file = new File(imgPath);
        if (!file.exists()) {
            if (view != null) {
                this.view.result_commitEssay("文件为空", false, null);
            }
            return;
        }
        // Integer division gives whole kibibytes, so 1,048,575 bytes gives 1023 and skips
        // compression, while 1,048,576 bytes gives 1024 and is compressed first.
        if (file.length() / 1024 < 1024) {
            if (TextUtils.isEmpty(token)) {
                if (view != null) {
                    this.view.result_commitEssay("百度Token为空", false, null);
                }
                return;
            }
            if (isBaiDuOcr) {
                baiduOcrTest(file.getAbsolutePath(), token, title);
            } else {
                getTextFromPic(file.getAbsolutePath(), token, title);
            }
            return;
        }

        // Luban writes the compressed copy into the image's own folder and calls back with it. On
        // this path the token is checked only in onSuccess, so a missing token is found after
        // compression has run.
        Luban.with(Global.Companion.getApplication())
                .ignoreBy(100)//大于等于100就开始压缩
                .setTargetDir(file.getParentFile().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File compressedFile) {
                        if (TextUtils.isEmpty(token)) {
                            if (view != null) {
                                view.result_commitEssay("百度Token为空", false, null);
                            }
                            return;
                        }
                        // A missing or null output file is reported the same way as a compression
                        // error.
                        if (compressedFile != null && compressedFile.exists()) {
                            if (isBaiDuOcr) {
                                baiduOcrTest(compressedFile.getAbsolutePath(), token, title);
                            } else {
                                getTextFromPic(compressedFile.getAbsolutePath(), token, title);
                            }
                        } else {
                            if (view != null) {
                                view.result_commitEssay("留白处理失败", false, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.result_commitEssay("留白处理失败", false, null);
                        }
                    }
                }).load(imgPath).launch();
    }

    /**
     * Sends the whole image, base64-encoded by ImageUtils, as image_base64 with ocrEvaluation's
     * image flag set to true. The form map also carries phase 3, a 100-point score system and the
     * title. The response's toString() is parsed with a fresh Gson, so this path does not depend
     * on mGson.
     */
    private void baiduOcrTest(String imgPath, String token, String title) {
        String img = ImageUtils.getImageStr(imgPath);

        Map<String, String> map = new HashMap<>();
        map.put("phase", "3");
        map.put("title", title);
        map.put("score_system", "100");
        map.put("image_base64", img);

        StudyToolApi.Companion.ocrEvaluation(true, token, map, (response) -> {
            try {
                CompositionBean baiduResultBean = new Gson().fromJson(response.toString(), CompositionBean.class);
                if (view != null) {
                    view.result_commitEssay("作文批改成功", true, baiduResultBean);
                }
            } catch (Exception e) {
                if (view != null) {
                    view.result_commitEssay("作文批改失败", false, null);
                }
            }
        }, (throwable) -> {
            if (view != null) {
                view.result_commitEssay("作文批改失败", false, null);
            }
        });
    }

    /**
     * 调用图片理解接口
     *
     * @param imgPath
     * @param token
     * @param title   标题
     */
    private void getTextFromPic(String imgPath, String token, String title) {
        // The raw bytes are base64-encoded and then URL-encoded, so that '+', '/' and '=' survive
        // inside the form body "image=...".
        String img = null;
        try {
            byte[] target = FileUtil.read(imgPath);
            img = new String(Base64.encodeBase64(target), StandardCharsets.UTF_8);
            img = URLEncoder.encode(img, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            // After a read error the body is still sent, built from the null value.
            img = null;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                "image=" + img);

        // The headers are built for each call, because the checksum covers the current time.
        StudyToolApi.Companion.picToText(this.buildHttpHeader(), requestBody, response -> {
            try {
                String responseStr = response.string();
                EssayBean essayBean = mGson.fromJson(responseStr, EssayBean.class);
                // A null bean, which Gson returns for an empty body, ends the flow without any
                // call to the view.
                if (null != essayBean) {
                    // Blank recognized text stops the flow before scoring. A null data or result
                    // throws here and is reported by the catch below as a recognition failure.
                    if (TextUtils.isEmpty(essayBean.getData().getResult().trim())) {
                        if (view != null) {
                            view.result_commitEssay("作文内容不能为空", false, null); //识别图片后，要校验识别结果
                        }
                        return;
                    }

                    // Only a non-empty block list goes on to baiduTest, which turns these blocks
                    // into paragraphs.
                    if (essayBean.getData().getBlock() != null && essayBean.getData().getBlock().size() > 0) {
                        baiduTest(essayBean, token, title);
                    } else {
                        if (view != null) {
                            view.result_commitEssay("作文内容不能为空", false, null); //识别图片后，要校验识别结果
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (view != null) {
                    view.result_commitEssay("识别图片失败", false, null);
                }
            }
        }, throwable -> {
            if (view != null) {
                view.result_commitEssay("识别图片失败", false, null);
            }
        });
    }

    /**
     * Signs a request. X-CurTime is Unix time in seconds, X-Param is the base64 of
     * {"location":...,"language":...}, and X-CheckSum is the lowercase hex MD5 of PIGAI_API_KEY +
     * curTime + paramBase64, concatenated in that order. Any exception returns an empty map, so
     * the request goes out without these headers.
     */
    private Map<String, String> buildHttpHeader() {
        try {
            // Division drops the milliseconds, so 1,000,999 ms gives "1000".
            String curTime = System.currentTimeMillis() / 1000L + "";
            String param = "{\"location\":\"" + LOCATION + "\",\"language\":\"" + LANGUAGE + "\"}";
            String paramBase64 = new String(Base64.encodeBase64(param.getBytes(StandardCharsets.UTF_8)));
            String checkSum = new String(Hex.encodeHex(DigestUtils.md5(ConstantUtil.PIGAI_API_KEY + curTime + paramBase64)));

            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            header.put("X-Param", paramBase64);
            header.put("X-CurTime", curTime);
            header.put("X-CheckSum", checkSum);
            header.put("X-Appid", ConstantUtil.PIGAI_APPID);
            return header;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return new HashMap<String, String>();
    }

    /**
     * Scores recognized text rather than an image. The non-empty block contents, in block order,
     * are sent as the content field {"paras":[...]} with the image flag false. The same filtered
     * list is then stored in the result's para_list, so the view gets the paragraphs that were
     * scored.
     */
    private void baiduTest(EssayBean essayBean, String token, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("phase", "3");
        map.put("title", title);
        map.put("score_system", "100");

        //构造content 参数
        JSONObject contentJsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            contentJsonObject.put("paras", jsonArray);
            for (EssayBean.DataBean.BlockBean blockBean : essayBean.getData().getBlock()) {
                String blockContent = blockBean.getBlockContent();
                // Null or empty blocks are skipped, so blocks "A", "", "B" give paras ["A","B"].
                if (!TextUtils.isEmpty(blockContent)) {
                    jsonArray.put(blockContent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("content", contentJsonObject.toString());

        StudyToolApi.Companion.ocrEvaluation(false, token, map, (response) -> {
            try {
                CompositionBean baiduResultBean = new Gson().fromJson(response.toString(), CompositionBean.class);
                // Rebuilt with the same filter, so para_list matches exactly what was sent.
                List<String> paraList = new ArrayList<>();
                for (EssayBean.DataBean.BlockBean blockBean : essayBean.getData().getBlock()) {
                    String blockContent = blockBean.getBlockContent();
                    if (!TextUtils.isEmpty(blockContent)) {
                        paraList.add(blockContent);
                    }
                }
                baiduResultBean.setPara_list(paraList);
                if (view != null) {
                    view.result_commitEssay("作文批改成功", true, baiduResultBean);
                }
            } catch (Exception e) {
                if (view != null) {
                    view.result_commitEssay("作文批改失败", false, null);
                }
            }
        }, (throwable) -> {
            if (view != null) {
                view.result_commitEssay("作文批改失败", false, null);
            }
        });
    }

    /**
     * Re-scores the paragraphs held in an existing bean with the image flag false. Empty entries
     * are left out of the request, but the new result copies the caller's whole para_list
     * unchanged, empty entries included.
     */
    @Override
    public void commitEssay(CompositionBean baiduResultBean, String token, String title) {

        Map<String, String> map = new HashMap<>();
        map.put("phase", "3");
        map.put("title", title);
        map.put("score_system", "100");

        //构造content 参数
        JSONObject contentJsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            contentJsonObject.put("paras", jsonArray);
            // para_list must not be null here, because only JSONException is caught.
            for (String blockStr : baiduResultBean.getPara_list()) {
                if (!TextUtils.isEmpty(blockStr)) {
                    jsonArray.put(blockStr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("content", contentJsonObject.toString());

        StudyToolApi.Companion.ocrEvaluation(false, token, map, (response) -> {
            try {
                CompositionBean baiduResultCacheBean = new Gson().fromJson(response.toString(), CompositionBean.class);
                baiduResultCacheBean.setPara_list(baiduResultBean.getPara_list());
                if (view != null) {
                    view.result_commitEssay("作文批改成功", true, baiduResultCacheBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (view != null) {
                    view.result_commitEssay("作文批改失败", false, null);
                }
            }
        }, (throwable) -> {
            if (view != null) {
                view.result_commitEssay("作文批改失败", false, null);
            }
        });
    }

    @Override
    public void getRecord(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("size", 10);
            jsonObject.put("sort", "updatedAt");
            JSONObject object = new JSONObject();
            object.put("uniqueKey", "RetrofitUtil.getInstance().getLearnerAccountId()");
            jsonObject.put("bean", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    @Override
    public void findEssayRecord(String uniqueCode) {

    }

    @Override
    public void addEssayRecord(String uniqueKey, CompositionBean baiduResultBean) {
    }

    @Override
    public void updateEssayRecord(long articleId, CompositionBean baiduResultBean) {

        JSONObject object = new JSONObject();
        try {
            object.put("id", articleId);
            Gson gson = new Gson();
            // The bean goes through Gson and back into a JSONObject, so it nests as an object
            // under "bean" rather than as a quoted string.
            JSONObject resultBeanObject = new JSONObject(gson.toJson(baiduResultBean));
            object.put("bean", resultBeanObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toString());
    }

    @Override
    public void deleteRecord(long articleId, final int position) {
    }
}
