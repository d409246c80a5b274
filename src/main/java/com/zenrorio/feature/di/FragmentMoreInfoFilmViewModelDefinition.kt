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
        vodApiInteractor = scope.get(),
        ottSignalStatusHelper = scope.get(),
        moreInfoApiInteractor = scope.get(),
        drmInteractor = scope.get(),
        statisticSender = scope.get(),
        adsInteractorWrapper = scope.get(),
        addFavoritesUseCase = scope.get(),
        connectionExceptionToString = scope.get(),
        removeFavoritesUseCase = scope.get(),
        getActionsUseCase = scope.get()
    )
}
