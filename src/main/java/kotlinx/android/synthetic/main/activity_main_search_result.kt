// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// activity_main_search_result, kept in source form.
package kotlinx.android.synthetic.main.activity_main_search_result

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvitec.main.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Each accessor calls findViewById on every read and caches nothing, so reading it in a loop
 * repeats the lookup. It finds the view only once the activity's content holds this layout.
 */
val Activity.search_result_edit: EditText
    get() = findViewById(R.id.search_result_edit)

val Activity.search_result_delete: ImageView
    get() = findViewById(R.id.search_result_delete)

val Activity.search_result_searchTv: TextView
    get() = findViewById(R.id.search_result_searchTv)

val Activity.search_result_subjectRv: RecyclerView
    get() = findViewById(R.id.search_result_subjectRv)

val Activity.search_result_viewpager: ViewPager
    get() = findViewById(R.id.search_result_viewpager)

/**
 * MagicIndicator comes from the magicindicator library. findViewById takes its type from the
 * property, so a view of another type under this id throws ClassCastException when read.
 */
val Activity.search_result_magicIndicator: MagicIndicator
    get() = findViewById(R.id.search_result_magicIndicator)
