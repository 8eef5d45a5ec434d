/*
 * Drives an evaluation home screen: a subject bar at the top, and below it either a
 * book-and-chapter picker with a course-recommendation panel (module type 1) or only a record
 * panel (other types). A subject tap sends presenter requests, and their result_* callbacks fill
 * contentList and the recommendation and record adapters. Book and chapter taps fill selectedBook
 * and selectedChapter, which doEvaBuildExamPaper turns into a JSON request. The build-paper
 * callback shows a dialog and then clears the selection. Subclasses change the mode and the panel
 * titles by overriding the open getters.
 */
package com.cyvitec.exercises.evaluation.pretest

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.orhanobut.hawk.Hawk
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.R
import com.cyvitec.exercises.evaluation.EvaluationRecommendActivity
import com.cyvitec.exercises.evaluation.EvaluationRecordActivity
import com.cyvitec.exercises.http.ExerciseContract
import com.cyvitec.exercises.http.ExercisePresenter
import com.cyvitec.exercises.http.bean.EvaCatalogBean
import com.cyvitec.exercises.http.bean.EvaRecordBean
import com.cyvitec.exercises.http.bean.PreTestCourseRecommendBean
import com.cyvitec.exercises.http.bean.PreTestHomeCourseRecommendBean
import com.cyvitec.exercises.http.bean.TestRecordBean
import com.cyvitec.exercises.http.bean.TestRecordListBean
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.Level1Entity
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.listener.OnSubjectClickListener
import com.cyvitec.lib_common.quick.BaseQuickDialog
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import kotlinx.android.synthetic.main.exe_act_evaluation.*
import java.util.concurrent.TimeUnit

/**
 * Implements the PreBookView callbacks that ExercisePresenter calls with book, chapter, paper,
 * recommendation and record results.
 */
open class PreTestActivity : BaseActivity(), ExerciseContract.PreBookView {
    /**
     * Created in initViewsAndEvents with this activity as the view, so no request or callback may
     * run before that.
     */
    lateinit var presenter: ExercisePresenter
    /**
     * The book whose chapters are being picked; null until a book row is tapped, and reset to null
     * when the subject changes.
     */
    var selectedBook: EvaCatalogBean? = null
    /**
     * Books from the last non-empty book result; result_getEvaChapterByBook rebuilds the tree from
     * this list, so chapters must not arrive before books.
     */
    private var originBookList: List<EvaCatalogBean>? = null
    /**
     * Backing list shared with contentAdapter, holding Level1Entity books and their Level2Entity
     * chapters; it is changed in place and then the adapter is notified.
     */
    private val contentList: MutableList<MultiItemEntity> = mutableListOf()
    var contentAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>? = null
    private var recommendAdapter: BaseQuickAdapter<PreTestHomeCourseRecommendBean, BaseViewHolder>? =
        null
    private var recordAdapter: BaseQuickAdapter<TestRecordBean, BaseViewHolder>? = null
    /**
     * Chapters of selectedBook chosen for the paper; the chapter click handler caps it at 4
     * entries, and it is cleared on subject change and after a build result.
     */
    var selectedChapter: MutableList<EvaCatalogBean> = mutableListOf()
    override fun setLayoutId(): Int {
        return R.layout.exe_act_evaluation
    }

    /**
     * Wires the subject bar and sets each panel's visibility by module type; the adapters must
     * exist before any presenter result arrives, since the callbacks only touch adapters through
     * safe calls.
     */
    override fun initViewsAndEvents() {
        presenter = ExercisePresenter(this)
        setTitle(getTitleName())
        rv_subject.initSubjectInfo()
        rv_subject.onSubjectClickListener = OnSubjectClickListener { subject, _ ->
            onSubjectClicked(subject)
        }

        // Type 1 shows the book tree, the recommendation panel and the build button; any other
        // type hides them and shows only the record panel.
        if (getModuleActionType() == 1) {
            initRvAdapter()
            tv_action_go.setOnClickListener {
                // Building a paper needs the author flag stored in Hawk, which defaults to false
                // when it is missing.
                val isAuthor = Hawk.get<Boolean>(Constant.XYCP_AUTHOR, false)
                if (isAuthor) {
                    doEvaBuildExamPaper()
                } else {
                    ToastUtils.showNoPermissionToast()
                }
            }
            vg_recommend.findViewById<TextView>(R.id.tv_title).text = getRightTopTitleName()
            // Replaces the listener that initRvAdapter put on vg_recommend, so a tap opens the
            // recommendation screen with the current subject id.
            vg_recommend.setOnClickListener { gotoCourseRecommend() }
            tv_more_knowledge.setOnClickListener { gotoCourseRecommend() }
            tv_no_content.visibility = View.VISIBLE
            tv_action_go.visibility = View.VISIBLE
            vg_recommend.visibility = View.VISIBLE
            rl_recommend.visibility = View.VISIBLE
            tv_tips_submit.visibility = View.VISIBLE
            rv_book_content.visibility = View.VISIBLE
            rl_xueqing.visibility = View.GONE
            rl_book_chapter.visibility = View.VISIBLE
        } else {
            initRecordAdapter()
            rl_xueqing.visibility = View.VISIBLE
            vg_recommend.visibility = View.GONE
            rl_recommend.visibility = View.GONE
            tv_action_go.visibility = View.GONE
            tv_no_content.visibility = View.GONE
            tv_tips_submit.visibility = View.GONE
            rv_book_content.visibility = View.GONE
            rl_book_chapter.visibility = View.GONE
        }
        vg_record.findViewById<TextView>(R.id.tv_title).text = getRightBottomTitleName()
        vg_record.setOnClickListener { gotoTestRecord() }
        tv_more_record.setOnClickListener { gotoTestRecord() }
    }

    /**
     * Reloads data only when the tapped subject differs from EvaluationHelper.curSubjectBean, so
     * tapping the current subject again does nothing. Type 1 asks for books, recommendations and
     * weak knowledge, and every type asks for records.
     */
    open fun onSubjectClicked(subject: SubjectBean) {

        if (EvaluationHelper.curSubjectBean != subject) {
            // The old book and chapters belong to the previous subject, so they are dropped before
            // the new book list arrives.
            selectedBook = null
            selectedChapter.clear()
            EvaluationHelper.curSubjectBean = subject
            if (getModuleActionType() == 1) {
                presenter.getEvaBookBySubject(subject.id, getModuleActionType())
                presenter.getHomeRecommendCourse(subject.id)
                presenter.getHomepageWeakKnowledge(subject.id)
            }
            presenter.getHomeRecordList(getModuleActionType(), subject.id)
        }
    }

    /**
     * A non-empty result replaces the tree with one collapsed book row per entry; an empty or null
     * result empties the tree and shows the empty-state text in place of the build controls.
     */
    override fun result_getEvaBookBySubject(result: List<EvaCatalogBean>?) {
        if (!result.isNullOrEmpty()) {
            tv_no_content.visibility = View.GONE
            tv_action_go.visibility = View.VISIBLE
            tv_tips_submit.visibility = View.VISIBLE
            this.originBookList = result
            contentList.clear()
            for (bean in originBookList!!) {
                contentList.add(Level1Entity(bean))
            }
            contentAdapter?.notifyDataSetChanged()
        } else {
            contentList.clear()
            contentAdapter?.notifyDataSetChanged()
            tv_no_content.visibility = View.VISIBLE
            tv_no_content.text = "暂无测评"
            tv_action_go.visibility = View.GONE
            tv_tips_submit.visibility = View.GONE
        }
    }

    /**
     * Rebuilds every book row from originBookList and attaches the result only to the row whose
     * objId matches selectedBook; other rows come back without chapters. An empty or null result
     * leaves the tree unchanged.
     */
    override fun result_getEvaChapterByBook(result: List<EvaCatalogBean>?) {
        if (!result.isNullOrEmpty()) {
            contentList.clear()
            for (bean in originBookList!!) {
                val entity1 = Level1Entity<EvaCatalogBean>(bean)
                // The elvis binds tighter than ==, so with no book selected the objId is compared
                // with -1. Example: selectedBook.objId = 12 gets the chapters only on the book row
                // with objId 12.
                if ((selectedBook?.objId ?:-1 == entity1.t?.objId)) {
                    for (bean2 in result) {
                        entity1.addSubItem(Level2Entity(bean2))
                    }
                }
                contentList.add(entity1)
            }
            contentAdapter?.notifyDataSetChanged()
            // Expands every book row that has sub-items, so the chapters just loaded show at once.
            contentAdapter?.expandAll()
        }
    }

    /**
     * Subclasses override this to switch mode; 1 enables the book and chapter flow, and the value
     * is sent with the book, record and paper requests.
     */
    open fun getModuleActionType(): Int {
        return 1
    }

    open fun getTitleName(): String {
        return "学业测评"
    }

    open fun getRightBottomTitleName(): String {
        return "测评记录"
    }

    open fun getRightTopTitleName(): String {
        return "课程推荐"
    }

    /**
     * Needs a book and at least one chapter. Otherwise the request is built, for example
     * {"moduleType":1,"subjectId":…,"courseId":…,"phase":…,"chapterList":[{"chapterId":…,"chapterName":…,"serial":…}]},
     * and sent after a loading overlay is shown.
     */
    private fun doEvaBuildExamPaper() {
        if (selectedBook == null || selectedChapter.isEmpty()) {
            ToastUtils.show("请至少选择一章")
        } else {
            try {
                val allObject = JsonObject()
                allObject.addProperty("moduleType", getModuleActionType())
                allObject.addProperty("subjectId", rv_subject.curSubject!!.id)
                allObject.addProperty("subjectName", rv_subject.curSubject!!.name)
                allObject.addProperty("courseId", selectedBook!!.objId)
                allObject.addProperty("courseName", selectedBook!!.objName)
                allObject.addProperty("phase", Global.selectSection.sectionCode)
                val docListArray = JsonArray()
                // Chapters are sent in tap order, since selectedChapter appends each new pick.
                selectedChapter.forEach {
                    val item = JsonObject()
                    item.addProperty("chapterId", it.objId)
                    item.addProperty("chapterName", it.objName)
                    item.addProperty("serial", it.serial)
                    docListArray.add(item)
                }
                allObject.add("chapterList", docListArray)
                showAppLoading("正在出卷，请稍后")
                presenter.doEvaBuildExamPaper(allObject.toString())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Closes the loading overlay first. A non-null result opens a summary dialog with the chapter
     * count, one chapter name per line, the question count and the suggested minutes; a null
     * result only clears the selection.
     */
    override fun result_doEvaBuildExamPaper(result: EvaRecordBean?) {
        closeLockedApploading()
        if (result != null) {
            val dialog = BaseQuickDialog(this, R.layout.dialog_success_build_paper)
            dialog.setTitle("本次测评共" + selectedChapter.size + "章")
            var desc = ""

            selectedChapter.forEach {
                desc += it.objName+ "\n"
            }
            dialog.setContent(desc)
            dialog.rootView.findViewById<TextView>(R.id.tv_tips).text =
                "总题数：" + result.questionCount + "题\t\t\t" + "建议用时：" + result.suggestTime + "分钟"
            // Confirm resets EvaluationHelper.moduleNewType to 0 before starting the test with
            // this paper.
            dialog.tvConfirm?.setOnClickListener {
                dialog.dismiss()
                EvaluationHelper.moduleNewType = 0
                EvaluationHelper.dog2evaTest(result)
            }
            // Dismissal clears the chapter picks whether the user confirms or cancels, and the
            // notify redraws the chapter rows as unselected.
            dialog.dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    selectedChapter.clear()
                    contentAdapter?.notifyDataSetChanged()
                }
            })
            dialog.tvCancel?.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark))
            dialog.tvConfirm?.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark))
            dialog.showWindowWidthSize()

        } else {
            selectedChapter.clear()
            contentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * When both lists are present, the second replaceData overwrites the first, so the
     * weak-knowledge list is the one shown.
     */
    override fun resultGetCourseRecommend(recommendBean: PreTestCourseRecommendBean?) {
        if (recommendBean != null &&
            (recommendBean.recommendCourseList != null || recommendBean.weakKnowledgeList != null)
        ) {
            vg_recommend.findViewById<TextView>(R.id.tv_count).text =
                recommendBean.totalCount.toString()
            if (recommendBean.recommendCourseList != null)
                recommendAdapter?.replaceData(recommendBean.recommendCourseList)
            if (recommendBean.weakKnowledgeList != null)
                recommendAdapter?.replaceData(recommendBean.weakKnowledgeList)
        }

        // Visibility follows the adapter's current count, not the response. A null response keeps
        // the earlier rows, and a missing adapter (module types other than 1) counts as 0, which
        // gives the empty state.
        if ((recommendAdapter?.itemCount ?: 0) > 0) {
            tv_more_knowledge.visibility = View.VISIBLE
            tv_no_knowledge.visibility = View.GONE
            rv_recommend.visibility = View.VISIBLE
        } else {
            tv_more_knowledge.visibility = View.GONE
            tv_no_knowledge.visibility = View.VISIBLE
            tv_no_knowledge.text = "暂无" + getRightTopTitleName()
            rv_recommend.visibility = View.GONE
            vg_recommend.findViewById<TextView>(R.id.tv_count).text =
                0.toString()
        }
    }

    /**
     * Shows the record rows and the server's totalCount only when examRecordList has entries;
     * otherwise it shows the empty text and sets the count to 0.
     */
    override fun resultGetHomeRecordList(recordListBean: TestRecordListBean?) {
        if (recordListBean != null && recordListBean.examRecordList.isNotEmpty()) {
            vg_record.findViewById<TextView>(R.id.tv_count).text =
                recordListBean.totalCount.toString()
            recordAdapter?.replaceData(recordListBean.examRecordList)
            tv_more_record.visibility = View.VISIBLE
            tv_no_record.visibility = View.GONE
            rv_record.visibility = View.VISIBLE
        } else {
            tv_more_record.visibility = View.GONE
            tv_no_record.visibility = View.VISIBLE
            tv_no_record.text = "暂无" + getRightBottomTitleName()
            rv_record.visibility = View.GONE
            vg_record.findViewById<TextView>(R.id.tv_count).text =
                0.toString()
        }
    }

    /**
     * Builds the tree adapter (view type 1 for book rows, 2 for chapter rows), the recommendation
     * adapter and then the record adapter, so type 1 gets all three.
     */
    private fun initRvAdapter() {
        vg_recommend.setOnClickListener { dog2(EvaluationRecommendActivity::class.java) }
        contentAdapter = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
            contentList
        ) {
            init {
                addItemType(1, R.layout.c_eva_book)
                addItemType(2, R.layout.c_eva_book_lesson)
            }

            override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
                helper?.run {
                    when (getItemViewType()) {
                        1 -> {
                            val entity =
                                item as Level1Entity<EvaCatalogBean>
                            val t = entity.t
                            helper.setText(R.id.tv_boot, t?.objName)
                            val iv = getView<ImageView>(R.id.iv_arrow_right)
                            // The arrow turns 90 degrees only for an expanded book that has
                            // chapters; a book whose chapters are not loaded yet keeps the arrow
                            // flat.
                            iv.rotation =
                                if (entity.isExpanded && !entity.subItems.isNullOrEmpty()) 90F else 0f
                            itemView.setOnClickListener {
                                if (entity.isExpanded) {
                                    // adapterPosition is -1 while the row is detached or changing,
                                    // so the expand or collapse is skipped rather than given a bad
                                    // index.
                                    if (helper.adapterPosition >= 0) {
                                        contentAdapter?.collapse(helper.adapterPosition)
                                    }
                                } else {
                                    if (helper.adapterPosition >= 0) {
                                        contentAdapter?.expand(helper.adapterPosition)
                                    }
                                }
                                // Expansion is toggled first, so tapping the current book or a
                                // blocked book still opens or closes it; only the selection change
                                // is guarded.
                                if (selectedBook == t) return@setOnClickListener
                                // Switching books is refused while chapters are picked, which
                                // keeps every entry of selectedChapter under selectedBook.
                                if (selectedChapter.size > 0) {
                                    ToastUtils.show("一次只能选择一本教材哦～")
                                    return@setOnClickListener
                                }
                                selectedBook = t
                                // Chapters are requested only when none are loaded yet, and the
                                // request uses EvaluationHelper.moduleActionType, not
                                // getModuleActionType().
                                if (entity.subItems.isNullOrEmpty()) {
                                    t?.run {
                                        val bookId = t.objId
                                        presenter.getEvaChapterByBook(
                                            bookId,
                                            EvaluationHelper.moduleActionType
                                        )
                                    }
                                }
                            }
                        }
                        2 -> {
                            val entity =
                                item as Level2Entity<EvaCatalogBean>
                            val t = entity.t
                            helper.setVisible(R.id.line_last_item, entity.isLastPosition)
                            helper.setText(R.id.tv_name, t?.objName)
                            // Selection is read again on every bind, because rows are recycled and
                            // a stale isSelected would show the wrong state.
                            itemView.isSelected = selectedChapter.contains(t)
                            helper.itemView.setOnClickListener {
                                try {
                                    if (selectedChapter.contains(t)) {
                                        selectedChapter.remove(t!!)
                                        itemView.isSelected = false
                                    } else {
                                        // Example: with 4 chapters picked, a fifth tap only shows
                                        // the toast; removing one first lets the next tap add.
                                        if (selectedChapter.size >= 4) {
                                            ToastUtils.show("一次最多选择4章哦～")
                                            return@setOnClickListener
                                        }
                                        selectedChapter.add(t!!)
                                        itemView.isSelected = true
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            }
        }
        rv_book_content.layoutManager = LinearLayoutManager(context)
        rv_book_content.adapter = contentAdapter

        rv_recommend.layoutManager = LinearLayoutManager(context)
        recommendAdapter = object :
            BaseQuickAdapter<PreTestHomeCourseRecommendBean, BaseViewHolder>(R.layout.c_item_recommend) {
            override fun convert(helper: BaseViewHolder?, item: PreTestHomeCourseRecommendBean) {
                helper?.run {
                    setText(R.id.tv_mark_name, item.videoName)
                    setText(R.id.tv_video_name, item.courseName)
                    setVisible(R.id.tv_date, false)
                    // Hides the divider on the last row: with 3 items, position 2 hides it and
                    // positions 0 and 1 show it.
                    setVisible(R.id.line_last_item, helper.layoutPosition != itemCount - 1)
                }
            }
        }
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            recommendAdapter?.getItem(position)?.run {
                // Plays the recommended course video from the start, with offset 0 in
                // milliseconds.
                VideoExoHelper.class2play(videoId, 0, TimeUnit.MILLISECONDS)
            }
        }
        rv_recommend.adapter = recommendAdapter
        initRecordAdapter()
    }

    /**
     * Record rows reuse the recommendation row layout, but show the date field that the
     * recommendation rows hide.
     */
    private fun initRecordAdapter() {
        rv_record.layoutManager = LinearLayoutManager(context)
        recordAdapter = object :
            BaseQuickAdapter<TestRecordBean, BaseViewHolder>(R.layout.c_item_recommend) {
            override fun convert(helper: BaseViewHolder?, item: TestRecordBean) {
                helper?.run {
                    setVisible(R.id.line_last_item, helper.layoutPosition != itemCount - 1)
                    setText(R.id.tv_mark_name, item.getHomeName())
                    setText(R.id.tv_video_name, item.getHomeQuestionName())
                    setText(R.id.tv_date, item.getData())
                    setVisible(R.id.tv_date, true)
                }
            }
        }
        recordAdapter?.setOnItemClickListener { adapter, view, position ->
            recordAdapter?.getItem(position)?.run {
                // Opens the report for the tapped record's examPaperId.
                EvaluationHelper.dog2evaReport(examPaperId)
            }
        }
        rv_record.adapter = recordAdapter
    }

    /**
     * The subject id is added only when the subject bar has a current subject; otherwise the
     * screen opens with an empty bundle.
     */
    private fun gotoCourseRecommend() {
        val bundle = Bundle()
        rv_subject.curSubject?.run {
            bundle.putInt("subjectId", id)
        }
        dog2(EvaluationRecommendActivity::class.java, bundle)
    }

    private fun gotoTestRecord() {
        val bundle = Bundle()
        rv_subject.curSubject?.run {
            bundle.putInt("subjectId", id)
        }
        dog2(EvaluationRecordActivity::class.java, bundle)
    }

    /**
     * Runs when an RxBus event tagged Notify_EvaTestChanged is posted; the payload is ignored. It
     * reloads the side panels and the records for the stored subject, and does nothing before any
     * subject has been chosen.
     */
    @Subscribe(tags = [Tag("Notify_EvaTestChanged")])
    open fun onRefresh(ignore: String) {
        EvaluationHelper.curSubjectBean?.run {
            val subjectId = id
            // Unlike onSubjectClicked, the refresh asks for course recommendations only in type 1
            // and weak knowledge only in other types, and it never reloads books.
            if (getModuleActionType() == 1) {
                presenter.getHomeRecommendCourse(subjectId)
            } else {
                presenter.getHomepageWeakKnowledge(subjectId)
            }
            presenter.getHomeRecordList(getModuleActionType(), subjectId)
        }
    }

    /**
     * Tells the presenter the view is gone, after the base activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
