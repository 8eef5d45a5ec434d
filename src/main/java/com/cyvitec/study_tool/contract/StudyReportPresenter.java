/*
 * Implements the study report presenter: it builds JSON parameters from a year or year-month
 * string, calls the study tool and common network APIs, and turns the responses into chart points,
 * per-subject rows and hour totals for the attached view. Several loaders chain two requests. For
 * the count loaders, the subject list comes first and fixes the rows and their order, and the
 * second response is matched into those rows by subject id. The view set by takeView is the state
 * the public loaders share, and callbacks recheck it because dropView may clear it while a request
 * is pending. Durations are divided by 1000, 60 and 60, so they are handled as milliseconds, then
 * rounded by savePointOne to hours with one decimal.
 */
package com.cyvitec.study_tool.contract;

import android.util.Log;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_net.bean.SubjectCountBean;
import com.cyvitec.lib_net.bean.TestCountBean;
import com.cyvitec.lib_net.bean.classroom.SubjectBean;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.study_tool.bean.QstStatisticsBean;
import com.cyvitec.study_tool.bean.RetortTestCountBean;
import com.cyvitec.study_tool.bean.WatchTimeBean;
import com.cyvitec.study_tool.bean.WatchTimeMonthBean;
import com.cyvitec.study_tool.bean.report.StudyDayDurationBean;
import com.cyvitec.study_tool.bean.report.StudyHabitAnalysisBean;
import com.cyvitec.study_tool.bean.report.SubjectDistributionBean;
import com.cyvitec.study_tool.http.StudyToolApi;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class StudyReportPresenter implements StudyReportContract.Presenter {
    private String TAG = StudyReportPresenter.class.getSimpleName();
    private StudyReportContract.View view;

    /**
     * Working state read and written only by handleTestCountData: the per-subject rows, the
     * running totals, and the bean whose wrong-count list the wrongRight case reads.
     */
    private List<RetortTestCountBean> list;
    private int totalTestCount = 0, totalRightCount = 0;
    private TestCountBean cloneTestCountBean;

    /**
     * Set the corresponding View instance.
     *
     * @param view
     */
    @Override
    public void takeView(StudyReportContract.View view) {
        this.view = view;
    }

    /**
     * After this, callbacks that check view for null skip their update, so a response arriving
     * after the screen is gone is dropped.
     */
    @Override
    public void dropView() {
        this.view = null;
    }

    /**
     * 获取月度报告接口
     *
     * @param date
     */
    @Override
    public void getMonthReportByDay(String date) {
        // A year-month string puts its year in both requests and its month only in the per-period
        // one; a bare year goes only into the per-period request, so the total request is then
        // sent with an empty object.
        JsonObject durationStatisticParams = new JsonObject();
        JsonObject durationTotalParams = new JsonObject();
        if (date.contains("-")) {
            String[] dates = date.split("-");
            durationStatisticParams.addProperty("studyYear", dates[0]);
            durationTotalParams.addProperty("studyYear", dates[0]);
            durationStatisticParams.addProperty("studyMonth", dates[1]);
        } else {
            durationStatisticParams.addProperty("studyYear", date);
        }

        // The total request runs first, and the per-period request is sent only from its success
        // callback; if the total request fails, the empty handler below means nothing else is
        // requested or shown.
        StudyToolApi.Companion.studyDurationTotalStatistics(durationTotalParams.toString(), durationTotalResBean -> {
            // A null total counts as zero, so the overall hours still come out as 0.0 rather than
            // failing.
            double total = durationTotalResBean.getResult() == null ? 0 : durationTotalResBean.getResult().doubleValue();

            StudyToolApi.Companion.studyDurationStatistics(durationStatisticParams.toString(), studyDurationStatisticResBean -> {
                if (view == null || studyDurationStatisticResBean == null
                        || studyDurationStatisticResBean.getResult() == null) {
                    return;
                }

                //2.保存月度报告数据
                List<WatchTimeBean> watchTimes = new ArrayList<>();

                // With a bare year the rows are months, so the string is completed to year-month
                // and parsed with "yyyy-MM"; with year-month the rows are days, parsed with
                // "yyyy-MM-dd".
                boolean isYearAim = !date.contains("-");
                SimpleDateFormat sdf = new SimpleDateFormat(isYearAim ? "yyyy-MM" : "yyyy-MM-dd", Locale.getDefault());
                double monthTotal = 0;
                for (StudyDayDurationBean bean :
                        studyDurationStatisticResBean.getResult()) {
                    //3.设置锤子曲线数据
                    WatchTimeBean watchTimeBean = new WatchTimeBean();
                    try {
                        // A parse failure only prints the stack trace, so that point keeps no date
                        // but is still added to the list.
                        watchTimeBean.setDate(sdf.parse(date + "-" +
                                (isYearAim ? bean.getStudyMonth() : bean.getStudyDay())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    double studyDuration = bean.getStudyDuration();
                    // Converts to hours with one decimal, e.g. 9000000 / 1000 / 60 / 60 = 2.5.
                    watchTimeBean.setWatchTime(savePointOne(studyDuration / 1000 / 60 / 60));
                    watchTimes.add(watchTimeBean);

                    //4.计算月度观看时长
                    monthTotal += bean.getStudyDuration();
                }

                // studyTotalHours comes from the separate total request, while studyTimeHour is
                // the sum of the rows in this period, so the two can differ.
                double studyTotalHours = savePointOne(total / 1000 / 60 / 60);
                double studyTimeHour = savePointOne(monthTotal / 1000 / 60 / 60);
                view.doGetMonthStudyTimeSuccess(studyTotalHours, studyTimeHour, watchTimes);
            }, t -> {
                if (view != null) {
                    view.showViewToast("获取观看视频时长失败");
                }
            });
        }, t -> {
        });
    }

    /**
     * 获取年度报告数据接口
     *
     * @param date
     */
    @Override
    public void getYearReportByMonth(String date) {
        // Only the year is sent here; the total request again gets an empty object.
        JsonObject durationStatisticParams = new JsonObject();
        JsonObject durationTotalParams = new JsonObject();
        durationStatisticParams.addProperty("studyYear", date);

        StudyToolApi.Companion.studyDurationTotalStatistics(durationTotalParams.toString(), durationTotalResBean -> {
            double total = durationTotalResBean.getResult() == null ? 0 : durationTotalResBean.getResult().doubleValue();

            StudyToolApi.Companion.studyDurationStatistics(durationStatisticParams.toString(), studyDurationStatisticResBean -> {
                if (view == null || studyDurationStatisticResBean == null
                        || studyDurationStatisticResBean.getResult() == null) {
                    return;
                }

                //2.保存年度报告数据
                List<WatchTimeMonthBean> watchTimes = new ArrayList<>();

                double monthTotal = 0;
                for (StudyDayDurationBean bean : studyDurationStatisticResBean.getResult()) {
                    //3.设置锤子曲线数据
                    WatchTimeMonthBean watchTimeBean = new WatchTimeMonthBean();
                    // The month string becomes the chart position, so a non-numeric month throws
                    // NumberFormatException inside this callback.
                    watchTimeBean.setMonthPosition(Integer.parseInt(bean.getStudyMonth()));
                    double studyDuration = bean.getStudyDuration();
                    watchTimeBean.setWatchTime(savePointOne(studyDuration / 1000 / 60 / 60));
                    watchTimes.add(watchTimeBean);

                    //4.计算全年观看时长
                    monthTotal += bean.getStudyDuration();
                }

                double studyTotalHours = savePointOne(total / 1000 / 60 / 60);
                double studyTimeHour = savePointOne(monthTotal / 1000 / 60 / 60);
                view.doGetYearStudyTimeSuccess(studyTotalHours, studyTimeHour, watchTimes);
            }, t -> {
                if (view != null) {
                    view.showViewToast("获取观看全年视频时长失败");
                }
            });
        }, t -> {
        });
    }

    /**
     * 获取学科用时分布
     *
     * @param date
     */
    @Override
    public void getSubjectReportByMonth(String date) {
        // Same year or year-month parameter split as the monthly report.
        JsonObject params = new JsonObject();
        if (date.contains("-")) {
            String[] dates = date.split("-");
            params.addProperty("studyYear", dates[0]);
            params.addProperty("studyMonth", dates[1]);
        } else {
            params.addProperty("studyYear", date);
        }

        // The subject list is loaded first because it decides which rows appear and in what order;
        // the distribution response only fills in their values.
        CommonApiUtils.Companion.getAllSubject(getAllSubjectResBean -> {
            if (view == null) return;
            // A failed or non-success subject response shows a toast; view was checked just above,
            // so it is not null here.
            if (getAllSubjectResBean != null && getAllSubjectResBean.getCode() ==
                    HttpStatusCode.HttpSuccess.getCode()) {
                StudyToolApi.Companion.subjectDurationDistribution(params.toString(), resBean -> {
                    List<SubjectDistributionBean> list = new ArrayList<>();
                    long totalStudyDuration = 0;
                    // The grand total is summed in a first pass because every percentage below
                    // divides by it.
                    for (SubjectDistributionBean distributionBean : resBean.getResult()) {
                        totalStudyDuration += distributionBean.getStudyDuration();
                    }
                    for (SubjectBean subjectBean : getAllSubjectResBean.getResult()) {
                        // Iteration stops at the first subject whose id is 25, so that subject and
                        // every subject after it in the list get no row.
                        if (subjectBean.getId() == 25) break;

                        SubjectDistributionBean subjectDistributionBean = null;
                        // Linear search for this subject's duration; the first match wins if ids
                        // repeat.
                        for (SubjectDistributionBean bean: resBean.getResult()) {
                            if (bean.getSubjectId() == subjectBean.getId()) {
                                subjectDistributionBean = bean;
                                break;
                            }
                        }

                        // Subjects with no study record still get a row with zero duration and
                        // zero percent, so the chart shows every listed subject.
                        if (subjectDistributionBean == null) {
                            list.add(new SubjectDistributionBean(
                                    0, subjectBean.getId(), subjectBean.getSubjectName(),
                                    0));
                        } else {
                            // The share is rounded to a whole percent, e.g. 300 of a 1200 total
                            // gives round(300 * 100 / 1200) = 25.
                            list.add(new SubjectDistributionBean(subjectDistributionBean.getStudyDuration(), subjectBean.getId(),
                                    subjectBean.getSubjectName(),
                                    Math.round(subjectDistributionBean.getStudyDuration() * 100.0F / totalStudyDuration)));
                        }
                    }

                    if (view != null) view.doGetSubjectStudyTimeSuccess(list);
                }, t -> {
                    if (view != null) view.showViewToast("获取学科用时分布失败");
                });
            } else {
                view.showViewToast("获取学科失败");
            }
        });

    }

    /**
     * 获取学习习惯
     *
     * @param date
     */
    @Override
    public void getHourReportByMonth(String date) {
        JsonObject params = new JsonObject();
        if (date.contains("-")) {
            String[] dates = date.split("-");
            params.addProperty("studyYear", dates[0]);
            params.addProperty("studyMonth", dates[1]);
        } else {
            params.addProperty("studyYear", date);
        }

        StudyToolApi.Companion.studyHabitAnalysis(params.toString(), studyHabitAnalysisResBean -> {
            if (view == null) return;

            ArrayList<Entry> arrayList = new ArrayList<>();
            // Builds 25 points, x from 0 to 24 inclusive; an hour with no matching record keeps
            // the Entry's default y.
            for (int i = 0; i <= 24; i++) {
                Entry entry = new Entry();
                entry.setX(i);
                // A null result list throws NullPointerException here; otherwise each hour scans
                // the whole list and takes the first record with that hour.
                for (StudyHabitAnalysisBean bean : Objects.requireNonNull(studyHabitAnalysisResBean.getResult())) {
                    if (i == Integer.parseInt(bean.getStudyHour())) {
                        double studyDuration = bean.getStudyDuration();
                        entry.setY((float) savePointOne(studyDuration / 1000 / 60 / 60));
                        break;
                    }
                }
                arrayList.add(entry);
            }

            view.doGetHourReportByMonthSuccess(arrayList);
        }, t -> {
            if (view != null) {
                view.showViewToast("请求学习习惯分析失败");
            }
        });
    }

    /**
     * @param studyYear  学年
     * @param studyMonth 哪个月份，为空则是获取的学年的总数
     */
    @Override
    public void getTestCount(long studyYear, long studyMonth, boolean isReportTotal) {
        JsonObject params = new JsonObject();
        // The phase code comes from the globally selected section, so it reflects whichever
        // section is current when this runs.
        params.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
        params.addProperty("studyYear", studyYear);
        // A month of 0 leaves studyMonth out, which makes the request cover the whole year.
        if (studyMonth != 0) {
            params.addProperty("studyMonth", studyMonth);
        }

        CommonApiUtils.Companion.getAllSubject(getAllSubjectResBean -> {
            if (getAllSubjectResBean == null || getAllSubjectResBean.getCode() !=
                    HttpStatusCode.HttpSuccess.getCode()) return;
            if (getAllSubjectResBean.getResult() == null) return;

            // One row per subject is created up front, keyed by the subject id as a string, so
            // subjects without statistics keep the bean's initial counts.
            List<RetortTestCountBean> list = new ArrayList<>();
            for (SubjectBean subjectBean : getAllSubjectResBean.getResult()) {
                RetortTestCountBean retortTestCountBean = new RetortTestCountBean(String.valueOf(subjectBean.getId()));
                retortTestCountBean.setSubjectName(subjectBean.getSubjectName());
                list.add(retortTestCountBean);
            }

            StudyToolApi.Companion.getCollectQuestionStatistics(params, getCollectQuestionStatisticsResBean -> {
                int testCount = 0;
                int testRightCount = 0;
                // The overall totals add every statistics entry, including ones whose resource id
                // matches no subject row.
                for (QstStatisticsBean bean : getCollectQuestionStatisticsResBean.getResult()) {
                    testCount += bean.getQuestionCount().intValue();
                    testRightCount += bean.getQuestionRightCount().intValue();

                    for (RetortTestCountBean field : list) {
                        // Ids are compared as strings because the rows store the subject id as
                        // text.
                        if (field.getSubjectId().equals("" + bean.getResourceId())) {
                            field.setTestCount(bean.getQuestionCount());
                            field.setRightCount(bean.getQuestionRightCount());
                            break;
                        }
                    }
                }

                // The total row uses subject id "0" and is appended last, after all subject rows.
                RetortTestCountBean totalCount = new RetortTestCountBean("0");
                totalCount.setSubjectName("总计");
                totalCount.setTestCount(testCount);
                totalCount.setRightCount(testRightCount);
                list.add(totalCount);

                if (view != null) {
                    view.result_getTestCount(list);
                }
            }, t -> {
            });
        });
    }

    /**
     * 获取各学科收藏的习题量
     *
     * @param studyYear
     * @param studyMonth
     */
    @Override
    public void getCollectionCount(long studyYear, long studyMonth) {
        JsonObject params = new JsonObject();
        // Only the phase is sent; the year and month arguments are not put into the request.
        params.addProperty("phase", Global.Companion.getSelectSection().sectionCode);

        CommonApiUtils.Companion.getAllSubject(getAllSubjectResBean -> {
            if (getAllSubjectResBean == null || getAllSubjectResBean.getCode() !=
                    HttpStatusCode.HttpSuccess.getCode()) return;
            if (getAllSubjectResBean.getResult() == null) return;

            List<SubjectCountBean> list = new ArrayList<>();
            for (SubjectBean subjectBean : getAllSubjectResBean.getResult()) {
                SubjectCountBean countBean = new SubjectCountBean(String.valueOf(subjectBean.getId()));
                countBean.setSubjectName(subjectBean.getSubjectName());
                list.add(countBean);
            }

            StudyToolApi.Companion.countSubject(params, true, countResBean -> {
                // The per-subject collect counts are read from the nested statistics list and
                // matched into the prebuilt rows by subject id.
                List<QstStatisticsBean> qstList = countResBean.getResult().getStatisticsList();

                for (QstStatisticsBean bean : qstList) {
                    for (SubjectCountBean field : list) {
                        if (field.getSubjectId().equals("" + bean.getResourceId())) {
                            field.setCount(bean.getCollectCount());
                            break;
                        }
                    }
                }

                if (view != null) {
                    view.result_getCollectionCount(list);
                }
            }, t -> {
                if (view != null) {
                    // On failure the view receives null instead of a list, so its callback must
                    // handle null.
                    view.result_getCollectionCount(null);
                }
            });
        });

    }

    /**
     * 获取各学科的笔记数量
     *
     * @param startTime
     * @param endTime
     */
    @Override
    public void getNoteCount(long startTime, long endTime) {
        // The response list is passed to the view unchanged; on failure the view receives null.
        StudyToolApi.Companion.getAllSubjectNoteCount(resBean -> {
            if (view == null) return;
            view.result_getNoteCount(resBean.getResult());
        },t -> {if (view != null) view.result_getNoteCount(null);});
    }

    /**
     * Merges one category of per-subject counts into the stored rows and running totals. The
     * pretest, after and wrong categories add to the test count; wrongRight adds the subject's
     * wrong count minus the given count to the right count; any other category adds straight to
     * the right count.
     */
    private void handleTestCountData(String optionType, List<SubjectCountBean> list) {
        boolean isRetort = "pretest".equals(optionType) || "after".equals(optionType) || "wrong".equals(optionType);

        for (int i = 0 ; i < this.list.size() ; i++) {
            RetortTestCountBean bean = this.list.get(i);
            for (int j = 0 ; j < list.size() ; j++) {
                SubjectCountBean field = list.get(j);
                if (!bean.getSubjectId().equals(field.getSubjectId())) continue;
                if (isRetort) {
                    totalTestCount += field.getCount();
                    bean.setTestCount(bean.getTestCount() + field.getCount());
                } else {
                    if ("wrongRight".equals(optionType)) {
                        int wrongCount = 0;
                        for (SubjectCountBean wrongBean: cloneTestCountBean.getWrong()) {
                            if (bean.getSubjectId().equals(wrongBean.getSubjectId())) {
                                wrongCount = wrongBean.getCount();
                                break;
                            }
                        }
                        Log.d(TAG, "统计报告做题数量 handleTestCountData: wrongTotal = " + wrongCount + " - " + field.getCount() + " - " + bean.getSubjectId());
                        // For example, a wrong count of 5 and a wrongRight count of 2 add 3 to the
                        // right count.
                        totalRightCount += wrongCount - field.getCount();
                        bean.setRightCount(bean.getRightCount() + wrongCount - field.getCount());
                    } else {
                        totalRightCount += field.getCount();
                        bean.setRightCount(bean.getRightCount() + field.getCount());
                    }
                }
                // Each matched entry is removed from the passed list so it is used once; the break
                // right after keeps the inner loop off the shortened list.
                list.remove(field);
                break;
            }
        }
    }

    /**
     * 保留一位小数
     *
     * @param score
     * @return
     */
    private double savePointOne(double score) {
        // Rounds half up to one decimal from the exact binary value of the double, e.g. 1.25
        // becomes 1.3.
        BigDecimal big = new BigDecimal(score);
        BigDecimal setScale = big.setScale(1, BigDecimal.ROUND_HALF_UP);

        return setScale.doubleValue();
    }

}
