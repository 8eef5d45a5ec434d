/*
 * The presenter loads the subject list with per-subject counts and passes a boolean flag through
 * to the count request. The view receives the resulting list.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_net.bean.classroom.SubjectBean;

import java.util.List;

public interface CollectionErrorSubjectContract {
    interface View {
        void result_getCollectionErrorCount(List<SubjectBean> result);
    }

    interface Presenter {
        void getCollectionErrorCount(boolean isCollection);
    }
}
