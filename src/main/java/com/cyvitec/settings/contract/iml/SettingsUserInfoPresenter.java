/*
 * Fetches and updates the user's profile and changes the password, reporting each result to the
 * attached view. Each call pairs a success lambda with a RetroFitResultFailListener. Failures
 * reach the view as null for the profile calls and false for the password change. Every callback
 * is ignored after dropView clears the view. Unlike the other settings presenters, dropView here
 * does not dispose LocalDBManager.
 */
package com.cyvitec.settings.contract.iml;

import com.cyvitec.lib_common.http.CommonSettingsApiUtils;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.settings.contract.inf.SettingsUserInfoContract;
import com.cyvitec.settings.http.SettingsApiUtils;

public class SettingsUserInfoPresenter implements SettingsUserInfoContract.Presenter {

    private SettingsUserInfoContract.View view;

    @Override
    public void takeView(SettingsUserInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }

    @Override
    public void getUserInfo() {
        CommonSettingsApiUtils.getUserInfo(baseResBean -> {

            if(view!=null){
                view.getUserInfoComplete(baseResBean.getResult());
            }
        }, new RetroFitResultFailListener() {
            @Override
            public void onResultFail(String code) {
                if(view!=null){
                    view.getUserInfoComplete(null);
                }
            }
        });
    }

    @Override
    public void updateUserInfo(String orgString) {
        CommonSettingsApiUtils.updateUserInfo(orgString,baseResBean -> {
            // A null response on the success path sends nothing to the view, whereas the failure
            // path sends null.
            if(baseResBean !=null){

                if(view!=null){
                    view.updateUserInfoComplete(baseResBean.getResult());
                }
            }

        },new RetroFitResultFailListener() {
            @Override
            public void onResultFail(String code) {
                if(view!=null){
                    view.updateUserInfoComplete(null);
                }
            }
        });
    }

    @Override
    public void changePassword(String pw) {

        SettingsApiUtils.changePassword(pw, baseResBean -> {

            if(view!=null){
                // Any response reaching the success lambda counts as a changed password; its
                // content is not checked.
                view.changePasswordComplete(true);
            }
        }, new RetroFitResultFailListener() {
            @Override
            public void onResultFail(String code) {
                if(view!=null){
                    view.changePasswordComplete(false);
                }
            }
        });
    }
}
