/*
 * Shows the evaluation entry screen and sends taps on its two groups to EvaluationHelper, opening
 * the pre-test or post-test book.
 */
package com.cyvitec.exercises

import android.view.View
import android.widget.LinearLayout

import com.cyvitec.lib_common.BaseFragment

class EvaluationExerciseFragment : BaseFragment() {
    override fun setLayoutId(): Int {
        return R.layout.exe_fragment_evaluation
    }

    override fun initViewsAndEvents(view: View) {
        // The helper records the chosen test kind before routing.
        requireView().findViewById<LinearLayout>(R.id.vg_pre_test).setOnClickListener {
            EvaluationHelper.dog2preBook()
        }

        requireView().findViewById<LinearLayout>(R.id.vg_post_test).setOnClickListener {
            EvaluationHelper.dog2postBook()
        }
    }
}
