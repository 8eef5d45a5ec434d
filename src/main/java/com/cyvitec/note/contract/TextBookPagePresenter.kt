/*
 * Loads a range of textbook pages from the server, attaches the locally stored pen strokes to each
 * page by page number, and passes the result to the attached view. Network results arrive through
 * NoteApiUtil listeners, and the database matching runs through LocalDBManager.runIoMethod. The
 * result goes back through a Consumer to the view. Results reach the view only while one is held
 * between takeView and dropView, because every callback goes through the nullable mView.
 */
package com.cyvitec.note.contract

import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.note.bean.TextBookDetailBean
import com.cyvitec.note.bean.TextBookPageDetailBean
import com.cyvitec.note.http.NoteApiUtil
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Consumer

class TextBookPagePresenter : TextBookPageContract.Presenter {

    /**
     * Holds the current view. Callbacks read it when they fire, not when the request starts.
     */
    private var mView: TextBookPageContract.View? = null

    override fun takeView(view: TextBookPageContract.View) {
        mView = view
    }

    /**
     * After this, pending network or database callbacks still run, but their results go nowhere.
     */
    override fun dropView() {
        mView = null
    }

    override fun getTextBookPages(textBookCode: String, codeNumber: Int, size: Int, type: Int) {
        NoteApiUtil.getPageInfoByTextbookId(textBookCode, codeNumber, size, RetrofitResultListener {
            val data = it.result
            // A null result ends the chain, so the view gets no call at all.
            if(data!=null){
                // 拼接各页的 codeNumber，以逗号分隔
                var orderStr = ""
                for(item in data){
                    orderStr+=","+item.codeNumber
                }
                // Example: pages 3, 4 and 5 build ",3,4,5", and dropping the first character gives
                // "3,4,5". An empty page list leaves an empty string.
                if(orderStr.isNotEmpty()){
                    orderStr = orderStr.substring(1)
                }
                LocalDBManager.getInstance().runIoMethod(FlowableOnSubscribe<List<TextBookPageDetailBean>> {
                    // 按页码把本地笔迹数据分配到对应页面
                    val penBeans = LocalDBManager.getInstance().getSmartBeanList(textBookCode,orderStr)
                    // Every page gets a new list, even when no stroke matches, so it ends up with
                    // an empty list rather than keeping old data. The cost grows with pages times
                    // strokes.
                    data.forEach {pageBean->
                        val beanList = arrayListOf<SmartPenBean>()
                        penBeans.forEach { smPenBean->
                            if(smPenBean.page==pageBean.codeNumber){
                                beanList.add(smPenBean)
                            }
                        }
                        pageBean.smartPenBeanList=beanList
                    }
                    // Emits the same list that came from the network, with each page's stroke list
                    // now filled in.
                    it.onNext(data)
                }, Consumer {
                    // Passes type back unchanged, so the view can tell which kind of load this
                    // answers.
                    mView?.onGetTextBookPages(it,type)
                }, Consumer {

                })
            }
        }, RetroFitResultFailListener {

        })
    }

    override fun getTextBookInfo(textBookId: Int) {
        // The numeric id is sent as its decimal string.
        NoteApiUtil.getInfoByTextbookId(textBookId.toString(),RetrofitResultListener {
            mView?.onGetTextBookInfo(it.result)
        }, RetroFitResultFailListener {

        })
    }
}
