/*
 * Registers with Koin the showcase feature's object graph: API interfaces built by Retrofit,
 * DTO-to-model mappers, gateways, a validator and the use cases built on top of them. Each
 * `single` yields one shared instance per Koin container, built on first request, and each `get()`
 * is filled by the parameter type it is passed to, from any loaded module. Data moves from the API
 * interfaces through the mappers into the gateways, then into the interactor and the use cases
 * that callers inject. The module only resolves once the named Retrofit instances and every other
 * referenced type have definitions in modules loaded alongside it.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToBannerMapperImpl
import com.zenrorio.serials.mapping.ArrayItemToGenresMapper
import com.zenrorio.serials.mapping.ArrayItemToGenresMapperImpl
import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapper
import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapperImpl
import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapper
import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapperImpl
import com.zenrorio.serials.mapping.DtoVodGenreToRecommendationGenre
import com.zenrorio.serials.mapping.DtoVodGenreToRecommendationGenreImpl
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.GetShowCaseUseCaseImpl
import com.zenrorio.showcase.api.ShowCaseGateWay
import com.zenrorio.showcase.api.ShowCaseGateWayImpl
import com.zenrorio.showcase.api.ShowcaseApi
import com.zenrorio.showcase.continuewatch.UpdateContinueWatchUseCase
import com.zenrorio.showcase.continuewatch.UpdateContinueWatchUseCaseImpl
import com.zenrorio.showcase.mapping.ContinueWatchItemToRecommendationItem
import com.zenrorio.showcase.mapping.ContinueWatchItemToRecommendationItemImpl
import com.zenrorio.showcase.mapping.DTORecommendationsToBannerImpl
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.mapping.DtoRecoAttrTypedToRecoAttr
import com.zenrorio.showcase.mapping.DtoRecoAttrTypedToRecoAttrImpl
import com.zenrorio.showcase.mapping.DtoRecoRelationToRecomRelation
import com.zenrorio.showcase.mapping.DtoRecoRelationToRecomRelationImpl
import com.zenrorio.showcase.mapping.ProgramToRecommendation
import com.zenrorio.showcase.mapping.ProgramToRecommendationImpl
import com.zenrorio.showcase.mapping.VodItemToRecommendation
import com.zenrorio.showcase.mapping.VodItemToRecommendationImpl
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollectionImpl
import com.zenrorio.showcase.recommendations.api.PersonalRecommendationsApi
import com.zenrorio.showcase.recommendations.api.PersonalRecommendationsGatewayImpl
import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapper
import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapperImpl
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractorImpl
import com.zenrorio.showcase.recommendations.personal.PersonalRecommendationsGateway
import com.zenrorio.showcase.validators.RecommendationsValidator
import com.zenrorio.showcase.validators.RecommendationsValidatorImpl
import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.v1.api.ShowcaseApiV1
import com.zenrorio.showcase.serials.model.FeedLiveToPositionRowMapper
import com.zenrorio.showcase.serials.model.FeedLiveToPositionRowMapperImpl
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapperImpl
import com.zenrorio.showcase.serials.model.ShowCaseToGenrePositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToGenresPositionRowMapperImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Definitions are looked up lazily, so their order inside this block does not matter; it only
 * matters that every needed definition exists by the time the first lookup runs.
 */
val showCaseModule = module {
    // Each binding is registered only under the interface given as the type argument, so injection
    // sites must ask for that interface; asking for the Impl class finds nothing.
    single<DtoVodGenreToRecommendationGenre> { DtoVodGenreToRecommendationGenreImpl() }
    single<VodItemToRecommendation> { VodItemToRecommendationImpl() }

    // The three API interfaces come from three differently qualified Retrofit instances, so each
    // one takes that instance's base URL and client setup; a qualifier with no matching definition
    // fails on first lookup, not when the module is loaded.
    single<ShowcaseApiV1> {
        get<Retrofit>(named("OLD_VOD_RETROFIT")).create(ShowcaseApiV1::class.java)
    }

    single<PersonalRecommendationsApi> {
        get<Retrofit>(named("MDS_ERROR_CATCHING_RETROFIT")).create(PersonalRecommendationsApi::class.java)
    }
    single<ShowcaseApi> {
        get<Retrofit>(named("VOD_RETROFIT")).create(ShowcaseApi::class.java)
    }

    single<ProgramToRecommendation> { ProgramToRecommendationImpl() }
    single<DtoRecoRelationToRecomRelation> { DtoRecoRelationToRecomRelationImpl() }
    single<DtoRecoAttrTypedToRecoAttr> { DtoRecoAttrTypedToRecoAttrImpl() }
    // The recommendation mapper contract is bound to the banner implementation; its single
    // argument is resolved from the constructor's parameter type.
    single<DTORecommendationsToRecommendation> {
        DTORecommendationsToBannerImpl(
            get()
        )
    }
    // Like the mappers below it, this takes one argument chosen by constructor parameter type, so
    // changing that parameter's type needs a matching definition somewhere in the loaded modules.
    single<ArrayItemToGenresMapper> { ArrayItemToGenresMapperImpl(get()) }
    single<ArrayItemToVodFeedMapper> {
        ArrayItemToVodFeedMapperImpl(
            get()
        )
    }
    single<ArrayItemToBannerMapper> {
        ArrayItemToBannerMapperImpl(
            get()
        )
    }
    single<ArrayItemToRecommendationShowCasesMapper> {
        ArrayItemToRecommendationShowCasesMapperImpl(
            get()
        )
    }

    single<ContinueWatchItemToRecommendationItem> { ContinueWatchItemToRecommendationItemImpl() }
    single<DtoVodItemToCollection> { DtoVodItemToCollectionImpl() }

    single<DTOPersonalRecommendationToPersonalRecommendationsMapper> {
        DTOPersonalRecommendationToPersonalRecommendationsMapperImpl()
    }
    // Both gateway arguments are resolved by type; the personal recommendations API and mapper
    // registered above are the candidates this module offers.
    single<PersonalRecommendationsGateway> {
        PersonalRecommendationsGatewayImpl(get(), get())
    }
    single<GetPersonalRecommendationsInteractor> {
        GetPersonalRecommendationsInteractorImpl(get())
    }
    // LoggerImpl is passed as a direct object reference instead of being resolved from Koin. The
    // fourth argument uses the VOD_API_V3 qualifier, which only a definition declared with that
    // same qualifier satisfies; the unqualified ShowcaseApi single does not. The last argument is
    // computed once by the `then` extension with a constant true receiver and the values 5 and 50.
    // All other arguments are matched by parameter type, so their position only needs to line up
    // with the constructor.
    single<ShowCaseGateWay> {
        ShowCaseGateWayImpl(LoggerImpl, get(), get(), get(named("VOD_API_V3")), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), true.then(5, 50))
    }
    single<RecommendationsValidator> {
        RecommendationsValidatorImpl(get(), get())
    }
    // The row mappers that GetShowCaseUseCaseImpl and UpdateContinueWatchUseCaseImpl take.
    single<ShowCaseToGenrePositionRowMapper> { ShowCaseToGenresPositionRowMapperImpl() }
    single<FeedLiveToPositionRowMapper> { FeedLiveToPositionRowMapperImpl() }
    single<ShowCaseToBannerPositionRowMapper> { ShowCaseToBannerPositionRowMapperImpl() }
    // Both arguments are resolved by type when the use case is first requested.
    single<UpdateContinueWatchUseCase> { UpdateContinueWatchUseCaseImpl(get(), get()) }
    // The nine `get()` calls must stay equal in number to the constructor's parameters, and each
    // parameter type needs a definition in a loaded module.
    single<GetShowCaseUseCase> {
        GetShowCaseUseCaseImpl(get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
