// Stand-in for the anko library, written for this project: only the member the app uses.
package org.jetbrains.anko

import android.view.View

/** The view's background colour; setting it calls setBackgroundColor. */
var View.backgroundColor: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("backgroundColor can only be set")
    set(value) = setBackgroundColor(value)
