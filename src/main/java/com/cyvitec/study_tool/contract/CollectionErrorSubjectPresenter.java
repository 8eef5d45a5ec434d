/*
 * Fetches all subjects, then requests count statistics for the currently selected section's phase.
 * It copies each statistic's collect count onto the subject whose id equals the statistic's
 * resource id, then passes the list to the view. The view is fixed at construction and never
 * cleared. If the count request fails or returns nothing, the view still gets the subjects, only
 * without updated counts.
 */
package com.cyvitec.study_tool.contract;

import com.google.gson.JsonObject;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_net.bean.classroom.SubjectBean;
import com.cyvitec.study_tool.bean.QstStatisticsBean;
import com.cyvitec.study_tool.http.StudyToolApi;

import java.util.List;

public class CollectionErrorSubjectPresenter implements CollectionErrorSubjectContract.Presenter {
    private String TAG = CollectionErrorSubjectPresenter.class.getSimpleName();
    private CollectionErrorSubjectContract.View view;
    public CollectionErrorSubjectPresenter(CollectionErrorSubjectContract.View view) {
        this.view = view;
    }


    @Override
    public void getCollectionErrorCount(boolean isCollection) {
        CommonApiUtils.Companion.getAllSubject(bean -> {
            // With no subject list the method returns without calling the view at all, so the view
            // must not wait on this callback.
            if (bean == null || bean.getResult() == null) return;
            List<SubjectBean> list = bean.getResult();
            JsonObject jsonObject = new JsonObject();
            // Global's selected section must already be set, because its sectionCode is read here
            // without a null check.
            jsonObject.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
            StudyToolApi.Companion.countSubject(jsonObject,isCollection,res -> {
                if (res == null || res.getResult() == null) {
                    view.result_getCollectionErrorCount(list);
                } else {
                    List<QstStatisticsBean> errors = res.getResult().getStatisticsList();
                    // For each statistic, the first subject with a matching id takes its count and
                    // the inner loop stops. Statistics with no matching subject are ignored, and
                    // subjects with no statistic keep their existing count. Example: statistics
                    // {resourceId 3, collectCount 5} against subjects with ids 1 and 3 set subject
                    // 3's count to 5 and leave subject 1 unchanged.
                    for (int i = 0; i < errors.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (errors.get(i).getResourceId() == list.get(j).getId()) {
                                list.get(j).setCount(errors.get(i).getCollectCount());
                                break;
                            }
                        }
                    }
                    view.result_getCollectionErrorCount(list);
                }

            },error -> {
                // A failed count request still shows the subjects, with their counts as fetched.
                view.result_getCollectionErrorCount(list);
            });
        });
    }
}
