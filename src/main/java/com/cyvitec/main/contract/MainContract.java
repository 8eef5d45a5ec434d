/*
 * Declares the main screen contract. The presenter builds the menu, fetches unread and deleted
 * study plans and unread post exams, and marks exams as received. The view gets each list together
 * with its total count.
 */
package com.cyvitec.main.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.main.bean.StudyPaperBean;
import com.cyvitec.main.bean.StudyPlanBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface MainContract {
    interface MainPresenter extends BasePresenter<MainContract.MainView> {
        /**
         * The menu is delivered through onGetMenu, not through the returned value.
         */
        Disposable getMenu();
        // 获取未读的学习规划列表
        void getNoReadStudyPlans();
        // 获取已经删除的学习规划列表
        void getDelStudyPlans();

        void getNoReadPostExams();

        /**
         * Sends the exam paper ids of the given papers; no view callback reports the outcome.
         */
        void receivePostExams(List<StudyPaperBean> studyPaperList);
    }

    interface MainView extends BaseView<MainPresenter> {
        void onGetMenu(List<String> menuList);
        void onGetNoReadStudyPlans(int total, List<StudyPlanBean> data);
        void onGetDelStudyPlans(int total, List<StudyPlanBean> data);
        void onGetNoReadPostExams(int total, List<StudyPaperBean> data);
    }
}
