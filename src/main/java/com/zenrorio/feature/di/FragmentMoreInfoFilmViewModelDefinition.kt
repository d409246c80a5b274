package com.zenrorio.feature.di

import com.zenrorio.feature.moreinfo.pages.vod.FragmentMoreInfoFilmViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [FragmentMoreInfoFilmViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val FragmentMoreInfoFilmViewModelDefinition = { scope: Scope, it: ParametersHolder ->
    FragmentMoreInfoFilmViewModel(
        vodApi = scope.get(),
        connectionStatusWrapper = scope.get(),
        moreInfoApi = scope.get(),
        drmInteractor = scope.get(),
        statisticSender = scope.get(),
        adsInteractor = scope.get(),
        addFavoritesUseCase = scope.get(),
        connectionExceptionToString = scope.get(),
        removeFavoritesUseCase = scope.get(),
        getActionsUseCase = scope.get()
    )
}
