/*
 * Looks up resource ids by name through the application context and resolves string resources by
 * name.
 */
package com.cyvitec.lib_common.utils

import com.cyvitec.lib_common.Global

class ResourceUtil {
    companion object {
        fun getResourceIdByName(name: String, defType: String): Int {
            return Global.application.applicationContext.let {
                // getIdentifier returns 0 when no resource of that name and type exists in the
                // app's package.
                it.resources.getIdentifier(name, defType, it.packageName)
            }
        }

        fun getDrawableResourceIdByName(name: String): Int {
            return getResourceIdByName(name, "drawable")
        }

        fun getStringResByName(name: String): String {
            val resId = getResourceIdByName(name, "string")
            // Returns an empty string rather than throwing when the name is not found.
            return if (resId == 0) "" else Global.application.applicationContext.resources.getString(resId)
        }
    }
}
