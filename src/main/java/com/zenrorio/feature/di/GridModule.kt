/*
 * Koin definitions for two paged card grids, one for VOD collections and one for personal
 * recommendations. Each grid gets four bindings under the same qualifier: an interactor singleton,
 * a GridViewModel that pulls that interactor by name, a card presenter singleton, and an
 * ArrayObjectAdapter factory built on that presenter. Both view models share the one unqualified
 * GridPayloadToParamsMapper and resources provider. A qualifier mismatch within a group makes
 * Koin's lookup by name fail.
 */
package com.zenrorio.feature.di

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapperImpl
import com.zenrorio.feature.grid.GridViewModel
import com.zenrorio.showcase.GetVodCollectionsInteractorImpl
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractorImpl
import com.zenrorio.ui.presenter.card.base.CardPresenter
import com.zenrorio.ui.presenter.card.horizontal.VodCollectionCardPresenter
import com.zenrorio.ui.presenter.card.vertical.PersonalRecommendationsCardPresenter
import com.zenrorio.vod.model.PaginationData
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifiers come from Class.simpleName, so RecommendationImpl.VodCollection yields
 * "VodCollection" without its outer class name.
 */
val gridModule = module {


    // GridPayloadToParamsMapper hands this interactor GetVodCollectionsInteractor.Params, so the
    // cast to the grid's general Params type holds at run time.
    @Suppress("UNCHECKED_CAST")
    single<Interactor.PaginationInteractor<Interactor.PaginationInteractor.Params, PaginationData<RecommendationImpl.VodCollection>>>(named(RecommendationImpl.VodCollection::class.java.simpleName)) {
        // The gateway is resolved from elsewhere in the graph. Because of erasure, the cast below
        // only checks the raw interface type.
        GetVodCollectionsInteractorImpl(
            showCaseGateWay = get()
        ) as Interactor.PaginationInteractor<Interactor.PaginationInteractor.Params, PaginationData<RecommendationImpl.VodCollection>>
    }
    // Koin's viewModel DSL creates this through ViewModelProvider, so it survives configuration
    // changes of its owner.
    viewModel<GridViewModel<RecommendationImpl.VodCollection>>(named(RecommendationImpl.VodCollection::class.java.simpleName)) {
        GridViewModel<RecommendationImpl.VodCollection>(
            interactor = get(named(RecommendationImpl.VodCollection::class.java.simpleName)),
            resourcesProvider = get(),
            mapPayloadToParams = get()
        )
    }
    // As a single, one presenter instance is shared by every adapter of this kind.
    single<CardPresenter<RecommendationImpl.VodCollection>>(named(RecommendationImpl.VodCollection::class.java.simpleName)) {VodCollectionCardPresenter()  }
    // Factory gives each caller a fresh adapter and its own item list. The name alone separates it
    // from the other ArrayObjectAdapter factory.
    factory(
        named(RecommendationImpl.VodCollection::class.java.simpleName)
    ) { ArrayObjectAdapter(get<CardPresenter<RecommendationImpl.VodCollection>>(named(RecommendationImpl.VodCollection::class.java.simpleName))) }
    // Unqualified, so the plain get() for mapPayloadToParams in both view models resolves to this
    // one instance.
    single<GridPayloadToParamsMapper> { GridPayloadToParamsMapperImpl() }


    //PERSONAL RECOMMENDATIONS
    @Suppress("UNCHECKED_CAST")
    single<Interactor.PaginationInteractor<Interactor.PaginationInteractor.Params, PaginationData<RecommendationImpl.PersonalRecommendations>>>(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)) {
        GetPersonalRecommendationsInteractorImpl(
            gateway = get()
        ) as Interactor.PaginationInteractor<Interactor.PaginationInteractor.Params, PaginationData<RecommendationImpl.PersonalRecommendations>>
    }
    viewModel<GridViewModel<RecommendationImpl.PersonalRecommendations>>(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)) {
        // Type arguments are inferred from the declared viewModel type.
        GridViewModel(
            interactor = get(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)),
            resourcesProvider = get(),
            mapPayloadToParams = get()
        )
    }
    single<CardPresenter<RecommendationImpl.PersonalRecommendations>>(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)) {PersonalRecommendationsCardPresenter() }
    // Same pattern as the VOD collection adapter: a new adapter per request over the shared
    // personal-recommendations presenter.
    factory(
        named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)
    ) { ArrayObjectAdapter(get<CardPresenter<RecommendationImpl.PersonalRecommendations>>(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName))) }

}
