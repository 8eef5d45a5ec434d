/*
 * Declares the presenter and view pair for the study tool screen: the presenter fetches which
 * modules are shown and their counts, and the view receives the module names and a count bean.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.study_tool.bean.StudyToolCountBean;

import java.util.List;

public interface StudyToolContract {

    interface Presenter extends BasePresenter<StudyToolContract.View> {
        void getModuleShown();

        void getModuleCount();
    }

    interface View extends BaseView<Presenter> {
        void onGetModuleShownResult(List<String> result);

        void onGetModuleCountResult(StudyToolCountBean result);
    }

}
