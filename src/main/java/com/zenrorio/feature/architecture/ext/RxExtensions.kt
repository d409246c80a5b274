/*
 * Rx helpers for registering disposables with DisposableManager and suspending on a Single, Maybe
 * or Observable until its first result. They also move work from the io pool to the Android main
 * thread and resubscribe after errors with a fixed 3-second pause. Progress-bar hooks show a
 * FragmentViewWithProgressBar on subscribe and hide it on completion or termination. showWaitPage
 * and hideWaitPage are meant to be chained on the same stream.
 */
package com.zenrorio.feature.architecture.ext

import com.zenrorio.feature.router.FragmentViewWithProgressBar
import com.zenrorio.tools.helpers.util.DisposableManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Retry limit for Observable.retryWhen(): five resubscriptions after the first attempt.
 */
const val MAX_RETRIES = 5

fun Disposable.unsubscribeOnDestroyExt() {
    DisposableManager.unsubscribeOnDestroy(this, "EXT")
}

fun Disposable.deleteOnDestroyExt() {
    DisposableManager.deleteOnDestroy(this)
}

/**
 * Subscribes synchronously inside suspendCoroutine. The BiConsumer gets either the value or the
 * error, and resumes the coroutine with whichever is non-null.
 */
suspend inline fun <T> Single<T>.toSuspendCoroutine(): T =
    suspendCoroutine { cont ->
        subscribe { result, exeption ->
            if (result != null) cont.resume(result)
            else if (exeption != null) cont.resumeWithException(exeption)
        }
    }

/** An empty Maybe ends with NoSuchElementException. */
suspend inline fun <T> Maybe<T>.toSuspendCoroutine(): T =
    suspendCoroutine { cont ->
        toSingle().subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
    }

/** Resumes with the first item; an empty Observable ends with NoSuchElementException. */
suspend inline fun <T> Observable<T>.toSuspendCoroutine(): T =
    suspendCoroutine { cont ->
        firstOrError().subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
    }

/** Call form of [Single.toSuspendCoroutine]; its own JVM name keeps it apart from the extension. */
@JvmName("toSuspendCoroutineOf")
suspend fun <T> toSuspendCoroutine(single: Single<T>): T = single.toSuspendCoroutine()

/**
 * subscribeOn puts the upstream work on the io pool, and observeOn delivers results on the Android
 * main thread. The Completable and Single versions below do the same.
 */
fun <T> Observable<T>.rxThreadIoToMain(): Observable<T> =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun Completable.rxThreadIoToMain(): Completable =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.rxThreadIoToMain(): Single<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Each error is zipped with the next number of 0..times. Below times, a 3-second timer fires and
 * Rx resubscribes. With times = 2 there are two retries, and the third error is rethrown.
 */
fun <T> Single<T>.retryWhen(times: Int): Single<T> =
    this.retryWhen { f ->
        f.zipWith(
            Flowable.range(0, times + 1),
            BiFunction<Throwable, Int, Int> { thr, retryCount ->
                if (retryCount == times) {
                    // Throwing inside the zipper fails the handler flow, so the Single ends with
                    // this original error.
                    throw thr
                } else retryCount
            })
            .flatMap {
                Flowable.timer(3, TimeUnit.SECONDS)
            }
    }


/**
 * Same scheme fixed at MAX_RETRIES: up to five resubscriptions 3 seconds apart, and the sixth
 * error goes downstream.
 */
fun <T> Observable<T>.retryWhen(): Observable<T> =
    this.retryWhen { f ->
        f.zipWith(
            Observable.range(0, MAX_RETRIES + 1),
            BiFunction<Throwable, Int, Int> { thr, retryCount ->
                if (retryCount == MAX_RETRIES) {
                    throw thr
                } else retryCount
            })
            .flatMap {
                Observable.timer(3, TimeUnit.SECONDS)
            }
    }

/**
 * Shows the bar when the subscription starts; pair it with hideWaitPage to remove it.
 */
fun <T> Observable<T>.showWaitPage(viewState: FragmentViewWithProgressBar) =
    this.doOnSubscribe { viewState.showProgressBar() }

/**
 * doOnComplete runs only on onComplete, so an error does not hide the bar.
 */
fun <T> Observable<T>.hideWaitPage(viewState: FragmentViewWithProgressBar) =
    this.doOnComplete { viewState.hideProgressBar() }

fun <T> Single<T>.retryWhen(): Single<T> {
    return this
}

/**
 * true gives 1, false gives 0.
 */
fun Boolean.toInt() = if (this) 1 else 0

fun Completable.showWaitPage(viewState: FragmentViewWithProgressBar) =
    this.doOnSubscribe { viewState.showProgressBar() }

/**
 * Hides only on completion; an error leaves the bar as it is.
 */
fun Completable.hideWaitPage(viewState: FragmentViewWithProgressBar) =
    this.doOnComplete { viewState.hideProgressBar() }

fun <T> Maybe<T>.showWaitPage(viewState: FragmentViewWithProgressBar) =
    this.doOnSubscribe { viewState.showProgressBar() }

/**
 * doAfterTerminate runs after success, error or empty completion, once downstream has been
 * notified.
 */
fun <T> Maybe<T>.hideWaitPage(viewState: FragmentViewWithProgressBar) =
    this.doAfterTerminate { viewState.hideProgressBar() }
