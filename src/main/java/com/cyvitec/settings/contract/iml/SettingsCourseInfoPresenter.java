/*
 * Fetches two lists for a course info screen and hands them to the attached view. Results reach
 * the view only after takeView has been called. Each callback checks for a null view, so responses
 * arriving after dropView are discarded. On failure the view receives null instead of a list and
 * must handle it. dropView also disposes the shared LocalDBManager instance.
 */
package com.cyvitec.settings.contract.iml;

import com.cyvitec.lib_common.local_db.LocalDBManager;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.settings.contract.inf.SettingsCourseInfoContract;
import com.cyvitec.settings.http.SettingsApiUtils;

public class SettingsCourseInfoPresenter implements SettingsCourseInfoContract.Presenter{
    private SettingsCourseInfoContract.View view;

    @Override
    public void takeView(SettingsCourseInfoContract.View view) {
        this.view =view;
    }

    @Override
    public void dropView() {
        this.view =null;
        LocalDBManager.Companion.getInstance().dispose();
    }

    @Override
    public void getKeChengBaoList() {
        SettingsApiUtils.getKeshibaoList(baseResBean -> {

            if(view!=null){
                view.doUpdateKeChengBaoList(baseResBean.getResult());
            }
        }, new RetroFitResultFailListener() {
            @Override
            public void onResultFail(String code) {
                if(view!=null){
                    // The failure code is not passed on; the view sees only null.
                    view.doUpdateKeChengBaoList(null);
                }
            }
        });
    }

    @Override
    public void getKeshibaoRecordList(String requestJson) {
        // requestJson is forwarded unchanged as the query for the record list.
        SettingsApiUtils.getKeshibaoRecordList(requestJson,baseResBean -> {

            if(view!=null){
                view.getKeshibaoRecordList_Result(baseResBean.getResult());
            }
        }, new RetroFitResultFailListener() {
            @Override
            public void onResultFail(String code) {
                if(view!=null){
                    view.getKeshibaoRecordList_Result(null);
                }
            }
        });
    }

}
