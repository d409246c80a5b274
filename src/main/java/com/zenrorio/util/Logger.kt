package com.zenrorio.util

/**
 * Application log sink; the app supplies the implementation through UtilApplication.getLoggerInstance().
 * The two-argument forms log without a throwable (declared apart, so Java callers have them too).
 */
interface Logger {
    fun d(tag: String, msg: String?, e: Throwable?)

    fun d(tag: String, msg: String?) = d(tag, msg, null)

    fun i(tag: String, msg: String?)

    fun w(tag: String, msg: String?, e: Throwable?)

    fun w(tag: String, msg: String?) = w(tag, msg, null)

    fun e(tag: String, msg: String?, e: Throwable?)

    fun e(tag: String, msg: String?) = e(tag, msg, null)
}
