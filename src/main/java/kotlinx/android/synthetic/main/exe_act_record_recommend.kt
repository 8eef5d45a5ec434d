// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// exe_act_record_recommend, kept in source form.
package kotlinx.android.synthetic.main.exe_act_record_recommend

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.exercises.R

/**
 * Resolved through com.cyvitec.exercises.R, so this rv_content is a different id from the
 * classroom getter of the same name; each read repeats the lookup.
 */
val Activity.rv_content: RecyclerView
    get() = findViewById(R.id.rv_content)

val Activity.tv_action_1: TextView
    get() = findViewById(R.id.tv_action_1)

val Activity.tv_action_2: TextView
    get() = findViewById(R.id.tv_action_2)
