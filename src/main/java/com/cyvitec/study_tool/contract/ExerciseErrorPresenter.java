/*
 * Loads the data for an error-question screen and reports it to its view through
 * ErrorQuestionContract. Book, chapter and volume lists are built by chained requests: one request
 * fetches the items, the next fetches collect counts keyed by resource id, and each item is paired
 * with its count, with 0 used when the count request fails. getWrongList pages through wrong
 * questions and keeps the page number, the total element count and a copy of the last request body
 * in fields. deleteWrongItem lowers that total when a removal succeeds. The callbacks check the
 * view, which dropView sets to null, before they use it.
 */
package com.cyvitec.study_tool.contract;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.http.CommonExerciseApiUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.study_tool.bean.ChapterFilterBean;
import com.cyvitec.study_tool.bean.QstStatisticsBean;
import com.cyvitec.study_tool.bean.QstWorkBookBean;
import com.cyvitec.study_tool.bean.QstWorkBookNoteBean;
import com.cyvitec.study_tool.bean.TextBookFilterBean;
import com.cyvitec.study_tool.bean.WorkBookFilterBean;
import com.cyvitec.study_tool.http.StudyToolApi;

import java.util.ArrayList;
import java.util.List;

public class ExerciseErrorPresenter implements ErrorQuestionContract.Presenter {


    /**
     * Values for getWrongList's isdesc argument, sent unchanged as the isDesc filter.
     */
    public static String ISDESC_ASC="ASC";
    public static String ISDESC_DESC="DESC";
    /**
     * Values for getWrongList's orderby argument; only ORDER_UPDATEDTIME changes the request, by
     * leaving out the orderList.
     */
    public static String ORDER_CHAPTERID="chapter_id";
    public static String ORDER_UPDATEDTIME="updated_at";

    /**
     * Last page number requested by getWrongList; it is reset to 0 and then raised before each
     * request, so a fresh listing sends page 1.
     */
    private int page=0;

    /**
     * Total wrong questions reported by the latest successful page, lowered by one for each
     * successful delete.
     */
    private int totalCount=0;

    /**
     * Deep copy of the last getWrongList request body, taken before it is sent.
     */
    private JsonObject sendPageObj;

    /**
     * Null before takeView and after dropView; the asynchronous callbacks check it because
     * responses can arrive after the screen is gone.
     */
    private ErrorQuestionContract.View view;

    @Override
    public void takeView(ErrorQuestionContract.View v) {
        view = v;
    }

    @Override
    public void dropView() {
        view=null;
    }

    /**
     * Chains three requests: textbooks (course notes) for the subject, then its workbooks, then
     * collect counts for the selected section's phase and subject. The merged list puts the
     * workbooks first and the textbooks after them, with the textbooks marked by book type 1.
     */
    @Override
    public void getTopicAndBook(String subjectId) {
        if(view==null)
            return;
        StudyToolApi.Companion.findCourseNoteBySubjectId(subjectId, findCourseNoteBySubjectIdRes -> {
            StudyToolApi.Companion.getWorkBook(subjectId, getWorkBookRes -> {
                if (view == null)
                    return;

                JsonObject invokedCount = new JsonObject();
                invokedCount.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
                invokedCount.addProperty("subjectId", subjectId);
                StudyToolApi.Companion.countSubject(invokedCount, false,
                        countRes -> {
                            List<WorkBookFilterBean> workBookFilterBeanList = new ArrayList<>();
                            if (getWorkBookRes.getResult()!=null) {
                                for (QstWorkBookBean qstWorkBookBean : getWorkBookRes.getResult()) {
                                    // collect count of the matching statistics entry, 0 if none
                                    int collectCount=0;
                                    // Linear scan for each book: the first statistics entry whose
                                    // resource id matches supplies the count, e.g. entries (7,
                                    // count 3) and (9, count 5) give workbook 9 a count of 5 and
                                    // workbook 4 a count of 0.
                                    for(QstStatisticsBean qstStatisticsBean:countRes.getResult().getStatisticsList()){
                                        if(qstStatisticsBean.getResourceId()==qstWorkBookBean.getWorkBookId()){
                                            collectCount=qstStatisticsBean.getCollectCount();
                                            break;
                                        }
                                    }
                                    workBookFilterBeanList.add(new WorkBookFilterBean(0, qstWorkBookBean.getWorkBookId(), qstWorkBookBean.getWorkBookName(),collectCount));
                                }
                            }
                            if(findCourseNoteBySubjectIdRes.getResult()!=null) {
                                for (TextBookFilterBean textBookFilterBean : findCourseNoteBySubjectIdRes.getResult()) {
                                    int collectCount=0;
                                    for(QstStatisticsBean qstStatisticsBean:countRes.getResult().getStatisticsList()){
                                        if(qstStatisticsBean.getResourceId()==textBookFilterBean.getTextbookId()){
                                            collectCount=qstStatisticsBean.getCollectCount();
                                            break;
                                        }
                                    }
                                    WorkBookFilterBean courseNoteBean = new WorkBookFilterBean(0, textBookFilterBean.getTextbookId(), textBookFilterBean.getTextbookName(),collectCount);
                                    // Book type 1 marks a textbook entry; workbook entries are not
                                    // given a book type here.
                                    courseNoteBean.setBookType(1);
                                    workBookFilterBeanList.add(courseNoteBean);
                                }
                            }
                            // The merged list reaches the view only when the workbook result is
                            // non-null, even if textbooks were found.
                            if (view != null && getWorkBookRes.getResult()!=null) {
                                view.doGetTopicAndBook(workBookFilterBeanList);
                            }
                        },throwable -> {
                    // The count request failed: same merge and order as the success path, with
                    // every count set to 0.
                    List<WorkBookFilterBean> workBookFilterBeanList = new ArrayList<>();
                    if (getWorkBookRes.getResult()!=null) {
                        for (QstWorkBookBean qstWorkBookBean : getWorkBookRes.getResult()) {
                            workBookFilterBeanList.add(new WorkBookFilterBean(0, qstWorkBookBean.getWorkBookId(), qstWorkBookBean.getWorkBookName(),0));
                        }
                    }

                    if (findCourseNoteBySubjectIdRes.getResult()!=null) {
                        for (TextBookFilterBean textBookFilterBean : findCourseNoteBySubjectIdRes.getResult()) {
                            WorkBookFilterBean courseNoteBean = new WorkBookFilterBean(0, textBookFilterBean.getTextbookId(), textBookFilterBean.getTextbookName(),0);
                            courseNoteBean.setBookType(1);
                            workBookFilterBeanList.add(courseNoteBean);
                        }
                    }

                    if (view != null && getWorkBookRes.getResult()!=null) {
                        view.doGetTopicAndBook(workBookFilterBeanList);
                    }
                });
            }, throwable -> {
                if(view==null)
                    return;
                // The workbook request failed, so the view receives null instead of a list.
                view.doGetTopicAndBook(null);
            });
        }, throwable -> {});
    }

    @Override
    public void getPostTestChapter(String subjectId, String workbookId) {
        // Clears the view's chapter list before the requests run; the view later gets the built
        // list, or null again if the chapter request fails.
        view.doGetChapterSuccess(null);
        StudyToolApi.Companion.getWorkBookNote(workbookId, workBookNoteRes -> {
            JsonObject invokedCount = new JsonObject();
            invokedCount.addProperty("phase",Global.Companion.getSelectSection().sectionCode);
            invokedCount.addProperty("bookId",workbookId);
            invokedCount.addProperty("subjectId",subjectId);

            // Counts are requested per book, and each chapter id is matched against the statistics
            // resource ids; if this request fails, the chapters are still delivered with count 0.
            StudyToolApi.Companion.getQuestionStatisticsByBook(invokedCount, false,
                    qstStatisticsBook -> {
                        List<WorkBookFilterBean> exerciseBestList=new ArrayList<>();
                        for(QstWorkBookNoteBean qstWorkBookNoteBean:workBookNoteRes.getResult()) {
                            int collectCount=0;
                            for(QstStatisticsBean qstStatisticsBean:qstStatisticsBook.getResult().getStatisticsList()){
                                if(qstStatisticsBean.getResourceId()==qstWorkBookNoteBean.getChapterId()){
                                    collectCount=qstStatisticsBean.getCollectCount();
                                    break;
                                }
                            }
                            exerciseBestList.add(new WorkBookFilterBean(0, qstWorkBookNoteBean.getChapterId(), qstWorkBookNoteBean.getChapterName(),collectCount));
                        }
                        if (view != null) {
                            view.doGetChapterSuccess(exerciseBestList);
                        }
                    },throwable -> {
                        List<WorkBookFilterBean> exerciseBestList=new ArrayList<>();
                        for(QstWorkBookNoteBean qstWorkBookNoteBean:workBookNoteRes.getResult()) {
                            exerciseBestList.add(new WorkBookFilterBean(0, qstWorkBookNoteBean.getChapterId(), qstWorkBookNoteBean.getChapterName(),0));
                        }
                        if (view != null) {
                            view.doGetChapterSuccess(exerciseBestList);
                        }
                    });

        }, throwable -> {
            if(view!=null) {
                view.doGetChapterSuccess(null);
            }
        });
    }

    /**
     * Same shape as getPostTestChapter, but for a textbook's chapters, reported through
     * doGetVolumeSuccess and with no initial clear.
     */
    @Override
    public void getPostTestVolume(String subjectId, String textBookId) {
        StudyToolApi.Companion.findChapterNoteByCourseId(textBookId, findChapterNoteByCourseIdRes -> {
            JsonObject invokedCount = new JsonObject();
            invokedCount.addProperty("phase",Global.Companion.getSelectSection().sectionCode);
            invokedCount.addProperty("bookId",textBookId);
            invokedCount.addProperty("subjectId",subjectId);
            StudyToolApi.Companion.getQuestionStatisticsByBook(invokedCount, false,
                    qstStatisticsBook -> {
                        List<WorkBookFilterBean> exerciseBestList=new ArrayList<>();
                        for (ChapterFilterBean chapterFilterBean : findChapterNoteByCourseIdRes.getResult()) {
                            int collectCount=0;
                            for(QstStatisticsBean qstStatisticsBean:qstStatisticsBook.getResult().getStatisticsList()){
                                if(qstStatisticsBean.getResourceId()==chapterFilterBean.getChapterId()){
                                    collectCount=qstStatisticsBean.getCollectCount();
                                    break;
                                }
                            }
                            exerciseBestList.add(new WorkBookFilterBean(0, chapterFilterBean.getChapterId(), chapterFilterBean.getChapterName(),collectCount));
                        }

                        if (view != null) {
                            view.doGetVolumeSuccess(exerciseBestList);
                        }
                    },throwable -> {
                        List<WorkBookFilterBean> exerciseBestList=new ArrayList<>();
                        for (ChapterFilterBean chapterFilterBean : findChapterNoteByCourseIdRes.getResult()) {
                            exerciseBestList.add(new WorkBookFilterBean(0, chapterFilterBean.getChapterId(), chapterFilterBean.getChapterName(),0));
                        }
                        if (view != null) {
                            view.doGetVolumeSuccess(exerciseBestList);
                        }
                    });
        }, throwable -> {
            if(view!=null) {
                view.doGetVolumeSuccess(null);
            }
        });
    }

    public int getTotalCount() {
        return totalCount;
    }

    public JsonObject getSendPageObj() {
        return sendPageObj;
    }

    /**
     * Only the value "0" of the page argument is checked, and it restarts paging. E.g. calls with
     * "0", "1", "1" send pages 1, 2, 3; any other value just continues from the counter.
     */
    @Override
    public void getWrongList(String subjectId, int bookId, String parentNodeId,String orderby,String isdesc,String page,int pageSize, boolean needDialog) {
        if("0".equals(page)){
            this.page=0;
        }
        this.page ++;
        if(view!=null&& view instanceof BaseActivity){
            ((BaseActivity)view).showAppLoading("加载中");
        }
        JsonObject sendObj=new JsonObject();
        JsonObject filters=new JsonObject();
        // filters is attached before its properties are set; Gson keeps the object itself, so the
        // later additions still appear in sendObj.
        sendObj.add("bean",filters);

        sendObj.addProperty("page",this.page);
        sendObj.addProperty("size",pageSize);
        // subjectId must be numeric, or Integer.valueOf throws before any request is made.
        filters.addProperty("subjectId",Integer.valueOf(subjectId));
        filters.addProperty("phase",Global.Companion.getSelectSection().sectionCode);
        filters.addProperty("isDesc",isdesc);
        // order by chapter position unless sorting by update time
        if(!orderby.equals(ORDER_UPDATEDTIME)){
            JsonArray jsonArray=new JsonArray();
            jsonArray.add("parentNodeSerial");
            jsonArray.add("nodeSerial");
            filters.add("orderList",jsonArray);
        }
        // bookId 0 means no book filter.
        if(bookId!=0)
        filters.addProperty("bookId",bookId);
        if(!TextUtils.isEmpty(parentNodeId)){
            // When parentNodeId is non-empty it must be numeric, or Integer.valueOf throws.
            filters.addProperty("parentNodeId",Integer.valueOf(parentNodeId));
        }

        // The copy is taken here so that getSendPageObj returns this request's body, including the
        // page number actually sent.
        sendPageObj=sendObj.deepCopy();
        CommonExerciseApiUtils.getQstWrongList(sendObj.toString(), qstWrongListResBaseResBean -> {
            // A null response or a non-success code undoes the page increment, so the next call
            // asks for the same page again.
            if(qstWrongListResBaseResBean==null||qstWrongListResBaseResBean.getCode()!= HttpStatusCode.HttpSuccess.getCode()) {
                if(view!=null&& view instanceof BaseActivity){
                    ((BaseActivity) view).closeAppLoading();
                }
                this.page--;
                if(view!=null)
                    view.doGetWrongListFailed();
                return;
            }
            // totalCount changes only when a result is present.
            if(qstWrongListResBaseResBean.getResult()!=null)
                totalCount=qstWrongListResBaseResBean.getResult().getTotalElements();
            if(view!=null&& view instanceof BaseActivity){
                ((BaseActivity) view).closeAppLoading();
            }
            if(qstWrongListResBaseResBean.getResult()!=null) {
                // An empty page steps the counter back so later calls request that page again,
                // e.g. pages 1 and 2 loaded and page 3 empty: the counter returns to 2 and the
                // next call sends 3 again. The empty content is still passed to the view.
                if(qstWrongListResBaseResBean.getResult().getContent().isEmpty()) {
                    this.page--;
                }
                if(view!=null)
                    view.doGetWrongListSuccess(qstWrongListResBaseResBean.getResult().getContent());
            }
        });
    }

    /**
     * Removes one question record by id and category. On failure a toast is shown and the view is
     * told; on success totalCount drops by one and the view gets the id. With no view attached,
     * nothing happens, and the count is not changed.
     */
    @Override
    public void deleteWrongItem(int questionId,int questionCategory) {
        JsonObject sendObj=new JsonObject();
        sendObj.addProperty("questionId",questionId);
        sendObj.addProperty("questionCategory",questionCategory);
        CommonExerciseApiUtils.doRemoveQstRecord(sendObj.toString(), removeWrongItemResBaseResBean -> {
            if(removeWrongItemResBaseResBean==null||removeWrongItemResBaseResBean.getCode()!= HttpStatusCode.HttpSuccess.getCode()) {
                if(view==null)
                    return;
                ToastUtils.INSTANCE.show("移除失败");
                view.doDeleteFailed();
                return;
            }
            if(view==null)
                return;
            totalCount--;
            view.doDeleteWrongSuccess(questionId);
        });
    }

}
