// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// exe_act_evaluation, kept in source form.
package kotlinx.android.synthetic.main.exe_act_evaluation

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.exercises.R
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView

/**
 * Shares its name with the rv_subject getter of other layouts; which one a call site gets depends
 * on the package it imports, and this one resolves the id through com.cyvitec.exercises.R.
 */
val Activity.rv_subject: SubjectTitleRecyclerView
    get() = findViewById(R.id.rv_subject)

/**
 * Every getter in this file repeats findViewById on each read, so code that touches a view many
 * times pays the lookup each time and always gets the view now in the content view.
 */
val Activity.tv_action_go: TextView
    get() = findViewById(R.id.tv_action_go)

val Activity.vg_recommend: LinearLayout
    get() = findViewById(R.id.vg_recommend)

val Activity.tv_more_knowledge: TextView
    get() = findViewById(R.id.tv_more_knowledge)

val Activity.tv_no_content: TextView
    get() = findViewById(R.id.tv_no_content)

val Activity.rl_recommend: RelativeLayout
    get() = findViewById(R.id.rl_recommend)

val Activity.tv_tips_submit: TextView
    get() = findViewById(R.id.tv_tips_submit)

val Activity.rv_book_content: RecyclerView
    get() = findViewById(R.id.rv_book_content)

/**
 * The rl_ getters return RelativeLayout and the vg_ getters LinearLayout; the declared type must
 * match the layout's element, or the read fails with a ClassCastException.
 */
val Activity.rl_xueqing: RelativeLayout
    get() = findViewById(R.id.rl_xueqing)

val Activity.rl_book_chapter: RelativeLayout
    get() = findViewById(R.id.rl_book_chapter)

val Activity.vg_record: LinearLayout
    get() = findViewById(R.id.vg_record)

val Activity.tv_more_record: TextView
    get() = findViewById(R.id.tv_more_record)

val Activity.rv_recommend: RecyclerView
    get() = findViewById(R.id.rv_recommend)

val Activity.tv_no_knowledge: TextView
    get() = findViewById(R.id.tv_no_knowledge)

val Activity.tv_no_record: TextView
    get() = findViewById(R.id.tv_no_record)

val Activity.rv_record: RecyclerView
    get() = findViewById(R.id.rv_record)
