package com.zenrorio.showcase.serials

import com.zenrorio.common.DomainConstant

/**
 * Prints only when DomainConstant.debug is set, but the caller builds the string either way.
 */
fun String.logd(tag: String) {
    if (DomainConstant.debug) println("$tag $this")
}

/**
 * Wall-clock milliseconds; if block throws, nothing is logged.
 */
inline fun <T> measureDuration(tag: String, message: String, block: () -> T): T {
    val startTime = System.currentTimeMillis()
    val result = block()
    val endTime = System.currentTimeMillis()
    val duration = endTime - startTime
    "$message : $duration ms".logd(tag)
    return result
}
