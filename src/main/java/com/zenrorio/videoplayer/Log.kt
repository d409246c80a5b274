/*
 * Static logging facade that forwards calls to an installed Logger. Until createInstance receives
 * a non-null logger, every call is silently dropped.
 */
package com.zenrorio.videoplayer

import com.zenrorio.videoplayer.util.Logger

object Log {

    /**
     * A single shared logger, replaced on every createInstance call.
     */
    private var instance: Logger? = null

    @JvmStatic
    fun createInstance(instance: Logger?) {
        Log.instance = instance
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        instance?.d(tag, message)
    }

    @JvmStatic
    fun d(tag: String?, message: String?, e: Throwable?) {
        instance?.d(tag, message, e)
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        instance?.e(tag, message)
    }

    @JvmStatic
    fun e(tag: String?, message: String?, e: Throwable?) {
        instance?.e(tag, message, e)
    }

}
