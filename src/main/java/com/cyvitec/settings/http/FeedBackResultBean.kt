/*
 * Immutable holder for a message, untyped non-null result and status, and a success flag.
 */
package com.cyvitec.settings.http

data class FeedBackResultBean(
    val msg: String,
    val result: Any,
    val status: Any,
    val success: Boolean
)
