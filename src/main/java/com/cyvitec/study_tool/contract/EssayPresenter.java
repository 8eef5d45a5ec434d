/*
 * Calls the essay-marking service and the app's record store on behalf of two views. login_PiGai
 * gets a client-credentials login for RecordView, commitEssay submits essay text and reports the
 * returned key to View, getEssayResult fetches the marking for a key, and the record methods save,
 * update, list and delete stored essays. mGson is recreated by both takeView overloads, and
 * commitEssay and getEssayResult parse with it, so one overload must run before those calls.
 * Callbacks that report check their view for null; failures of commitEssay and login_PiGai show a
 * toast instead.
 */
package com.cyvitec.study_tool.contract;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.study_tool.bean.EssayRecordBean;
import com.cyvitec.study_tool.bean.PGResultBean;
import com.cyvitec.study_tool.bean.PiGaiLoginBean;
import com.cyvitec.study_tool.bean.ResultCacheBean;
import com.cyvitec.study_tool.http.StudyToolApi;
import com.cyvitec.study_tool.util.ConstantUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EssayPresenter implements EssayContract.Presenter {

    private EssayContract.View view;
    private EssayContract.RecordView recordView;
    private Gson mGson;


    public void takeView(EssayContract.RecordView recordView) {
        this.recordView = recordView;
        mGson = new Gson();
    }

    @Override
    public void takeView(EssayContract.View view) {
        this.view = view;
        mGson = new Gson();
    }

    @Override
    public void dropView() {
        this.recordView = null;
        this.view = null;
    }

    @Override
    public void commitEssay(String title, String comContext, String access_token, String key, String rid) {
        Map<String, String> paperMap = new HashMap<>();
        paperMap.put("title", title);
        if (!TextUtils.isEmpty(key)){
            paperMap.put("", key);
        }
        if (!TextUtils.isEmpty(rid)){
            paperMap.put("", rid);
        }
        paperMap.put("comcontext", comContext);
        paperMap.put("access_token", access_token);
        // The rid depends on the selected section: SeniorMiddles uses PIGAI_RID and any other
        // section uses PIGAI_RID_JUNIOR.
        if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles){
            paperMap.put("rid", ConstantUtil.PIGAI_RID);
        }else {
            paperMap.put("rid", ConstantUtil.PIGAI_RID_JUNIOR);
        }
        paperMap.put("scope", "all_json");


        StudyToolApi.Companion.commitEssay(paperMap, (responseBody) -> {
            try {
                // The body is read only while a view is attached; with no view, the response is
                // dropped unread.
                if (this.view != null) {
                    String resultStr = responseBody.string();
                    ResultCacheBean bean = mGson.fromJson(resultStr, ResultCacheBean.class);
                    // A response without data shows a toast instead of calling the view.
                    if (null != bean && null != bean.getData()) {
                        this.view.result_commitEssay(comContext, bean.getData().getKey());
                    } else {
                        ToastUtils.INSTANCE.show("提交作文失败，请重稍后重试");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }, (throwable) -> {
            ToastUtils.INSTANCE.show("提交作文失败，请重稍后重试");
        });
    }

    @Override
    public void getEssayReordCount() {

    }

    @Override
    public void getChineseEssayReordCount() {

    }

    @Override
    public void getIsShowEssay() {

    }

    /**
     * The view gets the bean only when code equals HttpSuccess and result is non-null. Any other
     * parsed outcome, a network error or a read error reports null, and an empty body reports
     * nothing at all.
     */
    @Override
    public void getEssayResult(String key) {
        StudyToolApi.Companion.getEssayResult(key, (responseBody) -> {
            if (this.view == null) {
                return;
            }
            try {
                String resultStr = responseBody.string();
                if (!TextUtils.isEmpty(resultStr)) {
                    PGResultBean pgResultBean = mGson.fromJson(resultStr, PGResultBean.class);
                    if (null != pgResultBean && pgResultBean.getCode() == HttpStatusCode.HttpSuccess.getCode()) {
                        if (null != pgResultBean.getResult()) {
                            this.view.result_getEssayResult(pgResultBean);
                        } else {
                            this.view.result_getEssayResult(null);
                        }
                    } else {
                        this.view.result_getEssayResult(null);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (this.view == null) {
                    return;
                }
                this.view.result_getEssayResult(null);
            }

        }, (throwable) -> {
            if (this.view == null) {
                return;
            }
            this.view.result_getEssayResult(null);
        });
    }

    /**
     * Posts a client_credentials grant. If reading the body fails, recordView is still called,
     * with null.
     */
    @Override
    public void login_PiGai() {
        Map<String, String> paperMap = new HashMap<>();
        paperMap.put("grant_type", "client_credentials");
        paperMap.put("client_id", "YOUR_PIGAI_CLIENT_ID");
        paperMap.put("client_secret", "YOUR_PIGAI_CLIENT_SECRET");


        StudyToolApi.Companion.loginPiGai(paperMap, (responseBody) -> {
            PiGaiLoginBean piGaiLoginBean = null;
            try {
                String resultStr = responseBody.string();
                Gson gson = new Gson();
                piGaiLoginBean = gson.fromJson(resultStr, PiGaiLoginBean.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != recordView) {
                recordView.result_login_PiGai(piGaiLoginBean);
            }
        }, (throwable) -> {
            ToastUtils.INSTANCE.show("网络异常，请重新提交");
        });
    }

    /**
     * Requests page 1 with size Integer.MAX_VALUE (2147483647), which asks for every record in one
     * page. A failure reports null instead of a list.
     */
    @Override
    public void getRecord() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", 1);
        jsonObject.addProperty("size", Integer.MAX_VALUE);

        StudyToolApi.Companion.findEnglishPiGaiInfoByPage(jsonObject.toString(), (pageEnglishPiGaiInfoBaseResBean) -> {
            if (null != recordView) {
                recordView.result_getRecord(pageEnglishPiGaiInfoBaseResBean.getResult().getContent());
            }
        }, (throwable -> {
            if (null != recordView) {
                recordView.result_getRecord(null);
            }
        }));

    }


    /**
     * Sends the id as a decimal string and passes the same bean back with the outcome.
     */
    @Override
    public void deleteRecord(EssayRecordBean bean) {
        StudyToolApi.Companion.deleteEnglishPiGaiInfo(bean.getId() + "", (resBean) -> {
            if (null != recordView) {
                recordView.result_deleteRecord(bean, true);

            }
        }, (throwable -> {
            if (null != recordView) {
                recordView.result_deleteRecord(bean, false);
            }
        }));

    }


    @Override
    public void addEssayRecord(String discipline, String discipline_code, String comContext, String key) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", comContext);
        jsonObject.addProperty("key", key);
        // phaseCode stores the section that was selected at the time of saving.
        jsonObject.addProperty("phaseCode", Global.Companion.getSelectSection().sectionCode);
        // Failures are ignored, and the view hears only about success, with the new record's id
        // (a number in the result).
        StudyToolApi.Companion.saveEnglishPiGaiInfo(jsonObject.toString(), (bookSearchResBean) -> {
            if (null != view) {
                // getResult() is cast to Number and truncated by intValue(), so 42.0 gives "42".
                view.result_addEssayRecordResult(comContext, String.valueOf(((Number) bookSearchResBean.getResult()).intValue()));
            }
        }, (throwable) -> {

        });
    }

    /**
     * Sends content, key and id. Failures are ignored, so the view is only ever told true.
     */
    @Override
    public void updateEssayRecord(int wrongItemCacheId, String category, String category_code, String comContext, String key, int wrongItemCacheType) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", comContext);
        jsonObject.addProperty("key", key);
        jsonObject.addProperty("id", wrongItemCacheId);

        StudyToolApi.Companion.modifyEnglishPiGaiInfo(jsonObject.toString(), (bookSearchResBean) -> {
            if (null != view) {
                view.result_updateEssayRecordResult(comContext, true);
            }
        }, (throwable) -> {

        });
    }


}
