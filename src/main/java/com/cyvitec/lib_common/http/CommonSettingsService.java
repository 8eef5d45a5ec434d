package com.cyvitec.lib_common.http;

import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.settings.UpdateVersionBean;
import com.cyvitec.lib_net.bean.user_data.UserInfoBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getNewVersion and updateUserInfo take a ready JSON body, getUserInfo sends nothing, and padCode
 * is added as a URL-encoded query parameter. All paths are relative, so they resolve under the
 * base URL passed in CommonSettingsApiUtils.
 */
public interface CommonSettingsService {
    /**
     * 最新版本更新接口
     * appType	Int	           否	    App类型	安卓4，ios5
     * versionCode	Int2		否	    版本号
     * userCode	String	        否	    用户码
     */
    @POST(CommonUrl.GetNewVersion)
    Observable<BaseResBean<UpdateVersionBean>> getNewVersion(@Body RequestBody body);

    /**
     * 获取用户信息
     * ydmOnline/settings/findByStudentId
     * token
     */
    @GET(CommonUrl.GetUserInfo)
    Observable<BaseResBean<UserInfoBean>> getUserInfo();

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
    @POST(CommonUrl.UpdateUserInfo)
    Observable<BaseResBean<UserInfoBean>> updateUserInfo(@Body RequestBody body);

    /**
     * 通过平板的序列号获取当前班级的色卡
     * goods/findBlueBarCodByPadCode
     * padCode 平板序列号
     */
    @GET(CommonUrl.findBlueBarCodByPadCode)
    Observable<BaseResBean<String>> findBlueBarCodByPadCode(@Query("padCode") String padCode);

}
