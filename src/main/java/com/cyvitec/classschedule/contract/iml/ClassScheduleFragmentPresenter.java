/*
 * Presenter for the class schedule screen. Each method sends one request, to this module's
 * schedule API or to the shared common one, and hands the result to the attached view, or null or
 * false when the request fails. Several results carry back the requested date or list position, so
 * the view can place an answer that arrives out of order. All callbacks check the view for null,
 * so dropView silences late responses.
 */
package com.cyvitec.classschedule.contract.iml;

import com.google.gson.JsonObject;
import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.classschedule.contract.inf.ClassScheduleFragmentContract;
import com.cyvitec.classschedule.http.ClassScheduleApiUtils;
import com.cyvitec.lib_common.http.CommonClassScheduleApiUtils;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.http.RetrofitResultListener;

import java.util.Calendar;
import java.util.List;

public class ClassScheduleFragmentPresenter implements ClassScheduleFragmentContract.Presenter {

    private ClassScheduleFragmentContract.View view;

    @Override
    public void getStudyPlan(long date) {

        // date is echoed back with both outcomes, so the view knows which day the plan belongs to.
        CommonClassScheduleApiUtils.getClassScheduleCourse(date,
                bean -> {
                    if(view!=null){
                        view.doUpdateStudyPlan(bean.getResult(),date);
                    }
                }, msg -> {
                    if(view!=null){
                        view.doUpdateStudyPlan(null,date);
                    }
                });
    }

    @Override
    public void getSchoolCourse(long time) {
        // The body is a JSON object holding timetableDate, sent as a string.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("timetableDate",time);
        CommonClassScheduleApiUtils.getSchoolScheduleCourse(
                jsonObject.toString(),
                bean -> {
                    // A success with no result is handled like a failure: the view receives null
                    // for the same time.
                    if(bean.getResult()==null){
                        if (view != null) {
                            view.result_getSchoolCourse(null,time);
                        }
                    }else {
                        if (view != null) {
                            view.result_getSchoolCourse(bean.getResult().getItemList(),time);
                        }
                    }
                },
                msg -> {
                    if (view != null) {
                        view.result_getSchoolCourse(null,time);
                    }
                });
    }

    @Override
    public void getStuSchoolFeedback(long time) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("timetableDate",time);
        ClassScheduleApiUtils.getStuSchoolFeedback(
                jsonObject.toString(),
                new RetrofitResultListener<BaseResBean<List<ChatMessage>>>(){
                        @Override
                        public void onResult(BaseResBean<List<ChatMessage>> bean) {

                            if(view!=null){
                                view.getStuSchoolFeedbackResult(bean.getResult());
                            }

                        }
                },
                msg -> {

                    if(view!=null){
                        view.getStuSchoolFeedbackResult(null);
                    }

                });
    }

    /**
     * 删除教案
     * @param ids id
     */
    @Override
    public void deleteCourseByIds(String ids) {
        // ids is passed through unchanged; the view only learns success or failure, not which ids
        // were removed.
        ClassScheduleApiUtils.deleteStudyPlan(ids,
                bean -> {

                    if(view!=null){
                        view.doDeleteCoursesComplete(true);
                    }

                },
                msg -> {

                    if(view!=null){
                        view.doDeleteCoursesComplete(false);
                    }

                });
    }

    @Override
    public void getClassCountByWeek(long dateTime, int position) {
        // position is echoed back, so the view can update the week page that asked.
        ClassScheduleApiUtils.getWeekStudyPlanCount(dateTime,
                bean -> {

                    if(view!=null){
                        view.result_getClassCountByWeek(bean.getResult(),position);
                    }

                },
                msg -> {
                    if(view!=null){
                        view.result_getClassCountByWeek(null,position);
                    }
                });
    }

    /**
     * 最后一次学习记录
     * @param date
     */
    @Override
    public void getCoursePage(long date) {
        // Builds the range for the local day containing date, with each bound one millisecond
        // before a midnight. For a date at 15:30, start is 23:59:59.999 on the previous day and
        // end is 23:59:59.999 on that day. Calendar is lenient by default, so adding one to
        // DAY_OF_YEAR on the last day of a year moves into the next year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        long start = calendar.getTimeInMillis()-1;
        calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR)+1);
        long end = calendar.getTimeInMillis()-1;
        ClassScheduleApiUtils.getCoursePage(start, end, bean -> {
            // The view is called only when the whole chain down to content is present; a failure
            // or an empty page leaves it untouched, since the failure callback does nothing.
            if(bean!=null && bean.getResult()!=null && bean.getResult().getContent()!=null){
                if(view!=null){
                    view.result_getCoursePage(bean.getResult().getContent());
                }
            }
        }, msg -> {

        });
    }

    @Override
    public void takeView(ClassScheduleFragmentContract.View view) {
        this.view=view;
    }

    @Override
    public void dropView() {
        view=null;
    }
}
