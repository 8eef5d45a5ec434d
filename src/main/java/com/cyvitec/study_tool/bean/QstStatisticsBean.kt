package com.cyvitec.study_tool.bean

data class QstStatisticsBean(
    val bookType: Any? = null,
    val collectCount: Int,
    val resourceId: Int,
    val resourceName: String
) {
    // Not part of the data class components; may be filled in by deserialization, so fall back to 0
    val questionCount: Int? = 0
        get() = field ?: 0

    /**
     * Same null-to-0 getter; like questionCount, equals and copy ignore this field.
     */
    val questionRightCount: Int? = 0
        get() = field ?: 0
}
