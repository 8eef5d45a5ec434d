// The view accessors that the Kotlin Android Extensions plugin generates for the layout
// login_activity_splash, kept in source form.
package kotlinx.android.synthetic.main.login_activity_splash

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvitec.login.R

/**
 * Looked up from com.cyvitec.login.R on each read; the splash activity must have set this layout
 * as its content view before either getter is used.
 */
val Activity.splash_progress: ProgressBar
    get() = findViewById(R.id.splash_progress)

val Activity.splash_progress_text: TextView
    get() = findViewById(R.id.splash_progress_text)
