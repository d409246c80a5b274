package com.zenrorio.tools.extensions

import com.zenrorio.App
import com.zenrorio.util.UtilApplication

/**
 * All helpers treat the receiver string as the message and forward to App.logger.
 */
fun String.logd(TAG: String) {
    App.logger.d(TAG, this)
}

fun String.logd(TAG: String, throwable: Throwable) {
    App.logger.d(TAG, this, throwable)
}

fun String.logw(TAG: String) {
    App.logger.w(TAG, this)
}

fun String.loge(TAG: String) {
    App.logger.e(TAG, this)
}

fun String.loge(TAG: String, throwable: Throwable) {
    App.logger.e(TAG, this, throwable)
}

/**
 * Message first, then the tag: the form most of the app calls. The JVM names differ from the
 * String extensions above, which take the same parameter types.
 */
@JvmName("logdMessage")
fun logd(message: String, tag: String) {
    UtilApplication.logger.d(tag, message)
}

@JvmName("logwMessage")
fun logw(message: String, tag: String) {
    UtilApplication.logger.w(tag, message)
}

@JvmName("logeMessage")
fun loge(message: String, tag: String, throwable: Throwable? = null) {
    UtilApplication.logger.e(tag, message, throwable)
}

/**
 * Logs under the simple class name of the receiver, the object that logs.
 */
@JvmName("logdOwn")
fun Any.logd(message: String) {
    UtilApplication.logger.d(javaClass.simpleName, message)
}

/**
 * Same as logd(message), with the message built by the lambda.
 */
@JvmName("logdOwnLazy")
inline fun Any.logd(message: () -> String) {
    logd(message())
}
