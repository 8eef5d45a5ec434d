/*
 * Fetches the new-word list from the server, fills each entry with details from the local word
 * database and passes the result to the view; it also deletes words by id. Fetching has two
 * stages: the network callback builds a quoted word list, then the database lookup runs through
 * LocalDBManager's IO helper, and its rows are matched back to the server entries.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.http.CommonNewWordApiUtils;
import com.cyvitec.lib_common.local_db.LocalDBManager;
import com.cyvitec.lib_net.bean.study_tool.WordBean;

import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;

public class NewWordPresenter implements NewWordContract.Presenter {

    /**
     * Null outside takeView/dropView; each callback checks it, since both network and database
     * results arrive later.
     */
    private NewWordContract.View view;

    @Override
    public void takeView(NewWordContract.View v) {
        view=v;
    }

    @Override
    public void dropView() {
        view=null;
    }

    @Override
    public void getNewWord(final String condition) {
        CommonNewWordApiUtils.getNewWordList(condition, getNewWordListResBaseResBean -> {
            if(view==null)
                return;

            // build a quoted, comma-separated word list for the local lookup
            StringBuilder words = new StringBuilder();
            for (WordBean wordBean : getNewWordListResBaseResBean.getResult().getContent()) {
                words.append("'").append(quoteLiteral(wordBean.getWord())).append("'").append(",");
            }
            // The trailing comma is dropped; with no words the string stays empty. E.g. the words
            // it's and go give 'it''s','go'.
            String wordsConvert = words.toString();
            if (words.length() > 1) {
                wordsConvert = words.substring(0, words.length() - 1);
            }
            String finalWordsConvert = wordsConvert;

            List<WordBean> result = new ArrayList<>();
            LocalDBManager.Companion.getInstance().runIoMethod((FlowableEmitter<List<WordBean>> emitter)->{
                List<WordBean> wordDetailList = LocalDBManager.Companion.getInstance().getWordsDetail(finalWordsConvert);
                emitter.onNext(wordDetailList);
            },wordDetailList -> {
                if(view==null)
                    return;
                // Keeps the server order: each server word takes the first local detail with the
                // same text and copies its id and update time into it. Words with no local detail
                // are left out of the result.
                for (WordBean wordBean : getNewWordListResBaseResBean.getResult().getContent()) {
                    for (WordBean detailBean : wordDetailList) {
                        if (wordBean.getWord().equals(detailBean.getWord())) {
                            detailBean.setId(wordBean.getId());
                            detailBean.setUpdatedAt(wordBean.getUpdatedAt());
                            result.add(detailBean);
                            break;
                        }
                    }
                }
                // The server's page bean is reused, with its content replaced by the detailed
                // words.
                getNewWordListResBaseResBean.getResult().setContent(result);
                view.result_getNewWord(getNewWordListResBaseResBean.getResult());
            });
        }, throwable -> {
            if(view==null)
                return;
            // The list request failed, so the view receives null.
            view.result_getNewWord(null);
        });

    }


    /**
     * Doubles each single quote so a word can sit inside a single-quoted literal; null stays null.
     */
    private static String quoteLiteral(String word) {
        return word == null ? null : word.replace("'", "''");
    }

    /**
     * The view gets true when the removal callback succeeds and false when the request errors.
     */
    @Override
    public void deleteNewWord(int wordId) {
        CommonNewWordApiUtils.removeNewWord(wordId, removeNewWordResBaseResBean -> {
            if(view==null)
                return;

            view.result_deleteNewWord(true);
        }, throwable -> {
            if(view==null)
                return;

            view.result_deleteNewWord(false);
        });
    }
}
