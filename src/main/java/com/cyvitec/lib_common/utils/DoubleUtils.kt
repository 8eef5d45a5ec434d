/*
 * Debounces repeated actions with a single timestamp that all callers share.
 */
package com.cyvitec.lib_common.utils

class DoubleUtils {
    companion object {
        private const val SpaceTime: Int = 500
        private var lastActionTime: Long = 0
        @Synchronized
        fun isDoubleAction(spaceTime: Int = SpaceTime): Boolean {
            // For example, with the last call accepted at 1000 ms, a call at 1400 ms returns true
            // and leaves the timestamp at 1000, while a call at 1600 ms returns false and records
            // 1600.
            return if (System.currentTimeMillis() - lastActionTime > spaceTime) {
                lastActionTime = System.currentTimeMillis()
                false
            } else {
                true
            }
        }
    }
}
