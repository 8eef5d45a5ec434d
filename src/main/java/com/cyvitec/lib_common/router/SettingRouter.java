/*
 * Route paths for the settings module; SettingFragmentPath matches
 * MainRouter.MainSettingFragmentPath.
 */
package com.cyvitec.lib_common.router;

public interface SettingRouter {
    /**
     * 更多的指向的fragment
     */
    String SettingFragmentPath = "/setting/fragment/Setting";

    /**
     * 选择学校页面
     */
    String SelectSchoolActivityPath = "/setting/activity/SelectSchool";
}
