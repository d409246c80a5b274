/*
 * A singleton function object that returns App.logger each time it is invoked.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.App
import com.zenrorio.util.Logger

internal object AdListenerLoggerLambda : Function0<Logger> {
    override fun invoke(): Logger {
        return App.logger
    }
}
