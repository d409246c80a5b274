package com.zenrorio.feature.router

import com.arellomobile.mvp.MvpView

/**
 * Base interface for the Fragment views in the application.
 * Extends MvpView for Moxy integration.
 */
interface FragmentView : MvpView {

    /**
     * The default does nothing, so views with no initial position need not override it.
     */
    fun moveToInitialPosition() = Unit

    /**
     * Notifies the host about a lost connection.
     */
    fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean)
}
