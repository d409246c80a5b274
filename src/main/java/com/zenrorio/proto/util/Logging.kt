package com.zenrorio.proto.util

import android.util.Log

/**
 * Log helpers of the statistics module: the message comes first, then the tag.
 */
fun logd(message: String, tag: String) {
    Log.d(tag, message)
}

fun logi(message: String, tag: String) {
    Log.i(tag, message)
}

fun loge(message: String, tag: String, throwable: Throwable? = null) {
    Log.e(tag, message, throwable)
}

/**
 * Logs the receiver as the message.
 */
@JvmName("logdMessage")
fun String.logd(tag: String) {
    logd(this, tag)
}

@JvmName("logiMessage")
fun String.logi(tag: String) {
    logi(this, tag)
}
