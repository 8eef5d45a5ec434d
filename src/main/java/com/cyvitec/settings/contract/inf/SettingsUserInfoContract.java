/*
 * Contract for the user profile screen: the presenter loads the profile, saves edits and changes
 * the password, with the last two taking a body string, and the view gets the profile or a success
 * flag.
 */
package com.cyvitec.settings.contract.inf;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.user_data.UserInfoBean;

public interface SettingsUserInfoContract {
    interface Presenter extends BasePresenter<View> {
        void getUserInfo();
        void updateUserInfo(String body);
        void changePassword(String body);
    }

    interface View extends BaseView<Presenter> {
        void getUserInfoComplete(UserInfoBean data);
        void updateUserInfoComplete(UserInfoBean data);
        void changePasswordComplete(boolean data);
    }
}
