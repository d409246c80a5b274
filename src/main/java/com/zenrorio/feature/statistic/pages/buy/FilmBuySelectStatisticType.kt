/*
 * Sealed set of statistic events for the film buy-select screen, so a when over them can be
 * exhaustive.
 */
package com.zenrorio.feature.statistic.pages.buy

sealed class FilmBuySelectStatisticType {
    data class ScreenOpenedFirst(val filmId: String) : FilmBuySelectStatisticType()
    data class ScreenOpenedSecond(val filmId: String) : FilmBuySelectStatisticType()
    /**
     * Only this case allows a null filmId.
     */
    data class SelectSubscription(
        val item: Any,
        val filmId: String?,
        val offerGroupName: String
    ) : FilmBuySelectStatisticType()

    object Back : FilmBuySelectStatisticType()
    data class SelectContent(
        val item: Any,
        val id: String
    ) : FilmBuySelectStatisticType()

}
