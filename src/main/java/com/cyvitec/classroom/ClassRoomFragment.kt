/*
 * Builds a classroom home screen for the chosen subject, showing recent watch records, a few
 * bookmarks and the subject's textbooks. Picking a subject clears lastVideoRecord, shows a loading
 * dialog and requests the record list. The record result fills recordAdapter, picks the newest
 * record, requests bookmarks when the result is non-null, then always requests textbooks. The
 * textbook result closes loading and calls switchViewType, which shows only textbooks when there
 * are no records. The three adapters are lateinit and created by initContentAdapter, so no
 * presenter callback may arrive before initViewsAndEvents has finished.
 */
package com.cyvitec.classroom

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.hwangjr.rxbus.annotation.Subscribe
import com.cyvitec.classroom.http.ClassRoomContract
import com.cyvitec.classroom.http.ClassRoomPresenter
import com.cyvitec.classroom.http.bean.ZSHomeRecordRes
import com.cyvitec.classroom.videoplay.VideoRecordActivity
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.GlideHelper
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.VideoRes
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.listener.OnSubjectClickListener
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.TimeUtils
import com.cyvitec.lib_common.utils.ViewInflateUtils
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView
import com.cyvitec.lib_net.bean.classroom.BookMarkBean
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.lib_net.bean.classroom.TextBookBean
import java.util.concurrent.TimeUnit

class ClassRoomFragment : BaseFragment(), ClassRoomContract.HomeView {
    /**
     * 视图控件
     */
    private var tvCountRecord: TextView? = null
    private var tvCountBookMark: TextView? = null
    private var tvCountBookList: TextView? = null
    // 课程名称
    private lateinit var tvSmallSubjectTitle : TextView

    /**
     * 视频记录
     */
    internal var lastVideoRecord: VideoRes? = null

    private lateinit var bookListAdapter: BaseQuickAdapter<TextBookBean, BaseViewHolder>
    private lateinit var recordAdapter: BaseQuickAdapter<VideoRes, BaseViewHolder>
    private lateinit var bookMarkAdapter: BaseQuickAdapter<BookMarkBean, BaseViewHolder>

    /**
     * Built with this fragment as its view; released in onDestroy.
     */
    private val presenter: ClassRoomPresenter = ClassRoomPresenter(this)


    override fun setLayoutId(): Int = R.layout.class_fragment_room_home


    /**
     * Wires the subject bar and the three title bars, then builds the adapters last; the click
     * handlers read rv_subject.curSubject when clicked, not when set up.
     */
    override fun initViewsAndEvents(view: View) {
        // 设置科目列表
        requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).initSubjectInfo()

        // A subject click rewrites both titles and reloads every list for that subject.
        requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).onSubjectClickListener = object : OnSubjectClickListener {
            override fun onSubjectClick(bean: SubjectBean, index: Int) {
                tvSmallSubjectTitle.text = String.format("%s课程", bean.name)
                // JuniorHigh gets one section label in the big title and every other section gets
                // the other.
                if(Global.selectSection == SectionEnum.JuniorHigh) {
                    requireView().findViewById<TextView>(R.id.tv_big_show).text = String.format("欢迎开始学习 -- 初中%s", bean.name)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_big_show).text = String.format("欢迎开始学习 -- 高中%s", bean.name)
                }
                doOnSubjectSelected()
            }
        }

        // 观看记录标题
        requireView().findViewById<LinearLayout>(R.id.vg_left).findViewById<View>(R.id.vg_title_count).run {
            // Only the record title hides its colour block; the other two keep it and
            // resetSmallTitle recolours them.
            findViewById<View>(R.id.v_block_theme).visibility = View.GONE

            findViewById<TextView>(R.id.tv_title).text = "观看记录"
            tvCountRecord = findViewById<TextView>(R.id.tv_count)
            setOnClickListener {
                dog2(VideoRecordActivity::class.java, Bundle().apply {
                    // Sends 0 as subjectId when no subject is selected yet.
                    putInt("subjectId", requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).curSubject?.id ?: 0)
                })
            }
        }
        // 老师头像
        requireView().findViewById<ImageView>(R.id.iv_record_teacher).run {
            setOnClickListener {
                // Resumes the newest record at its saved progress; does nothing while
                // lastVideoRecord is null, as it is right after a subject switch until results
                // arrive.
                lastVideoRecord?.also {
                    VideoExoHelper.class2play(it.videoId, it.studyProgress)
                }
            }
        }
        // 我的书签
        requireView().findViewById<LinearLayout>(R.id.vg_right_top).findViewById<View>(R.id.vg_title_count).run {
            findViewById<TextView>(R.id.tv_title).text = "我的书签"
            tvCountBookMark = findViewById<TextView>(R.id.tv_count)
            setOnClickListener {
                dog2(BookMarkActivity::class.java, Bundle().apply {
                    putInt("subjectId", requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).curSubject?.id?:0)
                })
            }
        }
        // 课程列表
        requireView().findViewById<LinearLayout>(R.id.vg_right_bottom).findViewById<View>(R.id.vg_title_count).run {
            tvSmallSubjectTitle = findViewById<TextView>(R.id.tv_title)
            // If curSubject is null here, String.format writes the text "null" before the suffix.
            tvSmallSubjectTitle.text = String.format("%s课程", requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).curSubject?.name)
            tvCountBookList = findViewById<TextView>(R.id.tv_count)
            setOnClickListener {
                dog2(BookRoomActivity::class.java, Bundle().apply {
                    putInt("subjectId", requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).curSubject?.id?:0)
                })
            }
        }
        // Must stay last in this method: the adapters it creates are used by every result
        // callback.
        initContentAdapter()
    }


    // 课程选择切换事件响应
    private fun doOnSubjectSelected() {
        // 清空视频记录保存值
        lastVideoRecord = null
        // 重新请求列表
        baseActivity?.showAppLoading("加载中")
        // Starts the chain records, then bookmarks, then textbooks; the loading dialog is closed
        // only by the textbook result.
        requestHomeRecordList()
    }

    private fun requestHomeRecordList() {
        presenter.getHomeRecordList(
            mapOf(
                "subjectId" to requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).curSubject?.id.toString()
            )
        )
    }

    /**
     * A null result clears the record row and skips the bookmark request, but textbooks are still
     * requested below.
     */
    override fun result_getHomeRecordList(result: ZSHomeRecordRes?) {
        // 视频记录
        if (result != null) {
            // Reset so the scan below compares only against records of this result.
            lastVideoRecord = null
            val list = mutableListOf<VideoRes>()
            if (!result.recordVos.isNullOrEmpty()) {
                list.addAll(result.recordVos!!)
                list.forEachIndexed { index, res ->
                    if ((lastVideoRecord?.id ?: 0) < res.id) {
                        lastVideoRecord = res

                        // Each new maximum posts a scroll. Posts run in order, so the last one
                        // scrolls to the chosen record. Posting also lets setNewData below run
                        // first.
                        requireView().findViewById<RecyclerView>(R.id.rv_record_bottom).post {
                            requireView().findViewById<RecyclerView>(R.id.rv_record_bottom).scrollToPosition(index)
                        }
                    }
                }
                // UI
                lastVideoRecord?.also {
                    // 图片
                    GlideHelper.loadBookCover(
                            context,
                            it.videoCover,
                            requireView().findViewById(R.id.iv_record_img)
                    )
                    // 名称
                    requireView().findViewById<TextView>(R.id.tv_record_name).text = "${it.subjectName}\t·\t${it.textbookName}\t·\t${it.chapterName}"
                    // 时间
                    requireView().findViewById<TextView>(R.id.tv_record_time).text = "学习时间：${TimeUtils.millis2String(lastVideoRecord!!.endTime)}"
                    // The teacher avatar is loaded only when a newest record exists, so its click
                    // always has a record to play.
                    GlideHelper.loadBookCover(
                            context,
                            result.teacherVo?.teacherCover,
                            requireView().findViewById(R.id.iv_record_teacher)
                    )
                }
            }
            // The list is empty when recordVos is null or empty, which later makes switchViewType
            // show textbooks only.
            recordAdapter.setNewData(list)
            requestHomeBookMarkList()
        } else {
            recordAdapter.setNewData(null)
        }

        // 课程列表
        presenter.getTextBookBySubject(requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).curSubject?.id?:0)
    }

    /**
     * Final step of the chain, so the loading dialog closes here.
     */
    override fun result_getTextBookBySubject(result: List<TextBookBean>?) {
        baseActivity?.closeAppLoading()
        // The empty view stays off from adapter setup until the first real result, so it only
        // shows for a loaded empty list.
        bookListAdapter.isUseEmpty(true)
        bookListAdapter.setNewData(result)
        // 显示页面类型
        switchViewType(recordAdapter.data.isEmpty())
    }

    private fun requestHomeBookMarkList() {
        presenter.getHomeBookMark(
                JsonObject().apply {
                    // Asks the presenter for at most five bookmarks for the current subject.
                    addProperty("count", 5)
                    addProperty("subjectId", requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).curSubject?.id)
                }.toString()
        )
    }
    override fun result_getHomeBookMark(result: List<BookMarkBean>?) {
        bookMarkAdapter.isUseEmpty(true)
        bookMarkAdapter.setNewData(result)
    }

    /**
     * RxBus event: the two known strings refresh bookmarks or the full record chain (without the
     * loading dialog); any other value is ignored.
     */
    @Subscribe
    fun busActionNotify(action: Any) {
        when(action) {
            "Notify_BookMark" -> requestHomeBookMarkList()
            "Notify_VideoRecord" -> requestHomeRecordList()
        }
    }

    /**
     * Creates the three adapters and attaches bookmarks and records to their lists; the textbook
     * list gets its adapter and grid in switchViewType.
     */
    private fun initContentAdapter() {
        bookListAdapter = object : BaseQuickAdapter<TextBookBean, BaseViewHolder>(R.layout.class_item_home_book_img) {
            override fun convert(helper: BaseViewHolder?, item: TextBookBean) {
                helper?.apply {
                    // The item padding follows the layout mode: tv_big_show is visible only in
                    // textbook-only mode, which uses 25 dp on left and bottom instead of 5 dp on
                    // left and top.
                    val isShowFill = requireView().findViewById<TextView>(R.id.tv_big_show).visibility == View.VISIBLE
                    val bookListPadding = getBookListPadding(isShowFill)
                    itemView.setPadding(bookListPadding, if(isShowFill) 0 else bookListPadding, 0, if(isShowFill) bookListPadding else 0)
                    GlideHelper.loadBookCover(this@ClassRoomFragment.context, item.coverOssPath, getView(R.id.iv_default))
                    GlideHelper.loadIsBuyStatus(getView(R.id.iv_isBuy), null, item.isBuy, 0L)
                    itemView.setOnClickListener {
                        dog2(BookRoomActivity::class.java, Bundle().apply {
                            putInt("textBookId", item.id)
                            requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).curSubject?.also {
                                putInt("subjectId", it.id)
                            }
                        })
                    }
                }

            }
        }

        recordAdapter = object : BaseQuickAdapter<VideoRes, BaseViewHolder>(R.layout.class_item_home_record) {
            override fun convert(helper: BaseViewHolder, item: VideoRes) {
                // Splits on "-": "3-Intro" shows "3" and "Intro", "A-B-C" shows "A" and "B" and
                // drops the rest, and a name with no dash goes entirely into the serial field.
                val names = item.videoName?.split("-")
                if (names != null && names.size > 1) {
                    helper.setText(R.id.tv_serial, names[0])
                    helper.setText(R.id.tv_name, names[1])
                } else {
                    helper.setText(R.id.tv_serial, item.videoName)
                    helper.setText(R.id.tv_name, "")
                }
                val spanText: SpannableString? = if (item.hasStudyRecord()) SpannableString("已学：${item.recordShowPercent}") else null
                // Colours the text after the three-character prefix, up to the end of the string.
                spanText?.setSpan(ForegroundColorSpan(Color.parseColor("#3BA3FE")), 3, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_record, spanText ?: "未学")
                // Highlights the row whose item equals lastVideoRecord under VideoRes equality.
                helper.itemView.isSelected = lastVideoRecord == item

                // 动态改背景
                helper.getView<View>(R.id.v_triangle).run {
                    val vgStroke = helper.getView<View>(R.id.vg_stroke)
                   // Section picks green or yellow selector drawables; onSelectSection rebinds all
                   // rows so these follow a section change.
                   if(Global.selectSection == SectionEnum.JuniorHigh) {
                       setBackgroundResource(R.drawable.selector_triangle_green)
                       vgStroke.setBackgroundResource(R.drawable.selector_triangle_stroke_green)
                   } else {
                       setBackgroundResource(R.drawable.selector_triangle_yellow)
                       vgStroke.setBackgroundResource(R.drawable.selector_triangle_stroke_yellow)
                   }
                }
            }
        }.apply {
            // Plays the tapped record from its saved progress.
            this.setOnItemClickListener { adapter, view, position ->
                this.getItem(position)?.also {
                    VideoExoHelper.class2play(it.videoId, it.studyProgress)
                }
            }
        }

        bookMarkAdapter = object : BaseQuickAdapter<BookMarkBean, BaseViewHolder>(R.layout.c_item_recommend) {
            override fun convert(helper: BaseViewHolder?, item: BookMarkBean) {
                helper?.apply {
                    setText(R.id.tv_mark_name, item.bookmarkName)
                    setText(R.id.tv_video_name, item.videoName)
                    itemView.setOnClickListener {
                        // Bookmark start times are in seconds, unlike record playback, which
                        // passes no unit.
                        VideoExoHelper.class2play(item.videoId, item.startTime, TimeUnit.SECONDS)
                    }
                }
            }
        }
        bookMarkAdapter.setEmptyView(ViewInflateUtils.createEmptyView(context, "暂无书签", R.drawable.icon_no_book))
        requireView().findViewById<RecyclerView>(R.id.rv_book_mark).apply {
            layoutManager = LinearLayoutManager(this@ClassRoomFragment.context)
        }
        // Empty view disabled until result_getHomeBookMark first enables it.
        bookMarkAdapter.isUseEmpty(false)
        requireView().findViewById<RecyclerView>(R.id.rv_book_mark).adapter = bookMarkAdapter
        bookListAdapter.setEmptyView(ViewInflateUtils.createEmptyView(context, "暂无课程", R.drawable.icon_no_book))
        bookListAdapter.isUseEmpty(false)
        // Records scroll horizontally in one row.
        requireView().findViewById<RecyclerView>(R.id.rv_record_bottom).apply {
            layoutManager = LinearLayoutManager(this@ClassRoomFragment.context, RecyclerView.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_record_bottom).adapter = recordAdapter
    }

    /**
     *
     * @param onlyBookList Boolean 是否只展示课程列表
     */
    private fun switchViewType(onlyBookList: Boolean = false) {
        // Skips the layout switch when the big title view is absent.
        if (null == requireView().findViewById<TextView>(R.id.tv_big_show)) {
            return
        }
        // Big title visible only in textbook-only mode; the record panel, bookmark panel and small
        // title are hidden then.
        requireView().findViewById<TextView>(R.id.tv_big_show).visibility = if (onlyBookList) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.vg_left).visibility = if (onlyBookList) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.vg_right_top).visibility = if (onlyBookList) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.vg_small_show).visibility = if (onlyBookList) View.GONE else View.VISIBLE


        // Right padding is twice the left; the bottom is a third of it in textbook-only mode. With
        // 75 px the padding is left 75, right 150, bottom 25 by integer division.
        val bookListPadding = getBookListPadding(onlyBookList)
        requireView().findViewById<RecyclerView>(R.id.rv_book_list).setPadding(
                bookListPadding,
                0,
                bookListPadding * 2,
                if (onlyBookList) bookListPadding/3 else bookListPadding
        )
        requireView().findViewById<RecyclerView>(R.id.rv_book_list).apply {
            // Five columns when textbooks fill the screen, three beside the other panels.
            layoutManager = GridLayoutManager(this@ClassRoomFragment.context, if (onlyBookList) 5 else 3)
            adapter = bookListAdapter
            // Rebinding makes convert reapply item padding for the current tv_big_show visibility.
            bookListAdapter.notifyDataSetChanged()
        }


        // 调整空布局的宽度
        if (bookListAdapter.data.size == 0) {
            // Posted so the list has a measured width. The empty view width is then the list width
            // minus three times the padding, and reassigning layoutParams requests a new layout.
            bookListAdapter.emptyView?.run {
                post {
                   if(null != requireView().findViewById<RecyclerView>(R.id.rv_book_list)) {
                       layoutParams.width = requireView().findViewById<RecyclerView>(R.id.rv_book_list).width - bookListPadding * 3
                   }
                    // 更新布局宽度
                    this.layoutParams = this.layoutParams
                }
            }
        }

        // 书签的布局宽度处理
        // 调整空布局的宽度
        bookMarkAdapter.emptyView?.run {
            // Posted for the same reason: the bookmark empty view takes the measured width of
            // rv_book_mark.
            post {
                if(null != requireView().findViewById<RecyclerView>(R.id.rv_book_list)) {
                    layoutParams.width = requireView().findViewById<RecyclerView>(R.id.rv_book_mark).width
                }
                // 更新布局宽度
                this.layoutParams = this.layoutParams
            }
        }
    }

    /**
     * 25 dp in textbook-only mode and 5 dp otherwise, converted to pixels.
     */
    internal fun getBookListPadding(onlyBookList: Boolean = false) = ScreenUtils.dip2px(context, if (onlyBookList) 25f else 5f)


    /**
     * Applies section colours to the record cover border, record rows and title blocks. Any
     * exception is swallowed, such as requireView failing when there is no view or the adapter not
     * yet initialised.
     */
    override fun onSelectSection(sectionEnum: SectionEnum) {
        try {
            if(Global.selectSection == SectionEnum.JuniorHigh) {
                requireView().findViewById<ImageView>(R.id.iv_record_img).setBackgroundResource(R.drawable.stroke_theme_4_green)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_record_img).setBackgroundResource(R.drawable.stroke_theme_4_yellow)
            }
            // Rebinding lets convert pick the drawables for the new section.
            recordAdapter.notifyDataSetChanged()
            // 右侧两个标题栏的主题色设置
            requireView().findViewById<LinearLayout>(R.id.vg_right_top).apply {
                resetSmallTitle(this)
            }
            requireView().findViewById<LinearLayout>(R.id.vg_right_bottom).apply {
                resetSmallTitle(this)
            }

            // 设置科目列表
            requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).initSubjectInfo()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release what it holds for this view.
        presenter.onDestroy()
    }

    /**
     * Colours a title bar's theme block green for JuniorHigh and with the primary colour for any
     * other section.
     */
    private fun resetSmallTitle(view: View) {
        view.findViewById<View>(R.id.v_block_theme).run {
            if(Global.selectSection == SectionEnum.JuniorHigh) {
                setBackgroundResource(R.color.colorPrimaryGreen)
            } else {
                setBackgroundResource(R.color.colorPrimary)
            }
        }
    }
}
