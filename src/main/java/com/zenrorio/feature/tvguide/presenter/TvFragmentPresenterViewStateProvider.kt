/*
 * Gives Moxy a new TvFragmentView$$State on each call, which records TvFragmentPresenter's view
 * commands and replays them to attached views.
 */
package com.zenrorio.feature.tvguide.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.zenrorio.feature.tvguide.ui.interfaces.`TvFragmentView$$State`

// Moxy resolves this provider by its generated class name
open class `TvFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TvFragmentView$$State`()
    }
}
