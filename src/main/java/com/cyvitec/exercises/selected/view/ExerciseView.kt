/*
 * Shows one exercise question inside a FrameLayout: the stem text, a tappable option list for
 * choice questions, a hidden answer panel and, on child pages, a pair of right/wrong marks.
 * setDataAndRefresh binds a QuestionBean, picks the single or other layout and prebuilds the
 * answer text. The option adapter reads the shared question, isSingle and showAnswerResult fields
 * each time it binds a row. Tapping an option while userAnswer is 0 stores 1 (right) or 2 (wrong)
 * on the bean, posts an EventExeRecord under the RxBus tag "EventExeRecord" and rebinds the list
 * so the result styles appear. The child marks only post events, and their selected state changes
 * only when refreshChildRecordStatus is called.
 */
package com.cyvitec.exercises.selected.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hwangjr.rxbus.RxBus
import com.cyvitec.exercises.R
import com.cyvitec.exercises.http.bean.EventExeRecord
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.exercises.ExercisesUtils
import com.cyvitec.lib_net.bean.exercise.QstOptionBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean

/**
 * @description 显示题数据
 */
class ExerciseView(
    context: Context,
    /**
     * 标记是否是子view
     */
    var isChildViewPager: Boolean) : FrameLayout(context) {
    /**
     * Bound question: null until setDataAndRefresh and again after clearView. Option binds, taps
     * and the child marks all read it, and doQstOptionCommit writes its userAnswer in place.
     */
    var question: QuestionBean? = null

    private lateinit var tvContent: TextView

    private lateinit var rvOption: RecyclerView //选项的RecyclerView
    private lateinit var vgAnswerLabel: View
    private lateinit var tvAnswer: TextView //答案view

    private lateinit var vgChildRightWrong: View //对错记录
    private lateinit var tvRight : ImageView
    private lateinit var tvWrong : ImageView


    private var optionAdapter: BaseQuickAdapter<QstOptionBean, BaseViewHolder>? = null
    /**
     * Recomputed on every bind. When true the options are listed and styled with the single
     * drawables; otherwise the options are folded into the stem text and the list is emptied.
     */
    private var isSingle: Boolean = false  //是否是选择题
    /**
     * Gates the right/wrong option styling. It is set true at the end of init, so results show
     * unless setShowAnswerResult(false) is called.
     */
    private var showAnswerResult = false
    private var qstContent: String? = null
    /**
     * Adding a zero-based row index gives the option letter, e.g. 65 + 2 -> 'C'.
     */
    private val A = 65

    init {
        View.inflate(context, R.layout.exe_view_do_exercise, this)

        tvContent = findViewById(R.id.tv_content)



        rvOption = findViewById(R.id.rv_option)
        vgAnswerLabel = findViewById(R.id.vg_answer_label)
        tvAnswer = findViewById(R.id.tv_answer)
        // The answer panel starts hidden, and showQstAnswer reveals it.
        hideQstAnswer()

        vgChildRightWrong = findViewById(R.id.vg_child_right_wrong)
        vgChildRightWrong.setVisibility(if (isChildViewPager) View.VISIBLE else View.GONE)
        tvRight = vgChildRightWrong.findViewById(R.id.iv_do_right)
        tvWrong = vgChildRightWrong.findViewById(R.id.iv_do_wrong)


        // Marks a child question right by posting result 1 for the bound question id, or id 0 when
        // none is bound. It changes neither userAnswer nor the icon state.
        tvRight.setOnClickListener {
            CLog.ed("子题答题 答对")
            RxBus.get().post(
                "EventExeRecord",
                EventExeRecord(question?.questionId ?: 0, 1)
            )
        }

        tvWrong.setOnClickListener {
            CLog.ed("子题答题 答错")
            RxBus.get().post(
                "EventExeRecord",
                EventExeRecord(question?.questionId ?: 0, 2)
            )
        }
        
        //设置每个选项点击事件
        optionAdapter = object : BaseQuickAdapter<QstOptionBean, BaseViewHolder>(R.layout.eva_view_eva_item_option) {
            override fun convert(helper: BaseViewHolder, item: QstOptionBean) {
                val vgOptionLayout = helper.getView<View>(R.id.vg_option_layout)
                val tvOptionSerial = helper.getView<TextView>(R.id.tv_option_serial)
                val vLine = helper.getView<View>(R.id.v_line)  //多选题 模拟radioButton虚线
                val tvOptionContent = helper.getView<TextView>(R.id.tv_option_content)
                // The letter comes from the row position: row 0 -> "A", row 3 -> "D".
                tvOptionSerial.text = (A + helper.layoutPosition).toChar().toString() //A,B,C,D
                ExercisesUtils.parsingHtml(item.content?.trim(), tvOptionContent)
                // Each row is reset first, because a recycled row may still carry another
                // question's right/wrong backgrounds.
                setDefaultStyle(vgOptionLayout, tvOptionSerial, vLine, helper) //设置选项的默认样式
                CLog.ed("ExerciseView      exerciseModule   =")
                //已作答时根据作答结果显示对错样式
                if (showAnswerResult && question != null) {
                    if (question == null || question!!.userAnswer != 0) {
                        if (question != null && question!!.userAnswer == 1) {
                            setRightAnswerStyle(vgOptionLayout, tvOptionSerial, helper, item)
                        } else {
                            setWrongAnswerStyle(vgOptionLayout, tvOptionSerial, item)
                        }
                    }
                }
            }

            //默认背景样式
            private fun setDefaultStyle(vgOptionLayout: View, tvOptionSerial: TextView,
                                        vLine: View, helper: BaseViewHolder) {
                helper.itemView.isSelected = false
                vgOptionLayout.setBackgroundResource(if (isSingle)
                    R.drawable.selector_optioin_border else R.drawable.option_trans)
                tvOptionSerial.setBackgroundResource(if (isSingle) R.drawable.selector_option_single_abcd else R.drawable.selector_option_multi_abcd)
                //默认多选时 虚线不显示
                vLine.visibility = if (isSingle) {
                    if (helper.itemView.isSelected) View.INVISIBLE else View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
            //选中答案正确的背景样式
            private fun  setRightAnswerStyle(vgOptionLayout: View, tvOptionSerial: TextView, helper: BaseViewHolder, item: QstOptionBean) {
                // isRightOption checks the option against the question's answer list. Only
                // matching rows get the selected state and the right drawables.
                if (QuestionBean.isRightOption(item, question?.answer)) {
                    helper.itemView.isSelected = true
                    vgOptionLayout.setBackgroundResource(if (isSingle) R.drawable.option_border_right else R.drawable.option_trans)
                    tvOptionSerial.setBackgroundResource(if (isSingle) R.drawable.option_single_a_right else R.drawable.option_multi_a_right)
                } else {
                    helper.itemView.isSelected = false
                    vgOptionLayout.setBackgroundResource(if (isSingle) R.drawable.selector_optioin_border else R.drawable.option_trans)
                    tvOptionSerial.setBackgroundResource(if (isSingle) R.drawable.selector_option_single_abcd else R.drawable.selector_option_multi_abcd)
                }
            }
            //选中答案错误的背景样式
            private fun setWrongAnswerStyle(vgOptionLayout: View, tvOptionSerial: TextView, item: QstOptionBean) {
                if (QuestionBean.isRightOption(item, question?.answer)) {
                    vgOptionLayout.setBackgroundResource(if (isSingle) R.drawable.option_border_right else R.drawable.option_trans)
                    tvOptionSerial.setBackgroundResource(if (isSingle)  R.drawable.option_single_a_right else R.drawable.option_multi_a_right)
                } else {
                    vgOptionLayout.setBackgroundResource(if (isSingle) R.drawable.option_border_wrong else R.drawable.option_trans)
                    tvOptionSerial.setBackgroundResource(if (isSingle) R.drawable.option_single_a_wrong else R.drawable.option_multi_a_wrong)
                }
            }
        }.apply {
            // Taps go to doQstOptionCommit, which ignores them once the question is answered.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                getItem(position)?.let {
                    doQstOptionCommit(it)
                }
            }
        }



        // Vertical scrolling is disabled, so the option list never scrolls by itself.
        rvOption.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        rvOption.adapter = optionAdapter

        showAnswerResult = true
    }

    /**
     * @param result   题目数据
     */
    fun setDataAndRefresh(result: QuestionBean?, position: Int) {
        //展示数据
        question = result
        // isSingle is recomputed first because qstContent, the list visibility and the adapter
        // styling all depend on it.
        isSingle = QuestionBean.isSingle(question)
        CLog.ed("题号：" +question?.questionId+"  是否选择题 ：  "+ isSingle +
                        "   题型： " +question?.category +
                "   题干： "+ question?.content + "  ExerciseView   Option list size =" + question?.optionVos?.size + "   是否单选 ："
                + isSingle)

        qstContent = if (isSingle) question?.content
        else QuestionBean.getShowContentAndOption(question)
        // A null result still clears question and recomputes isSingle, but it leaves the displayed
        // texts and options as they were.
        if (result != null) {
            ExercisesUtils.parsingHtml(qstContent, tvContent, null)

            if (isSingle) {
                rvOption.visibility = View.VISIBLE
                optionAdapter?.setNewData(question?.optionVos)
                optionAdapter?.notifyDataSetChanged()
            } else {
                rvOption.visibility = View.GONE
                // Non-choice questions show their options inside the stem text, so the list is
                // emptied.
                optionAdapter?.setNewData(null)
            }

            //答案
            val answerContent = StringBuilder()
            answerContent.append("此题答案为：")
            if (null != result.answer) {
                for (answerBean in result.answer!!) {
                    if (!TextUtils.isEmpty(answerBean?.optionAnswer)) {
                        // Each answer entry's optionAnswer is matched against the options' abcd
                        // field, and the match index becomes the letter. Example: options with
                        // abcd "a", "b", "c" and optionAnswer "c" append 'C'. An entry with no
                        // match or no optionAnswer adds only the newline.
                        val currIndex = result.optionVos?.indexOfFirst { bean ->
                            bean.abcd == answerBean.optionAnswer
                        } ?: -1
                        if (currIndex > -1) {
                            answerContent.append((A + currIndex).toChar())
                        }
                    }
                    answerContent.append("\n")
                    if (!TextUtils.isEmpty(answerBean?.content)) {
                        answerContent.append(answerBean?.content)
                        answerContent.append("\n")
                    }
                }
            }

            // The answer text goes through parsingHtml like the stem, so the trailing breaks are
            // read as HTML markup.
            answerContent.append("<br><br>")
            ExercisesUtils.parsingHtml(answerContent.toString(), tvAnswer, null)
            // The right/wrong marks show only on child pages and only for moduleType 0. Other
            // module types hide them even on child pages.
            vgChildRightWrong.visibility = if (
                (result.moduleType == 0) && isChildViewPager)
                View.VISIBLE else View.GONE
            // Rebinds the rows so their styles follow the new question's userAnswer.
            optionAdapter?.notifyDataSetChanged() //刷新显示
        }
    }


    /**
     * @description 做选择题
     */
    private fun doQstOptionCommit(option: QstOptionBean) {
        // Acts only on unanswered questions (userAnswer 0), so each question is scored once. The
        // result is kept on the shared bean.
        if (question != null && question!!.userAnswer == 0) {
            if (question == null) {
                return
            }
            CLog.ed("ExerciseView      Option  isAnswer =" + option.isAnswer + "  选项：" +QuestionBean.isRightOption(option, question?.answer))
            if (QuestionBean.isRightOption(option, question?.answer)) {
                question!!.userAnswer = 1
                RxBus.get().post("EventExeRecord", EventExeRecord(question?.questionId
                        ?: 0, 1))
            } else {
                question!!.userAnswer = 2
                RxBus.get().post("EventExeRecord", EventExeRecord(question?.questionId
                        ?: 0, 2))
            }
            // Rebinds so that convert draws the right/wrong styles for the new userAnswer.
            optionAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Takes effect at the next rebind, such as setDataAndRefresh or an option tap.
     */
    fun setShowAnswerResult(showAnswerResult: Boolean) {
        this.showAnswerResult = showAnswerResult
    }

    //刷新子题记录 答对 答错 状态
    fun refreshChildRecordStatus() {
        // Selection follows userAnswer: 1 selects the right mark, 2 selects the wrong mark, and 0
        // or no bound question clears both.
        if (isChildViewPager) {
            tvRight.isSelected = question?.userAnswer == 1
            tvWrong.isSelected = question?.userAnswer == 2
        }
    }

    //题干的高度
    val contentHeight: Int
        get() = tvContent.height

    /**
     * Reveals the answer panel only when a question is bound. Its text was prepared by
     * setDataAndRefresh.
     */
    fun showQstAnswer() {
        if (question != null) {
            vgAnswerLabel.visibility = View.VISIBLE
            tvAnswer.visibility = View.VISIBLE
        }
    }

    fun hideQstAnswer() {
        vgAnswerLabel.visibility = View.GONE
        tvAnswer.visibility = View.GONE
    }


    /**
     * Resets the view for reuse by clearing the child marks, the question and the stem and answer
     * text, then hiding the answer. The option list keeps its items until the next
     * setDataAndRefresh.
     */
    fun clearView() {
        if (isChildViewPager) {
            tvRight.isSelected = false
            tvWrong.isSelected = false
        }
        question = null
        tvContent.text = ""
        tvAnswer.text = ""
        hideQstAnswer()
    }
}
