/*
 * Forwards the player's warning, error and debug logging to a lazily supplied app logger and
 * writes every call to Crashlytics as a breadcrumb. Forwarding is skipped when the tag or message
 * is null or empty, though debug checks only the tag. Overloads taking a Throwable also report a
 * non-null exception as non-fatal.
 */
package com.zenrorio.feature.player.helpers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenrorio.videoplayer.util.Logger

/**
 * The app logger comes from a function that is called on each forwarded message, not stored once.
 */
class LoggerWrapper(
    private val crashlytics: FirebaseCrashlytics,
    private val logger: () -> com.zenrorio.util.Logger
) : Logger {

    override fun w(tag: String?, message: String?) {
        if (!tag.isNullOrEmpty() && !message.isNullOrEmpty()) {
            logger().w(tag, message)
        }
        // This runs even when forwarding was skipped, so a null tag gives a line like "W null
        // msg".
        crashlytics.log("W $tag $message")
    }

    override fun w(tag: String?, message: String?, e: Throwable?) {
        if (!tag.isNullOrEmpty() && !message.isNullOrEmpty()) {
            logger().w(tag, message + e?.toString())
        }
        crashlytics.log("W $tag $message with exception ${e?.message}")
        if (e != null) {
            crashlytics.recordException(e)
        }
    }

    override fun e(tag: String?, message: String?) {
        if (!tag.isNullOrEmpty() && !message.isNullOrEmpty()) {
            logger().e(tag, message)
        }
        crashlytics.log("E $tag $message")
    }

    override fun e(tag: String?, message: String?, e: Throwable?) {
        if (!tag.isNullOrEmpty() && !message.isNullOrEmpty()) {
            logger().e(tag, message, e)
        }
        crashlytics.log("E $tag $message with exception ${e?.message}")
        if (e != null) {
            crashlytics.recordException(e)
        }
    }

    override fun d(tag: String?, message: String?) {
        // Only the tag is checked here, so a null or empty message is still forwarded.
        if (!tag.isNullOrEmpty()) {
            logger().d(tag, message)
        }
        crashlytics.log("D $tag $message")
    }

    override fun d(tag: String?, message: String?, e: Throwable?) {
        if (!tag.isNullOrEmpty()) {
            logger().d(tag, message, e)
            crashlytics.log("W $tag $message")
        }
        crashlytics.log("D $tag $message with exception ${e?.message}")
        // Without an exception, only the breadcrumb is left, and it ends with "null".
        if (e != null) {
            crashlytics.recordException(e)
        }
    }
}
