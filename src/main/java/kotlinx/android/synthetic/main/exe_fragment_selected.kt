// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// exe_fragment_selected, kept in source form.
package kotlinx.android.synthetic.main.exe_fragment_selected

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.exercises.R
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView

/**
 * Goes through requireView(), which throws IllegalStateException when the fragment has no view
 * (before onCreateView returns or after onDestroyView), so read these only while the view exists.
 */
val Fragment.rv_subject: SubjectTitleRecyclerView
    get() = requireView().findViewById(R.id.rv_subject)

val Fragment.rv_content: RecyclerView
    get() = requireView().findViewById(R.id.rv_content)
