/*
 * Groups search results into exercise books and videos; either list may be null.
 */
package com.cyvitec.main.bean

data class SearchResultBean(
    val exerciseBookInfo: List<ExerciseBookInfo>?,//习题册
    val videoInfo: List<VideoInfo>?//视频
)
