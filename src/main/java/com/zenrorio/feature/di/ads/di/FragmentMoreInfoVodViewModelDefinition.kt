/*
 * Creates a FragmentMoreInfoVodViewModel for Koin by resolving all ten of its dependencies from
 * the scope by type and passing them as named arguments. Every dependency comes from the
 * container, so swapping an implementation is done in the bindings, not here.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.pages.vod.FragmentMoreInfoVodViewModel
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.vod.api.VodApiInteractorV2
import com.zenrorio.util.statistic.AuthStateProvider
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FragmentMoreInfoVodViewModelDefinition : Function2<Scope, DefinitionParameters, FragmentMoreInfoVodViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): FragmentMoreInfoVodViewModel {
        // Named arguments tie each lookup to its parameter, so reordering these lines changes only
        // the order in which the scope resolves them, not which value lands where; a missing
        // binding for any type, such as AdsInteractorWrapper, aborts construction with an
        // exception.
        return FragmentMoreInfoVodViewModel(
            vodApiInteractor = scope.get<VodApiInteractorV2>(),
            ottSignalStatusHelper = scope.get<OttSignalStatusHelper>(),
            moreInfoApiInteractor = scope.get<MoreInfoApiInteractor>(),
            drmInteractor = scope.get<DrmInteractor>(),
            statisticSender = scope.get<StatisticSender>(),
            adsInteractor = scope.get<AdsInteractorWrapper>(),
            authStateProvider = scope.get<AuthStateProvider>(),
            addFavoritesUseCase = scope.get<AddFavoritesUseCase>(),
            connectionExceptionToString = scope.get<ConnectionExceptionToString>(),
            removeFavoritesUseCase = scope.get<RemoveFavoritesUseCase>()
        )
    }
}
