/*
 * Refreshes the saved configuration from offset "0" with an empty limit, stores the combined list
 * on the io scheduler and logs any error.
 */
package com.zenrorio.android.bigtv

import com.zenrorio.util.UtilApplication
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BigTvManager(private val interactor: BigTvInteractor) {

    private var disposables:CompositeDisposable = CompositeDisposable()

    fun updateTnsConfig() {

        // The subscription is kept in the composite, and the empty error handler stops errors from
        // escaping.
        val disposable = interactor.invoke("", "0").flatMap {
            interactor.storeTnsConfig(it)
            return@flatMap Observable.just(it)
        }.subscribeOn(Schedulers.io()).doOnError { e ->
            UtilApplication.logger.e(TAG, e.message ?: "", e)
        }.subscribe({}, {})
        disposables.add(disposable)
    }

    companion object {
        private const val TAG = "BigTvManager"
    }
}
