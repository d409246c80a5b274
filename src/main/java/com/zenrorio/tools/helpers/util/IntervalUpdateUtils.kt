/*
 * Runs two independent schedules. A shared ticker emits the current UpdateState every 30 seconds
 * on the main thread to every listener added with addUpdateListener. A second timer fires once the
 * 4-hour period since settingsRepository.lastTimeUpdate has elapsed, then every 4 hours, pushing
 * tick values into a BehaviorSubject and saving the time. startIntervals connects the ticker and
 * starts the timer; stopIntervals disposes both and completes the subject.
 */
package com.zenrorio.tools.helpers.util

import android.util.Log
import com.zenrorio.App
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.constant.UpdateState
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.flowables.ConnectableFlowable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object IntervalUpdateUtils : KoinComponent {

    private val settingsRepository: SettingsRepository by inject()

    private var state: UpdateState = UpdateState.ALL_UPDATE
    private var disposable: Disposable? = null
    private var intervalSubjectDisposable: Disposable? = null
    private val intervalUpdateReplaySubject: BehaviorSubject<Long> = BehaviorSubject.create()

    private fun createIntervalUpdate() =
        Flowable.interval(UPDATE_PERIOD, TimeUnit.MILLISECONDS)
            .map { state }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { App.logger.d(TAG, "createIntervalUpdate: $it") }
            .publish()

    /**
     * publish() makes all listeners share one interval, which emits nothing until startIntervals
     * calls connect.
     */
    private var intervalSubject: ConnectableFlowable<UpdateState>? = createIntervalUpdate()
    fun getIntervalUpdatePublishSubject() = intervalUpdateReplaySubject

    fun setIntervalUpdateActive(state: UpdateState) {
        this.state = state
    }

    /**
     * Errors are logged instead of reaching the listener; the caller must dispose the returned
     * Disposable to stop receiving ticks.
     */
    fun addUpdateListener(subscriber: Consumer<UpdateState>): Disposable? {
        return intervalSubject?.subscribe(
            Consumer { state -> subscriber.accept(state) },
            Consumer { throwable -> Log.e(TAG, "addUpdateListener: " + throwable.message) })
    }

    private fun createTimer() {
        val rightNow: Calendar = Calendar.getInstance()
        rightNow.timeInMillis = System.currentTimeMillis()

        val cal: Calendar = Calendar.getInstance()
        cal.timeInMillis = settingsRepository.lastTimeUpdate
        cal.add(Calendar.HOUR_OF_DAY, UPDATE_TIMER_PERIOD_HOUR)

        // Example: last update 3 hours ago gives 4h − 3h = 3600 seconds; an update more than 4
        // hours ago gives a negative value, clamped to 30 seconds below.
        var delay: Long = TimeUnit.MILLISECONDS.toSeconds(cal.timeInMillis - rightNow.timeInMillis)

        if (delay < MIN_TIME_DELAY) delay =
            MIN_TIME_DELAY

        // The first tick goes to the subject without saving lastTimeUpdate; only the 4-hourly
        // ticks after it store the current time before being emitted.
        disposable = Flowable.timer(delay, TimeUnit.SECONDS)
            .doOnNext {
                intervalUpdateReplaySubject.onNext(it)
            }
            .flatMap {
                Flowable.interval(UPDATE_TIMER_PERIOD_HOUR.toLong(), TimeUnit.HOURS)
            }
            .doOnNext {
                settingsRepository.lastTimeUpdate = System.currentTimeMillis()
            }
            .subscribe(
                { intervalUpdateReplaySubject.onNext(it) },
                { intervalUpdateReplaySubject.onError(it) }
            )
    }

    fun startIntervals() {
        App.logger.d(TAG, "startIntervals: ")
        intervalSubjectDisposable = intervalSubject!!.connect()
        createTimer()
    }

    fun stopIntervals() {
        App.logger.d(TAG, "stopIntervals: ")
        intervalSubjectDisposable?.dispose()
        // onComplete is terminal for the subject: its subscribers get completion and later onNext
        // calls are dropped.
        intervalUpdateReplaySubject.onComplete()
        disposable?.dispose()
    }

    private const val UPDATE_PERIOD = 30_000L
    private const val UPDATE_TIMER_PERIOD_HOUR: Int = 4
    private const val MIN_TIME_DELAY: Long = 30
    private const val TAG = "IntervalUpdateUtils"
}
