/*
 * Holds a question as Gson reads it, with its options, its standard answers and, for compound
 * questions, a nested list of sub-questions of the same type. The companion turns this data into
 * display text and answer checks: getShowContentAndOption joins the stem with the lettered options
 * from getOptionString. getContentString joins text pieces. isSingle and isRightOption test
 * answers against the category code and option letters.
 */
package com.cyvitec.lib_net.bean.exercise

import com.google.gson.annotations.SerializedName

/**
 *  问题
 * 【题型/问题分类】（复合题：6、基础1选1：1，基础多选：2，基础判断：3，基础问答：4，基础填空：5）
 */
class QuestionBean(
    var questionId: Int = 0,

    @SerializedName("parentId")
    var pid: Int = 0,
    @SerializedName("questionKind")
    var questionInfoType: Int = 0,

    // 【3.题号】
    @SerializedName("serial")
    var questionNo: Int = 0,

    /**
     * 【2.题型/问题分类】（复合题：6、基础1选1：1，基础多选：2，基础判断：3，基础问答：4，基础填空：5）
     */
    @SerializedName("questionCategory")
    var category: Int = 0,
    /**
     * 【4.问题题干】
     */
    @SerializedName("questionStem")
    var content: String? = null,
    /**
     * 【9.标准答案】
     */
    @SerializedName("analysis")
    var answer: List<QstAnswerBean>? = null,
    /**
     * 【8.问题选项】
     */
    @SerializedName("qstOptionsVos")
    var optionVos: List<QstOptionBean>? = null,
    var isCollect: Int = 0,

    /**
     * 【15.用户答案】
     */
    var userAnswer: Int = 0,

    //题目引用量
    var refQuestionCount: Int = 0,

    //视频引用量
    var refKnowCount: Int = 0,
    var noteCount: Int = 0,

    /**
     * 【18.子问题】
     */
    @SerializedName("subQuestionList")
    var childQuestionVos: List<QuestionBean>? = null
) {
    /**
     * These fields are not constructor parameters, so they keep their defaults unless Gson fills
     * them or they are set after creation.
     */
    var bookId = 0
    var bookName: String? = null
    var nodeId = 0
    var nodeName: String? = null
    var parentNodeId = 0
    var parentNodeName: String? = null
    var questionDifficulty = 0
    var questionTypeName: String? = null
    var suggestTime = 0
    var moduleType = 0
    var bookType = 0
    var isSubjective = false

    override fun toString(): String {
        return "QuestionBean(questionId=$questionId, questionInfoType=$questionInfoType, category=$category, childQuestionVos=$childQuestionVos)" + ", content=" + content
    }


    companion object {
        /**
         * Character code of 'A'; option index 0 becomes 'A', 1 becomes 'B', and so on.
         */
        private const val A = 65
        fun getShowContentAndOption(question: QuestionBean?): String {
            // A null question gives an empty string; otherwise the stem comes first, then two <br>
            // breaks, then the lettered options.
            return if (question == null) {
                ""
            } else question.content + "<br><br>" + getOptionString(
                question.optionVos
            )
        }

        /**
         *  获取问题\材料等文本内容
         * @param content
         */
        fun getContentString(content: List<QstContentBean>?): String {
            if (content == null || content.isEmpty()) {
                return ""
            }
            val stringBuilder = StringBuilder()
            // Only entries with infoType 1 are kept, in list order, so a list with none of them
            // yields an empty string.
            content.filter { it.infoType == 1 }.forEach {
                stringBuilder.append(it?.content)
            }

            return stringBuilder.toString()
        }

        /**
         *  获取选项string
         */
        fun getOptionString(options: List<QstOptionBean>?): String {
            if (options == null || options.isEmpty()) {
                return ""
            }
            // Letters follow the options' order in the list, which is left as it came.
            val stringBuilder = StringBuilder()
            // The result starts with a newline before the first option, and each option ends with
            // two <br> breaks.
            stringBuilder.append("\n")
            var optionOrder: Char
            for ((index, _option) in options.withIndex()) {
                // Index 2 gives 65 + 2 = 67, which is 'C'; beyond 26 options the codes run past
                // 'Z'.
                optionOrder = kotlin.run { (A + index) }.toChar()
                val content: String = _option.content ?: ""
                stringBuilder.append(_insert_ABCD(optionOrder, content))
                stringBuilder.append("<br><br>")
            }
            return stringBuilder.toString()
        }

        /**
         * Prefixes the letter, a period and a tab, then strips every <br> from the whole string,
         * so "x<br>y" under 'B' becomes "B.\txy".
         */
        private fun _insert_ABCD(optionOrder: Char, content: String): String =
            StringBuilder(content)
                .insert(0, "$optionOrder.\t")
                .toString()
                .replace("<br>".toRegex(), "")

        /**
         * 判断是不是单选题
         * @param question
         * @return
         */
        fun isSingle(question: QuestionBean?): Boolean {
            // Single choice needs category 1 and exactly one answer entry; any other category, or
            // a null or empty answer list, gives false.
            return if (question != null && question.category == 1) {
                val answers = question.answer
                answers != null && answers.size == 1
            } else false
        }

        /**
         * 判断这个Option是不是正确答案
         * @param option 题干选项
         * @param answers 答案
         * @return
         */
        fun isRightOption(
            option: QstOptionBean,
            answers: List<QstAnswerBean>?
        ): Boolean {
            if (answers.isNullOrEmpty()) {
                return false
            }
            // Each answer's optionAnswer is compared with the option's letter; a null letter
            // matches an answer whose optionAnswer is also null.
            return answers.any {  it.optionAnswer == option.abcd  }
        }
    }
}
