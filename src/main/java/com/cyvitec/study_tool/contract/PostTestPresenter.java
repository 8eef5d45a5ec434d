/*
 * Builds the data for a screen of collected questions: a book filter list, chapter filter lists,
 * paged collected questions, and removal of a question from the collection. Each filter loader
 * chains remote calls. It first fetches the structure (books or chapters), then the collect
 * statistics, and joins the two by matching each statistics resource id to a book or chapter id.
 * If only the statistics call fails, the list is still delivered with zero counts. Paging and
 * deletion share the mutable page counter, total count and last request body. Every result goes to
 * collectionView, which dropView clears, so each callback checks it before use.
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
import com.cyvitec.study_tool.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

public class PostTestPresenter implements PostTestContract.Presenter{
    /**
     * Receives every result; set to null by dropView, so callbacks that arrive later are dropped
     * instead of reaching a released view.
     */
    private PostTestContract.CollectionView collectionView;
    /**
     * Number of the last requested page. It is incremented before each request, reset by pageNo
     * "0", and decremented when a response is empty or fails, so the next load asks for the same
     * page again.
     */
    private int page=0;
    /**
     * Total collected items from the last successful page response; each successful delete lowers
     * it by one.
     */
    private int totalCount = 0;
    /**
     * Separate copy of the last page request body, exposed through getSendPageObj.
     */
    private JsonObject sendPageObj;
    public PostTestPresenter(PostTestContract.CollectionView collectionView) {
        this.collectionView = collectionView;
    }

    /**
     * Empty: the view is supplied only through the constructor.
     */
    @Override
    public void takeView(Object view) {

    }

    @Override
    public void dropView() {
        this.collectionView = null;
    }


    /** 从题库中获取章节 */
    @Override
    public void getPostTestVolume(String subjectId, String bookId) {

        //获取章节信息,分册获取
        StudyToolApi.Companion.findChapterNoteByCourseId(bookId, chapterNoteResBean -> {

            // Statistics request body: phase from the globally selected section, plus the book and
            // subject.
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
            jsonObj.addProperty("bookId",bookId);
            jsonObj.addProperty("subjectId",subjectId);
            // Nested in the chapter callback so the chapter list is available for the join below.
            StudyToolApi.Companion.getQuestionStatisticsByBook(jsonObj,true, lettersResBean -> {

                List<WorkBookFilterBean> volumeList = new ArrayList<>();
                // For each chapter, a linear search of the statistics takes the first entry whose
                // resource id equals the chapter id; no match leaves 0. Example: chapter 12 and a
                // statistics entry for resource 12 with collectCount 5 give WorkBookFilterBean(5,
                // 12, name, 0).
                for (ChapterFilterBean chapterNoteBean : chapterNoteResBean.getResult()) {
                    int collectNum = 0;
                    for (QstStatisticsBean item : lettersResBean.getResult().getStatisticsList()) {
                        if(item.getResourceId()==chapterNoteBean.getChapterId()){
                            collectNum=item.getCollectCount();
                            break;
                        }
                    }
                    volumeList.add(new WorkBookFilterBean(collectNum,chapterNoteBean.getChapterId(),chapterNoteBean.getChapterName(),0));
                }
                if(collectionView!=null) {
                    collectionView.doGetPostTestVolumeSuccess(volumeList);
                }

            }, error -> {

                // A failed statistics call still reports success, with every count set to 0; only
                // a failed chapter fetch reports failure.
                List<WorkBookFilterBean> volumeList = new ArrayList<>();
                for (ChapterFilterBean chapterNoteBean : chapterNoteResBean.getResult()) {

                    volumeList.add(new WorkBookFilterBean(0,chapterNoteBean.getChapterId(),chapterNoteBean.getChapterName(),0));
                }
                if(collectionView!=null) {
                    collectionView.doGetPostTestVolumeSuccess(volumeList);
                }
            });

        }, error -> {
            if(collectionView!=null) {
                collectionView.doGetPostTestVolumeFailed();
            }
        });
    }

    /** 收藏题目的总数 */
    public int getTotalCount() {
        return totalCount;
    }

    public JsonObject getSendPageObj() {
        return sendPageObj;
    }

    /** 下拉刷新加载 */
    @Override
    public void getPostTestCollection(String subjectId, String bookId, String nodeId, String order, String isDesc, String pageNo, int pageSize) {

        // A refresh passes "0", so page becomes 1 after the increment; any other pageNo continues
        // from the stored page. Example: refresh gives 1, the next two loads give 2 and 3.
        if("0".equals(pageNo)) page=0;/*如果调用的是刷新，传入这个参数，让其归零*/
        page++;
        // The loading indicator is shown only when the view is a BaseActivity; nothing here hides
        // it.
        if (collectionView != null && collectionView instanceof BaseActivity) {
            ((BaseActivity) collectionView).showAppLoading("");
        }
        // Body shape: {"bean":{filters},"page":page,"size":pageSize}.
        JsonObject pageAtlas =  new JsonObject();
        JsonObject Bean =  new JsonObject();
        pageAtlas.add( "bean", Bean );
        pageAtlas.addProperty( "page", page);
        pageAtlas.addProperty( "size", pageSize);
        // subjectId must be numeric; Integer.valueOf throws NumberFormatException otherwise,
        // before any request is sent.
        Bean.addProperty("subjectId", Integer.valueOf(subjectId));

        Bean.addProperty("order", order);

        Bean.addProperty("isDesc", isDesc);
        // order must be non-null. Any sort other than by updated time adds orderList with parent
        // node serial first, then node serial.
        if(!order.equals(ConstantUtil.ORDER_UPDATEDTIME)) {
                JsonArray orderArray = new JsonArray();
                orderArray.add("parentNodeSerial");
                orderArray.add("nodeSerial");
                Bean.add("orderList", orderArray);
        }

        // bookId and nodeId are optional; null or empty omits the filter. nodeId is sent as
        // parentNodeId.
        if(!TextUtils.isEmpty(bookId)){
            Bean.addProperty("bookId", Integer.valueOf(bookId));
        }
        if(!TextUtils.isEmpty(nodeId)) {
            Bean.addProperty("parentNodeId", Integer.valueOf(nodeId));
        }

        // Deep copy, so getSendPageObj returns an independent snapshot of the body sent for this
        // page.
        sendPageObj = pageAtlas.deepCopy();

        CommonExerciseApiUtils.getQstCollectList(
                pageAtlas.toString(),
                collectBeanBaseResBean -> {
                    if (collectBeanBaseResBean != null && collectBeanBaseResBean.getCode() == HttpStatusCode.HttpSuccess.getCode()) {
                        // A success code with a null result delivers nothing and leaves page
                        // unchanged.
                        if (collectBeanBaseResBean.getResult() != null ) {
                            totalCount = collectBeanBaseResBean.getResult().getTotalElements();
                            // An empty page rolls back the counter but is still delivered, as an
                            // empty list.
                            if(collectBeanBaseResBean.getResult().getContent().isEmpty()){
                                page--;
                            }
                            if(collectionView!=null) {
                                collectionView.doGetPostTestCollectionSuccess(collectBeanBaseResBean.getResult().getContent());
                            }
                        }
                    } else {
                        // Non-success or null response: roll back the page and report failure.
                        page--;
                        if(collectionView!=null) {
                            collectionView.doGetPostTestCollectionFailed();
                        }
                    }
                }
        );
    }

    /** 下拉刷新加载 */
    public void getPostTestCollectionBook(String subjectId, String bookId, String nodeId, String order, String isDesc, String pageNo, int pageSize,boolean isExerciseBook) {
        // Builds the same request as getPostTestCollection by delegating to it with the shared
        // arguments.
        getPostTestCollection(subjectId,bookId,nodeId,order,isDesc,pageNo,pageSize );
    }

    /** 取消收藏的方法 */
    @Override
    public void deleteCollection(int questionId) {

        // collectStatus 0 asks the server to mark the question as not collected.
        JsonObject collect =  new JsonObject();
        collect.addProperty("questionId", questionId);
        collect.addProperty("collectStatus", 0);
        CommonExerciseApiUtils.doQstCollect(collect.toString(), baseResBean -> {
            if (baseResBean != null && HttpStatusCode.HttpSuccess.getCode() == baseResBean.getCode()) {
                // Returns before the decrement, so totalCount stays unchanged once the view is
                // dropped.
                if(collectionView==null)return;
                totalCount--;
                collectionView.doDeleteCollectionSuccess(questionId);
            } else {
                ToastUtils.INSTANCE.show("");

                if(collectionView==null)return;
                collectionView.doDeleteFailed();
            }
        });
    }

    /** 获取课本和练习册列表 */
    @Override
    public void getPostTestCollectionSelect(String subjectId) {

        // 1. 获取课本信息
        StudyToolApi.Companion.findCourseNoteBySubjectId(subjectId, textBookResBean -> {   //获取课本
            // Three calls run in sequence: textbooks, then workbooks, then per-subject counts,
            // each nested in the previous success.
            StudyToolApi.Companion.getWorkBook(subjectId, letterResBean -> {  //获取练习册

                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
                jsonObj.addProperty("subjectId",subjectId);
                StudyToolApi.Companion.countSubject(jsonObj,true, accPostTestBookPageResBean -> {

                    // Workbooks are added first and textbooks after, so the list order is all
                    // workbooks followed by all textbooks.
                    List<WorkBookFilterBean> bookPageList = new ArrayList<>();
                    if(letterResBean.getResult()!=null) {
                        for (QstWorkBookBean textBook : letterResBean.getResult()) {

                            int collectNum=0;

                            // Same first-match join as for chapters: the resource id is matched
                            // against the workbook id, and no match gives 0.
                            for (QstStatisticsBean statisticsBean : accPostTestBookPageResBean.getResult().getStatisticsList()){

                                if(statisticsBean.getResourceId()==textBook.getWorkBookId()){
                                    collectNum=statisticsBean.getCollectCount();
                                    break;
                                }
                            }

                            WorkBookFilterBean textBookBean=new WorkBookFilterBean(collectNum,textBook.getWorkBookId(),textBook.getWorkBookName(),0);

                            bookPageList.add(textBookBean);
                        }

                    }
                    if(textBookResBean.getResult()!=null){
                        for (TextBookFilterBean textBook : textBookResBean.getResult()) {
                            int collectNum=0;

                            for (QstStatisticsBean statisticsBean : accPostTestBookPageResBean.getResult().getStatisticsList()){

                                if(statisticsBean.getResourceId()==textBook.getTextbookId()){
                                    collectNum=statisticsBean.getCollectCount();
                                    break;
                                }
                            }

                            WorkBookFilterBean textBookBean=new WorkBookFilterBean(collectNum,textBook.getTextbookId(),textBook.getTextbookName(),0);
                            // bookType 1 marks textbook entries; workbook entries keep the bean's
                            // own default.
                            textBookBean.setBookType(1);
                            bookPageList.add(textBookBean);
                        }
                    }

                    if(collectionView!=null) {
                        collectionView.doGetPostTestLessonSuccess(bookPageList);
                    }

                }, error -> {

                    // If the count call fails, both lists are still delivered, with every count
                    // set to 0.
                    List<WorkBookFilterBean> bookPageList = new ArrayList<>();
                    for (QstWorkBookBean textBook : letterResBean.getResult()) {

                        WorkBookFilterBean textBookBean=new WorkBookFilterBean(0,textBook.getWorkBookId(),textBook.getWorkBookName(),0);
                        bookPageList.add(textBookBean);
                    }
                    for (TextBookFilterBean textBook : textBookResBean.getResult()) {
                        WorkBookFilterBean textBookBean=new WorkBookFilterBean(0,textBook.getTextbookId(),textBook.getTextbookName(),0);
                        textBookBean.setBookType(1);
                        bookPageList.add(textBookBean);
                    }
                    if(collectionView!=null) {
                        collectionView.doGetPostTestLessonSuccess(bookPageList);
                    }

                });

            }, error -> {
                // Failure to fetch either workbooks or textbooks reports the same lesson failure.
                if(collectionView!=null) {
                    collectionView.doGetPostTestLessonFailed();
                }
            });
        }, error -> {
            if(collectionView!=null) {
                collectionView.doGetPostTestLessonFailed();
            }
        });
    }


    /** 从练习册中获取章节 */
    @Override
    public void getPostTestChapter(String subjectId, String bookId) {
        //获取章节信息,分册获取
        StudyToolApi.Companion.getWorkBookNote(bookId, chapterNoteResBean -> {

            // Same flow as getPostTestVolume, but chapters come from the workbook and go to the
            // chapter callbacks.
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
            jsonObj.addProperty("bookId",bookId);
            jsonObj.addProperty("subjectId",subjectId);
            StudyToolApi.Companion.getQuestionStatisticsByBook(jsonObj,true, lettersResBean -> {

                List<WorkBookFilterBean> volumeList = new ArrayList<>();
                for (QstWorkBookNoteBean chapterNoteBean : chapterNoteResBean.getResult()) {
                    int collectNum = 0;
                    for (QstStatisticsBean item : lettersResBean.getResult().getStatisticsList()) {
                        if(item.getResourceId()==chapterNoteBean.getChapterId()){
                            collectNum=item.getCollectCount();
                            break;
                        }
                    }
                    volumeList.add(new WorkBookFilterBean(collectNum,chapterNoteBean.getChapterId(),chapterNoteBean.getChapterName(),0));
                }
                if(collectionView!=null) {
                    collectionView.doGetPostTestChapterSuccess(volumeList);
                }

            }, error -> {

                // Statistics failure again falls back to zero counts rather than reporting
                // failure.
                List<WorkBookFilterBean> volumeList = new ArrayList<>();
                for (QstWorkBookNoteBean chapterNoteBean : chapterNoteResBean.getResult()) {

                    volumeList.add(new WorkBookFilterBean(0,chapterNoteBean.getChapterId(),chapterNoteBean.getChapterName(),0));
                }
                if(collectionView!=null) {
                    collectionView.doGetPostTestChapterSuccess(volumeList);
                }
            });

        }, error -> {
            if(collectionView!=null) {
                collectionView.doGetPostTestChapterFailed();
            }
        });
    }
}
