/*
 * Builds ExoVideoPlayer instances that share one injected GsDrmDecryptor and get a logger wrapping
 * FirebaseCrashlytics, with App.logger supplied through a lambda.
 */
package com.zenrorio.feature.player

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenrorio.App
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.feature.player.helpers.LoggerWrapper

data class VideoPlayerFactory(private val gsDrmDecryptor: GsDrmDecryptor) {
    /**
     * A new player is constructed on every call; only the decryptor is reused across them.
     */
    fun create(context: Context, userAgent: String): ExoVideoPlayer {
        return ExoVideoPlayer(
            context,
            userAgent,
            LoggerWrapper(FirebaseCrashlytics.getInstance()) { App.logger },
            gsDrmDecryptor
        )
    }
}
