/*
 * Declares the recommendation loaders: banner rows as RxJava Singles, home showcase positions as a
 * suspend call, plus a method that returns a list of banner objects.
 */
package com.zenrorio.feature.recommendations.providers

import com.zenrorio.feature.home.model.BannerObject
import com.zenrorio.feature.home.model.RecommendationPositionObject
import com.zenrorio.feature.showcase.model.BannerPositionRow
import io.reactivex.Single

interface RecommendationProvider {

    fun getMockBanners(): ArrayList<BannerObject>

    fun loadRecommendationBanners(): Single<BannerPositionRow>

    /**
     * isSerial defaults to false, and overriding implementations inherit this default because they
     * cannot redeclare it.
     */
    fun loadVodRecommendationsBanners(isSerial: Boolean = false): Single<BannerPositionRow>

    suspend fun loadHomeShowCaseRecommendations(): List<RecommendationPositionObject>
}
