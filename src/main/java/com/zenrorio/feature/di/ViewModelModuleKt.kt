/*
 * Builds the Koin module that tells Koin how to construct each screen's view model. A few view
 * models are built by inline lambdas that look up every dependency in the scope by type; one of
 * them resolves a gateway with a parameter built from another lookup. All the others are
 * registered through definition objects, which are functions of scope and parameters, such as
 * PlayerTvViewModelDefinition declared here. No construction happens when the module is built;
 * each lambda or definition runs only when Koin has to create that view model, so every dependency
 * must be registered in a loaded module by then or Koin throws. The inline lambdas and
 * PlayerTvViewModelDefinition never read the parameters a caller passes.
 */
package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.config.api.SmokingInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.GridActivityViewModel
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchupViewModel
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoEpgViewModel
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardViewModel
import com.zenrorio.feature.pay.pages.tariff.ViewModelTariff
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.pages.tv.PlayerTvViewModel
import com.zenrorio.feature.player.pages.vod.PlayerVodViewModel
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.monitoring.VodWatchingCountStatistic
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.proto.WatchStatistic
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.serials.seamles.GetNextEpisodeUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.watch.proceed.ContinueWatchGateWay
import com.zenrorio.watch.proceed.ContinueWatchServerEntityImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.core.scope.get
import org.koin.dsl.module

/**
 * Builds PlayerTvViewModel with eighteen arguments, all resolved from the scope. Each get() takes
 * its type from the matching constructor parameter, so changing a parameter's type changes which
 * definition Koin looks up.
 */
object PlayerTvViewModelDefinition : Function2<Scope, ParametersHolder, PlayerTvViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): PlayerTvViewModel = PlayerTvViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}

/**
 * Nothing inside these blocks runs while the module is built; each viewModel body runs later,
 * whenever Koin has to create a new instance of that view model.
 */
val viewmodelModule: Module = module {
    // The three arguments are resolved by the constructor's parameter types, with no explicit type
    // arguments.
    viewModel { ViewModelTariff(get(), get(), get()) }

    // Every dependency is first resolved into a local, in this order, so a missing registration
    // throws before PlayerVodViewModel is constructed.
    viewModel {
        val smokingInteractor = get<SmokingInteractor>()
        val statisticSender = get<StatisticSender>()
        val watchStatistic = get<WatchStatistic>()
        val vodWatchingCountStatistic = get<VodWatchingCountStatistic>()
        val ottSignalStatusHelper = get<OttSignalStatusHelper>()
        val statisticRepository = get<StatisticRepository>()
        // the gateway is resolved with the server entity as its parameter
        val watchProceedGateWay = get<ContinueWatchGateWay> {
            // Koin calls this lambda when it builds the gateway's parameters, so the server entity
            // is looked up on each gateway resolution; the Class argument picks its definition by
            // Java class.
            parametersOf(get<ContinueWatchServerEntityImpl>(ContinueWatchServerEntityImpl::class.java))
        }
        val settingsRepository = get<SettingsRepository>()
        val videoPlayerFactory = get<VideoPlayerFactory>()
        val getNextEpisodeUseCase = get<GetNextEpisodeUseCase>()
        val drmInteractor = get<DrmInteractor>()
        val mapper = get<PlayerConfigurationToVodStreamDataMapper>()
        val resToPlayer = get<SerialEpisodeToPlayerUiConfig>()
        val streamingConfigBuilder = get<StreamingConfigBuilder>()
        val adsInteractorWrapper = get<AdsInteractorWrapper>()
        val resProvider = get<ResourcesProvider>()

        // The arguments follow the constructor's order, not the lookup order: resToPlayer and
        // streamingConfigBuilder come before mapper here, although mapper was resolved first.
        PlayerVodViewModel(
            smokingInteractor,
            statisticSender,
            watchStatistic,
            vodWatchingCountStatistic,
            ottSignalStatusHelper,
            statisticRepository,
            watchProceedGateWay,
            settingsRepository,
            videoPlayerFactory,
            getNextEpisodeUseCase,
            drmInteractor,
            resToPlayer,
            streamingConfigBuilder,
            mapper,
            adsInteractorWrapper,
            resProvider,
        )
    }

    // The explicit type arguments fix each lookup, so it no longer depends on inference from the
    // constructor.
    viewModel {
        FragmentMoreInfoCatchupViewModel(
            get<MoreInfoApiInteractor>(),
            get<ChannelsProvider>(),
            get<OttSignalStatusHelper>()
        )
    }

    // The two validators are resolved like the other dependencies, before the view model is
    // constructed.
    viewModel {
        val moreInfoApiInteractor = get<MoreInfoApiInteractor>()
        val ottSignalStatusHelper = get<OttSignalStatusHelper>()
        val settingsRepository = get<SettingsRepository>()
        val channelsProvider = get<ChannelsProvider>()

        val tvPlayerButtonsStateValidator = get<TvPlayerButtonsStateValidator>()

        val blackoutStateValidator = get<BlackoutStateValidator>()

        // The constructor takes settingsRepository first, so the argument order differs from the
        // lookup order above.
        FragmentMoreInfoEpgViewModel(
            settingsRepository,
            moreInfoApiInteractor,
            channelsProvider,
            tvPlayerButtonsStateValidator,
            ottSignalStatusHelper,
            blackoutStateValidator,
        )
    }

    // All eight dependencies are resolved before construction, so any missing one fails this
    // creation and the constructor never runs.
    viewModel {
        val paymentInteractor = get<PaymentInteractor>()
        val drmInteractor = get<DrmInteractor>()
        val tvodInteractor = get<TvodInteractor>()
        val ottSignalStatusHelper = get<OttSignalStatusHelper>()
        val configInteractor = get<ConfigInteractor>()
        val settingsRepository = get<SettingsRepository>()
        val getOfferOrPrivacyUseCase = get<GetOfferOrPrivacyUseCase>()
        val getActionsUseCase = get<GetActionsUseCase>()

        // The argument order is the constructor's own: settingsRepository comes before
        // configInteractor and ottSignalStatusHelper, and getActionsUseCase comes before
        // getOfferOrPrivacyUseCase, unlike the lookup order above.
        ChooseCardViewModel(
            paymentInteractor,
            drmInteractor,
            tvodInteractor,
            settingsRepository,
            configInteractor,
            ottSignalStatusHelper,
            getActionsUseCase,
            getOfferOrPrivacyUseCase
        )
    }

    // Three explicitly typed lookups are passed straight into the constructor.
    viewModel {
        ActivityMainViewModel(
            get<TvodInteractor>(),
            get<OttSignalStatusHelper>(),
            get<StatisticSender>()
        )
    }

    // Shares OttSignalStatusHelper and StatisticSender lookups with several view models above;
    // whether they are the same instance depends on how those types are registered.
    viewModel {
        GridActivityViewModel(get<OttSignalStatusHelper>(), get<StatisticSender>())
    }

    // The remaining view models come from their definitions in this package.
    viewModel(definition = PlayerTvViewModelDefinition)
    // Each object implements Function2 of Scope, ParametersHolder and the view model, which is the
    // shape of Koin's Definition type. Passing it as definition therefore registers the same
    // factory a lambda would, under the type the object returns.
    viewModel(definition = ActivityBuySteppedViewModelDefinition)
    viewModel(definition = AddCardActivityViewModelDefinition)
    viewModel(definition = AddCardWebPageViewModelDefinition)
    viewModel(definition = CardActivatorViewModelDefinition)
    viewModel(definition = ChooseCardActivityViewModelDefinition)
    viewModel(definition = DetailsActivityViewModelDefinition)
    viewModel(definition = GridProgramGroupViewModelDefinition)
    viewModel(definition = GuidedStepBaseFragmentViewModelDefinition)
    viewModel(definition = PaginationGridAllGenresItemsViewModelDefinition)
    viewModel(definition = PaginationGridCatchupFeedsViewModelDefinition)
    viewModel(definition = PaginationGridMoreInfoVodViewModelDefinition)
    viewModel(definition = PaginationGridMyFilmsViewModelDefinition)
    viewModel(definition = PaginationGridVodCollectionViewModelDefinition)
    viewModel(definition = PaginationGridVodFeedsViewModelDefinition)
    viewModel(definition = BannerFragmentViewModelDefinition)
    viewModel(definition = CardManageActivityViewModelDefinition)
    viewModel(definition = FragmentWatchHistoryGridViewModelDefinition)
    viewModel(definition = HomeFragmentViewModelDefinition)
    viewModel(definition = TvGuideFragmentViewModelDefinition)
    viewModel(definition = SubscriptionContentFragmentViewModelDefinition)
    viewModel(definition = SubscriptionPeriodViewModelDefinition)
    viewModel(definition = ChooseOfferGroupViewModelDefinition)
    viewModel(definition = ReloadActionsFragmentViewModelDefinition)
    viewModel(definition = EntireServiceViewModelDefinition)
    viewModel(definition = PersonsCardViewModelDefinition)
    viewModel(definition = PersonPostVodsGridViewModelDefinition)
    viewModel(definition = BuySteppedAuthViewModelDefinition)
    viewModel(definition = ActivityAuthRegSteppedViewModelDefinition)
    viewModel(definition = ActivityMoreInfoViewModelDefinition)
    viewModel(definition = ActivityPayWebViewModelDefinition)
    viewModel(definition = CheckConnectionActivityViewModelDefinition)
    viewModel(definition = FragmentMoreInfoFilmViewModelDefinition)
    viewModel(definition = GuidedAuthRegStartViewModelDefinition)
    viewModel(definition = GuidedAuthSmsViewModelDefinition)
    viewModel(definition = GuidedIdFragmentViewModelDefinition)
    viewModel(definition = GuidedLoginAndPassViewModelDefinition)
    viewModel(definition = GuidedOfferRegViewModelDefinition)
    viewModel(definition = GuidedRegSmsViewModelDefinition)
    viewModel(definition = GuidedTricolorIdRegViewModelDefinition)
    viewModel(definition = GuidedTricolorPhoneRegViewModelDefinition)
    viewModel(definition = InputMailViewModelDefinition)
    viewModel(definition = PaginationGridVodCollectionContentItemsViewModelDefinition)
    viewModel(definition = PaginationGridVodGenreItemsViewModelDefinition)
    viewModel(definition = SearchFragmentViewModelDefinition)
    viewModel(definition = SettingsFragmentViewModelDefinition)
    viewModel(definition = TvFragmentViewModelDefinition)
    viewModel(definition = ViewModelOfferDefinition)
    // A definition object left out of this list is never registered, and requesting its view model
    // then makes Koin throw.
    viewModel(definition = VodFragmentViewModelImplDefinition)
}
