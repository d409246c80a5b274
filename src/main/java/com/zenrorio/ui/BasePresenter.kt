/*
 * Base MvpPresenter that collects RxJava subscriptions in one CompositeDisposable, which is
 * disposed in onDestroy. Subclasses can also query connection status through an
 * OttSignalStatusHelper that Koin injects lazily.
 */
package com.zenrorio.ui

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

    companion object {
        val TAG = "BasePresenter"

    }

    protected var compositeDisposable = CompositeDisposable()

    private val ottSignalStatusHelper: OttSignalStatusHelper by inject()

    protected fun unsubscribeOnDestroy(subscription: Disposable?) {
        // A null subscription throws NullPointerException here.
        compositeDisposable.add(subscription!!)
    }

    /**
     * Null or already-disposed inputs are skipped; delete removes the item from the composite
     * without disposing it, so dispose is called explicitly.
     */
    protected fun delete(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            compositeDisposable.delete(disposable)
            disposable.dispose()
        }
    }

    protected fun checkConnectState(action: (MdsConnectionState) -> Unit) {
        ottSignalStatusHelper.checkConnection(action)
    }

    override fun onDestroy() {
        super.onDestroy()
        App.logger.d(TAG, msg = "onDestroy: ")
        // Once disposed, the composite disposes anything added later at once, so subscriptions
        // made after onDestroy do not stay alive.
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }
}
