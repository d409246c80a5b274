package com.zenrorio.showcase

import com.zenrorio.common.DomainConstant

/**
 * Prints only while DomainConstant.debug is set, as "<tag> <message>".
 */
fun String.logd(tag: String) {
    if (DomainConstant.debug) {
        println("$tag $this")
    }
}

/**
 * Logs wall-clock time of block in ms under tag. If block throws, the exception propagates and
 * nothing is logged.
 */
inline fun <T> measureDuration(
    tag: String,
    message: String,
    block: () -> T,
): T {
    val start = System.currentTimeMillis()
    val output = block()
    val duration = System.currentTimeMillis() - start
    "$message : $duration ms".logd(tag)
    return output
}
