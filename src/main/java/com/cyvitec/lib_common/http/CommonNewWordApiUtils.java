/*
 * Static helpers for new-word endpoints: a path-based existence check, saving a word from
 * caller-built JSON, collecting or uncollecting by numeric ID, and paging the word list. Each
 * passes its call, with both a success and a failure listener, to the inherited request and
 * returns nothing.
 */
package com.cyvitec.lib_common.http;

import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.study_tool.NewWordResBean;
import com.cyvitec.lib_net.bean.study_tool.WordBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonNewWordApiUtils extends RetrofitRequest {
    /**
     * There is one proxy, created at class load and shared by every helper.
     */
    private static CommonNewWordService service = RetrofitUtil.Companion.getInstance().getInterface("https://api.example/",CommonNewWordService.class);

    /**
     * 验证生词是否生存
     */

    public static void checkWordIsExist(String word , RetrofitResultListener<BaseResBean<WordBean>> listener , RetroFitResultFailListener failListener){
        // The word goes into the URL path, and Retrofit percent-encodes it, so a space becomes
        // %20.
        request(service.checkWordIsExist(word), listener , failListener);
    }

    /**
     * 保存生词
     * json e.g. {"newWords":{"content":"name","code": ""001","interpretation":"名字"}}
     */

    public static void saveNewWord(String json , RetrofitResultListener<BaseResBean<Integer>> listener , RetroFitResultFailListener failListener){
        // The JSON string is sent as given, encoded as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        request(service.saveNewWord(body) , listener , failListener);
    }

    /**
     * 收藏生词
     */

    public static void addNewWord(long id , RetrofitResultListener<BaseResBean<String>> listener , RetroFitResultFailListener failListener){
        // The id becomes the last path segment, e.g. 7 gives ydmOnline/studyTool/addNewWord/7.
        request(service.addNewWord(id) , listener , failListener);
    }

    /**
     * 取消收藏生词
     */
    public static void removeNewWord(long id , RetrofitResultListener<BaseResBean<String>> listener , RetroFitResultFailListener failListener){
        // Mirrors addNewWord against the remove endpoint, and it is also a GET.
        request(service.removeNewWord(id) , listener , failListener);
    }

    /**
     * 生词列表
     * json e.g {"studentId":1400,"subjectCode":"2","cuPage":1,"pzSize":5,"letterCode":"MEX"}
     * studentId	学生id
     * subjectCode	科目id
     * cuPage	当前页数
     * pzSize	单页显示个数
     * letterCode	字母编码（为页填0，两个字母及两个以上填小写拼音）
     */

    public static void getNewWordList(String json , RetrofitResultListener<BaseResBean<NewWordResBean>> listener , RetroFitResultFailListener failListener){
        // Paging fields such as cuPage and pzSize travel inside this JSON, and nothing here fills
        // or checks them.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        request(service.getNewWordList(body) , listener , failListener);
    }
}
