/*
 * Runs one shared one-second timer that raises a counter per tag and emits the entry on
 * updateSubject once it reaches its seconds. startCounter registers entries and restarts the timer
 * if it is stopped. Each tick resets or drops due entries and stops the timer when none remain.
 * onAppBackground stops the timer and stamps the time, so the first tick after onAppForeground
 * adds the seconds spent away.
 */
package com.zenrorio.util

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

class CounterUpdateManager {
    private var disposable: Disposable? = null
    /**
     * Iteration and check-then-add lock the list itself, since the synchronized wrapper only
     * guards single calls.
     */
    private val updaterList = Collections.synchronizedList(ArrayList<UpdaterImpl>())
    private val updateSubject = PublishSubject.create<TickUpdater>()

    /**
     * Non-null only between background and the first tick after restart; the tick clears it after
     * walking the list.
     */
    private var lastForegroundTime: Long? = null

    init {
        createCounter()
    }

    interface TickUpdater {
        fun getTag(): String
        fun getSeconds(): Long
        fun isInfinite(): Boolean
    }

    private class UpdaterImpl(
        var counter: Long,
        private val tag: String,
        private val seconds: Long,
        private val isInfinite: Boolean
    ) : TickUpdater {
        override fun getTag(): String = tag
        override fun getSeconds(): Long = seconds
        override fun isInfinite(): Boolean = isInfinite
    }

    private fun createCounter() {
        disposable?.dispose()

        disposable = Flowable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                synchronized(updaterList) {
                    val it = updaterList.listIterator()
                    while (it.hasNext()) {
                        val next = it.next()
                        next.counter = getNewCounterValue(next.counter)
                        // Example: seconds 3 gives counters 1, 2, 3; at 3 the entry is emitted,
                        // then reset to 0 if infinite, else removed.
                        if (next.counter >= next.getSeconds()) {
                            updateSubject.onNext(next)
                            if (next.isInfinite()) {
                                next.counter = 0L
                            } else {
                                it.remove()
                            }
                        }
                    }
                    lastForegroundTime = null
                }
                // The timer stops itself here; startCounter sees it disposed and creates a new
                // one.
                if (updaterList.size == 0) {
                    disposable?.dispose()
                }
            }
    }

    // After a return from background, advance by the whole seconds spent there instead of one tick
    private fun getNewCounterValue(actualValue: Long): Long {
        return if (lastForegroundTime != null) {
            val currentTimestamp = System.currentTimeMillis()
            val passedTime: Long = (currentTimestamp - lastForegroundTime!!) / 1000
            val newCounterVal: Long = actualValue + passedTime
            // Example: 5400 ms in background with counter 3 gives 3 + 5 = 8; a sum below zero is
            // clamped to 0.
            if (newCounterVal < 0) {
                0
            } else {
                newCounterVal
            }
        } else {
            actualValue + 1
        }
    }

    fun getCounterSubscription(): Observable<TickUpdater> {
        return updateSubject
    }

    fun onAppForeground() {
        // Keeps lastForegroundTime when entries remain, so the first tick catches up.
        if (updaterList.isNotEmpty()) {
            createCounter()
        } else {
            lastForegroundTime = null
        }
    }

    fun onAppBackground() {
        lastForegroundTime = System.currentTimeMillis()

        disposable?.dispose()
    }

    fun startCounter(updater: TickUpdater) {
        var isFound = false
        synchronized(updaterList) {
            // An existing tag is ignored, so its running counter is not reset.
            isFound = updaterList.any {
                it.getTag() == updater.getTag()
            }
            if (isFound) {
                return
            }
            // Subscribers later receive this copy with counter 0, not the passed updater.
            updaterList.add(UpdaterImpl(0, updater.getTag(), updater.getSeconds(), updater.isInfinite()))
        }

        if (disposable == null || disposable!!.isDisposed) {
            createCounter()
        }
    }

    fun removeCounter(tag: String) {
        synchronized(updaterList) {
            val it = updaterList.listIterator()
            while (it.hasNext()) {
                if (it.next().getTag() == tag)
                    it.remove()
            }
        }
    }
}
