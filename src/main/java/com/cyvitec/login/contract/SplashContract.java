/*
 * Pairs a splash view with its presenter: the presenter checks for app and offline-package
 * updates, loads module settings and looks up a pen address from a device code, while the view
 * only receives progress values.
 */
package com.cyvitec.login.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.settings.UpdateVersionBean;

import java.util.List;

public interface SplashContract {

    interface View extends BaseView<SplashContract.Presenter> {
        // 更新进度
        void setProgress(Float progress);
    }

    interface Presenter extends BasePresenter<View> {
        // 检查app是否需要更新
        void checkAppUpdate();
        // 获取模块配置
        void getModuleShow();
        // 检查离线包更新
        void checkDataUpdate(List<UpdateVersionBean.EditionBaseVoListBean> editionBaseVoList);
        // 搜索mac本地蓝牙
        void getSmartpenMacAddress(String imeiCode);

    }
}
