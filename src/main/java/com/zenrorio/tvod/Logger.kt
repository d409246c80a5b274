package com.zenrorio.tvod

/**
 * Log output of the TVOD socket client; the app passes its own implementation or none.
 */
interface Logger {
    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String)
}
