/*
 * Holds app-wide constants (request identifiers, ordering field and direction strings, per-subject
 * colour and cover resources) plus one converter that turns wrong-question records into
 * QuestionCWListBean entries.
 */
package com.cyvitec.study_tool.util;

import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.QuestionCWListBean;
import com.cyvitec.study_tool.bean.WrongQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class ConstantUtil {
    /**
     * These string fields are non-final, so any code can reassign them at run time.
     */
    public static String PIGAI_API_KEY = "YOUR_PIGAI_API_KEY";

    public static String PIGAI_APPID = "YOUR_PIGAI_APPID";

    public static String PIGAI_RID = "862285";

    public static String PIGAI_RID_JUNIOR = "862301";


    /**
     * Entry i here and entry i of sAllSubjectCoverId describe the same subject, so both arrays
     * must keep 11 entries in the same order.
     */
    public static final int[] sAllSubjectColorId = new int[]{
            R.color.color_chinese,
            R.color.color_math,
            R.color.color_english,
            R.color.color_physics,
            R.color.color_chemistry,
            R.color.color_biology,
            R.color.color_history,
            R.color.color_geography,
            R.color.color_politics,
            R.color.color_gb,
            R.color.color_jygh};

    //if you modify array "sAllSubjectColorId",please modify this array
    public static final int[] sAllSubjectCoverId = new int[]{
            R.drawable.subject_cover_chinese,
            R.drawable.subject_cover_math,
            R.drawable.subject_cover_english,
            R.drawable.subject_cover_physics,
            R.drawable.subject_cover_chemistry,
            R.drawable.subject_cover_biology,
            R.drawable.subject_cover_history,
            R.drawable.subject_cover_geography,
            R.drawable.subject_cover_politics,
            R.drawable.subject_cover_gaobao,
            R.drawable.subject_cover_guihua};

    /**
     * Ordering field names and direction values; like the ids above they are non-final.
     */
    public static String ORDER_UPDATEDTIME = "updatedAt";
    public static String ORDER_CHAPTERID = "chapterId";

    public static String ISDESC_DESC = "desc";//descending order
    public static String ISDESC_ASC = "asc";//ascending order


    /**
     * Creates one bean per input record, in input order; an empty list gives an empty result and a
     * null list throws NullPointerException.
     */
    public static ArrayList<QuestionCWListBean> prepareExerciseDetailDataByWrong(List<WrongQuestionBean> bean) {
        ArrayList<QuestionCWListBean> beans = new ArrayList<QuestionCWListBean>();
        for (WrongQuestionBean wrongQuestionBean : bean) {
            QuestionCWListBean questionCWListBean = new QuestionCWListBean();
            // Appending "" turns each id into its string form.
            questionCWListBean.setSubjectId(wrongQuestionBean.getSubjectId() + "");
            questionCWListBean.setBookId(wrongQuestionBean.getWorkBookId());
            questionCWListBean.setChapterId(wrongQuestionBean.getChapterId() + "");
            questionCWListBean.setQuestionId(wrongQuestionBean.getQuestionId());
            questionCWListBean.setRequestUpdatedTime(wrongQuestionBean.getUpdatedAt() + "");
            // The request chapter id has the form chapterPid_chapterId:id, e.g. pid 3, chapter 12
            // and record 45 give "3_12:45".
            questionCWListBean.setRequestChapterId(wrongQuestionBean.getChapterPid() + "_" + wrongQuestionBean.getChapterId() + ":" + wrongQuestionBean.getId());
            beans.add(questionCWListBean);
        }
        return beans;
    }

}
