/*
 * Loads the regions under a parent code and passes them to the attached view, or null on failure.
 * Callbacks are dropped once dropView has cleared the view. dropView also disposes the shared
 * LocalDBManager instance.
 */
package com.cyvitec.settings.contract.iml;

import com.cyvitec.lib_common.local_db.LocalDBManager;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.settings.contract.inf.SettingsSelectCityContract;
import com.cyvitec.settings.http.SettingsApiUtils;

public class SettingsSelectCityPresenter implements SettingsSelectCityContract.Presenter{

    private SettingsSelectCityContract.View view;

    @Override
    public void takeView(SettingsSelectCityContract.View view) {
        this.view =view;
    }

    @Override
    public void dropView() {
        this.view =null;
        LocalDBManager.Companion.getInstance().dispose();
    }

    @Override
    public void getCityList(long parentCode) {
       // parentCode is passed unchanged to getRegionList, and the result is handed to the view as
       // returned.
       SettingsApiUtils.getRegionList(parentCode,baseResBean -> {
           if(view!=null){
               view.doUpdateCityList(baseResBean.getResult());
           }
       }, new RetroFitResultFailListener() {
           @Override
           public void onResultFail(String code) {
                if(view!=null){
                    view.doUpdateCityList(null);
                }
           }
       });
    }
}
