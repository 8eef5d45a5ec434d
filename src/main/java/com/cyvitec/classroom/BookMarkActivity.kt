/*
 * Shows a user's bookmarks for one subject, narrowed by drilling through a catalog from subject to
 * textbook to chapter to speech. Each drill-down step records the chosen item, adds its id to the
 * shared bookMarkJson filter, relabels the header and asks the presenter for the next catalog
 * level. Each catalog result replaces the side list and then fetches bookmarks with the current
 * filter. catalogType records the depth, so the back button can climb one level while keeping the
 * earlier selection highlighted. The presenter is released in onDestroy.
 */
package com.cyvitec.classroom

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.cyvitec.classroom.http.ClassRoomContract
import com.cyvitec.classroom.http.ClassRoomPresenter
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.GlideHelper
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.CatalogBean
import com.cyvitec.lib_common.listener.OnSubjectClickListener
import com.cyvitec.lib_common.utils.ViewInflateUtils
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView
import com.cyvitec.lib_net.bean.classroom.BookMarkBean
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import java.util.concurrent.TimeUnit

class BookMarkActivity : BaseActivity(), ClassRoomContract.BookMarkView {

    private val presenter = ClassRoomPresenter(this)
    /**
     * Current catalog depth: 0 lists textbooks, 1 lists chapters, 2 lists a chapter's speeches or
     * a chosen speech's bookmarks; the back handler reads it to decide where to return.
     */
    private var catalogType: Int = 0
    var catalogTextBookSel: CatalogBean? = null
    var catalogChapterSel: CatalogBean? = null
    var catalogSpeechSel: CatalogBean? = null
    /**
     * The filter builds up across levels and is sent as a JSON string to getBookMarkByCondition;
     * each level removes the keys of the levels below it.
     */
    private val bookMarkJson = JsonObject()
    private lateinit var catalogAdapter: BaseQuickAdapter<CatalogBean, BaseViewHolder>
    private lateinit var contentAdapter: BaseQuickAdapter<BookMarkBean, BaseViewHolder>

    override fun setLayoutId(): Int {
        return R.layout.class_activity_bookmark;
    }

    override fun initViewsAndEvents() {
        setTitle("我的书签")

        // The subjectId comes from the intent extras and falls back to 0 when it is absent.
        findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).initSubjectInfo(false, intent.extras?.getInt("subjectId", 0) ?: 0);
        findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).onSubjectClickListener = object : OnSubjectClickListener {
            override fun onSubjectClick(bean: SubjectBean?, position: Int) {
                // Any subject tap restarts at the textbook level and clears the chapter and speech
                // selections.
                requestTextBookBySubject()
            }
        };

        initContentAdapter()
    }

    /**
     * -------------------------------- 请求书签目录相关的请求 start ------------------------------------
     */

    //请求科目下的书签目录
    private fun requestTextBookBySubject(isBack: Boolean = false) {
        // With isBack the textbook selection survives, so that textbook stays highlighted and its
        // textbookId stays in the filter while the textbook list is shown again.
        catalogType = 0;
        if (!isBack) catalogTextBookSel = null
        catalogSpeechSel = null
        catalogChapterSel = null
        with(bookMarkJson) {
            addProperty("subjectId", findViewById<SubjectTitleRecyclerView>(R.id.rv_subject)?.curSubject?.id)
            if (isBack && catalogTextBookSel != null) addProperty("textbookId", catalogTextBookSel?.textBookId.toString()) else remove("textbookId")
            remove("chapterId")
            remove("speechId")

            findViewById<TextView>(R.id.tv_catalog_back).visibility = View.GONE
            findViewById<TextView>(R.id.tv_catalog_mark).text = String.format("%s书签", findViewById<SubjectTitleRecyclerView>(R.id.rv_subject)?.curSubject?.name)
            presenter.getCatalogTextBookBySubject(mapOf("subjectId" to findViewById<SubjectTitleRecyclerView>(R.id.rv_subject)?.curSubject?.id.toString()))
        }
    }

    //请求教材下的书签目录
    private fun requestChapterByTextBook(item: CatalogBean, isBack: Boolean = false) {
        catalogType = 1;
        catalogTextBookSel = item
        // When coming back from depth 2, the chosen chapter is kept and its chapterId stays in the
        // filter, so the bookmark list remains narrowed to that chapter.
        if (!isBack) catalogChapterSel = null
        catalogSpeechSel = null
        findViewById<TextView>(R.id.tv_catalog_mark).text = String.format("%s书签", item.textBookName)
        with(bookMarkJson) {
            addProperty("textbookId", item.textBookId.toString())
            if (isBack && catalogChapterSel != null) addProperty("chapterId", catalogChapterSel?.chapterId.toString()) else remove("chapterId")
            remove("speechId")
            presenter.getCatalogChapterByTextBook(mapOf("textBookId" to item.textBookId.toString()))
        }
    }

    //请求章节下的书签目录
    fun requestSpeechByChapter(item: CatalogBean) {
        catalogType = 2
        catalogChapterSel = item
        catalogSpeechSel = null
        findViewById<TextView>(R.id.tv_catalog_mark).text = String.format("%s书签", item.chapterName)
        with(bookMarkJson) {
            addProperty("chapterId", item.chapterId.toString())
            remove("speechId")
            presenter.getCatalogSpeechMarkByChapter(mapOf("chapterId" to item.chapterId.toString()))
        }
    }

    //请求课时下的书签
    fun requestSpeechBookMark(item: CatalogBean) {
        // The depth stays at 2, so back from a chosen speech returns to the chapter list; the
        // catalog list is not reloaded here, only the bookmarks are.
        catalogType = 2
        catalogSpeechSel = item
        findViewById<TextView>(R.id.tv_catalog_mark).text = String.format("%s书签", item.speechName)
        with(bookMarkJson) {
            // speechId is added as it is, while the other ids are converted to strings first.
            addProperty("speechId", item.speechId)
        }
        requestBookMarkList();
    }

    //请求详细的书签列表
    private fun requestBookMarkList() {
        // Sends every key gathered so far, so after picking a textbook and then a chapter both ids
        // narrow the result alongside subjectId.
        presenter.getBookMarkByCondition(bookMarkJson.toString())
    }

    override fun result_getCatalogTextBookBySubject(result: MutableList<CatalogBean>?) {
        catalogAdapter.setNewData(result)

        // Bookmarks are fetched only after the catalog arrives, so both lists refresh for the same
        // level and the same filter.
        requestBookMarkList()
    }

    override fun result_getCatalogChapterByTextBook(result: MutableList<CatalogBean>?) {
        catalogAdapter.setNewData(result)

        requestBookMarkList()
    }

    override fun result_getCatalogSpeechMarkByChapter(result: MutableList<CatalogBean>?) {
        catalogAdapter.setNewData(result)

        requestBookMarkList()
    }


    /**
     * -------------------------------- 请求书签目录相关的请求 end ------------------------------------
     */

    override fun result_getBookMarkByCondition(result: MutableList<out BookMarkBean>?) {
        // The empty view is turned off during setup so it does not appear before the first
        // response; from here on an empty or null result shows it.
        contentAdapter.isUseEmpty(true)
        contentAdapter.setNewData(result as MutableList<BookMarkBean>?)
    }

    private fun initContentAdapter() {
        contentAdapter = object : BaseQuickAdapter<BookMarkBean, BaseViewHolder>(R.layout.class_item_mybookmark) {
            override fun convert(helper: BaseViewHolder?, item: BookMarkBean) {
                helper?.apply {
                    GlideHelper.loadBookCover(context, item.videoCover, getView(R.id.iv_default));
                    setText(R.id.tv_video_name, item.videoName)
                    setText(R.id.tv_mark_name, item.bookmarkName)
                    itemView.setOnClickListener {
                        // Plays the bookmarked video starting at startTime, read as seconds.
                        VideoExoHelper.class2play(item.videoId, item.startTime, TimeUnit.SECONDS);
                    }
                }
            }
        }
        contentAdapter.setEmptyView(ViewInflateUtils.createEmptyView(context, "暂无书签", R.drawable.icon_no_book))
        contentAdapter.isUseEmpty(false)
        // Bookmarks are laid out in a three-column grid.
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_content).adapter = contentAdapter

        catalogAdapter = object : BaseQuickAdapter<CatalogBean, BaseViewHolder>(R.layout.class_item_my_bookmark_catalog) {
            override fun convert(helper: BaseViewHolder?, item: CatalogBean) {
                helper?.apply {
                    // The label takes the first nonzero id among textbook, chapter and speech; for
                    // example textBookId 0 and chapterId 5 shows the chapterName followed by the
                    // count in parentheses.
                    setText(R.id.tv_name, "${if (item.textBookId != 0) item.textBookName else if (item.chapterId != 0) item.chapterName else if (item.speechId != 0) item.speechName else ""}(${item.count})")
                    // A row is highlighted when any of its ids matches the current selection at
                    // the textbook, chapter or speech level.
                    itemView.isSelected = (item.speechId == catalogSpeechSel?.speechId) || (item.chapterId == catalogChapterSel?.chapterId) || (item.textBookId == catalogTextBookSel?.textBookId)
                    itemView.setOnClickListener {
                        // Any catalog tap moves one level deeper, so going back becomes possible.
                        findViewById<TextView>(R.id.tv_catalog_back).visibility = View.VISIBLE
                        if (item.textBookId != 0) {
                            requestChapterByTextBook(item)
                        } else if (item.chapterId != 0) {
                            requestSpeechByChapter(item)
                        } else if (item.speechId != 0) {
                            requestSpeechBookMark(item)
                        }
                        // Redraws the rows so the highlight follows the new selection.
                        notifyDataSetChanged()
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_condition).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_condition).adapter = catalogAdapter
        findViewById<TextView>(R.id.tv_catalog_back).setOnClickListener {
            // At depth 0 the tap does nothing.
            when (catalogType) {
                1 -> requestTextBookBySubject(true)
                // This relies on catalogTextBookSel, which requestChapterByTextBook set when the
                // chapter level was entered.
                2 -> requestChapterByTextBook(catalogTextBookSel!!, true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy();
    }
}
