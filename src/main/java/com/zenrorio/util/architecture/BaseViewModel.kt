/*
 * Base ViewModel that subscribes Rx sources on a work scheduler, delivers on the main scheduler,
 * and disposes every subscription when cleared. All three addSubscription extensions pass their
 * Disposable to handleDisposable. It puts untagged ones in a CompositeDisposable and tagged ones
 * in a map, one per tag. Both schedulers are constructor parameters with Android defaults.
 */
package com.zenrorio.util.architecture

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BaseViewModel(
    protected val mainThreadScheduler: Scheduler = AndroidSchedulers.mainThread(),
    protected val workThreadScheduler: Scheduler = Schedulers.io(),
) : ViewModel(), LifecycleObserver {

    companion object {
        /**
         * Throttle window in milliseconds for subscribeOnClickEvent.
         */
        const val THROTTLE_TIMEOUT = 500L
    }

    protected var isInitialized: Boolean = false

    private val compositeDisposable = CompositeDisposable()

    private val disposableMap: MutableMap<String, Disposable> = mutableMapOf()


    protected fun <T> Observable<T>.addSubscription(
        onNext: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        tag: String? = null
    ) {
        // An error lambda is always supplied, so errors are consumed even when onError is null.
        val disposable = subscribeOn(workThreadScheduler)
            .observeOn(mainThreadScheduler)
            .subscribe({ t -> onNext?.invoke(t) },
                { t -> onError?.invoke(t) },
                { onComplete?.invoke() })

        handleDisposable(disposable, tag)
    }


    protected fun <T> Single<T>.addSubscription(
        onSuccess: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        tag: String? = null
    ) {
        val disposable = subscribeOn(workThreadScheduler)
            .observeOn(mainThreadScheduler)
            .subscribe({ t -> onSuccess?.invoke(t) },
                { t -> onError?.invoke(t) })

        handleDisposable(disposable, tag)
    }

    protected fun Completable.addSubscription(
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        tag: String? = null
    ) {
        val disposable = subscribeOn(workThreadScheduler)
            .observeOn(mainThreadScheduler)
            .subscribe({ onComplete?.invoke() },
                { t -> onError?.invoke(t) })

        handleDisposable(disposable, tag)
    }


    private fun handleDisposable(disposable: Disposable, tag: String?) {
        if (tag == null)
            compositeDisposable.add(disposable)
        else {
            // A new subscription under a used tag disposes the old one; two calls tagged the same
            // leave only the second alive.
            if (disposableMap.containsKey(tag)) {
                disposableMap[tag]?.dispose()
            }
            disposableMap[tag] = disposable
        }
    }

    override fun onCleared() {
        super.onCleared()

        disposableMap.values.forEach {
            it.dispose()
        }
        disposableMap.clear()
        // Dispose rather than clear, so anything added to the composite afterwards is disposed at
        // once.
        compositeDisposable.dispose()
    }

    protected fun clearDisposable() {
        // Cancels current untagged subscriptions but keeps the composite usable; tagged ones stay
        // running.
        compositeDisposable.clear()
    }

    fun <T> subscribeOnClickEvent(publisher: Observable<T>?, action: (T) -> Unit) {
        // A null publisher subscribes nothing; events at 0, 200 and 600 ms run the action at 0 and
        // 600 only.
        publisher
            ?.throttleFirst(THROTTLE_TIMEOUT, TimeUnit.MILLISECONDS)
            ?.observeOn(mainThreadScheduler)
            ?.subscribeOn(mainThreadScheduler)
            ?.subscribe() { t ->
                action(t)
            }
            ?.let { compositeDisposable.add(it) }
    }
}
