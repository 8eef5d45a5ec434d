/*
 * Contract for the textbook page screen: the presenter fetches a textbook's details by id and its
 * pages by code, number and size, and the view receives the details or the page list. Both the
 * page request and the page callback carry an int type, and the three constants 0, 1 and 2 are
 * declared alongside them for that argument.
 */
package com.cyvitec.note.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.note.bean.TextBookDetailBean;
import com.cyvitec.note.bean.TextBookPageDetailBean;

import java.util.List;

public interface TextBookPageContract {
    interface Presenter extends BasePresenter<View> {

        int Type_Clean = 0;
        int Type_Top_Add = 1;
        int Type_Bottom_Add = 2;

        /**
         * 获取教材信息
         */
        void getTextBookInfo(int textBookId);

        /**
         * 获取教材里面的所有页面
         */
        void getTextBookPages(String textBookCode, int codeNumber, int size, int type);
    }
    interface View extends BaseView<Presenter> {

        /**
         * 获取教材信息
         */
        void onGetTextBookInfo(TextBookDetailBean textBookInfo);

        /**
         * 获取教材页面信息
         */
        void onGetTextBookPages(List<TextBookPageDetailBean> textBookPageDataList, int type);
    }
}
