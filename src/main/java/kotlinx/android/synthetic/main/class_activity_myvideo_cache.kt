// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// class_activity_myvideo_cache, kept in source form.
package kotlinx.android.synthetic.main.class_activity_myvideo_cache

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.classroom.R

/**
 * The ids resolve against the classroom module's R, and each read looks the view up again.
 */
val Activity.tv_menu_edit: TextView
    get() = findViewById(R.id.tv_menu_edit)

val Activity.tv_menu_del: TextView
    get() = findViewById(R.id.tv_menu_del)

val Activity.tv_menu_all: TextView
    get() = findViewById(R.id.tv_menu_all)

val Activity.tv_menu_normal: TextView
    get() = findViewById(R.id.tv_menu_normal)

val Activity.tv_menu_expired: TextView
    get() = findViewById(R.id.tv_menu_expired)

val Activity.vg_menu_more: LinearLayout
    get() = findViewById(R.id.vg_menu_more)

/**
 * rv_content is also declared, with the same id, in the class_activity_room package. An import
 * decides which one a file uses, and importing both by name conflicts.
 */
val Activity.rv_content: RecyclerView
    get() = findViewById(R.id.rv_content)

val Activity.tv_no_cache: TextView
    get() = findViewById(R.id.tv_no_cache)
