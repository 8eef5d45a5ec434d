/*
 * Defines the home screen contract. The presenter exposes load and check requests, and the view
 * receives one onLoad or onChange callback per request. In the presenter shown here, failures
 * usually arrive as null arguments. Some requests have no view callback at all. getAigcAuthorize,
 * checkQxkz and checkXYCP only persist their outcome. The view is bound through BasePresenter's
 * takeView and dropView.
 */
package com.cyvitec.main.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.MonthQstStatistics;
import com.cyvitec.lib_net.bean.ReportBean;
import com.cyvitec.lib_net.bean.basis_data.CollegeBean;
import com.cyvitec.lib_net.bean.basis_data.SubjectBean;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;
import com.cyvitec.lib_net.bean.home.BannerBean;
import com.cyvitec.lib_net.bean.user_data.UserInfoBean;
import com.cyvitec.lib_net.bean.user_data.UserNoteBean;
import com.cyvitec.main.bean.MiddleGoalBean;

import java.util.List;

public interface HomeFragmentContract {
    interface View extends BaseView<Presenter> {
        void onLoadMiddleGoal(List<MiddleGoalBean> beans);
        /**
         * The college passed to changeGaokaoMubiao is handed back unchanged along with the
         * outcome, so the view knows which choice succeeded or failed.
         */
        void onChangeGaokaoMubiao(boolean isSuccess, CollegeBean collegeBean);
        void onLoadUserInfo(UserInfoBean userInfoBean);
        void onLoadPlan(List<ClaVideoBean> list);
        void onLoadJinQiGuanKan(List<SubjectBean> list);
        /**
         * Same basis_data SubjectBean type as the other subject list callbacks, written with its
         * full name.
         */
        void onLoadGuanKanJiLu(List<com.cyvitec.lib_net.bean.basis_data.SubjectBean> list);
        void onLoadBanner(List<BannerBean> bannerBeans);
        void onLoadReport(ReportBean reportBean);
        void onLoadGaoKaoLiZhiYu(String content);
        void onLoadCollegeById(CollegeBean bean);
        void onLoadMonthQstRecord(MonthQstStatistics qstStatistics);
        void onLoadDongTaiBiJi(List<UserNoteBean> dataList);
        void onLoadZhiNengBiJi(List<SubjectBean> dataList);
    }
    interface Presenter extends BasePresenter<HomeFragmentContract.View>{
        void loadMiddleGoal();
        void changeGaokaoMubiao(String mubiao, CollegeBean college);
        void loadUserInfo();
        void loadPlan();
        void loadJinQiGuanKan();
        /**
         * timeStamp is forwarded as the date argument of the recent-study-by-date request.
         */
        void loadGuanKanJiLu(long timeStamp);
        void loadBanner();
        void loadReport();
        void loadGaoKaoLiZhiYu();
        void loadCollegeById(int collegeId);
        void loadMonthQstRecord();
        void loadDongTaiBiJi();
        void loadZhiNengBiJi();
        /**
         * This request and the next two report nothing to the view; their results are written to
         * Hawk storage by the presenter.
         */
        void getAigcAuthorize();
        void checkQxkz();
        void checkXYCP();
    }
}
