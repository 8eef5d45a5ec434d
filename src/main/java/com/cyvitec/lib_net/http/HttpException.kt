/*
 * Runtime exception that carries a numeric code alongside its message.
 */
package com.cyvitec.lib_net.http

class HttpException : RuntimeException {
    val code: Int

    constructor(message: String, code: Int) : super(message) {
        this.code = code
    }
}
