/*
 * Presenter for the home screen. Each load or check method starts an asynchronous request through
 * the API helpers or the local database, and answers on the view held between takeView and
 * dropView. Callbacks test the view for null on every path, so responses arriving after dropView
 * are discarded. loadJinQiGuanKan and loadReport chain two requests: they first fetch all
 * subjects, then merge a second result into that subject order. getAigcAuthorize, checkQxkz and
 * checkXYCP never touch the view; they persist their outcome in Hawk for later reads.
 */
package com.cyvitec.main.contract;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.Constant;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.http.CommonClassScheduleApiUtils;
import com.cyvitec.lib_common.http.CommonSettingsApiUtils;
import com.cyvitec.lib_common.local_db.LocalDBManager;
import com.cyvitec.lib_net.bean.MonthQstStatistics;
import com.cyvitec.lib_net.bean.ReportBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.CollegeBean;
import com.cyvitec.lib_net.bean.basis_data.MotivationalWordBean;
import com.cyvitec.lib_net.bean.classroom.SubjectBean;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;
import com.cyvitec.lib_net.bean.home.BannerBean;
import com.cyvitec.lib_net.bean.user_data.UserInfoBean;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.main.bean.QstStatisticsBean;
import com.cyvitec.main.http.HomeApiUtils;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeFragmentPresenter implements HomeFragmentContract.Presenter {
    /**
     * Set by takeView and nulled by dropView; it may become null while any request is in flight.
     */
    private HomeFragmentContract.View view;

    @Override
    public void takeView(HomeFragmentContract.View view) {
        this.view = view;
    }


    @Override
    public void loadBanner() {
        HomeApiUtils.getHomeBannerList(
                new RetrofitResultListener<BaseResBean<List<BannerBean>>>() {
                    @Override
                    public void onResult(BaseResBean<List<BannerBean>> baseResBean) {
                        // A missing response or missing result is reported exactly like a failed
                        // request, with null.
                        if (baseResBean == null || baseResBean.getResult() == null){
                            if (view != null) {
                                view.onLoadBanner(null);
                            }
                            return;
                        }

                        if (view != null) {
                            view.onLoadBanner(baseResBean.getResult());
                        }
                    }
                }, new RetroFitResultFailListener() {
                    @Override
                    public void onResultFail(String errString) {
                        if (view != null) {
                            view.onLoadBanner(null);
                        }
                    }
                }
        );
    }

    @Override
    public void loadPlan() {
        // The current time in milliseconds is the schedule argument, so the plan reflects the
        // moment of the call. The failure lambda is empty, so on failure the view receives no
        // onLoadPlan call.
        CommonClassScheduleApiUtils.getClassScheduleCourse(
                System.currentTimeMillis(),
                new RetrofitResultListener<BaseResBean<List<ClaVideoBean>>>() {
                    @Override
                    public void onResult(BaseResBean<List<ClaVideoBean>> baseResBean) {
                        if (view != null) {
                            view.onLoadPlan(baseResBean.getResult());
                        }
                    }
                }, s -> {
                });
    }

    @Override
    public void loadJinQiGuanKan() {
        // Subject argument 0 is the same one loadReport and MainPresenter.getMenu pass. A null
        // response, a code other than HttpSuccess, or a null result all end with a null list
        // before the second request is made.
        CommonApiUtils.Companion.getAllSubject(0, allSubject -> {
            if (allSubject == null || allSubject.getCode() != HttpStatusCode.HttpSuccess.getCode() || allSubject.getResult() == null) {
                if (view != null) {
                    view.onLoadJinQiGuanKan(null);
                }
                return;
            }
            // Converts each classroom SubjectBean into a basis_data SubjectBean, turning the
            // numeric id into a string. Ids are compared as strings against the recent-study
            // records, so this conversion is what makes them match. The list keeps the all-subject
            // order.
            List<com.cyvitec.lib_net.bean.basis_data.SubjectBean> subjectBeans = new ArrayList<>();
            for (SubjectBean subjectBean : allSubject.getResult()) {
                com.cyvitec.lib_net.bean.basis_data.SubjectBean bean = new com.cyvitec.lib_net.bean.basis_data.SubjectBean();
                bean.setSubjectId(String.valueOf(subjectBean.getId()));
                bean.setSubjectName(subjectBean.getSubjectName());
                subjectBeans.add(bean);
            }

            HomeApiUtils.getRecentStudyBySubject(
                    new RetrofitResultListener<BaseResBean<List<com.cyvitec.lib_net.bean.basis_data.SubjectBean>>>() {
                        @Override
                        public void onResult(BaseResBean<List<com.cyvitec.lib_net.bean.basis_data.SubjectBean>> baseResBean) {
                            // For each recent-study record, the first subject with an equal
                            // subjectId takes its progress. Subjects without a record keep their
                            // default progress, and records with no matching subject are ignored.
                            // For example, subjects 1 Math and 2 English with the single record
                            // {subjectId "2", progress 40} give English a progress of 40 and leave
                            // Math unchanged.
                            for (int i = 0; i < Objects.requireNonNull(baseResBean.getResult()).size(); i++) {
                                com.cyvitec.lib_net.bean.basis_data.SubjectBean bean1 = Objects.requireNonNull(baseResBean.getResult()).get(i);
                                for (int j = 0; j < subjectBeans.size(); j++) {
                                    com.cyvitec.lib_net.bean.basis_data.SubjectBean bean2 = subjectBeans.get(j);
                                    if (bean1.getSubjectId().equals(bean2.getSubjectId())) {
                                        bean2.setStudyProgress(bean1.getStudyProgress());
                                        break;
                                    }
                                }
                            }

                            // subjectBeans is captured from the outer lambda, so the view gets
                            // every subject, not only those that were studied.
                            if (view != null) {
                                view.onLoadJinQiGuanKan(subjectBeans);
                            }
                        }
                    }, s -> {
                        if (view != null) {
                            view.onLoadJinQiGuanKan(null);
                        }
                    });
        });
    }

    /**
     * Passes the result list through as is; failure is reported as null.
     */
    @Override
    public void loadGuanKanJiLu(long timeStamp) {
        HomeApiUtils.getRecentStudyByDate(
                timeStamp,
                new RetrofitResultListener<BaseResBean<List<com.cyvitec.lib_net.bean.basis_data.SubjectBean>>>() {
                    @Override
                    public void onResult(BaseResBean<List<com.cyvitec.lib_net.bean.basis_data.SubjectBean>> baseResBean) {
                        if (view != null) {
                            view.onLoadGuanKanJiLu(baseResBean.getResult());
                        }
                    }
                },
                s -> {
                    if (view != null) {
                        view.onLoadGuanKanJiLu(null);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadReport() {
        CommonApiUtils.Companion.getAllSubject(0, allSubject -> {
            // Unlike loadJinQiGuanKan, a null subject result is not checked here; only a null
            // response or a non-success code yields a null report.
            if (allSubject == null || allSubject.getCode() != HttpStatusCode.HttpSuccess.getCode()) {
                if (view != null) {
                    view.onLoadReport(null);
                }
                return;
            }
            HomeApiUtils.getStudyRecordStatistics(
                    new RetrofitResultListener<BaseResBean<ReportBean>>() {
                        @Override
                        public void onResult(BaseResBean<ReportBean> reportBeanBaseResBean) {
                            // Rebuilds subjectMap in all-subject order, keyed by getName. Subjects
                            // missing from the map, or mapped to null, get 0. Map keys that are
                            // not in the subject list are dropped. For example, subjects [Math,
                            // Physics] with the map {Physics:120, Art:30} become {Math:0,
                            // Physics:120}. A duplicate name keeps its first position but takes
                            // the last put value.
                            Map<String, Long> subjectMap = Objects.requireNonNull(reportBeanBaseResBean.getResult()).getSubjectMap();
                            // 按全部学科的顺序整理时长，没有记录的学科记为0
                            Map<String, Long> resultMap = new LinkedHashMap<>();
                            for (SubjectBean item : Objects.requireNonNull(allSubject.getResult())) {
                                String subject = item.getName();
                                if (subject == null) {
                                    continue;
                                }
                                Long duration = 0L;
                                if (subjectMap.containsKey(subject) && subjectMap.get(subject) != null) {
                                    duration = subjectMap.get(subject);
                                }
                                resultMap.put(subject, duration);
                            }
                            // The reordered map replaces the original on the same ReportBean, and
                            // that object is what the view receives.
                            reportBeanBaseResBean.getResult().setSubjectMap(resultMap);
                            if (view != null) {
                                view.onLoadReport(reportBeanBaseResBean.getResult());
                            }
                        }
                    },
                    s -> {
                        if (view != null) {
                            view.onLoadReport(null);
                        }
                    }
            );
        });
    }

    @Override
    public void loadGaoKaoLiZhiYu() {
        // The emitter produces one JSON string taken from getRandomMotivationalWord(1), and the
        // consumer parses and delivers it.
        LocalDBManager.Companion.getInstance().runIoMethod(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> stringFlowableEmitter) throws Exception {
                stringFlowableEmitter.onNext(LocalDBManager.Companion.getInstance().getRandomMotivationalWord(1));
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                // Checking the view before parsing skips the Gson work once the view is gone.
                if (view == null) {
                    return;
                }

                List<MotivationalWordBean> beanList = new Gson().fromJson(json,
                        new TypeToken<List<MotivationalWordBean>>() {
                        }.getType());

                // An empty JSON list yields an empty string instead of null, so the view always
                // receives text; only the first entry is used.
                String content = beanList.size() > 0 ? beanList.get(0).getContent() : "";
                view.onLoadGaoKaoLiZhiYu(content);
            }
        });
    }

    @Override
    public void loadCollegeById(int collegeId) {

    }

    @Override
    public void loadMonthQstRecord() {
        Calendar calendar = Calendar.getInstance();
        JsonObject requestBody = new JsonObject();
        // The request covers the selected section and the current calendar month.
        requestBody.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
        requestBody.addProperty("studyYear", calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so March reads as 2 and is sent as 3.
        requestBody.addProperty("studyMonth", calendar.get(Calendar.MONTH) + 1);

        HomeApiUtils.getCollectQuestionStatistics(requestBody,
                new RetrofitResultListener<BaseResBean<List<QstStatisticsBean>>>() {
                    @Override
                    public void onResult(BaseResBean<List<QstStatisticsBean>> listBaseResBean) {
                        // Totals are summed over every returned item. For example, items (10
                        // asked, 7 right) and (5 asked, 5 right) give questionCount 15 and
                        // questionRight 12.
                        int rightCount = 0;
                        int questionCount = 0;

                        for (QstStatisticsBean item : listBaseResBean.getResult()) {
                            questionCount += item.getQuestionCount();
                            rightCount += item.getQuestionRightCount();
                        }

                        MonthQstStatistics bean = new MonthQstStatistics();
                        bean.setQuestionRight(rightCount);
                        bean.setQuestionCount(questionCount);
                        if (view != null) {
                            view.onLoadMonthQstRecord(bean);
                        }
                    }
                }, new RetroFitResultFailListener() {
                    @Override
                    public void onResultFail(String s) {
                        if (view != null) {
                            view.onLoadMonthQstRecord(null);
                        }
                    }
                });
    }

    @Override
    public void loadDongTaiBiJi() {

    }

    @Override
    public void loadZhiNengBiJi() {

    }

    @Override
    public void getAigcAuthorize() {
        // Stores the server result under Constant.AIGC_AUTHOR. The failure path overwrites any
        // earlier value too, so readers of this key must handle the fallback.
        HomeApiUtils.getAigcAuthorize(bean -> {
            Hawk.put(Constant.AIGC_AUTHOR, bean.getResult());
        },err->{
            //保底为空
            Hawk.put(Constant.AIGC_AUTHOR, null);
        });
    }

    @Override
    public void checkQxkz() {
        // The result is stored under Constant.CHECK_XQKZ, and the failure path writes its fallback
        // to the same key.
        HomeApiUtils.checkQxkz(bean->{
            Hawk.put(Constant.CHECK_XQKZ,bean.getResult());
        },err->{
            //保底为true
            Hawk.put(Constant.CHECK_XQKZ, true);
        });
    }

    @Override
    public void checkXYCP() {
        HomeApiUtils.checkXYCP(bean->{
            // Only the isAuth flag of the result is kept, so the key always holds a boolean on
            // both paths.
            Hawk.put(Constant.XYCP_AUTHOR,bean.getResult().isAuth());
        },err->{
            //保底为true
            Hawk.put(Constant.XYCP_AUTHOR, true);
        });
    }



    @Override
    public void dropView() {
        view = null;
    }

    @Override
    public void loadMiddleGoal() {
        // Same goal request as FightGoalPresenter.getMiddleGoal, reported through
        // onLoadMiddleGoal, with null on failure.
        HomeApiUtils.getStudyGoal(
                baseResBean -> {
                    if (view != null) {
                        view.onLoadMiddleGoal(baseResBean.getResult());
                    }
                },
                s -> {
                    if (view != null) {
                        view.onLoadMiddleGoal(null);
                    }
                }
        );
    }

    @Override
    public void changeGaokaoMubiao(String title, CollegeBean bean) {
        // Only the title is sent. The CollegeBean never goes to the server and is echoed back to
        // the view with the outcome.
        HomeApiUtils.changeGaokaoMuBiao(
                title,
                new RetrofitResultListener<BaseResBean>() {
                    @Override
                    public void onResult(BaseResBean stringBaseResBean) {
                        if (view != null) {
                            view.onChangeGaokaoMubiao(true, bean);
                        }
                    }
                },
                new RetroFitResultFailListener() {
                    @Override
                    public void onResultFail(String s) {
                        if (view != null) {
                            view.onChangeGaokaoMubiao(false, bean);
                        }
                    }
                }
        );
    }

    @Override
    public void loadUserInfo() {
        // Delivers the user info result, or null on failure.
        CommonSettingsApiUtils.getUserInfo(
                new RetrofitResultListener<BaseResBean<UserInfoBean>>() {
                    @Override
                    public void onResult(BaseResBean<UserInfoBean> userInfoBeanBaseResBean) {
                        if (view != null) {
                            view.onLoadUserInfo(userInfoBeanBaseResBean.getResult());
                        }
                    }
                }, new RetroFitResultFailListener() {
                    @Override
                    public void onResultFail(String s) {
                        if (view != null) {
                            view.onLoadUserInfo(null);
                        }
                    }
                });
    }
}
