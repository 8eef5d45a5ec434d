// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// class_activity_room, kept in source form.
package kotlinx.android.synthetic.main.class_activity_room

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView
import com.cyvitec.classroom.R

/**
 * SubjectTitleRecyclerView is a lib_common widget; the property's type makes findViewById cast the
 * view to it.
 */
val Activity.rv_subject: SubjectTitleRecyclerView
    get() = findViewById(R.id.rv_subject)

/**
 * Same name and id as the rv_content declared for class_activity_myvideo_cache.
 */
val Activity.rv_content: RecyclerView
    get() = findViewById(R.id.rv_content)
