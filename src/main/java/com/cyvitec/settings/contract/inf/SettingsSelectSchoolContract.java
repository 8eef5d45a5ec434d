/*
 * Contract behind SelectSchoolActivity: the presenter fetches three filter lists and the matching
 * schools, and each answer arrives through its own update method on the view.
 */
package com.cyvitec.settings.contract.inf;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.basis_data.CollegeBean;

import java.util.List;

public interface SettingsSelectSchoolContract {
    interface Presenter extends BasePresenter<View> {
        void getAreaList();
        void getCategoryList();
        void getCharacterList();
        /**
         * Each argument arrives already wrapped in single quotes, either as a chosen value or as
         * the '%%' pattern used while no filter is chosen.
         */
        void getSchoolList(String area, String category, String character);

    }

    interface View extends BaseView<Presenter> {
        void updateAreaList(List<String> list);
        void updateCategoryList(List<String> list);
        void updateCharacterList(List<String> list);
        void updateSchoolList(List<CollegeBean> list);
    }
}
