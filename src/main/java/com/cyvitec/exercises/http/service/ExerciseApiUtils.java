/*
 * Wraps the exercise and evaluation endpoints of one Retrofit service in static methods. Each
 * method builds an RxJava Observable from the shared service and passes it with the caller's
 * listener to the inherited request helper; all but createQuestionNote return the resulting
 * Disposable so the caller can cancel the call. Map and string arguments go straight through,
 * while JSON-taking calls log the text and wrap it as a request body. doEvaSubmitExamPaper and
 * getRecommendCoursePage choose between service methods from their arguments or from
 * EvaluationHelper state.
 */
package com.cyvitec.exercises.http.service;

import com.google.gson.JsonObject;
import com.cyvitec.exercises.EvaluationHelper;
import com.cyvitec.exercises.http.bean.ChapterRefInfo;
import com.cyvitec.exercises.http.bean.EvaCatalogBean;
import com.cyvitec.exercises.http.bean.EvaCourseBean;
import com.cyvitec.exercises.http.bean.EvaRecordBean;
import com.cyvitec.exercises.http.bean.EvaRecordBookBean;
import com.cyvitec.exercises.http.bean.EvaRecordTimeBean;
import com.cyvitec.exercises.http.bean.PreTestCourseRecommendBean;
import com.cyvitec.exercises.http.bean.TestCourseRecommendBean;
import com.cyvitec.exercises.http.bean.TestCourseVideoRecommendBean;
import com.cyvitec.exercises.http.bean.TestRecordListBean;
import com.cyvitec.exercises.http.bean.WorkBookRes;
import com.cyvitec.exercises.http.bean.WorkNodeQuestionTreeBean;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_common.utils.CLog;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.exercise.QuestionBean;
import com.cyvitec.lib_net.bean.exercise.WorkChapterBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExerciseApiUtils extends RetrofitRequest {

    /**
     * Created once when the class loads and shared by every method here; no method in this class
     * replaces it.
     */
    private static ExerciseService service = RetrofitUtil.Companion.getInstance().getInterface("http://service.example/", ExerciseService.class);

    //获取作业列表
    public static Disposable getWorkBookBySubject(Map<String, String> map, RetrofitResultListener<BaseResBean<List<WorkBookRes>>> listener) {
        // The map goes to the service unchanged; this and the other map-taking methods add no
        // parameters of their own.
        Observable<BaseResBean<List<WorkBookRes>>> observable = service.getWorkBookBySubject(map);
        return request(observable, listener);
    }

    //作业根据章节id查题目
    public static Disposable getChapterByWorkBook(Map<String, String> map, RetrofitResultListener<BaseResBean<List<WorkChapterBean>>> listener) {
        Observable<BaseResBean<List<WorkChapterBean>>> observable = service.getChapterByWorkBook(map);
        return request(observable, listener);
    }

    //简答题查看答案
    public static Disposable getChapterRefInfo(Map<String, String> map, RetrofitResultListener<BaseResBean<ChapterRefInfo>> listener) {
        Observable<BaseResBean<ChapterRefInfo>> observable = service.getChapterRefInfo(map);
        return request(observable, listener);
    }

   public static Disposable getChapterRefInfoByQuestionId(Map<String, String> map, RetrofitResultListener<BaseResBean<ChapterRefInfo>> listener) {
        // Returns the same ChapterRefInfo type as getChapterRefInfo but through a separate service
        // method.
        Observable<BaseResBean<ChapterRefInfo>> observable = service.getChapterRefInfoByQuestionId(map);
        return request(observable, listener);
    }

    public static Disposable getQuestionDetail(String json, RetrofitResultListener<BaseResBean<QuestionBean>> listener) {
        // Logs the raw JSON before sending; the string is not checked, so whatever text the caller
        // gives becomes the body as is.
        CLog.Companion.hd("Http Request json = " + json);
        // Wrapped as an application/json body with charset utf-8, the same form used by every
        // JSON-string method here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return request(service.getQuestionDetail(body), listener);
    }

    public static void createQuestionNote(JsonObject param, RetrofitResultListener<BaseResBean> listener, RetroFitResultFailListener retroFitResultFailListener) {
        // Serializes the Gson object with toString and declares application/json with no charset;
        // failures go to retroFitResultFailListener, and nothing is returned, so the caller gets
        // no handle to cancel the call.
        Observable<BaseResBean> observable = service.createQuestionNote(RequestBody.create(MediaType.parse("application/json"), param.toString()));
        RetrofitRequest.request(observable, listener, retroFitResultFailListener);
    }

    //测评-根据科目获取目录及评测记录
    public static Disposable getEvaBookBySubject(Map<String, String> map, RetrofitResultListener<BaseResBean<List<EvaCatalogBean>>> listener) {
        Observable<BaseResBean<List<EvaCatalogBean>>> observable = service.getEvaBookBySubject(map);
        return request(observable, listener);
    }

    //测评报告查询-根据评测记录id查询测评报告
    public static Disposable getEvaExamPaperReport(Map<String, String> map, RetrofitResultListener<BaseResBean<EvaRecordBean>> listener) {
        Observable<BaseResBean<EvaRecordBean>> observable = service.getEvaExamPaperReport(map);
        return request(observable, listener);
    }

    // 测评-根据章节Id获取课本目录
    public static Disposable getEvaChapterByBook(Map<String, String> map, RetrofitResultListener<BaseResBean<List<EvaCatalogBean>>> listener) {
        Observable<BaseResBean<List<EvaCatalogBean>>> observable = service.getEvaChapterByBook(map);
        return request(observable, listener);
    }

    // 测评-根据知识点生成试卷
    public static Disposable doEvaBuildExamPaper(String json, RetrofitResultListener<BaseResBean<EvaRecordBean>> listener) {
        CLog.Companion.hd("Http Request json = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return request(service.doEvaBuildExamPaper(body), listener);
    }

    // 学情-根据知识点动态获取数据
    public static Disposable getXueQingPageInfo(String json, RetrofitResultListener<BaseResBean<EvaRecordBean>> listener) {
        CLog.Companion.hd("Http Request json = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return request(service.getXueQingPageInfo(body), listener);
    }

    // 学情-根据知识点动态获取数据列表
    public static Disposable getXueQingPageList(String json, RetrofitResultListener<BaseResBean<PageBean<EvaRecordBean>>> listener) {
        CLog.Companion.hd("Http Request json = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return request(service.getXueQingPageList(body), listener);
    }

    // 测评-提交试卷，类型为1时提交预测评试卷
    public static Disposable doEvaSubmitExamPaper(int evoType, String json, RetrofitResultListener<BaseResBean<Integer>> listener) {
        CLog.Companion.hd("Http Request json = " + json);
        // Exactly one of three submit endpoints is picked. evoType 1 gives the pre-test endpoint
        // whatever the module type; otherwise EvaluationHelper's module type, read at call time,
        // gives the post-test endpoint for 0 and doEvaXueQingSubmitExamPaper for any other value.
        // Example: evoType 2 with module type 3 goes to doEvaXueQingSubmitExamPaper.
        Observable<BaseResBean<Integer>> observable = null;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (evoType == 1) {
            observable = service.doEvaPreSubmitExamPaper(body);
        } else {
            if (EvaluationHelper.INSTANCE.getModuleNewType() == 0) {
                observable = service.doEvaPostSubmitExamPaper(body);
            } else {
                observable = service.doEvaXueQingSubmitExamPaper(body);
            }
        }

        return request(observable, listener);
    }

    /**
     * 查询月份是否有阶段测试
     */
    public static Disposable doEvaRecordTimeList(Map<String, String> body, RetrofitResultListener<BaseResBean<List<EvaRecordTimeBean>>> listener) {
        // The map is named body but goes to the service unchanged, like the maps of the other
        // methods.
        Observable<BaseResBean<List<EvaRecordTimeBean>>> observable = service.doEvaRecordTimeList(body);
        return request(observable, listener);
    }


    /**
     * 测评记录-根据学期查询该科目在高报测评中的所有题目测试过的科目及次数
     */
    public static Disposable doEvaCourseList(Map<String, String> body, RetrofitResultListener<BaseResBean<List<EvaCourseBean>>> listener) {
        Observable<BaseResBean<List<EvaCourseBean>>> observable = service.doEvaCourseList(body);
        return request(observable, listener);
    }

    /**
     * 测评记录-根据课程ID、类型查询该课程下的所有章节测评记录
     */
    public static Disposable doEvaRecordList(Map<String, String> body, RetrofitResultListener<BaseResBean<List<EvaRecordBookBean>>> listener) {
        Observable<BaseResBean<List<EvaRecordBookBean>>> observable = service.doEvaRecordList(body);
        return request(observable, listener);
    }

    /**
     * 根据科目获取该科目下的推荐课程
     */
    public static Disposable getHomepageRecommendCourse(String subjectId, RetrofitResultListener<BaseResBean<PreTestCourseRecommendBean>> listener) {
        // Sends the fixed module type "1", the same value getRecommendCoursePage sends for
        // recommended courses; the caller supplies only the subject id.
        Observable<BaseResBean<PreTestCourseRecommendBean>> observable = service.getHomepageRecommendCourse("1", subjectId);
        return request(observable, listener);
    }

    /**
     * 根据科目获取该科目下的薄弱知识点
     */
    public static Disposable getHomepageWeakKnowledge(String subjectId, RetrofitResultListener<BaseResBean<PreTestCourseRecommendBean>> listener) {
        // Sends the fixed value "2", the one getRecommendCoursePage passes to
        // getWeakKnowledgeList.
        Observable<BaseResBean<PreTestCourseRecommendBean>> observable = service.getHomepageWeakKnowledge("2", subjectId);
        return request(observable, listener);
    }

    /**
     * 高报-根据科目查询高报或阶段测试试卷
     */
    public static Disposable getHomepageExamPaperRecord(String testType, String subjectId, RetrofitResultListener<BaseResBean<TestRecordListBean>> listener) {
        // testType is forwarded unchanged; this method does not check it.
        Observable<BaseResBean<TestRecordListBean>> observable = service.getHomepageExamPaperRecord(testType, subjectId);
        return request(observable, listener);
    }

    /**
     * 获取课本目录
     */
    public static Disposable getStudyTextBootList(String moduleType, String subjectId, RetrofitResultListener<BaseResBean<List<TestCourseRecommendBean>>> listener) {
        // Unlike the two homepage methods, the module type here comes from the caller rather than
        // being fixed.
        Observable<BaseResBean<List<TestCourseRecommendBean>>> observable = service.getStudyTextBootList(moduleType, subjectId);
        return request(observable, listener);
    }

    /**
     * 推荐课程-根据知识点获取课程视频
     * moduleType为"1"时获取推荐课程，否则获取薄弱知识点列表
     */
    public static Disposable getRecommendCoursePage(String moduleType, String subjectId, String courseId, String chapterId, RetrofitResultListener<BaseResBean<List<TestCourseVideoRecommendBean>>> listener) {
        Observable<BaseResBean<List<TestCourseVideoRecommendBean>>> observable;
        // A null moduleType throws NullPointerException. Every value other than "1" fetches the
        // weak-knowledge list and always sends "2".
        if (moduleType.equals("1")) {
            // Only the service method and the module value differ between branches; subjectId,
            // courseId and chapterId are passed in the same order in both.
            observable = service.getRecommendCoursePage("1", subjectId, courseId, chapterId);
        } else {
            observable = service.getWeakKnowledgeList("2", subjectId, courseId, chapterId);
        }
        return request(observable, listener);
    }

    /**
     * 获取课程相关的习题
     */
    public static Disposable getWorkbookNodeQuestionTree(String workNodeId, RetrofitResultListener<BaseResBean<List<WorkNodeQuestionTreeBean>>> listener) {
        // Takes a single node id rather than a map and asks for the question tree list of that
        // node.
        Observable<BaseResBean<List<WorkNodeQuestionTreeBean>>> observable = service.getWorkbookNodeQuestionTree(workNodeId);
        return request(observable, listener);
    }
}
