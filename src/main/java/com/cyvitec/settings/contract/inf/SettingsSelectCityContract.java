/*
 * Contract for the region picker: the presenter loads the regions under a parent id and the view
 * receives the list.
 */
package com.cyvitec.settings.contract.inf;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.AreaBean;

import java.util.List;

public interface SettingsSelectCityContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * SelectCityActivity passes its pid extra here, which is 0 when the extra is missing.
         */
        void getCityList(long pid);
    }

    interface View extends BaseView<Presenter> {
        void doUpdateCityList(List<AreaBean> cityList);
    }
}
