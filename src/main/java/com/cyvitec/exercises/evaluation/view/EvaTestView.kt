/*
 * Shows one evaluation question in a FrameLayout: the stem, a list of lettered options, an answer
 * explanation and, in one mode, related videos. setDataAndRefresh binds a QuestionBean, looks up
 * the matching EvaQstBean through EvaluationHelper, orders the options from a saved snapshot or
 * shuffles them, and fills the views. The option adapter then draws selection and right/wrong
 * styling from evaQst and question. Only when moduleViewType is 1 does a tap reach
 * doQstOptionCommit, which records and grades the answer, saves the option order, redraws and
 * posts an RxBus event.
 */
package com.cyvitec.exercises.evaluation.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hwangjr.rxbus.RxBus
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.EvaluationHelper.isPostTestSecondSubmit
import com.cyvitec.exercises.EvaluationHelper.moduleActionType
import com.cyvitec.exercises.EvaluationHelper.moduleViewType
import com.cyvitec.exercises.R
import com.cyvitec.exercises.http.bean.EvaQstBean
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.utils.exercises.ExercisesUtils
import com.cyvitec.lib_net.bean.classroom.VideoBean
import com.cyvitec.lib_net.bean.exercise.QstOptionBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean
import java.util.Collections

/**
 * isChildViewPager is passed to each EvaluationHelper lookup, so it decides which question set the
 * page position is resolved against.
 */
class EvaTestView(context: Context, var isChildViewPager: Boolean) : FrameLayout(context) {

    /**
     * Set from QuestionBean.isSingle on every bind; it picks the option drawables and is passed to
     * setAnswer.
     */
    internal var isSingle: Boolean = false
    var question: QuestionBean?= null
    var evaQst: EvaQstBean? =null

    /**
     * Character code of 'A', so a row or answer letter is A_ + index, e.g. index 2 gives 'C'.
     */
    internal val A_ = 'A'.toInt()

    private var optionAdapter: BaseQuickAdapter<QstOptionBean, BaseViewHolder>?= null
    private var preVideoAdapter: BaseQuickAdapter<VideoBean, BaseViewHolder>? = null

    private val vgAnswerLayout: View
    private val vgPostTipsIsSubjectiveLayout: View
    private val  rvOption: RecyclerView
    private val tvContent: TextView
    private val tvAnswer: TextView
    private val rvPreVideos: RecyclerView

    init {
        View.inflate(context, R.layout.eva_view_eva_dotest, this)
        vgPostTipsIsSubjectiveLayout = findViewById(R.id.vg_post_tips_layout)
        vgAnswerLayout = findViewById(R.id.vg_answer_layout)
        rvPreVideos = findViewById(R.id.rv_pre_videos)
        tvContent = findViewById(R.id.tv_content)
        rvOption = findViewById(R.id.rv_option)
        tvAnswer = findViewById(R.id.tv_answer)
        // Both blocks stay hidden until setDataAndRefresh decides their visibility for the bound
        // question.
        vgAnswerLayout.visibility = View.GONE
        vgPostTipsIsSubjectiveLayout.visibility = View.GONE

        findViewById<View>(R.id.vg_answer_pre_videos_label).visibility = View.GONE

        if (moduleActionType == 1) {
            findViewById<View>(R.id.vg_answer_pre_videos_label).visibility = View.VISIBLE
        }


        optionAdapter = object : BaseQuickAdapter<QstOptionBean, BaseViewHolder>(R.layout.eva_view_eva_item_option) {
            override fun convert(helper: BaseViewHolder, item: QstOptionBean) {
                val vgOptionLayout = helper.getView<View>(R.id.vg_option_layout)
                val tvOptionSerial = helper.getView<TextView>(R.id.tv_option_serial)
                val vDivider = helper.getView<View>(R.id.v_line)
                val tvOptionContent = helper.getView<TextView>(R.id.tv_option_content)

                // The letter comes from the row's layout position, not from item.abcd, so after a
                // shuffle the letters still run A, B, C down the screen.
                tvOptionSerial.text = (A_ + helper.layoutPosition).toChar().toString()

                ExercisesUtils.parsingHtml(item.content?.trim(), tvOptionContent)

                vgOptionLayout.setBackgroundResource(if (isSingle) R.drawable.selector_optioin_border else R.drawable.option_trans)
                tvOptionSerial.setBackgroundResource(if (isSingle) R.drawable.selector_option_single_abcd else R.drawable.selector_option_multi_abcd)

                // In multi-choice mode the divider is always invisible.
                vDivider.visibility = if (isSingle) { if (helper.itemView.isSelected) View.INVISIBLE else View.VISIBLE } else View.INVISIBLE

                try {
                    // An option is selected when the stored answer contains its abcd. A null
                    // evaQst or abcd throws here, and the catch then shows the row as unselected.
                    helper.itemView.isSelected = evaQst!!.userAnswerContent.contains(item.abcd!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    helper.itemView.isSelected = false
                }

                //选中且错误   输出错误
                if (moduleViewType == 2) {
                    // Selected options get the wrong style first, and correct options are restyled
                    // below, so a selected correct option ends up with the right style.
                    if (helper.itemView.isSelected) {
                        vgOptionLayout.setBackgroundResource(if (isSingle) R.drawable.option_border_wrong else R.drawable.option_trans)
                        tvOptionSerial.setBackgroundResource(if (isSingle) R.drawable.option_single_a_wrong else R.drawable.option_multi_a_wrong)
                    }
                    //正确选项
                    if (QuestionBean.isRightOption(item, question?.answer)) {
                        vgOptionLayout.setBackgroundResource(if (isSingle) R.drawable.option_border_right else R.drawable.option_trans)
                        tvOptionSerial.setBackgroundResource(if (isSingle) R.drawable.option_single_a_right else R.drawable.option_multi_a_right)
                    }
                }
            }
        }

        // Taps are ignored unless moduleViewType is 1; doQstOptionCommit checks the same condition
        // again.
        optionAdapter?.setOnItemClickListener { _, _, position ->
            if (moduleViewType != 1) return@setOnItemClickListener
            val optionBean = optionAdapter?.getItem(position)
            if (optionBean != null) {
                doQstOptionCommit(optionBean)
            }
        }

        // Turns off vertical scrolling for the option list.
        rvOption.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvOption.adapter = optionAdapter


        // The video adapter exists only for moduleViewType 2 with moduleActionType 1. Otherwise
        // preVideoAdapter stays null, and the later setNewData call on it does nothing.
        initPreTestVideoAdapter()
    }

    private fun initPreTestVideoAdapter() {
        if (moduleViewType == 2 && moduleActionType == 1) {
            preVideoAdapter = object : BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.eva_item_pre_video) {
                override fun convert(helper: BaseViewHolder, item: VideoBean) {
                    helper.setText(R.id.tv_name, item.videoName)
                    Glide.with(context).load(item.videoCover).into(helper.getView<ImageView>(R.id.iv_default))
                }
            }

            // Tapping a cover passes that video's id to VideoExoHelper.class2play.
            preVideoAdapter?.setOnItemClickListener { _, _, position -> VideoExoHelper.class2play(preVideoAdapter?.getItem(position)?.videoId) }

            rvPreVideos.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvPreVideos.adapter = preVideoAdapter
        }
    }


    /**
     * Returns without effect unless moduleViewType is 1 and both question and evaQst are bound, so
     * it must run after setDataAndRefresh.
     */
    internal fun doQstOptionCommit(option: QstOptionBean) {
        if (moduleViewType != 1) return
        if (question === null || evaQst == null) {
            return
        }

        evaQst?.questionCategory = question!!.category
        // The answer change itself is left to evaQst.setAnswer, which is told whether the question
        // is single-choice.
        evaQst?.setAnswer(isSingle, option.abcd)

        //有作答先置为1，任一选项判断错误则置为2
        evaQst?.userAnswerResult = if (evaQst?.userAnswerContent?.isEmpty() == true) 0 else 1

        //记录选项顺序快照
        val stringBuilder = StringBuilder()
        // Walks the options in their current display order, building the snapshot and grading. The
        // result starts at 0 (nothing chosen) or 1 and becomes 2 once a right option is unchosen
        // or a wrong one is chosen. With answer A,C and only A chosen, C is right but missing, so
        // the result is 2. Once it is 2, later options are not checked.
        if (question != null && question!!.optionVos != null) {
            for (bean in question!!.optionVos!!) {
                stringBuilder.append(bean.abcd).append(",")
                if (evaQst!!.userAnswerResult != 2) {
                    if (QuestionBean.isRightOption(bean, question?.answer)) {
                        if (!evaQst!!.userAnswerContent.contains(bean.abcd!!)) {
                            evaQst!!.userAnswerResult = 2
                        }
                    }//正确的题目没选
                    else {
                        if (evaQst!!.userAnswerContent.contains(bean.abcd!!)) {
                            evaQst!!.userAnswerResult = 2
                        }
                    }
                }//选项判断
            }
        }
        // Drops the trailing comma, e.g. "B,A,C," becomes "B,A,C".
        stringBuilder.deleteCharAt(stringBuilder.length - 1)
        evaQst?.optionSnapShot = stringBuilder.toString()
        optionAdapter?.notifyDataSetChanged()
        // Posts an empty payload under the tag "RxQstTestCommit" so subscribers to that tag can
        // react to the new answer.
        RxBus.get().post("RxQstTestCommit", "")
    }


    /**
     * The page position is first mapped to an origin position, and that is used to fetch the
     * stored EvaQstBean. The view's answer state is therefore keyed by origin position, not page
     * position.
     */
    fun setDataAndRefresh(result: QuestionBean?, position: Int) {
        val originPosition = EvaluationHelper.getEvaOriginPosition(position, isChildViewPager)
        evaQst = EvaluationHelper.getEvaQstBeanByOriginPosition(originPosition, isChildViewPager);
        this.question = result
        this.isSingle = QuestionBean.isSingle(question)
        if (null != result) {
            // The subjective tip needs a subjective evaQst, no second submit, moduleViewType other
            // than 2 and a category other than 4.
            vgPostTipsIsSubjectiveLayout.visibility = if (evaQst != null && evaQst!!.isSubjective && !isPostTestSecondSubmit
                            && moduleViewType != 2 && result.category != 4) View.VISIBLE else View.GONE
            // && binds tighter than ||. The answer block is hidden when category is 4, or when
            // moduleViewType is not 2 and this is not a second submit; otherwise it is shown.
            vgAnswerLayout.visibility = if (moduleViewType != 2 && !isPostTestSecondSubmit || result.category == 4)
                View.GONE else View.VISIBLE

            // With moduleActionType 1, the stem is prefixed with a single- or multiple-choice
            // label.
            if (moduleActionType == 1) {
                var string = ""
                string = if (isSingle) {
                    "【单选题】 "
                } else {
                    "【多选题】 "
                }
                val sb = StringBuilder()
                sb.append(string)
                        .append(result.content)
                ExercisesUtils.parsingHtml(sb.toString(),tvContent)
            } else {
                ExercisesUtils.parsingHtml(result.content,tvContent)
            }


            if (!result.optionVos.isNullOrEmpty()) {
                rvOption.visibility = View.VISIBLE
                // Restores the saved order by moving each snapshot entry into place. Snapshot
                // "C,A,B" over [A,B,C]: i=0 swaps C to the front giving [C,B,A]; i=1 swaps A in
                // giving [C,A,B]. The last entry falls into place, so the loop stops one short.
                // result.optionVos is reordered in place.
                if (evaQst?.optionSnapShot != null) {
                    val optionSnapShot = evaQst?.optionSnapShot!!.split(",")
                    for (i in 0 until optionSnapShot.size - 1) {
                        for (j in (i + 1) until result.optionVos!!.size) {
                            if (optionSnapShot[i] == result.optionVos!![j].abcd) {
                                Collections.swap(result.optionVos, i, j)
                                break
                            }
                        }
                    }
                } else if (moduleViewType == 1) {
                    // With no snapshot yet, an answering view shuffles the options; that order is
                    // saved as the snapshot on the first commit.
                    Collections.shuffle(result.optionVos!!)
                }
                optionAdapter?.setNewData(result.optionVos)
            } else {
                rvOption.visibility = View.GONE
                // Passing null empties the option list.
                optionAdapter?.setNewData(null)
            }

            val sb2 = StringBuilder()
            sb2.append("此题答案为：")

            if (result.answer != null) {
                // Each answer's letter is the display index of the option whose abcd matches. If
                // abcd "B" is shown first, the text reads "A". Answers with no matching option add
                // no letter, only the newline.
                for (answerBean in result.answer!!) {
                    if (!TextUtils.isEmpty(answerBean.optionAnswer)) {
                        var index = -1
                        if (result.optionVos != null) {
                            for (i in result.optionVos!!.indices) {
                                if (result.optionVos!![i].abcd == answerBean.optionAnswer) {
                                    index = i
                                    break
                                }
                            }
                        }
                        if (index > -1) {
                            sb2.append((A_ + index).toChar())
                        }
                    }
                    sb2.append("\n")

                    if (!TextUtils.isEmpty(answerBean.content)) {
                        sb2.append(answerBean.content).append("\n")
                    }
                }
            }
            // The text is parsed as HTML, so the trailing "<br><br>" adds space below it.
            ExercisesUtils.parsingHtml(sb2.append("<br><br>").toString(),tvAnswer)

            // Shows the videos listed on evaQst, only in the mode where their adapter was created.
            if (moduleViewType == 2 && moduleActionType == 1) {
                preVideoAdapter?.setNewData(evaQst?.refCourseVideoList)
                rvPreVideos.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 清空
     */
    fun clearView() {
        // Only question and the answer block are reset; evaQst and the adapters keep their data
        // until the next setDataAndRefresh.
        question = null
        vgAnswerLayout.visibility = View.GONE
    }
}
