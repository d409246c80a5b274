/*
 * Moxy presenter for the TV guide screen: on creation it asks the view state to move to the
 * initial position, and it holds four nullable RxJava subscription handles that
 * unsubscribeFromUpdates disposes together.
 */
package com.zenrorio.feature.tvguide.presenter

import com.arellomobile.mvp.InjectViewState
import com.zenrorio.App
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.ui.interfaces.TvFragmentView
import com.zenrorio.ui.BasePresenter
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent

@InjectViewState
class TvFragmentPresenter : BasePresenter<TvFragmentView>(), KoinComponent {

    companion object {
        private const val TAG = "TvFragmentPresenter"
    }

    private val channelsProvider: ChannelsProvider = App.instance.channelsProvider
    private var dispoChannelsUpdate: Disposable? = null
    private var dispContentStatUpdate: Disposable? = null
    private var currentFollowingDisposable: Disposable? = null
    private var loadProgramsDisposable: Disposable? = null

    /**
     * Commands sent through viewState before a view attaches are kept by Moxy's view state and
     * delivered once a view attaches.
     */
    init {
        viewState.moveToInitialPosition()
    }

    /**
     * The ?. calls skip handles that are still null, and disposing an already disposed handle does
     * nothing, so repeated calls are harmless.
     */
    fun unsubscribeFromUpdates() {
        dispoChannelsUpdate?.dispose()
        dispContentStatUpdate?.dispose()
        currentFollowingDisposable?.dispose()
        loadProgramsDisposable?.dispose()
    }
}
