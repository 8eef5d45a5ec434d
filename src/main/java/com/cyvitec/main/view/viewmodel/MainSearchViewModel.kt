/*
 * Loads subjects, hot search words and keyword search results from the network into LiveData for
 * the screen to observe. It also keeps a search history list in Hawk. getSearchResult saves the
 * keyword to that history before it sends the request. Success and failure both publish video and
 * book lists, close the loading dialog when the top activity is a MainSearchResultActivity, and
 * set isSearchResultBack to true.
 */
package com.cyvitec.main.view.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonArray
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.BaseViewModel
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.http.CommonApiUtils
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.main.bean.ExerciseBookInfo
import com.cyvitec.main.bean.SearchHotWordBean
import com.cyvitec.main.bean.SearchResultBean
import com.cyvitec.main.bean.VideoInfo
import com.cyvitec.main.http.HomeApiUtils
import com.cyvitec.main.view.MainSearchResultActivity

class MainSearchViewModel: BaseViewModel() {

    val subjectBeans = MutableLiveData<List<SubjectBean>>()
    val hotWordList = MutableLiveData<List<SearchHotWordBean>>()
    val videoList = MutableLiveData<List<VideoInfo>>()
    val bookInfoList = MutableLiveData<List<ExerciseBookInfo>>()
    val searchHistory = MutableLiveData<JsonArray?>()

    val isSearchResultBack = MutableLiveData<Boolean>()
    /**
     * 获取科目
     */
    fun getSubject() {
        addDisposable(CommonApiUtils.getAllSubject(0, RetrofitResultListener<BaseResBean<List<SubjectBean>>> {
            // A response with a null result leaves the previous subject list unchanged.
            if (it?.result != null) {
                subjectBeans.value = it.result
            }
        }), "getSubject")
    }

    /**
     * 获取热搜词
     */
    fun getHotWord() {
        addDisposable(HomeApiUtils.getSearchHot(RetrofitResultListener<BaseResBean<List<SearchHotWordBean>>> { hotWordList.value = it.result },RetroFitResultFailListener{

        }), "getHotWord")
    }

    //查找搜索历史
    val searKey = Global.selectSection.sectionCode + "searchHistory"

    /**
     * searKey is built once, when the view model is created, from the selected section code, so
     * each section keeps its own history. An empty JsonArray is returned when nothing is stored
     * yet.
     */
    fun getSearchHistory_2() {
        val array = JsonArray()
        searchHistory.value = Hawk.get(searKey,array)
    }

    /**
     * 清空搜索历史
     */
    fun cleanSearchHistory() {
        Hawk.put(searKey, JsonArray())
    }

    /**
     * 传入String 自动转化为JsonArray添加到Hawk
     */
    private fun addSearchHistory(key:String) {
        if (key.isEmpty()) {
            return
        }
        val array = Hawk.get(searKey,JsonArray())
        val newArray = JsonArray()
        // Copies every entry except the new key, so a repeated search moves to the front instead
        // of appearing twice.
        for (i in array){
            if (i.asString != key){
                newArray.add(i)
            }
        }
        // 最新的记录在最前，超出上限时移除最旧的一条
        if (newArray.size() >= 20){
            // With 20 other entries, the last is dropped, leaving 19 plus the new key, so the list
            // never exceeds 20.
            newArray.remove(newArray.size() - 1)
        }
        val array2 = JsonArray()
        array2.add(key)
        array2.addAll(newArray)
        Hawk.put(searKey,array2)
    }

    /**
     * 获取搜索结果
     */
    fun getSearchResult(key: String,subjectId: String) {
        if (key.isEmpty() ){
            return
        }
        (Global.topActivity as? MainSearchResultActivity)?.showAppLoading("搜索中")
        // History is saved before the request, so a failed search still stays in the history.
        addSearchHistory(key)
        addDisposable(HomeApiUtils.bookmarkNameSearch(key, subjectId, RetrofitResultListener<BaseResBean<SearchResultBean>> {
            // A null result becomes an empty list, so observers always receive a list.
            videoList.value= it.result?.videoInfo ?: arrayListOf()
            bookInfoList.value = it.result?.exerciseBookInfo ?: arrayListOf()
            (Global.topActivity as? MainSearchResultActivity)?.closeAppLoading()
            isSearchResultBack.value = true
        },  RetroFitResultFailListener{
            videoList.value = arrayListOf()
            bookInfoList.value = arrayListOf()
            (Global.topActivity as? MainSearchResultActivity)?.closeAppLoading()
            isSearchResultBack.value = true
        }), "getSearchResult")
    }

}
