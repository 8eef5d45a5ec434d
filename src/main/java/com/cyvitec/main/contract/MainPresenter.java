/*
 * Drives the main screen. getMenu builds the tab list for the stored section and refreshes the
 * shared subject list. The study-plan and post-exam methods fetch pages asynchronously and pass
 * the total and the items to the view. The view is held between takeView and dropView and checked
 * before every callback. Request failures have empty handlers, so the view is only called for
 * successful pages with content. receivePostExams sends the ids and ignores the reply.
 */
package com.cyvitec.main.contract;

import android.annotation.SuppressLint;

import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.Constant;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.main.bean.StudyPaperBean;
import com.cyvitec.main.bean.StudyPlanBean;
import com.cyvitec.main.http.HomeApiUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter implements MainContract.MainPresenter {
    /**
     * Set by takeView and nulled by dropView; every callback checks it, so responses after
     * dropView are ignored.
     */
    private MainContract.MainView mainView;

    @Override
    public void takeView(MainContract.MainView view) {
        mainView = view;
    }

    // 获取主页菜单信息，并且根据学段不同配置不同的菜单数据
    @Override
    public Disposable getMenu() {
        // When no section is stored under "section", the SeniorMiddles menu is used.
        SectionEnum section = Hawk.get("section", SectionEnum.SeniorMiddles);

        // The two section lists differ only in their first entry. For any other section value the
        // view receives an empty list.
        List<String> menuList = new ArrayList<>();
        //判断学段
        if (section == SectionEnum.SeniorMiddles) {
            menuList.add("Home");
            menuList.add("ClassRoom");
            menuList.add("Exercise");
            menuList.add("PreTest");
            menuList.add("MainNote");
            menuList.add("ClassSchedule");
            menuList.add("StudyReport");
            menuList.add("StudyTools");
            menuList.add("Setting");
        }
        else if (section == SectionEnum.JuniorHigh) {
            menuList.add("HomeJunior");
            menuList.add("ClassRoom");
            menuList.add("Exercise");
            menuList.add("PreTest");
            menuList.add("MainNote");
            menuList.add("ClassSchedule");
            menuList.add("StudyReport");
            menuList.add("StudyTools");
            menuList.add("Setting");
        }


        // The menu is delivered synchronously, before the subject request below completes.
        if (mainView != null) {
            mainView.onGetMenu(menuList);
        }

        //获取所有学科目不区分学期
        CommonApiUtils.Companion.getAllSubject(0, allSubject -> {
            // A null response or result leaves both the Hawk entry and Constant.sAllSubject as
            // they were.
            if (allSubject != null && allSubject.getResult() != null) {

                // The full subject list is cached in Hawk under "allSubject", while the shared
                // static list receives only the names.
                Hawk.put("allSubject", allSubject.getResult());
                // Clearing before refilling makes Constant.sAllSubject hold exactly the latest
                // names, in the server's order, with no duplicates from earlier calls.
                if (!Constant.sAllSubject.isEmpty()){
                    Constant.sAllSubject.clear();
                }
                for (int i = 0; i < allSubject.getResult().size(); i++) {
                    Constant.sAllSubject.add(allSubject.getResult().get(i).getSubjectName());
                }
            }
        });

        return null;
    }

    @Override
    public void getNoReadStudyPlans() {
        // Passes 0 and Integer.MAX_VALUE as the paging arguments. The view gets the page's total
        // element count and its content list. A null response, result or content produces no
        // callback.
        HomeApiUtils.getNoReadStudyPlans(
                0, Integer.MAX_VALUE,
                new RetrofitResultListener<BaseResBean<PageBean<StudyPlanBean>>>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResult(BaseResBean<PageBean<StudyPlanBean>> studyPlanTurnPageBeanBaseResBean) {
                        if (mainView != null &&
                                studyPlanTurnPageBeanBaseResBean != null &&
                                studyPlanTurnPageBeanBaseResBean.getResult() != null &&
                                studyPlanTurnPageBeanBaseResBean.getResult().getContent() != null) {
                            mainView.onGetNoReadStudyPlans(studyPlanTurnPageBeanBaseResBean.getResult().getTotalElements(),
                                    studyPlanTurnPageBeanBaseResBean.getResult().getContent());
                        }
                    }
                },
                s -> {

                });
    }

    @Override
    public void getDelStudyPlans() {
        // Same paging arguments and null guards as getNoReadStudyPlans, reported through
        // onGetDelStudyPlans.
        HomeApiUtils.getDelStudyPlans(
                0, Integer.MAX_VALUE,
                new RetrofitResultListener<BaseResBean<PageBean<StudyPlanBean>>>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResult(BaseResBean<PageBean<StudyPlanBean>> studyPlanTurnPageBeanBaseResBean) {
                        if (mainView != null &&
                                studyPlanTurnPageBeanBaseResBean != null &&
                                studyPlanTurnPageBeanBaseResBean.getResult() != null &&
                                studyPlanTurnPageBeanBaseResBean.getResult().getContent() != null) {
                            mainView.onGetDelStudyPlans(studyPlanTurnPageBeanBaseResBean.getResult().getTotalElements(),
                                    studyPlanTurnPageBeanBaseResBean.getResult().getContent());
                        }
                    }
                },
                s -> {

                });
    }

    @Override
    public void getNoReadPostExams() {
        // Takes no paging arguments; the callback is sent only when the response, page and content
        // are all non-null.
        HomeApiUtils.getNoReadPostExams(
                new RetrofitResultListener<BaseResBean<PageBean<StudyPaperBean>>>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResult(BaseResBean<PageBean<StudyPaperBean>> studyPaperTurnPageBeanBaseResBean) {
                        if (mainView != null &&
                                studyPaperTurnPageBeanBaseResBean != null &&
                                studyPaperTurnPageBeanBaseResBean.getResult() != null &&
                                studyPaperTurnPageBeanBaseResBean.getResult().getContent() != null) {
                            mainView.onGetNoReadPostExams(studyPaperTurnPageBeanBaseResBean.getResult().getTotalElements(),
                                    studyPaperTurnPageBeanBaseResBean.getResult().getContent());
                        }
                    }
                },
                s -> {

                });
    }

    @Override
    public void receivePostExams(List<StudyPaperBean> studyPaperList) {
        // Collects each paper's exam paper id as an Integer into the JSON array that becomes the
        // request payload. An empty list sends an empty array.
        JsonArray examPaperIds = new JsonArray();
        for (StudyPaperBean item : studyPaperList) {
            examPaperIds.add(Integer.valueOf(item.getExamPaperId()));
        }

        HomeApiUtils.receivePostExams(
                examPaperIds,
                new RetrofitResultListener<BaseResBean<String>>() {
                    @Override
                    public void onResult(BaseResBean<String> booleanBaseResBean) {

                    }
                },
                s -> {

                });
    }

    @Override
    public void dropView() {
        // After this, no callback in this presenter reaches a view until takeView is called again.
        mainView = null;
    }
}
