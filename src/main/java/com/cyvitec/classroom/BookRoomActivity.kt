/*
 * Lists the textbooks of a chosen subject in an accordion list, where the one expanded book shows
 * its catalog of chapter headers and videos in a nested list. Choosing a subject calls
 * presenter.getTextBookBySubject. Its result picks the row to expand and requests that book's
 * detail. result_getTextBookDetail flattens the chapters into sections, and expendBookContent
 * builds catalogAdapter and attaches it to the expanded row. The two adapters and the click
 * handlers share expendItemPosition, expendItemView, categoryType and textBookIdSel, so a change
 * to one of them affects how later binds and clicks behave.
 */
package com.cyvitec.classroom

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hwangjr.rxbus.annotation.Subscribe
import com.cyvitec.classroom.http.ClassRoomContract
import com.cyvitec.classroom.http.ClassRoomPresenter
import com.cyvitec.classroom.http.bean.TextBookRes
import com.cyvitec.classroom.http.bean.ZSChapterRes
import com.cyvitec.classroom.http.bean.ZSVideoRes
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.GlideHelper
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.CSection
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.listener.OnSubjectClickListener
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.lib_common.utils.BitmapUtils
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.ViewInflateUtils
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.lib_net.bean.classroom.TeacherBean

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.class_activity_room.*

class BookRoomActivity : BaseActivity(), ClassRoomContract.BookListView {
    override fun setLayoutId(): Int {
        return R.layout.class_activity_room
    }

    // Assigned in initRvContentAdapter, which initViewsAndEvents calls, so the presenter results
    // must not arrive before that call.
    private lateinit var contentAdapter: BaseQuickAdapter<TextBookRes, BaseViewHolder>
    // A new adapter is built for each detail result; the row bind code compares against it to
    // reattach the catalog after recycling.
    private var catalogAdapter: BaseQuickAdapter<CSection<ZSVideoRes>, BaseViewHolder>? = null
    // Row view last shown as expanded, kept so a click on another row can collapse it.
    private var expendItemView: View? = null
    // Adapter position of the expanded book; 0 opens the first book after a load, and -1 means the
    // user collapsed every row.
    private var expendItemPosition: Int = 0

    //  0 章节
//  1 视频
    private var categoryType: Int = 0

    // Inner list of the expanded row, found by position in expendBookContent.
    private var curExpendRecyclerView: RecyclerView? = null

    private val presenter = ClassRoomPresenter(this)

    // Id of the book to expand and the id passed when opening textbook pages; 0 means no book is
    // preselected.
    private var textBookIdSel = 0

    override fun initViewsAndEvents() {

        setTitle("课程列表")

        // Missing extras give 0 for both the book id and the subject id.
        textBookIdSel = intent.extras?.getInt("textBookId", 0) ?: 0
        rv_subject.initSubjectInfo(false, intent.extras?.getInt("subjectId", 0)?:0)
        rv_subject.onSubjectClickListener = object : OnSubjectClickListener {
            override fun onSubjectClick(subject: SubjectBean, selectedPos: Int) {
                doOnSubjectSelected(subject)
            }
        }

        initRvContentAdapter()

    }


    // Only the string action Notify_VideoRecord is handled; it reloads the books and catalog of
    // the current subject, and does nothing when no subject is selected.
    @Subscribe
    fun busActionNotify(action: Any) {
        if (action == "Notify_VideoRecord") {
            val curSubject = rv_subject.curSubject ?: return
            doOnSubjectSelected(curSubject)
        }
    }

    private fun doOnSubjectSelected(subject: SubjectBean) {
        // Resets to the first row unless result_getTextBookDetail finds textBookIdSel, and empties
        // the old catalog while loading.
        expendItemPosition = 0
        catalogAdapter?.setNewData(null)
        showAppLoading("加载中")

        presenter.getTextBookBySubject(subject.id)
    }

    override fun result_getTextBookBySubject(result: MutableList<TextBookRes>?) {
        closeAppLoading()

        // The empty view is enabled only now, so it is not shown before the first answer arrives.
        contentAdapter.isUseEmpty(true) //设置暂无数据时显示空布局
        contentAdapter.setNewData(result)

        if(textBookIdSel != 0 && result != null ){
            // Example: with textBookIdSel 12 and book ids [5, 12, 20], expendItemPosition becomes
            // 1; with no match it stays 0; if ids repeat, the last match wins.
            result.forEachIndexed { index, t ->
                if (textBookIdSel == t.id) {
                    expendItemPosition = index
                }
            }
        }

        // Guards against a null or empty list (0 < 0 is false), in which case no detail is
        // requested.
        if(result != null && expendItemPosition < result.size){
            //请求当前选中教材的目录
            requestTextBookDetail(result[expendItemPosition])
        }
    }

    // Records the book id, or 0 for null, so a later chapter click opens this book's pages; a null
    // book requests nothing.
    fun requestTextBookDetail(book: TextBookRes?) {
        rv_content.scrollToPosition(expendItemPosition)
        textBookIdSel = book?.id ?: 0
        book?.let {
            presenter.getTextBookDetail(book.id)
        }
    }


    // Flattens chapters into one section list. Example: a chapter with two speeches of two videos
    // each gives one header and four video items.
    override fun result_getTextBookDetail(
        result: MutableList<ZSChapterRes>?,
        textbookVo: TeacherBean?
    ) {

        var catalog: MutableList<CSection<ZSVideoRes>> = mutableListOf()

        result?.forEach { chapter ->

            //非空才有效添加
            if (chapter.speechVos != null && chapter.speechVos!!.isNotEmpty()) {
                // The header is added only when the chapter has speeches; a speech whose videoVos
                // is null adds no items under it.
                catalog.add(CSection(true, "${chapter.chapterVo?.courseName}\t${chapter.chapterVo?.chapterName}"))
            }

            chapter.speechVos?.forEach { its ->
                its.videoVos?.forEach { video ->
                    video.chapterId = chapter.chapterVo?.id ?: 0
                    video.speechId = its.speechVo?.id ?: 0
                    video.codeStartNumber = its.speechVo?.codeStartNumber ?: 0

                    catalog.add(CSection(video))
                }
            }

        }

        // Uses expendItemPosition as it stands when the response arrives.
        expendBookContent(expendItemPosition, catalog)
    }


    private fun initRvContentAdapter() {
        // The list starts in video mode.
        categoryType = 1
        contentAdapter = object :
            BaseQuickAdapter<TextBookRes, BaseViewHolder>(R.layout.class_item_book_catalog) {
            override fun convert(helper: BaseViewHolder, item: TextBookRes) {

                //是否购买
                GlideHelper.loadIsBuyStatus(helper.getView(R.id.iv_isBuy), helper.getView(R.id.tv_validity), item.isBuy, item.deadlineDate)

                // Without a cover path, text is drawn over the default cover; with one, the texts
                // are blanked and the image is loaded.
                if (TextUtils.isEmpty(item.coverOssPath)) {   //默认封面
                    helper.setText(R.id.tv_subject_name, rv_subject.curSubject?.name)
                    helper.setText(R.id.tv_book_cover_name, item.name)
                } else {  //自定义封面
                    helper.setText(R.id.tv_subject_name, "")
                    helper.setText(R.id.tv_book_cover_name, "")
                    GlideHelper.loadBookCover(
                        context,
                        item.coverOssPath,
                        helper.getView(R.id.iv_book_cover)
                    )
                }


                helper.setText(R.id.tv_book_name, item.name)

                // Names are joined with a trailing space, e.g. ["A", "B"] gives "A B ".
                var teachers = ""
                item.teacherNames?.forEach {
                    teachers += "$it "
                }
                helper.setText(R.id.tv_des, "讲师：$teachers\n主讲内容：${item.desc}")

                val tv_boot_catalog = helper.getView<View>(R.id.tv_boot_catalog)
                val tv_boot_catalog_video = helper.getView<View>(R.id.tv_boot_catalog_video)
                // Every bind resets the tabs to video highlighted, because row views are recycled.
                tv_boot_catalog_video.setBackgroundResource(R.drawable.underline_theme_white)
                tv_boot_catalog.background = null

                // categoryType is one field for the whole list, not per row. Binding the expanded
                // book without electronic pages sets it to video mode for every row.
                when (item.hasElectronicPage) {
                    1 -> tv_boot_catalog.visibility = View.VISIBLE
                    else -> {
                        tv_boot_catalog.visibility = View.GONE
                        if (expendItemPosition == helper.layoutPosition) categoryType = 1
                    }
                }

                // Switches to chapter mode and refetches; the rebuilt catalog then gets a linear
                // layout and chapter icons.
                tv_boot_catalog.setOnClickListener {
                    categoryType = 0
                    tv_boot_catalog.setBackgroundResource(R.drawable.underline_theme_white)
                    tv_boot_catalog_video.background = null

                    requestTextBookDetail(item)
                }

                tv_boot_catalog_video.setOnClickListener {
                    categoryType = 1
                    tv_boot_catalog.background = null
                    tv_boot_catalog_video.setBackgroundResource(R.drawable.underline_theme_white)
                    requestTextBookDetail(item)
                }

                val ll_book_expand_content = helper.getView<View>(R.id.ll_book_expand_content)

                // Selection follows the stored position, and an expanded row that is bound becomes
                // expendItemView.
                helper.itemView.isSelected =
                    (expendItemPosition == helper.layoutPosition)

                ll_book_expand_content.visibility =
                    if (helper.itemView.isSelected) {
                        expendItemView = helper.itemView
                        View.VISIBLE
                    } else View.GONE
                // A recycled view keeps another row's list, so the open row gets its catalog back.
                if (helper.itemView.isSelected) {
                    helper.getView<RecyclerView>(R.id.rv_book_content).run {
                        if (adapter != catalogAdapter) {
                            layoutManager = if (categoryType == 1) GridLayoutManager(context, 2) else LinearLayoutManager(context)
                            adapter = catalogAdapter
                        }
                    }
                }

                // Example: row 2 is expanded and row 4 is tapped, so row 2 collapses, row 4 is
                // selected, the position becomes 4 and the detail is requested. Tapping row 4
                // again deselects it and sets the position to -1.
                helper.itemView.setOnClickListener {
                    if (expendItemView != it && expendItemView?.isSelected == true) {
                        expendItemView?.run {
                            //把上一个给收了
                            isSelected = false
                            findViewById<View>(R.id.ll_book_expand_content)?.visibility =
                                View.GONE
                        }
                    }

                    it.isSelected = !it.isSelected

                    expendItemView = it
                    expendItemPosition = helper.layoutPosition
                    // The row is not bound again here, so a book without electronic pages sets
                    // video mode itself.
                    if (item.hasElectronicPage != 1) categoryType = 1

                    if (it.isSelected) {
                        // Highlights the tab that matches the shared mode, since it may have
                        // changed on another row.
                        if (categoryType == 0) {
                            tv_boot_catalog.setBackgroundResource(R.drawable.underline_theme_white)
                            tv_boot_catalog_video.background = null
                        } else {
                            tv_boot_catalog.background = null
                            tv_boot_catalog_video.setBackgroundResource(R.drawable.underline_theme_white)
                        }
                        requestTextBookDetail(item)
                    } else {
                        ll_book_expand_content.visibility = View.GONE
                        expendItemPosition = -1
                    }
                }
            }
        }

        // The decoration adds a 15dp gap above every row except the first.
        rv_content.layoutManager = LinearLayoutManager(context)
        rv_content.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val pos = parent.getChildAdapterPosition(view)
                if (pos != 0) outRect.top = ScreenUtils.dip2px(context, 15f)
            }
        })
        contentAdapter.run {
            setEmptyView(
                ViewInflateUtils.createEmptyView(
                    context,
                    "该学科暂无教材",
                    R.drawable.icon_no_book
                )
            )
            isUseEmpty(false) //开始时，不显示此页面
            rv_content.adapter = this
            // Binding lets getViewByPosition find row views in expendBookContent.
            bindToRecyclerView(rv_content)
        }
    }


    // Both the header and item binds read categoryType at bind time, so the mode in effect when
    // rows draw decides icons and visibility.
    private fun expendBookContent(
        position: Int,
        contentList: List<CSection<ZSVideoRes>>
    ) {


        catalogAdapter = object : BaseSectionQuickAdapter<CSection<ZSVideoRes>, BaseViewHolder>(
            R.layout.c_item_catalog_list, R.layout.c_item_catalog_header,
            contentList
        ) {

            override fun convertHead(holder: BaseViewHolder, item: CSection<ZSVideoRes>?) {
                val tvHeader = holder.getView<TextView>(R.id.tv_default)
                tvHeader.text = item?.header
                // Only chapter mode shows a header icon; sectionEnum picks which drawable.
                tvHeader.setCompoundDrawables(
                    if (categoryType == 0) {
                        BitmapUtils.getDrawable(tvHeader.context,
                            if (sectionEnum == SectionEnum.SeniorMiddles) R.drawable.class_textbookpage_chapter_n
                            else R.drawable.class_textbookpage_chapter_n_green
                        )
                    } else {
                        null
                    }, null, null, null
                )
                tvHeader.compoundDrawablePadding = 20
            }

            /**
             * 每个条目需要展示的内容
             */
            override fun convert(helper: BaseViewHolder?, sectionBean: CSection<ZSVideoRes>?) {
                // Chapter mode hides the duration and progress group.
                helper?.run {
                    if (categoryType == 0) {
                        getView<View>(R.id.vg_more_info).visibility = View.GONE
                    } else {
                        setVisible(R.id.vg_more_info, true)
                    }

                    sectionBean?.t?.let { speech ->
                        getView<TextView>(R.id.tv_name).apply {
                            text = speech.videoVo?.videoName

                            setCompoundDrawables(
                                BitmapUtils.getDrawable(
                                    context, if (categoryType == 0)
                                        R.drawable.class_textbookpage_section_n
                                    else R.drawable.icon_play_small_black
                                ),
                                null, null, null
                            )
                        }

                        // Duration is in milliseconds, e.g. 95000 becomes 95 seconds before
                        // formatting; this line needs videoVo to be non-null.
                        setText(
                            R.id.tv_video_length,
                            VideoExoHelper.formatShowTime(speech.videoVo!!.duration / 1000, TimeUnit.SECONDS))
                        // Progress is shown only when a study record exists.
                        setVisible(R.id.tv_video_percent, speech.recordVo != null)
                        setText(R.id.tv_video_percent, "已学：${speech.getRecordShowPercent()}")
                    }

                    // Chapter mode opens the textbook page with the selected book id, the speech
                    // id and the codeStartNumber; video mode plays from studyProgress, or 0
                    // without a record. Nothing happens when videoVo is null.
                    itemView.setOnClickListener {
                        sectionBean?.t?.let { zsVideo ->
                            val studyProgress = zsVideo.recordVo?.studyProgress ?: 0L
                            zsVideo.videoVo?.let {
                                if (categoryType == 0) {
                                    CLog.ed("跳转教材笔记参数 - $zsVideo")
                                    RoutModule.gotoTextBookPageActivity(
                                        textBookIdSel, 0,
                                        zsVideo.speechId, zsVideo.codeStartNumber
                                    )

                                } else {
                                    VideoExoHelper.class2play(it.id, studyProgress)
                                }
                            }
                        }
                    }
                }
            }
        }

        contentAdapter.run {
            // Returns null when the row is off screen; then only the scroll below runs, and the
            // row's bind code attaches catalogAdapter once it appears.
            val ll_book_expand_content = getViewByPosition(position, R.id.ll_book_expand_content)
            ll_book_expand_content?.visibility = View.VISIBLE

            curExpendRecyclerView = ll_book_expand_content?.findViewById<RecyclerView>(R.id.rv_book_content)

            // Videos use a two-column grid and chapters a single column.
            if (categoryType == 1) {
                curExpendRecyclerView?.layoutManager = GridLayoutManager(context, 2)
            } else {
                curExpendRecyclerView?.layoutManager = LinearLayoutManager(context)
            }

            curExpendRecyclerView?.run {
                adapter = catalogAdapter
            }
        }


        // Posted so the scroll runs after the list has laid out its new state.
        rv_content?.post(object : Runnable {
            override fun run() {
                rv_content?.scrollToPosition(position)
            }
        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release itself once the activity is gone.
        presenter?.onDestroy()
    }
}
