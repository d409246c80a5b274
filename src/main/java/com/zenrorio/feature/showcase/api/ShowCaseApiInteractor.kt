/*
 * Fetches recommendation positions for a feed group, defaulting to "Smart_TV", either as one list
 * or as a stream of single positions.
 */
package com.zenrorio.feature.showcase.api

import com.zenrorio.feature.showcase.model.DTORecomendationPosition
import io.reactivex.Observable
import io.reactivex.Single

interface ShowCaseApiInteractor {
    fun loadRecomendationsSingle(feedGroup: String = "Smart_TV"): Single<List<DTORecomendationPosition>>
    fun loadRecomendations(feedGroup: String = "Smart_TV"): Observable<DTORecomendationPosition>
}
