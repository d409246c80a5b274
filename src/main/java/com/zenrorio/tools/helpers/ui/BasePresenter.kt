/*
 * Gives MVP presenters a shared CompositeDisposable that is torn down in onDestroy, helpers to
 * track or drop single subscriptions, and a connection check forwarded to an injected
 * OttSignalStatusHelper.
 */
package com.zenrorio.tools.helpers.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import com.zenrorio.App
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BasePresenter<View : MvpView> : MvpPresenter<View>(), KoinComponent {
    protected var compositeDisposable = CompositeDisposable()
    private val ottSignalStatusHelper: OttSignalStatusHelper by inject()


    override fun onDestroy() {
        super.onDestroy()
        App.logger.d(TAG, "onDestroy: ")
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }

    protected fun unsubscribeOnDestroy(subscription: Disposable?) {
        // A null subscription throws here rather than being skipped.
        compositeDisposable.add(subscription!!)
    }

    protected fun delete(disposable: Disposable?) {
        // Only live subscriptions are handled; delete removes it from the set without disposing
        // it, so it is disposed explicitly on the next line.
        if (disposable != null && !disposable.isDisposed) {
            compositeDisposable.delete(disposable)
            disposable.dispose()
        }
    }

    protected fun checkConnectState(action: (MdsConnectionState) -> Unit) {
        ottSignalStatusHelper.checkConnection(action)
    }

    companion object {
        val TAG: String = BasePresenter::class.java.simpleName
    }
}
