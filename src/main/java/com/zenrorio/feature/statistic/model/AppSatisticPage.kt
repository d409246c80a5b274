package com.zenrorio.feature.statistic.model

/**
 * The screen on top when the app goes to the background; the collapse event is chosen by it.
 */
enum class AppSatisticPage {
    RecommendationFragment,
    VodFragment,
    SerialsFragment,
    SearchFragment,
    GridVodFragment,
    GridGenreFragment,
    GridMoreVodFragment,
    GridCatchupFragment,
    GridProgramGroupFragment,
    MoreInfoVodFragment,
    MoreInfoSerialFragment,
    MoreInfoCatchupFragment,
    GuidedStepFirstFragment,
    GuidedStepSecondFragment,
    PlayerVodFragment,
    PlayerTvFragment,
    TvFragment
}
