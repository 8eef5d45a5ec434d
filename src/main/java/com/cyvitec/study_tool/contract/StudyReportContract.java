/*
 * Declares the presenter and view pair for the study report screen. The presenter loads study time
 * by day or month, each subject's share of study time, hourly study habits, answer and right
 * counts, collected question counts and note counts. The view gets each result through its own
 * callback.
 */
package com.cyvitec.study_tool.contract;

import com.github.mikephil.charting.data.Entry;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.SubjectCountBean;
import com.cyvitec.study_tool.bean.RetortTestCountBean;
import com.cyvitec.study_tool.bean.WatchTimeBean;
import com.cyvitec.study_tool.bean.WatchTimeMonthBean;
import com.cyvitec.study_tool.bean.report.SubjectDistributionBean;

import java.util.List;

public interface StudyReportContract {

    /**
     * The String-date methods take either a year alone or a year and month joined by a hyphen; the
     * count methods take numeric year and month or time bounds instead.
     */
    interface Presenter extends BasePresenter<View> {

        //获取学习月度报告
        void getMonthReportByDay(String date);

        //获取学习年度报告
        void getYearReportByMonth(String date);

        //获取学科用时分布
        void getSubjectReportByMonth(String date);

        //获取学习习惯分析
        void getHourReportByMonth(String date);

        //获取各学科总的答题数，正确数等
        void getTestCount(long studyYear, long studyMonth, boolean isReportTotal);

        //获取各学科收藏的习题量
        void getCollectionCount(long studyYear, long studyMonth);

        //获取各学科的笔记数量
        void getNoteCount(long startTime, long endTime);
    }

    interface View extends BaseView<Presenter> {

        //获取学月报告成功
        void doGetMonthStudyTimeSuccess(double studyTotalHours, double studyTimeHour, List<WatchTimeBean> watchTimes);

        //获取学年报告成功
        void doGetYearStudyTimeSuccess(double studyTotalHours, double studyTimeHour, List<WatchTimeMonthBean> watchTimes);

        //获取学科用时分布
        void doGetSubjectStudyTimeSuccess(List<SubjectDistributionBean> subjectStudyTimes);

        //获取学习习惯分析
        void doGetHourReportByMonthSuccess(List<Entry> hourStudyTimes);

        //获取各学科总的答题数，正确数等
        void result_getTestCount(List<RetortTestCountBean> testCountBeanList);

        //获取各学科收藏的习题量
        void result_getCollectionCount(List<SubjectCountBean> collectionCountList);

        //获取各学科的笔记数量
        void result_getNoteCount(List<SubjectCountBean> noteCountList);

        /**
         * Shows the failure text of the time, subject-share and habit requests; the collection and
         * note count requests report failure by passing null to their result callbacks instead.
         */
        void showViewToast(String msg);
    }
}
