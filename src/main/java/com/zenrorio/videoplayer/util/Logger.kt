package com.zenrorio.videoplayer.util

/**
 * Logging sink of the player library; the app hands one in when it builds a player.
 */
interface Logger {
    fun d(tag: String?, message: String?)
    fun d(tag: String?, message: String?, e: Throwable?)
    fun w(tag: String?, message: String?)
    fun w(tag: String?, message: String?, e: Throwable?)
    fun e(tag: String?, message: String?)
    fun e(tag: String?, message: String?, e: Throwable?)
}
