/*
 * Endpoint paths for SettingsService: all except the feedback address are relative and resolve
 * against the base URL set in SettingsApiUtils, while the feedback address is absolute and is
 * passed through @Url.
 */
package com.cyvitec.settings.http;

public class SettingsUrl {
    public final static String GetRegionList = "region/findByPid";

    public final static String ChangePassword = "ydmOnline/settings/checkAndUpdatePassword";//修改密码接口

    public static final String URL_FEEDBACK_RESULT = "http://version.sample-host.example/api/pad_feedback/insertNewPadFeedback.action";//意见反馈

    public final static String getKeshibaoList =  "ydmOnline/keshibao/getKeshibaoInfo"; //课时宝

    public final static String getKeshibaoRecordList =  "ydmOnline/keshibao/pageList"; //课时宝流水接口地址

}
