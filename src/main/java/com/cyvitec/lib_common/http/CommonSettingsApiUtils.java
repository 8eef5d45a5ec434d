package com.cyvitec.lib_common.http;

import com.google.gson.JsonObject;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.settings.UpdateVersionBean;
import com.cyvitec.lib_net.bean.user_data.UserInfoBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonSettingsApiUtils extends RetrofitRequest {
    /**
     * Created when the class loads and shared by every method here.
     */
    private static CommonSettingsService service = RetrofitUtil.Companion.getInstance().getInterface("https://api.example/",CommonSettingsService.class);

    /**
     * 最新版本更新接口
     * appType	Int	           否	    App类型	安卓4，ios5
     * versionCode	Int2		否	    版本号
     * userCode	String	        否	    用户码
     */
    public static void getNewVersion(String json ,RetrofitResultListener<BaseResBean<UpdateVersionBean>> listener,RetroFitResultFailListener failListener ){
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(service.getNewVersion(body),listener,failListener);
    }

    /**
     * 最新版本更新接口（JsonObject 参数，附带请求开关）
     */
    public static void getNewVersion(JsonObject params ,RetrofitResultListener<BaseResBean<UpdateVersionBean>> listener,RetroFitResultFailListener failListener, boolean isToast ){
        // params.toString() gives compact JSON, e.g. {"appType":4,"versionCode":2} for an Android
        // request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // isToast is handed to request unchanged; the String overload uses the three-argument form.
        request(service.getNewVersion(body),listener,failListener,isToast);
    }


    /**
     * 获取用户信息
     * ydmOnline/settings/findByStudentId
     * token
     */
    public static void getUserInfo(RetrofitResultListener<BaseResBean<UserInfoBean>> listener, RetroFitResultFailListener failListener ){
        // Sends no parameters; the method takes only listeners.
        request(service.getUserInfo(),listener,failListener);
    }

    /**
     * 更新用户信息
     * ydmOnline/settings/createOrUpdateStudentInfo
     * {
     grade·	int	否	年级	10
     departmentCode	String	否	科目	0,1,2,3,4,5,6,....
     sex	int	否	性别	1=男   0=女
     secretCode	int	否	密保问题标识	1=宠物名
     * secretAnswer	String	是	密保答案
     realName	String	是	用户姓名	张三
     birthday	long	是	生日时间戳
     mobile	String	是	手机号
     email	String	是	邮箱
     }
     token
     */

    public static void updateUserInfo(String json ,RetrofitResultListener<BaseResBean<UserInfoBean>> listener,RetroFitResultFailListener failListener ){
        // json is sent unparsed, so field names and types must match the table above, e.g. sex 1
        // or 0.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(service.updateUserInfo(body),listener,failListener);
    }

    /**
     * 通过平板的序列号获取当前班级的色卡
     * goods/findBlueBarCodByPadCode
     * padCode 平板序列号
     */
    public static void findBlueBarCodByPadCode(String padCode ,RetrofitResultListener<BaseResBean<String>> listener,RetroFitResultFailListener failListener ){
        // Only this call passes two extra arguments, false and null, to request; padCode goes as a
        // query parameter.
        request(service.findBlueBarCodByPadCode(padCode),listener,failListener,false,null);
    }
}
