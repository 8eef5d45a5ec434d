/*
 * Presenter for the add-course screen: each method makes one API request and forwards the outcome
 * to the attached view. takeView and dropView bracket the view's life. Every callback checks the
 * view for null, so results that arrive after dropView are discarded. Failures are reported as
 * false when adding and as null for the lookups, so the view must handle null results.
 */
package com.cyvitec.classschedule.contract.iml;

import com.cyvitec.classschedule.contract.inf.ClassScheduleAddCourseContract;
import com.cyvitec.classschedule.http.ClassScheduleApiUtils;
import com.cyvitec.lib_common.http.CommonClassScheduleApiUtils;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitResultListener;

import java.util.List;

public class ClassScheduleAddCoursePresenter implements ClassScheduleAddCourseContract.Presenter {
    private String TAG = ClassScheduleAddCoursePresenter.class.getSimpleName();
    private ClassScheduleAddCourseContract.View view;

    @Override
    public void addCourse(String params) {

        // params is passed through as the request body string; success and failure map to true and
        // false.
        ClassScheduleApiUtils.addStudyPlan(params,bean -> {

            if(view!=null){
                view.addCourseComplete(true);
            }

        }, msg -> {
            if(view!=null){
                view.addCourseComplete(false);
            }
        });
    }

    @Override
    public void getBookList(long subjectId) {
        // Lists the books for one subject; a failed request gives the view null.
        ClassScheduleApiUtils.getAddCourseBookListWithSubject(subjectId,bean -> {

            if(view!=null){
                view.getBookListComplete(bean.getResult());
            }

        }, msg -> {

            if(view!=null){
                view.getBookListComplete(null);
            }

        });
    }

    @Override
    public void getBookDetail(long bookId) {
        // Fetches one book's details; a failed request gives the view null.
        ClassScheduleApiUtils.getBookDetail(bookId,bean -> {

            if(view!=null){
                view.getBookDetailComplete(bean.getResult());
            }

        }, msg -> {

            if(view!=null){
                view.getBookDetailComplete(null);
            }

        });
    }


    @Override
    public void getStudyPlan(long time) {
        // Uses the shared common API rather than this module's own; this is the same request the
        // schedule fragment presenter makes for a date.
        CommonClassScheduleApiUtils.getClassScheduleCourse(time,
                new RetrofitResultListener<BaseResBean<List<ClaVideoBean>>>() {
                    @Override
                    public void onResult(BaseResBean<List<ClaVideoBean>> bean) {
                        if(view!=null){
                            view.doUpdateStudyPlan(bean.getResult());
                        }
                    }
                },
                new RetroFitResultFailListener() {
                    @Override
                    public void onResultFail(String msg) {
                        if(view!=null){
                            view.doUpdateStudyPlan(null);
                        }
                    }
                });
    }

    @Override
    public void takeView(ClassScheduleAddCourseContract.View view) {
        this.view=view;
    }

    @Override
    public void dropView() {
        view=null;
    }
}
