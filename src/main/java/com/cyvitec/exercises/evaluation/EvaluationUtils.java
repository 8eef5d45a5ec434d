/*
 * Turns a subject name into the drawable resource id of its pre-test cover image.
 */
package com.cyvitec.exercises.evaluation;

import com.cyvitec.exercises.R;

public class EvaluationUtils {

    /**
     * Each name is matched exactly with equals called on the literal, so a null name does not
     * throw; null and every unlisted name fall back to the Chinese cover, the same one 语文 gets.
     */
    public static final int getEvoRecordBookCover(String subjectName) {
        if ("语文".equals(subjectName)) {
            return R.drawable.cover_pre_test_chinese;
        } else if ("数学".equals(subjectName)) {
            return R.drawable.cover_pre_test_math;
        }else if ("英语".equals(subjectName)) {
            return R.drawable.cover_pre_test_english;
        }else if ("物理".equals(subjectName)) {
            return R.drawable.cover_pre_test_physics;
        }else if ("化学".equals(subjectName)) {
            return R.drawable.cover_pre_test_chemistry;
        }else if ("生物".equals(subjectName)) {
            return R.drawable.cover_pre_test_biology;
        }else if ("历史".equals(subjectName)) {
            return R.drawable.cover_pre_test_history;
        }else if ("地理".equals(subjectName)) {
            return R.drawable.cover_pre_test_geography;
        }else if ("政治".equals(subjectName)) {
            return R.drawable.cover_pre_test_politics;
        }else if ("高报".equals(subjectName)) {
            return R.drawable.cover_pre_test_gb;
        }else {
            return R.drawable.cover_pre_test_chinese;
        }
    }
}
