/*
 * Turns a feed group into recommendation positions in two stages: it fetches the group's feeds,
 * then fetches each feed's recommendations and pairs them with that feed's position, name and
 * type. Both public methods share the second stage through the private Observable extension. Each
 * request carries the timezone postfix from TimezoneInteractor.
 */
package com.zenrorio.feature.showcase.api

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.feature.recommendations.providers.RecommendationCollectionEmptyThrowable
import com.zenrorio.feature.showcase.model.DTOFeeds
import com.zenrorio.feature.showcase.model.DTORecomendationPosition
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.KoinComponent

class ShowCaseApiInteractorImpl(
    private val showcaseApiService: ShowcaseApiService
) : TimezoneInteractor, ShowCaseApiInteractor, KoinComponent {

    companion object {
        private val TAG: String = ShowCaseApiInteractorImpl::class.java.simpleName
    }

    override fun loadRecomendations(feedGroup: String): Observable<DTORecomendationPosition> {
        return showcaseApiService.getRecomendationFeeds(feedGroup, getTimezonePostfix())
                .onErrorResumeNext(
                    Single.fromCallable {
                        throw RecommendationCollectionEmptyThrowable(
                            "Error load rows"
                        )
                    }.toObservable()
                )
                .map {
                    // The ArrayDocument becomes a plain list so each feed is emitted on its own;
                    // because flatMap merges inner streams, positions arrive in completion order,
                    // not feed order.
                    it.toList()
                }
                .flatMapIterable { it }
                .flatMapRestFeedToPositionFeed()
    }

    override fun loadRecomendationsSingle(feedGroup: String): Single<List<DTORecomendationPosition>> {
        return showcaseApiService.getRecomendationFeedsSingle(feedGroup, getTimezonePostfix())
                .onErrorResumeNext(
                    Single.fromCallable {
                        throw RecommendationCollectionEmptyThrowable(
                            "Error load rows"
                        )
                    }
                )
                .map { it.toList() }
                .flattenAsObservable { it }
                .flatMapRestFeedToPositionFeed()
                .collectInto(mutableListOf<DTORecomendationPosition>()) { list: MutableList<DTORecomendationPosition>, position: DTORecomendationPosition ->
                    list.add(position)
                }
                .map { it.toList() }
    }

    // Loads the recommendations of each feed and pairs them with the feed's position, name and type
    private fun Observable<DTOFeeds>.flatMapRestFeedToPositionFeed(): Observable<DTORecomendationPosition> {
        // The combiner is called for each recommendations document returned for a feed, and sets
        // the type to null when the feed's type is null.
        return flatMap(
            { t ->
                showcaseApiService.getRecommendations(
                    t.id,
                    timezone = getTimezonePostfix()
                )
            }, { aa, bb ->
                DTORecomendationPosition(
                    aa.position,
                    aa.name,
                    bb,
                    aa.type?.get(aa.document)
                )
            })
    }

}
