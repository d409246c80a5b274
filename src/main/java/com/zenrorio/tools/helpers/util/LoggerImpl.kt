package com.zenrorio.tools.helpers.util

import android.util.Log
import com.zenrorio.util.Logger

/**
 * The application's Logger: writes to logcat under the given tag. A null message is logged as an
 * empty line; a throwable is appended with its stack trace.
 */
object LoggerImpl : Logger {

    override fun d(tag: String, msg: String?, e: Throwable?) {
        Log.d(tag, msg.orEmpty(), e)
    }

    override fun i(tag: String, msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    override fun w(tag: String, msg: String?, e: Throwable?) {
        Log.w(tag, msg.orEmpty(), e)
    }

    override fun e(tag: String, msg: String?, e: Throwable?) {
        Log.e(tag, msg.orEmpty(), e)
    }
}
