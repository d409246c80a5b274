package com.zenrorio.util

/**
 * Application log sink; the app supplies the implementation through UtilApplication.getLoggerInstance().
 */
interface Logger {
    fun d(tag: String, msg: String?, e: Throwable? = null)

    fun i(tag: String, msg: String?)

    fun w(tag: String, msg: String?, e: Throwable? = null)

    fun e(tag: String, msg: String?, e: Throwable? = null)
}
