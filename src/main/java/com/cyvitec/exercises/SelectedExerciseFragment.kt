/*
 * Shows the workbooks for the subject picked in a subject strip, and lets the user drill down from
 * a book into its chapters, then into knowledge nodes and their numbered questions. Picking a
 * subject asks the presenter for books; the result fills contentAdapter and opens the first book.
 * The chapter result for that book is built into catalogAdapter and attached inside the expanded
 * book row. Tapping a chapter fetches its node tree once, stores it as a single child entry and
 * expands it, and that child draws the tree through setWorkNodeQuestionTree. The presenter
 * callbacks share expendItemPosition, expendItemView and catalogAdapter, so the expanded position
 * must be set before each chapter request returns.
 */
package com.cyvitec.exercises

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.hawk.Hawk
import com.cyvitec.exercises.http.ExerciseContract
import com.cyvitec.exercises.http.ExercisePresenter
import com.cyvitec.exercises.http.bean.QuestionTreeItemBean
import com.cyvitec.exercises.http.bean.WorkNodeQuestionTreeBean
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.GlideHelper
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.Level1Entity
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.listener.OnSubjectClickListener
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.utils.ViewInflateUtils
import com.cyvitec.lib_common.utils.setTextDrawable
import com.cyvitec.lib_common.view.recycler.ShaoDividerGridDecoration
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.lib_net.bean.exercise.WorkBookBean
import com.cyvitec.lib_net.bean.exercise.WorkChapterBean
import kotlinx.android.synthetic.main.exe_fragment_selected.*

class SelectedExerciseFragment : BaseFragment(), ExerciseContract.HomeView {

    // Outer list of books. It is created in initRvContent, which must run before any presenter
    // result arrives, because the result callbacks use it without a check.
    private lateinit var contentAdapter: BaseQuickAdapter<WorkBookBean, BaseViewHolder>
    // Chapter tree of the one currently expanded book. It is replaced on every chapter result and
    // reattached by the book row's convert whenever that row is rebound.
    private var catalogAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>? = null

    // Set to -1 when the open book is collapsed, so that no row matches it in convert.
    var expendItemPosition: Int = 0                                         // 当前展开的position
    var expendItemView: View? = null                                        // 当前展开的itemView

    // Created with this fragment as its view; its answers come back through the result_ and
    // resultGet callbacks below.
    val presenter = ExercisePresenter(this)

    override fun setLayoutId(): Int = R.layout.exe_fragment_selected

    // Sets up the subject strip, sends each subject tap to a book reload, then builds the book
    // list.
    override fun initViewsAndEvents(view: View) {
        rv_subject.initSubjectInfo()
        rv_subject
            .onSubjectClickListener = (object : OnSubjectClickListener {
                override fun onSubjectClick(bean: SubjectBean, position: Int) {
                    doOnSubjectSelected(bean)
                }
            })
        initRvContent()
    }

    // On a section change the subject strip is rebuilt for that section, and the books are
    // reloaded for its current subject if there is one.
    override fun onSelectSection(sectionEnum: SectionEnum) {
        super.onSelectSection(sectionEnum)
        requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject).initSubjectInfo()
        requireView().findViewById<SubjectTitleRecyclerView>(R.id.rv_subject)?.curSubject?.let { doOnSubjectSelected(it) }
    }

    /**
     * 选择学科请求书籍
     */
    private fun doOnSubjectSelected(subject: SubjectBean) {
        // The chapter result is always applied at expendItemPosition, so resetting it here makes
        // the first book of the new list the one that opens.
        expendItemPosition = 0
        presenter.getWorkBookBySubject(subject.id)
    }

    override fun result_getWorkBookBySubject(result: List<WorkBookBean>?) {
        // The empty view stays off until the first answer, so no empty message appears before
        // loading; from here on an empty or null result shows it.
        contentAdapter.isUseEmpty(true)
        contentAdapter.setNewData(result)

        // Opening the first book waits for a posted run after the new data is set; with a null or
        // empty result nothing is opened.
        rv_content.post {
            dealAndExpendBookContent(result?.firstOrNull() ?: return@post)
        }
    }

    /**
     * 展开，并且获取书籍章节目录数据
     */
    private fun dealAndExpendBookContent(workBook: WorkBookBean) {
        // isBuy is true only when the book's flag is 1. It travels with the chapter request and
        // comes back in result_getChapterByWorkBook, where it later gates question taps.
        val isBuy = workBook.isBuy == 1
        presenter.getChapterByWorkBook(workBook.workBookId, isBuy)
    }

    // The position is not sent with the request; the chapters go to whatever expendItemPosition
    // holds when the answer arrives, as set by the subject reset or by the last book tap.
    override fun result_getChapterByWorkBook(result: List<WorkChapterBean>?, isBuy: Boolean) {
        expendBookContent(expendItemPosition, result, isBuy)
    }

    override fun resultGetWorkNodeQuestionTree(
        result: List<WorkNodeQuestionTreeBean>,
        position: Int,
        adapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
    ) {
        // position and adapter are the ones passed to getWorkNodeQuestionTree, so the node tree
        // lands on the chapter row that asked for it.
        val item = adapter.getItem(position)
        if (item is Level1Entity<*>) {
            // The whole node list is wrapped in one child entry, so an expanded chapter gains
            // exactly one extra row, which the catalog's Level2Entity branch draws as a nested
            // list.
            val subItems = arrayListOf(Level2Entity(result))
            item.setSubItems(subItems)
        }
        adapter.notifyItemChanged(position)
        adapter.expand(position)
    }


    /**
     * 初始化内容
     */
    private fun initRvContent() {
        // Each book row shows its cover, purchase status and validity, plus an embedded chapter
        // list when the row is selected.
        contentAdapter = object : BaseQuickAdapter<WorkBookBean, BaseViewHolder>(R.layout.c_item_book_catalog) {
            override fun convert(helper: BaseViewHolder?, item: WorkBookBean) {
                helper?.apply {
                    setText(R.id.tv_subject_name, rv_subject.curSubject?.name)
                    setText(R.id.tv_book_cover_name, item.workBookName)
                    GlideHelper.loadIsBuyStatus(
                        getView(R.id.iv_isBuy),
                        getView(R.id.tv_validity),
                        item.isBuy,
                        item.deadlineDate
                    )
                    setText(R.id.tv_book_name, item.workBookName)

                    setText(R.id.tv_boot_catalog, "习题册目录")
                    setBackgroundRes(
                        R.id.tv_title_labelView,
                        if (Global.selectSection == SectionEnum.JuniorHigh) R.color.colorPrimaryGreen else R.color.colorPrimary
                    )

                    val viewExpand = getView<View>(R.id.ll_book_expand_content)
                    // A row counts as open only when its bound position equals expendItemPosition.
                    // The open row's view is remembered so that a tap on another row can close it.
                    itemView.isSelected = expendItemPosition == layoutPosition
                    viewExpand.visibility =
                        if (itemView.isSelected) {
                            expendItemView = itemView
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    // A row that is rebound while open reattaches the current chapter adapter
                    // here. It adds a layout manager only once and skips setting the adapter when
                    // that adapter is already in place.
                    if (itemView.isSelected) {
                        getView<RecyclerView>(R.id.rv_book_content)?.run {
                            if (layoutManager == null) layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                            if (adapter != catalogAdapter) adapter = catalogAdapter
                        }
                    }

                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Closes the previously open row when a different row is tapped; a tap
                            // on the open row itself skips this and is handled by the toggle
                            // below.
                            if (view != expendItemView && expendItemView?.isSelected == true) {           // 关闭前一个打开的
                                expendItemView?.isSelected = false
                                expendItemView?.findViewById<View>(R.id.ll_book_expand_content)?.visibility = View.GONE
                            }

                            // Example: book 0 is open and the user taps book 2. Row 0 is hidden,
                            // row 2 becomes selected, expendItemPosition becomes 2 and its
                            // chapters are requested. Tapping book 2 again deselects it, hides its
                            // content and sets the position to -1.
                            view.isSelected = !view.isSelected
                            expendItemView = view
                            expendItemPosition = layoutPosition
                            if (view.isSelected) {
                                dealAndExpendBookContent(item)
                            } else {
                                viewExpand.visibility = View.GONE
                                expendItemPosition = -1
                            }
                        }
                    })
                }
            }
        }

        rv_content.layoutManager = LinearLayoutManager(context)
        contentAdapter.run {
            rv_content.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Adds 15 dp above every book row except the first, giving gaps between cards
                    // but no gap at the top.
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.top = ScreenUtils.dip2px(context, 15f)
                    }
                }
            })

            emptyView = ViewInflateUtils.createEmptyView(context, "该学科暂无习题册", R.drawable.icon_no_exercise_book)
            isUseEmpty(false)
            rv_content.adapter = this
            // Binding lets getViewByPosition in expendBookContent reach the expanded row's views
            // through rv_content.
            bindToRecyclerView(rv_content)
        }
    }

    /**
     * 展开书籍目录内容
     */
    private fun expendBookContent(position: Int, contentList: List<WorkChapterBean>?, isBuy: Boolean) {
        expendItemPosition = position

        // Each chapter becomes a top-level entry with no children yet; its node tree is fetched on
        // the first tap.
        val treeData = ArrayList<Level1Entity<WorkChapterBean>>()
        contentList?.forEach {
            treeData.add(Level1Entity(it))
        }

        catalogAdapter = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(treeData) {
            init {
                addItemType(1, R.layout.c_item_catalog_list)
                addItemType(2, R.layout.eva_item_recycler)
            }

            override fun convert(helper: BaseViewHolder?, item: MultiItemEntity) {
                if (helper == null) return
                // Chapter rows show the name with an arrow that points down when expanded and
                // right otherwise.
                if (item is Level1Entity<*>) {
                    helper.itemView.setBackgroundResource(R.drawable.eva_shape_question_tree)
                    val entity = item as Level1Entity<WorkChapterBean>
                    val t = entity.t as WorkChapterBean
                    helper.setText(R.id.tv_name, t.chapterName)
                    helper.getView<TextView>(R.id.tv_name).setTextDrawable(
                        if (item.isExpanded) R.drawable.arrow_down else R.drawable.arrow_right_black,
                        2
                    )
                    // 子目录为空时先请求节点题目树，否则直接展开
                    val catalog = this
                    helper.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (item.isExpanded) {
                                collapse(helper.layoutPosition)
                            } else if (item.subItems.isNullOrEmpty()) {
                                // The current layout position and this adapter travel with the
                                // request, so resultGetWorkNodeQuestionTree can attach the tree to
                                // this exact row and expand it. A chapter that was loaded before
                                // expands again without a new request.
                                presenter.getWorkNodeQuestionTree(
                                    t.chapterId,
                                    helper.layoutPosition,
                                    catalog
                                )
                            } else {
                                expand(helper.layoutPosition)
                            }
                        }
                    })
                }
                // The child row of an expanded chapter holds the full node list. It is indented 15
                // dp when its layout params allow it, and it is drawn with the isBuy of the book
                // this adapter was built for.
                if (item is Level2Entity<*>) {
                    val t = item.t as List<*>
                    val rvItemContent = helper.getView<RecyclerView>(R.id.rv_item_content)
                    val lp = rvItemContent.layoutParams
                    if (lp is RecyclerView.LayoutParams) {
                        lp.marginStart = resources.getDimension(R.dimen.dp_15).toInt()
                    }
                    rvItemContent.layoutParams = lp

                    setWorkNodeQuestionTree(rvItemContent, t, isBuy)
                }
            }
        }

        // 设置二级目录
        val viewByPosition: View? = contentAdapter.getViewByPosition(position, R.id.ll_book_expand_content)?.apply {
            visibility = View.VISIBLE
        }
        // getViewByPosition gives null when the row is not laid out at that moment. Nothing is
        // attached here then, and the row's convert attaches catalogAdapter once the row is bound.
        val catalogRv = viewByPosition?.findViewById<RecyclerView>(R.id.rv_book_content)
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        catalogRv?.run {
            layoutManager = mLayoutManager
            adapter = catalogAdapter
        }

        // Scrolls in a posted run, so the opened book comes into view after layout has caught up.
        rv_content.post {
            rv_content.scrollToPosition(position)
        }
    }


    // Draws a list of knowledge nodes into recyclerView, each node as a title row followed by a
    // grid of its questions. Entries that are not WorkNodeQuestionTreeBean are skipped.
    fun setWorkNodeQuestionTree(recyclerView: RecyclerView, result: List<*>, isBuy: Boolean) {

        // The tree adapter and layout manager are created only for a list that has no adapter, so
        // a reused child row keeps its adapter and only receives new data below.
        if (recyclerView.adapter == null) {
            val treeAdapter = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
                init {
                    addItemType(1, R.layout.eva_item_textview)
                    addItemType(2, R.layout.eva_item_recycler)
                }

                override fun convert(helper: BaseViewHolder?, item: MultiItemEntity) {
                    if (helper == null) return
                    if (item is Level1Entity<*>) {
                        val entity = item.t as WorkNodeQuestionTreeBean
                        helper.setText(R.id.tv_text, entity.nodeName)
                    }
                    if (item is Level2Entity<*>) {
                        val entity = item.t as List<QuestionTreeItemBean>
                        val rvItemContent = helper.getView<RecyclerView>(R.id.rv_item_content)

                        // The grid's layout manager, spacing decoration and adapter are set up
                        // once per view; adding the decoration on every bind would stack the
                        // spacing.
                        if (rvItemContent.adapter == null) {
                            // Seven questions fit in each grid row; for example, a node with 10
                            // questions takes two rows, one of 7 and one of 3.
                            rvItemContent.layoutManager = GridLayoutManager(context, 7)
                            rvItemContent.addItemDecoration(
                                ShaoDividerGridDecoration(
                                    resources.getDimension(R.dimen.dp_7).toInt()
                                )
                            )
                            rvItemContent.adapter =
                                object : BaseQuickAdapter<QuestionTreeItemBean, BaseViewHolder>(
                                    R.layout.eva_item_question_tree,
                                    null
                                ) {
                                    override fun convert(helper: BaseViewHolder?, item: QuestionTreeItemBean) {
                                        helper?.apply {
                                            val tvContent = getView<TextView>(R.id.tv_text)
                                            tvContent.setBackgroundResource(R.drawable.eva_shape_question_tree)
                                            tvContent.gravity = Gravity.CENTER
                                            tvContent.text = item.questionName
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(view: View) {
                                                    // A question opens only if its book is bought or the
                                                    // Hawk-stored Constant.XYCP_AUTHOR flag is true,
                                                    // which it is not when the flag is absent. Otherwise
                                                    // a no-permission toast is shown and nothing opens.
                                                    if (!isBuy && !Hawk.get(
                                                            Constant.XYCP_AUTHOR,
                                                            false
                                                        )
                                                    ) {
                                                        ToastUtils.showNoPermissionToast()
                                                        return
                                                    }
                                                    // The question id is passed to the host activity as
                                                    // a string; if baseActivity is null the tap does
                                                    // nothing.
                                                    baseActivity?.exe2questionDetail(item.questionId.toString())
                                                }
                                            })
                                            // The done marker is visible only when isDone is
                                            // nonzero, and its background depends on
                                            // Global.isSeniorMiddles().
                                            setGone(R.id.tv_is_done, item.isDone != 0)
                                            setBackgroundRes(
                                                R.id.tv_is_done,
                                                if (Global.isSeniorMiddles()) R.drawable.eva_shape_question_done else R.drawable.eva_shape_question_done_junior
                                            )
                                        }
                                    }
                                }
                        }

                        (rvItemContent.adapter as BaseQuickAdapter<QuestionTreeItemBean, BaseViewHolder>).replaceData(
                            entity
                        )
                    }
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = treeAdapter
        }

        // Example: two nodes with 3 and 10 questions become four rows in this order: node A, a
        // grid of 3, node B, a grid of 10.
        val treeData = ArrayList<Level1Entity<WorkNodeQuestionTreeBean>>()
        result.forEach {
            if (it is WorkNodeQuestionTreeBean) {
                val level1Entity = Level1Entity(it)
                level1Entity.addSubItem(Level2Entity(it.question))
                treeData.add(level1Entity)
            }
        }

        if (recyclerView.adapter is BaseMultiItemQuickAdapter<*, *>) {
            (recyclerView.adapter as? BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>)?.apply {
                replaceData(treeData)
                // Every node is expanded at once, so all question grids show without the user
                // tapping the node titles.
                expandAll()
            }
        }
    }
}
