package com.zenrorio.tools.extensions

import com.zenrorio.App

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
