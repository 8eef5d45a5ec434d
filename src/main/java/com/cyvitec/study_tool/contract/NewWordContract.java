/*
 * View and presenter pair for a new-word list: the presenter fetches with a condition string or
 * deletes by id, and the view receives the list bean or a success flag.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.study_tool.NewWordResBean;

public interface NewWordContract {
    interface View extends BaseView<Presenter> {

        void result_getNewWord(NewWordResBean newWordResBean);

        void result_deleteNewWord(boolean isSuccess);

    }

    interface Presenter extends BasePresenter<View> {

        void getNewWord(String condition);

        void deleteNewWord(int wordId);
    }
}
