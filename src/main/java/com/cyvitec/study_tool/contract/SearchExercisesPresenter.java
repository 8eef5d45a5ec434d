/*
 * Implements the exercise search presenter. It sends a photo as multipart to a knowledge-point
 * search, uploads the photo, saves and fetches search records, pages the record history grouped by
 * creation date, deletes records and builds per-subject counts. Each constructor sets only one of
 * the two views. Each method reports only to one of them, so calls whose view was not supplied
 * have no visible effect. timeRecordList persists across paging calls and is cleared when page 1
 * is requested. getSubjectType remaps subject codes both for incoming search results and for saved
 * records.
 */
package com.cyvitec.study_tool.contract;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.cyvitec.lib_common.Constant;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.study_tool.bean.knowledge_point.KnowledgeBean;
import com.cyvitec.study_tool.bean.knowledge_point.SearchExercisesRecordBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionRecordBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionSubjectBean;
import com.cyvitec.study_tool.http.StudyToolApi;
import com.cyvitec.study_tool.util.RC4Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SearchExercisesPresenter implements SearchExercisesContract.Presenter {

    private SearchExercisesContract.View view;
    private SearchExercisesContract.ViewKnowledgePoint viewKnowledgePoint;
    /**
     * LinkedHashMap keeps date groups in the order each date first appeared across pages.
     */
    private Map<String,SearchExercisesRecordBean> timeRecordList = new LinkedHashMap<>();



    public SearchExercisesPresenter(SearchExercisesContract.View view) {
        this.view = view;
    }
    public SearchExercisesPresenter(SearchExercisesContract.ViewKnowledgePoint viewKnowledgePoint) {
        this.viewKnowledgePoint = viewKnowledgePoint;
    }
    @Override
    public void searchKnowledgePoints(File picFile) {
        // Random UUID with hyphens removed (32 hex characters), sent as a field and used as the
        // input to the signature.
        String address = UUID.randomUUID().toString().replaceAll("-", "");
        String sign = RC4Util.RC4(address, "");

        // Base64 with NO_WRAP keeps the encoded signature on one line inside the text part.
        String encodeSign = Base64.encodeToString(sign.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        Map<String, RequestBody> params = new HashMap<>();
        RequestBody appId = RequestBody.create(MediaType.parse("text/plain"), "YOUR_APP_ID");
        RequestBody address_ = RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody sign_ = RequestBody.create(MediaType.parse("text/plain"), encodeSign);
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(1));
        // "2" when the selected section is JuniorHigh, "3" for any other section.
        RequestBody grade = RequestBody.create(MediaType.parse("text/plain"), Global.Companion.getSelectSection()==SectionEnum.JuniorHigh?"2":"3");

        params.put("", appId);
        params.put("", address_);
        params.put("submit_key", sign_);
        params.put("grade", grade);
        params.put("type", type);

        // The whole image file is sent as one form-data part under its own file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), picFile);
        MultipartBody.Part multipartFile = MultipartBody.Part.createFormData("", picFile.getName(), requestBody);

        StudyToolApi.Companion.searchKnowledgePoints(params, multipartFile, baseResBean -> {
            // A null result and a network error both reach the view as null; a non-null result has
            // its subject remapped first.
            KnowledgeBean knowledgeBean = baseResBean.getData();
            if(null!=viewKnowledgePoint){
                if(knowledgeBean!= null){
                    knowledgeBean.setSubject(getSubjectType(knowledgeBean.getSubject()));
                    viewKnowledgePoint.getRecordResult(knowledgeBean);
                }else {
                    viewKnowledgePoint.getRecordResult(null);
                }
            }
        }, error -> {
            if(null!=viewKnowledgePoint){
                viewKnowledgePoint.getRecordResult(null);
            }
        });
    }

    @Override
    public void uploadPicFile(File picFile,KnowledgeBean knowledgeBean) {
        // Either outcome returns the caller's knowledgeBean; only the url differs (empty on
        // failure).
        CommonApiUtils.Companion.uploadFile("0000",picFile, fileUploadResBaseResBean -> {
            if (fileUploadResBaseResBean != null && fileUploadResBaseResBean.getCode() == HttpStatusCode.HttpSuccess.getCode()) {
                String url = fileUploadResBaseResBean.getResult().getUrl();
                if(null!=viewKnowledgePoint){
                    viewKnowledgePoint.uploadPicFileResult(url, knowledgeBean);
                }
            } else {
                if(null!=viewKnowledgePoint){
                    viewKnowledgePoint.uploadPicFileResult("",knowledgeBean);
                }
            }
        });
    }

    @Override
    public void submitSearchExercisesRecord(String createDateStr, String imageUrl, String searchResultJson, String subjectType) {

        // Parse, remap through getSubjectType, then back to a String; a non-numeric value throws
        // NumberFormatException.
        subjectType = ""+getSubjectType(Integer.parseInt(subjectType));

        JsonObject paramObj = new JsonObject();
        paramObj.addProperty("createDateStr",createDateStr);
        paramObj.addProperty("imageUrl",imageUrl);
        paramObj.addProperty("searchResultJson",searchResultJson);
        paramObj.addProperty("subjectType",subjectType);
        // newRecord true distinguishes a newly saved record from a fetched one
        // (getRecordDetailResult passes false).
        StudyToolApi.Companion.saveSearchQuestion(paramObj.toString(), baseResBean -> {

            if(viewKnowledgePoint!=null){
                viewKnowledgePoint.onGetRecordDetail(baseResBean.getResult(),true);
            }
        }, error -> {
            if(viewKnowledgePoint!=null){
                viewKnowledgePoint.onGetRecordDetail(null,true);
            }
        });
    }

    @Override
    public void getSearchExercisesRecord(int page, int subjectId) {
        // Fixed page size: 20 returned items set isLoadMore true, 13 set it false.
        int size = 20;
        JsonObject paramObj = new JsonObject();
        paramObj.addProperty("page",page);
        paramObj.addProperty("size",size);
        JsonObject paramObjBean = new JsonObject();
        paramObj.add("bean", paramObjBean);
        // subjectId 0 sends an empty bean, meaning no subject filter.
        if(subjectId!=0) {
            paramObjBean.addProperty("subjectId", subjectId);
        }
        // Page 1 starts the grouping over; later pages add to the groups already held.
        if(page==1){
            timeRecordList.clear();
        }

        StudyToolApi.Companion.getSearchQuestionByPage(paramObj.toString(), baseResBean -> {
            // A null response, result or content notifies the view of nothing.
            if(null!=baseResBean&&null!=baseResBean.getResult()&&null!=baseResBean.getResult().getContent()){
                List<SearchQuestionRecordBean> resultsList = baseResBean.getResult().getContent();
                boolean isLoadMore = resultsList.size()==size;
                for (SearchQuestionRecordBean bean:resultsList){

                    String createDateStr = bean.getCreateDateStr();
                    SearchExercisesRecordBean recordBean;
                    // Records group by exact createDateStr. Example: page 1 ends with two records
                    // dated D and page 2 starts with one more, giving one group D of three.
                    if(timeRecordList.containsKey(createDateStr)){
                        recordBean = timeRecordList.get(createDateStr);
                    }else {
                        recordBean = new SearchExercisesRecordBean();
                        recordBean.setSearchVos(new ArrayList<>());
                        recordBean.setTime(createDateStr);
                        timeRecordList.put(createDateStr,recordBean);
                    }
                    recordBean.getSearchVos().add(bean);
                }
                if(view!=null){
                    // The view receives every group loaded so far, not only the new page.
                    List<SearchExercisesRecordBean> list = new ArrayList<>();
                    for (String key:timeRecordList.keySet()){
                        list.add(timeRecordList.get(key));
                    }
                    view.getSearchExercisesRecordResult(list, isLoadMore);
                }
            }
        }, error -> {
            // Error: null list, and no further loading offered.
            if(view!=null){
                view.getSearchExercisesRecordResult(null, false);
            }
        });
    }

    @Override
    public void deleteSingleRecord(int recordId) {
        // The view gets the server message on success and "" on error.
        StudyToolApi.Companion.deleteSearchQuestion(recordId+"", baseResBean -> {
            if(view!=null){
                view.deleteSingleRecordResult(baseResBean.getMsg());
            }
        }, error -> {
            if(view!=null){
                view.deleteSingleRecordResult("");
            }
        });
    }

    @Override
    public void getRecordDetailResult(int recordId) {
        StudyToolApi.Companion.getSearchQuestionDetailInfo(recordId+"", baseResBean -> {
            if(viewKnowledgePoint!=null){
                viewKnowledgePoint.onGetRecordDetail(baseResBean.getResult(),false);
            }
        }, error -> {
            if(viewKnowledgePoint!=null){
                viewKnowledgePoint.onGetRecordDetail(null,false);
            }
        });
    }

    @Override
    public void getRecordSubject() {
        // Index 0 is an extra entry for the total; the subject at position p in
        // Constant.sAllSubject gets id p+1.
        List<String> subjectsList = new ArrayList<>();
        subjectsList.add("");
        subjectsList.addAll(Constant.sAllSubject);

        List<SearchQuestionSubjectBean> subjectBeans = new ArrayList<>();
        for (int i=0;i<subjectsList.size();i++){
            String subject = subjectsList.get(i);
            subjectBeans.add(new SearchQuestionSubjectBean(i,subject));
        }

        // The local list is built before the call, so the error path still delivers it with
        // default counts.
        StudyToolApi.Companion.searchQuestionSubjectCount(baseResBean -> {
            if(null!=baseResBean.getResult()){
                int allCount=0;
                // Every server count is added to the total, even those with no local id match.
                // Example: server {1:4, 3:2} sets entry 1 to 4, entry 3 to 2 and entry 0 to 6.
                for (SearchQuestionSubjectBean subjectBean:baseResBean.getResult()){
                    allCount+=subjectBean.getCount();
                    for (SearchQuestionSubjectBean localBean:subjectBeans){
                        if(localBean.getSubjectId()==subjectBean.getSubjectId()){
                            localBean.setCount(subjectBean.getCount());
                            break;
                        }
                    }
                }
                subjectBeans.get(0).setCount(allCount);
            }
            if(view!=null){
                view.onGetRecordSubject(subjectBeans);
            }
        }, error -> {
            if(view!=null){
                view.onGetRecordSubject(subjectBeans);
            }
        });
    }


    /**
     * Codes 2, 3 and 5 stay the same, 6→4, 7↔8, 9→6, 10→9 and 11→10; any other code, such as 1 or
     * 4, becomes 1.
     */
    private int getSubjectType(int subject){
        int subjectType = 1;

        switch (subject) {
            case 2: subjectType = 2; break;
            case 3: subjectType = 3; break;
            case 5: subjectType = 5; break;
            case 6: subjectType = 4; break;
            case 7: subjectType = 8; break;
            case 8: subjectType = 7; break;
            case 9: subjectType = 6; break;
            case 10: subjectType = 9; break;
            case 11: subjectType = 10; break;
        }

        return subjectType;

    }

}
