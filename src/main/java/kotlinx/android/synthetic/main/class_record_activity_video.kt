// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// class_record_activity_video, kept in source form.
package kotlinx.android.synthetic.main.class_record_activity_video

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView
import com.cyvitec.classroom.R

/**
 * Typed as SubjectTitleRecyclerView, so the element with this id must be of that class; like the
 * other getters here, it looks the view up on every read through com.cyvitec.classroom.R ids.
 */
val Activity.rv_subject: SubjectTitleRecyclerView
    get() = findViewById(R.id.rv_subject)

val Activity.rv_time_condition: RecyclerView
    get() = findViewById(R.id.rv_time_condition)

val Activity.rv_content: RecyclerView
    get() = findViewById(R.id.rv_content)

val Activity.vg_empty: TextView
    get() = findViewById(R.id.vg_empty)
