/*
 * Decides whether a channel, a programme or a film must be gated behind the PIN, returning false
 * whenever the PIN setting is off. Channel checks zip two Rx results, a category-name match and an
 * age-rating check, into isRestrict, which stores the outcome in lastResult.
 * updateTimerBeforeNextCheck starts a timer, and while it has not completed, every restriction
 * check returns false. dropTimerBeforeCheck clears the timer, lastChannel and lastResult, so the
 * next check runs in full.
 */
package com.zenrorio.feature.tvguide.parental

import android.util.Log
import com.zenrorio.App
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

object ParentalControlCheckHelper : KoinComponent {
    val TAG = "ParentalControlCheckHelper"
    private val settingsRepository: SettingsRepository by inject()

    /**
     * Ratings at or above this value count as restricted; a missing rating is treated as 0 and
     * never matches.
     */
    private val ageRatingLimitation = 18
    private var timerBeforeNextCheck: Disposable? = null

    private var lastChannel: Channel? = null
    private var lastResult = false

    /**
     * Read only when updateTimerBeforeNextCheck starts a timer, so a change applies from the next
     * call.
     */
    var TIME_BEFORE_NEXT_CHECK = 15

    fun updateTimerBeforeNextCheck() {
        // The subscription does nothing on emission; the Disposable only marks the window,
        // reporting isDisposed as true once the timer completes or dropTimerBeforeCheck disposes
        // it.
        timerBeforeNextCheck = Observable.timer(TIME_BEFORE_NEXT_CHECK.toLong(), TimeUnit.MINUTES).subscribe()
    }

    private val erosCategory = "Эротичес"

    fun isCategoryRestrictedForChannel(channel: Channel): Single<Boolean> {
        val channelsProvider = App.instance.channelsProvider
        // Restricted when the channel's category name contains the erosCategory text; errors still
        // propagate after being logged.
        return channelsProvider.getCategoryIdForChannel(channel).map { channelsProvider.getCategoryName(it) }
                .map { it.contains(erosCategory) }
                .doOnError { Log.e(TAG, "isCategoryRestrictedForChannel: ${it.message}") }
    }

    fun isChannelRestrict(channel: Channel): Single<Boolean> {
        if (!isPincodeEnabled())
            return Single.just(false)
        else {
            return Single.zip(isCategoryRestrictedForChannel(channel), isCurrentProgramRestricted(channel),
                    BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> isRestrict(t1, t2) })
                    .doOnError { Log.e(TAG, "isChannelRestrict: ${it.message}") }
        }
    }

    private fun isPincodeEnabled(): Boolean {
        return settingsRepository.isPinActive
    }

    fun isChannelProgramRestrict(channel: Channel, mdsEpgEvent: EpgEvent): Single<Boolean> {
        // Reference equality: the cached result is reused only for the same Channel instance. The
        // cache is used only when lastResult was true and a timer has since started and is still
        // running.
        if ((lastChannel === channel) && lastResult && (timerBeforeNextCheck?.isDisposed == false))
            return Single.just(false)
        else {
            return if (isPincodeEnabled()) {
                lastChannel = channel
                // Reset before the async check, so a failed or pending check leaves no stale true
                // result.
                lastResult = false

                Single.zip(isCategoryRestrictedForChannel(channel), isProgramRestricted(mdsEpgEvent),
                        BiFunction<Boolean, Boolean, Boolean> { t1, t2 ->
                            isRestrict(t1, t2)
                        })
                        .doOnError { Log.e(TAG, "isChannelProgrammRestrict: ${it.message}") }
            } else
                Single.just(false)
        }
    }

    private fun isRestrict(isCategoryRestricted: Boolean, isProgramRestricted: Boolean): Boolean {
        // Example: no timer, category false, programme true gives true; any timer still running
        // gives false.
        lastResult = ((timerBeforeNextCheck == null || (timerBeforeNextCheck?.isDisposed == true)) && (isCategoryRestricted || isProgramRestricted))
        App.logger.d(TAG, "result: ${lastResult}")
        return lastResult
    }

    fun dropTimerBeforeCheck() {
        lastResult = false
        lastChannel = null
        // The disposed timer counts as expired, so isRestrict and isFilmRestrict evaluate fully
        // again.
        timerBeforeNextCheck?.dispose()
    }

    private fun isProgramRestricted(mdsEpgEvent: EpgEvent?): Single<Boolean> {
        // A null event counts as unrestricted.
        return Single.just(mdsEpgEvent?.let { performEpgCheck(it) } ?: false)
    }

    private fun isCurrentProgramRestricted(channel: Channel): Single<Boolean> {
        return App.instance.epgProvider.getCurrentEventObservable(channel).map { performEpgCheck(it) }
                .onErrorResumeNext { Single.just(false) }
                .doOnError { Log.e(TAG, "isCurrentProgramRestricted: ${it.message}") }
    }

    private fun performEpgCheck(currentEvent: EpgEvent): Boolean {
        "performEpgCheck: ${(currentEvent.ageRating
                ?: 0) >= ageRatingLimitation}".logd(TAG)
        return (currentEvent.ageRating ?: 0) >= ageRatingLimitation
    }

    class ChannelRestrictException : Exception()

    fun isFilmRestrict(streamObject: PlayerConfiguration): Boolean {
        /**
         * Same rule as channels, but without the PIN check being async and without the lastChannel
         * cache.
         */
        return settingsRepository.isPinActive && (timerBeforeNextCheck == null || timerBeforeNextCheck?.isDisposed == true)
                && (streamObject.ageRating ?: 0) >= ageRatingLimitation

    }

    fun isFilmRestrict(streamObject: VodStreamData): Boolean {
        return settingsRepository.isPinActive && (timerBeforeNextCheck == null || timerBeforeNextCheck?.isDisposed == true)
                && (streamObject.ageRating ?: 0) >= ageRatingLimitation
    }

}
