/*
 * Shows, for one subject, an expandable three-level list: recommended courses, then their
 * chapters, then a two-column grid of videos, with data fetched through TestRecommendPresenter.
 * initViewsAndEvents attaches the presenter, builds the multi-type adapter and requests courses.
 * onGetFirstCourse turns them into a Level1/Level2 tree, expands the first course and requests its
 * first chapter's videos. onGetSecondCourseVideo filters those videos by the bottom toggle buttons
 * and hangs them under the chapter as a Level3 entity. Toggling a filter, or receiving the
 * "Notify_VideoRecord" bus event, reloads everything from getFirstCourse, and moduleType (1 or
 * other) picks the labels and filter rules throughout.
 */
package com.cyvitec.exercises.evaluation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hwangjr.rxbus.annotation.Subscribe
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.R
import com.cyvitec.exercises.http.ExerciseContract
import com.cyvitec.exercises.http.TestRecommendPresenter
import com.cyvitec.exercises.http.bean.Chapter
import com.cyvitec.exercises.http.bean.TestCourseRecommendBean
import com.cyvitec.exercises.http.bean.TestCourseVideoRecommendBean
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.Level1Entity
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.bean.Level3Entity
import com.cyvitec.lib_common.utils.setTextDrawable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.exe_act_record_recommend.*

class EvaluationRecommendActivity : BaseActivity(), ExerciseContract.TestRecommendView {

    // Read from the "subjectId" intent extra, defaulting to 0 when absent, and passed unchanged to
    // every presenter request.
    private var subjectId: Int = 0
    // Attached in initViewsAndEvents and detached in onDestroy; all calls go through ?. so nothing
    // is requested while it is null.
    private var presenter: TestRecommendPresenter? = null
    // Root rows of the list, one Level1Entity per course; cleared and refilled on every course
    // response and handed to the adapter with setNewData.
    private val allData = ArrayList<MultiItemEntity>()

    // convert casts items of type 1, 2 and 3 to Level1Entity, Level2Entity and Level3Entity, so
    // each entity must report that matching item type.
    protected var adapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>? = null
    override fun setLayoutId(): Int {
        return R.layout.exe_act_record_recommend
    }

    override fun initViewsAndEvents() {
        subjectId = intent.getIntExtra("subjectId", 0)
        presenter = TestRecommendPresenter()
        // The view is attached before getFirstCourse is called below, so the first response can
        // reach onGetFirstCourse.
        presenter?.takeView(this)
        // moduleType 1 titles the page as course recommendations, any other value as weak
        // knowledge points.
        setTitle(if (moduleType==1) "课程推荐" else "薄弱知识点")

        val list = ArrayList<MultiItemEntity>()
        rv_content.layoutManager = LinearLayoutManager(context)

        // Starts empty; real rows arrive later through setNewData in onGetFirstCourse.
        adapter = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
            init {
                addItemType(1, R.layout.c_eva_book)
                addItemType(2, R.layout.c_item_record_recommend_lesson)
                addItemType(3, R.layout.c_item_record_recommed_recycle)
            }

            override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
                helper?.apply {
                    when (helper.itemViewType) {
                        1 -> {
                            var itemArticle = item as Level1Entity<TestCourseRecommendBean>
                            //一级布局的具体内容
                            if (itemArticle.t is TestCourseRecommendBean) {
                                convertLevel1(this, itemArticle.t as TestCourseRecommendBean, itemArticle.isExpanded)
                            }
                            //设置点击事件,这里根据是否有子布局展开收齐相应的布局
                            itemView.setOnClickListener {
                                // layoutPosition is read when the click happens, so the row is
                                // toggled at its current place even after rows above it have
                                // expanded.
                                if (itemArticle.isExpanded) {
                                    collapse(layoutPosition)
                                } else {
                                    expand(layoutPosition)
                                }
                            }
                        }
                        2 -> {
                            var itemArticle = item as Level2Entity<Chapter>
                            //二级布局的具体内容
                            if (itemArticle.t is Chapter) {
                                convertLevel2(this, itemArticle.t as Chapter, itemArticle.isExpanded)
                            }
                            // The chapter's divider is shown only while the chapter is collapsed.
                            setVisible(R.id.view_line, !itemArticle.isExpanded)
                            //设置点击事件,已有子布局时展开收起,否则请求视频列表
                            itemView.setOnClickListener {
                                // Once a chapter holds a video list it only toggles; without one
                                // it asks the presenter, passing adapterPosition so
                                // onGetSecondCourseVideo can expand this same row.
                                if (null !=  itemArticle.subItems && !itemArticle.subItems.isEmpty()){
                                    if (itemArticle.isExpanded) {
                                        collapse(layoutPosition)
                                    } else {
                                        expand(layoutPosition)
                                    }
                                }else{
                                    if (itemArticle.t is Chapter) {
                                        presenter?.getSecondCourseVideo(moduleType, subjectId, itemArticle, adapterPosition)
                                    }
                                }
                                // On the request path isExpanded has not changed yet, so the
                                // divider stays until the row is rebound after the response
                                // expands it.
                                setVisible(R.id.view_line, !itemArticle.isExpanded)
                            }
                        }
                        3 -> {
                            var entity = item as Level3Entity<List<TestCourseVideoRecommendBean>>
                            val recyclerView = getView<RecyclerView>(R.id.rv_item_content)
                            // Two columns, so even positions are the left cell of each row.
                            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
                            val a = object : BaseQuickAdapter<TestCourseVideoRecommendBean, BaseViewHolder>(R.layout.c_item_record_recommend_content, ArrayList<TestCourseVideoRecommendBean>()) {
                                override fun convert(helper: BaseViewHolder?, item: TestCourseVideoRecommendBean) {
                                    if (null != helper){
                                        convertLevel3(helper, item)

                                        // Divider shown only on the left column (positions 0, 2, 4
                                        // ...).
                                        helper.getView<View>(R.id.vg_line).visibility = if (helper.layoutPosition % 2 == 0) View.VISIBLE else View.GONE
                                        // Only the first cell hides its top line.
                                        helper.getView<View>(R.id.v_line_up).visibility = if (helper.layoutPosition != 0) View.VISIBLE else View.GONE
                                        // Bottom line visibility, traced: with 5 items only
                                        // position 4 is GONE; with 4 items only position 2 is GONE
                                        // and position 3 stays VISIBLE.
                                        helper.getView<View>(R.id.v_line_down).visibility =
                                                if ((itemCount % 2 == 0 || helper.layoutPosition == itemCount - 1) && (itemCount % 2 != 0 || helper.layoutPosition == itemCount - 2)) View.GONE else View.VISIBLE
                                    }
                                }
                            }
                            recyclerView.adapter = a
                            // Plays the tapped video from its saved studyProgress in milliseconds
                            // when a study record exists, otherwise from 0.
                            a.setOnItemClickListener { _, _, position ->
                                val item1 = a.getItem(position)
                                if (null!= item1){
                                    item1.studyRecordVo?.also {
                                        VideoExoHelper.class2play(item1.videoId, (it.studyProgress).toInt(), TimeUnit.MILLISECONDS)
                                    }?: let{
                                        VideoExoHelper.class2play(item1.videoId, 0, TimeUnit.MILLISECONDS)
                                    }
                                }
                            }

                            // entity.t is the list already filtered in onGetSecondCourseVideo.
                            a.replaceData(entity.t)
                        }
                    }
                }
            }

        }
        rv_content.adapter = adapter
        // Initial load; its result drives onGetFirstCourse.
        presenter?.getFirstCourse(moduleType, subjectId)
        initBottomAction()
    }

    // Not cached: every access reads EvaluationHelper again, so each branch uses the value current
    // at that moment.
    val moduleType: Int
        get() = EvaluationHelper.moduleActionType


    private fun initBottomAction() {
        // Both filters start off on every launch.
        tv_action_1.isSelected = false
        tv_action_2.isSelected = false
        // Module 1 offers a single filter (unwatched videos); other modules add a second one for
        // items needing urgent improvement.
        if (moduleType == 1){
            tv_action_1.text = "只看未学视频"
            tv_action_2.visibility = View.GONE
            tv_action_1.setTextDrawable(R.drawable.selector_is_selected, 0)
        }else{
            tv_action_2.visibility = View.VISIBLE
            tv_action_1.text = "只看未学"
            tv_action_2.text = "只看急需提升"
            tv_action_1.setTextDrawable(R.drawable.selector_is_selected, 0)
            tv_action_2.setTextDrawable(R.drawable.selector_is_selected, 0)
        }

        tv_action_1.setOnClickListener {
            // Only flips the selection and reloads; the selection is read later when video lists
            // are filtered.
            tv_action_1.isSelected = !tv_action_1.isSelected
            selectPreTestItem()
        }
        tv_action_2.setOnClickListener {
            tv_action_2.isSelected = !tv_action_2.isSelected
            selectAfterTestItem()
        }


    }

    override fun onDestroy() {
        // Detaches the view before the activity is torn down so late responses are not delivered
        // to it.
        presenter?.dropView()
        super.onDestroy()
    }

    override fun onGetFirstCourse(courseListBean: MutableList<TestCourseRecommendBean>?) {
        // A null response leaves allData as it was, and the block below still runs on that old
        // content.
        courseListBean?.also { courses ->
            allData.clear()
            courses.forEach { rowBean ->
                Level1Entity(rowBean).also { level1 ->
                    rowBean.chapterList.forEach {
                        // Each chapter is stamped with its course's courseId before being wrapped,
                        // so the chapter entity given to later video requests carries it.
                        it.courseId = rowBean.courseId
                        Level2Entity(it).also {level2->
                            level1.addSubItem(level2)
                        }
                    }
                    allData.add(level1)
                }
            }
            adapter?.setNewData(allData)
        }

        if (allData.isNotEmpty()){
            // Expanding course 0 inserts its chapters right after it, so its first chapter lands
            // at adapter position 1, the position passed below.
            adapter?.expand(0)
            var item1 = allData[0] as Level1Entity<*>
            var item2 = item1.subItems?.firstOrNull() as? Level2Entity<Chapter>
            if (item2 != null && item2.t is Chapter) {
                presenter?.getSecondCourseVideo(moduleType, subjectId, item2, 1)
            }

        }
    }

    override fun onGetSecondCourseVideo(courseListBean: MutableList<TestCourseVideoRecommendBean>?, chapterBean:Level2Entity<Chapter>, position:Int) {
        // Filtering is client-side; with no toggle selected the response list is used as is.
        var tempCourse = courseListBean?.let{rowBean->
            var list = rowBean
            // Module 1 with the filter on keeps only videos without a studyRecordVo.
            if (moduleType == 1){
                if (tv_action_1.isSelected){
                    var aList = ArrayList<TestCourseVideoRecommendBean>()
                    rowBean.forEach { item ->
                        item.studyRecordVo?.also {} ?: let {
                            aList.add(item)
                        }
                    }
                    list = aList
                }
            }else{
                // Other modules drop an item if filter 1 is on and it has a study record, or if
                // filter 2 is on and its wrong rate is at most 50.
                if (tv_action_1.isSelected || tv_action_2.isSelected){
                    var aList = ArrayList<TestCourseVideoRecommendBean>()
                    rowBean.forEach { item ->
                        var selcted = true
                        // Example: 3 wrong of 10 gives 30 and is dropped under filter 2, 6 of 10
                        // gives 60 and is kept; a zero total yields Infinity or NaN, neither of
                        // which is <= 50, so the item stays.
                        val emergeRate = item.questionWrongCount * 100.0f / item.questionTotalCount  // 急需提升占比
                        item.studyRecordVo?.also {
                            selcted = true
                            if (tv_action_1.isSelected) {
                                selcted = false
                            }
                        }
                        if (tv_action_2.isSelected && emergeRate <= 50 ){    //只看急需提升选中时,阀值为50
                            selcted = false
                        }
                        if (selcted){
                            aList.add(item)
                        }
                    }
                    list = aList
                }
            }
            list
        }
        // Only a non-null response adds a Level3 child, even when filtering left its list empty;
        // the chapter is then expanded at the position given with the request.
        if (courseListBean != null) {
            chapterBean.addSubItem(Level3Entity<List<TestCourseVideoRecommendBean>?>(tempCourse))
            adapter?.expand(position)
        }
    }

    /**
     * 一级布局
     */
    fun convertLevel1(helper: BaseViewHolder, item: TestCourseRecommendBean, isExpand: Boolean) {
        helper.setText(R.id.tv_boot, item.courseName)
        var ivArrow = helper.getView<ImageView>(R.id.iv_arrow_right)
        // Arrow points down (90 degrees) while the course is expanded.
        ivArrow.rotation = if (isExpand) 90f else 0f

    }

    /**
     * 二级布局
     */
    fun convertLevel2(helper: BaseViewHolder, item: Chapter, isExpand: Boolean) {
        var ivArrow = helper.getView<ImageView>(R.id.iv_arrow)
        ivArrow.rotation = if (isExpand) 90f else 0f
        // Rating widgets are always hidden in this screen.
        helper.setGone(R.id.rating_bar_label, false)
        helper.setGone(R.id.rating_bar, false)
        helper.setText(R.id.tv_name, item.chapterName)
        var tempAdds = ""
        // Only moduleType 2 appends the urgent and consolidation counts; other values show just
        // the recommended course count.
        if (moduleType == 2){
            tempAdds = "           ${item.urgentCount}个急需提升 ${item.consolidation}个巩固加强"
        }
        helper.setText(R.id.tv_suggest_course, "推荐学习${item.recommendCount}节课程$tempAdds")
    }

    /**
     * 三级布局
     */
    fun convertLevel3(helper: BaseViewHolder, item: TestCourseVideoRecommendBean) {
        helper.setText(R.id.tv_name, item.videoName)
        var itemTvAction = helper.getView<TextView>(R.id.tv_level)
        if (moduleType == 1){
            itemTvAction.text = "做错了${item.questionWrongCount}次"
            // Module 1 shows the wrong count in red only above 5 for an unstudied video; 6 wrong
            // and unstudied is red, 6 wrong and studied is light.
            if (item.questionWrongCount > 5 && item.studyRecordVo == null){
                itemTvAction.setTextColor(resources.getColor(R.color.red))
            }else{
                itemTvAction.setTextColor(resources.getColor(R.color.text_light))
            }
        }else{
            // Same wrong-rate rule as the filter: above 50 is labelled urgent in red, 50 or below
            // as consolidation.
            var rate = item.questionWrongCount * 100.0f/item.questionTotalCount

            if (rate > 50){
                itemTvAction.text = "急需提升"
                itemTvAction.setTextColor(resources.getColor(R.color.red))
            }else{
                itemTvAction.text = "巩固加强"
                itemTvAction.setTextColor(resources.getColor(R.color.text_light))
            }
        }
        // Icon reflects only whether a study record exists.
        helper.setImageResource(R.id.tv_study_status, if (item.studyRecordVo==null) R.drawable.icon_weixue else R.drawable.icon_yixue)

    }

    /**
     * 只看未学:重新获取课程
     */
    private fun selectPreTestItem() {
        // The reload rebuilds the tree, and the newly selected filter takes effect when each
        // chapter's videos are fetched again.
        presenter?.getFirstCourse(moduleType, subjectId)
    }

    /**
     * 只看急需提升:重新获取课程
     */
    private fun selectAfterTestItem() {
        // Same reload as the first filter; both toggles are applied together in
        // onGetSecondCourseVideo.
        presenter?.getFirstCourse(moduleType, subjectId)
    }

    @Subscribe
    fun onVideoSaveRecord(action: Any) {
        // Receives any posted object; only one equal to "Notify_VideoRecord" triggers a reload so
        // study icons and progress refresh.
        if (action == "Notify_VideoRecord") {
            presenter?.getFirstCourse(moduleType, subjectId)
        }
    }
}
