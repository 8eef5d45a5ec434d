/*
 * Wraps the module's network calls in companion functions. Each function builds a request, passes
 * the resulting call to RetrofitRequest.request, and reports back through the success and fail
 * listeners the caller supplies. All functions share one Retrofit interface created once against a
 * fixed base address. The calls to outside scoring, OCR, token and suggestion services pass their
 * own full address into the interface method. JSON bodies are either serialized from a JsonObject
 * or taken as ready-made text. Two calls also read the currently selected section from Global when
 * they run.
 */
package com.cyvitec.study_tool.http

import com.google.gson.JsonObject
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.PageBean
import com.cyvitec.lib_net.bean.SubjectCountBean
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitRequest
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.lib_net.http.RetrofitUtil
import com.cyvitec.study_tool.bean.ChapterFilterBean
import com.cyvitec.study_tool.bean.ConfigBean
import com.cyvitec.study_tool.bean.EssayRecordBean
import com.cyvitec.study_tool.bean.QstStatisticsBean
import com.cyvitec.study_tool.bean.QstStatisticsResultBean
import com.cyvitec.study_tool.bean.QstWorkBookBean
import com.cyvitec.study_tool.bean.QstWorkBookNoteBean
import com.cyvitec.study_tool.bean.StudyToolCountBean
import com.cyvitec.study_tool.bean.TextBookFilterBean
import com.cyvitec.study_tool.bean.ai.AiMessageListBean
import com.cyvitec.study_tool.bean.ai.AiRecommendBean
import com.cyvitec.study_tool.bean.baidup.BaseBaiduRes
import com.cyvitec.study_tool.bean.knowledge_point.ExercisesResBean
import com.cyvitec.study_tool.bean.knowledge_point.KnowledgeBean
import com.cyvitec.study_tool.bean.report.StudyDayDurationBean
import com.cyvitec.study_tool.bean.report.StudyHabitAnalysisBean
import com.cyvitec.study_tool.bean.report.SubjectDistributionBean
import com.cyvitec.study_tool.bean.search_question.SearchQuestionRecordBean
import com.cyvitec.study_tool.bean.search_question.SearchQuestionResultBean
import com.cyvitec.study_tool.bean.search_question.SearchQuestionSubjectBean
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Holds no instance state, so callers use the companion functions directly, e.g.
 * StudyToolApi.homeStatistics(success, fail).
 */
class StudyToolApi {
    companion object {
        /**
         * Built the first time the companion is touched and reused by every function below, so the
         * first call of any kind pays for creating the interface. Functions that pass a full
         * address as an argument hand it to the interface method rather than a path under this
         * base.
         */
        private val server =
            RetrofitUtil.getInstance().getInterface("https://openapi.studytool.example/", StudyToolServer::class.java)

        fun homeStatistics(
            success: RetrofitResultListener<BaseResBean<StudyToolCountBean>>,
            fail: RetroFitResultFailListener
        ) {
            // Sends no body or parameters; the counts arrive inside the BaseResBean wrapper.
            RetrofitRequest.request(server.homeStatistics(), success, fail)
        }

        fun countSubject(
            sendStr: JsonObject,
            isCollect: Boolean,
            success: RetrofitResultListener<BaseResBean<QstStatisticsResultBean>>,
            fail: RetroFitResultFailListener
        ) {
            // The JsonObject is serialized with toString, so the fields the caller put in go out
            // unchanged. With no charset in this media type, OkHttp encodes the string as UTF-8
            // and appends that charset itself.
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr.toString())
            // isCollect picks the endpoint: true goes to countQstCollectStatistic and false to
            // countQstWrongStatistic. Both return the same QstStatisticsResultBean shape, so one
            // listener type serves either case.
            RetrofitRequest.request(
                if (isCollect) server.countQstCollectStatistic(body) else
                    server.countQstWrongStatistic(
                        body
                    ), success, fail
            )
        }

        fun getCollectQuestionStatistics(
            sendStr: JsonObject,
            success: RetrofitResultListener<BaseResBean<List<QstStatisticsBean>>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr.toString())
            // There is no isCollect switch here; this always uses the collect statistics endpoint
            // and delivers a list rather than a single result.
            RetrofitRequest.request(
                server.getCollectQuestionStatistics(
                    body
                ), success, fail
            )
        }

        fun getQuestionStatisticsByBook(
            sendStr: JsonObject,
            isCollect: Boolean,
            success: RetrofitResultListener<BaseResBean<QstStatisticsResultBean>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr.toString())
            // Same true/false choice as countSubject, but against the per-book endpoints, e.g.
            // isCollect=false calls getWrongQuestionStatisticsByBook.
            RetrofitRequest.request(
                if (isCollect) server.getCollectQuestionStatisticsByBook(body) else server.getWrongQuestionStatisticsByBook(
                    body
                ), success, fail
            )
        }

        fun getWorkBook(
            subjectId: String,
            success: RetrofitResultListener<BaseResBean<List<QstWorkBookBean>>>,
            fail: RetroFitResultFailListener
        ) {
            // The section code is read from Global.selectSection at the moment of the call, so a
            // section must be selected beforehand. Changing the selection later does not alter a
            // request already built.
            RetrofitRequest.request(
                server.getWorkbookList(
                    Global.selectSection.sectionCode,
                    subjectId
                ), success, fail
            )
        }

        fun getWorkBookNote(
            workBookId: String,
            success: RetrofitResultListener<BaseResBean<List<QstWorkBookNoteBean>>>,
            fail: RetroFitResultFailListener
        ) {
            // Like getWorkBook, this pairs the current section code with the given id, here
            // workBookId, when the call is made.
            RetrofitRequest.request(
                server.getWorkbookFirstNode(
                    Global.selectSection.sectionCode,
                    workBookId
                ), success, fail
            )
        }


        fun loginPiGai(
            map: Map<String, String>, success: RetrofitResultListener<ResponseBody>,
            fail: RetroFitResultFailListener
        ) {
            // Posts the form map to an absolute token address through postNoHead. success receives
            // the raw ResponseBody unparsed, so the caller must read and parse it, and an OkHttp
            // ResponseBody can be read only once.
            RetrofitRequest.request(
                server.postNoHead("https://api.pigai.org/oauth2/access_token", map),
                success,
                fail
            )
        }

        fun commitEssay(
            map: Map<String, String>,
            success: RetrofitResultListener<ResponseBody>,
            fail: RetroFitResultFailListener
        ) {
            // Uses the same postNoHead path as loginPiGai with a different address, and likewise
            // returns the raw body for the caller to parse.
            RetrofitRequest.request(
                server.postNoHead("https://api.pigai.org/essays/rapid_experience_async", map),
                success,
                fail
            )
        }

        fun picToText(
            map: Map<String, String>,
            requestBody: RequestBody,
            success: RetrofitResultListener<ResponseBody>,
            fail: RetroFitResultFailListener
        ) {
            // Both map and requestBody are passed through untouched alongside the full address, so
            // the caller builds the image payload and any accompanying values.
            RetrofitRequest.request(
                server.postWithHead(
                    "https://webapi.xfyun.cn/v1/service/v1/ocr/handwriting",
                    map,
                    requestBody
                ), success, fail
            )
        }

        fun getEssayResult(
            key: String, success: RetrofitResultListener<ResponseBody>,
            fail: RetroFitResultFailListener
        ) {
            // The only call in this class that passes a fourth argument, false, to
            // RetrofitRequest.request; what that flag changes is decided inside RetrofitRequest.
            RetrofitRequest.request(
                server.getEssayResult(key), success, fail, false
            )
        }

        fun getBaiduToken(
            data: String,
            success: RetrofitResultListener<BaseBaiduRes>,
            fail: RetroFitResultFailListener
        ) {
            // The charset is spelled out here, while the other JSON bodies rely on OkHttp adding
            // it. Both end up sent as UTF-8. data must already be JSON text, since it is not built
            // or checked here.
            val body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data)
            // The response is parsed straight into BaseBaiduRes without the BaseResBean wrapper
            // the app's own endpoints use.
            RetrofitRequest.request<BaseBaiduRes>(
                server.getBaiduToken(
                    "https://educloud.baidu.com/v1/token?action=gettoken",
                    body
                ),
                success,
                fail
            )
        }

        fun ocrEvaluation(
            isOcr: Boolean,
            token: String,
            map: Map<String, String>,
            success: RetrofitResultListener<JsonObject>,
            fail: RetroFitResultFailListener
        ) {
            // isOcr=true sends action "score2" and false sends "score". For example,
            // ocrEvaluation(true, t, m, ...) posts m with token t under action score2 to the
            // composition address.
            val action = if (isOcr) "score2" else "score"
            RetrofitRequest.request<JsonObject>(
                server.evaluation(
                    "https://educloud.baidu.com/v1/composition",
                    action,
                    token,
                    map
                ),
                success,
                fail
            )
        }

        fun searchKnowledgePoints(
            bodyParams: Map<String, RequestBody>, body: MultipartBody.Part,
            success: RetrofitResultListener<ExercisesResBean<KnowledgeBean>>,
            fail: RetroFitResultFailListener
        ) {
            // bodyParams become the named text parts and body the file part of a multipart
            // request; the caller builds both. The result uses ExercisesResBean rather than
            // BaseResBean.
            RetrofitRequest.request(
                server.search_knowledge_points(
                    "https://api-report.afanti100.com/v1/label/",
                    bodyParams,
                    body
                ), success, fail
            )
        }

        fun studyHabitAnalysis(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<List<StudyHabitAnalysisBean>>>,
            fail: RetroFitResultFailListener
        ) {
            // sendStr is wrapped as-is with no validation, so malformed JSON reaches the server
            // unchanged. The same applies to every function below that takes a String body.
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            RetrofitRequest.request(server.study_habit_analysis(body), success, fail)
        }

        fun subjectDurationDistribution(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<List<SubjectDistributionBean>>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // Same JSON-string pattern as studyHabitAnalysis; the result is a list of
            // SubjectDistributionBean per subject.
            RetrofitRequest.request(server.subject_duration_distribution(body), success, fail)
        }

        fun studyDurationStatistics(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<List<StudyDayDurationBean>>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // Returns one StudyDayDurationBean per entry in a list, unlike
            // studyDurationTotalStatistics, which returns a single value.
            RetrofitRequest.request(server.study_duration_statistics(body), success, fail)
        }

        fun studyDurationTotalStatistics(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<Long>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // The payload is a single Long inside the wrapper, so the listener must handle a
            // missing value in the response itself.
            RetrofitRequest.request(server.study_duration_total_statistics(body), success, fail)
        }

        fun findEnglishPiGaiInfoByPage(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<PageBean<EssayRecordBean>>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // Paged query whose paging fields travel inside sendStr; the result is a PageBean of
            // EssayRecordBean.
            RetrofitRequest.request(server.findEnglishPiGaiInfoByPage(body), success, fail)
        }

        fun saveEnglishPiGaiInfo(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<*>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // success is typed BaseResBean<*>, so callers get no typed payload back from a save.
            RetrofitRequest.request(server.saveEnglishPiGaiInfo(body), success, fail)
        }

        fun modifyEnglishPiGaiInfo(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<*>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // Same untyped success result as saveEnglishPiGaiInfo; the record to change is
            // identified only by what sendStr contains.
            RetrofitRequest.request(server.modifyEnglishPiGaiInfo(body), success, fail)
        }

        fun deleteEnglishPiGaiInfo(
            id: String,
            success: RetrofitResultListener<BaseResBean<*>>,
            fail: RetroFitResultFailListener
        ) {
            // The id goes straight to the interface with no check, so an empty id is sent as
            // given.
            RetrofitRequest.request(server.deleteEnglishPiGaiInfo(id), success, fail)
        }

        fun getAllSubjectNoteCount(
            success: RetrofitResultListener<BaseResBean<List<SubjectCountBean>>>,
            fail: RetroFitResultFailListener
        ) {
            // Takes no parameters; the result is one SubjectCountBean per subject.
            RetrofitRequest.request(server.getAllSubjectNoteCount(), success, fail)
        }

        fun findAppConfigList(
            success: RetrofitResultListener<BaseResBean<List<ConfigBean>>>,
            fail: RetroFitResultFailListener
        ) {
            // Fetches the app configuration list with no parameters.
            RetrofitRequest.request(server.findAppConfigList(), success, fail)
        }

        fun saveSearchQuestion(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<SearchQuestionResultBean>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // Returns the same SearchQuestionResultBean type as getSearchQuestionDetailInfo, so a
            // saved result and a reloaded one can share display code.
            RetrofitRequest.request(server.saveSearchQuestion(body), success, fail)
        }

        fun deleteSearchQuestion(
            recordId: String,
            success: RetrofitResultListener<BaseResBean<*>>,
            fail: RetroFitResultFailListener
        ) {
            // recordId is forwarded unchanged, and the wildcard result carries no payload type.
            RetrofitRequest.request(server.deleteSearchQuestion(recordId), success, fail)
        }

        fun getSearchQuestionDetailInfo(
            recordId: String,
            success: RetrofitResultListener<BaseResBean<SearchQuestionResultBean>>,
            fail: RetroFitResultFailListener
        ) {
            // Looks up one record by recordId and parses it into SearchQuestionResultBean.
            RetrofitRequest.request(server.getSearchQuestionDetailInfo(recordId), success, fail)
        }

        fun getSearchQuestionByPage(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<PageBean<SearchQuestionRecordBean>>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // Paged like findEnglishPiGaiInfoByPage, with paging fields inside sendStr and a
            // PageBean of SearchQuestionRecordBean as the result.
            RetrofitRequest.request(server.getSearchQuestionByPage(body), success, fail)
        }

        fun findCourseNoteBySubjectId(
            subjectId: String,
            success: RetrofitResultListener<BaseResBean<List<TextBookFilterBean>>>,
            fail: RetroFitResultFailListener
        ) {
            // subjectId is passed straight through; the result is a list of TextBookFilterBean.
            RetrofitRequest.request(server.findCourseNoteBySubjectId(subjectId), success, fail)
        }


        fun findChapterNoteByCourseId(
            textBookId: String,
            success: RetrofitResultListener<BaseResBean<List<ChapterFilterBean>>>,
            fail: RetroFitResultFailListener
        ) {
            // The value received as textBookId is what the interface method
            // findChapterNoteByCourseId receives.
            RetrofitRequest.request(server.findChapterNoteByCourseId(textBookId), success, fail)
        }

        fun searchQuestionSubjectCount(
            success: RetrofitResultListener<BaseResBean<List<SearchQuestionSubjectBean>>>,
            fail: RetroFitResultFailListener
        ) {
            // Takes no parameters and returns per-subject counts as SearchQuestionSubjectBean
            // entries.
            RetrofitRequest.request(server.searchQuestionSubjectCount(), success, fail)
        }

        /**
         * Sends the student's question to the app's server, which asks the AI teacher and keeps the
         * reply in the message history (read back with getAiQuestionList).
         */
        fun sendAiQuestion(
            sendStr: String,
            success: RetrofitResultListener<JsonObject>,
            fail: RetroFitResultFailListener
        ) {
            // success gets a bare JsonObject rather than a BaseResBean, so the caller must pull
            // fields out itself. getAiQuestionList, by contrast, parses into AiMessageListBean.
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            RetrofitRequest.request(server.sendAiQuestion(body), success, fail)
        }

        fun getAiQuestionList(
            sendStr: String,
            success: RetrofitResultListener<BaseResBean<AiMessageListBean>>,
            fail: RetroFitResultFailListener
        ) {
            val body = RequestBody.create(MediaType.parse("application/json"), sendStr)
            // The public name differs from the interface method it calls, getAiQuestion.
            RetrofitRequest.request(server.getAiQuestion(body), success, fail)
        }

        /**
         * Unlike the JSON calls above, sendStr here is a string map passed to the interface along
         * with a full outside address. The answer is parsed directly into AiRecommendBean with no
         * BaseResBean wrapper.
         */
        fun getAiRecommend(
            sendStr: Map<String, String>,
            success: RetrofitResultListener<AiRecommendBean>,
            fail: RetroFitResultFailListener
        ) {
            //有道推荐问题
            RetrofitRequest.request(
                server.getAiRecommend(
                    "https://openapi.youdao.com/llmserver/plugin/suggest",
                    sendStr
                ), success, fail
            )
        }
    }
}
