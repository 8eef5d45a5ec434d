/*
 * Defines the presenter and view pair for a paged list of user notes. The presenter loads a page
 * or deletes notes by id, and the view receives either the note list or the raw delete response.
 */
package com.cyvitec.note.contract;

import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.base.BaseResBean;

import java.util.List;

public class NoteWeiFenKeContract {

    public interface Presenter extends BasePresenter<View> {
        void loadNoteData(String noteType, String pageSize, String pageIndex, String field);
        void deleteUserNote(String noteId);
    }

    public interface View extends BaseView<Presenter> {
        /**
         * The presenter passes null here when a page request fails.
         */
        void onLoadNoteData(List<TextBookNoteBean> lstNote);
        void onDeleteUserNote(BaseResBean res);
    }
}
