// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// class_activity_video_play, kept in source form.
package kotlinx.android.synthetic.main.class_activity_video_play

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.classroom.R

/**
 * Each of these getters runs findViewById again on every read and caches nothing, so they work
 * only once the activity's content view holds this layout's ids from com.cyvitec.classroom.R.
 */
val Activity.rv_right_panel: RecyclerView
    get() = findViewById(R.id.rv_right_panel)

val Activity.tv_panel_note_add: TextView
    get() = findViewById(R.id.tv_panel_note_add)

val Activity.tv_panel_note_view: TextView
    get() = findViewById(R.id.tv_panel_note_view)

val Activity.tv_right_panel_title: TextView
    get() = findViewById(R.id.tv_right_panel_title)

val Activity.vg_right_panel: LinearLayout
    get() = findViewById(R.id.vg_right_panel)

val Activity.vg_video_message: LinearLayout
    get() = findViewById(R.id.vg_video_message)

/**
 * Declared as ProgressBar although its name begins with vg_; the getter casts the found view to
 * that type, so the element with this id must be a ProgressBar.
 */
val Activity.vg_video_loading: ProgressBar
    get() = findViewById(R.id.vg_video_loading)

val Activity.tv_video_error: TextView
    get() = findViewById(R.id.tv_video_error)
