/*
 * Defines what a VOD screen's view model offers its UI: LiveData streams for showcase and banner
 * rows, adapter data, focus blocking, progress, connection loss and an all-empty error, plus
 * handlers the UI calls for clicks, loading and statistics. Nested Grid and VOD types carry grid
 * and feed payloads.
 */
package com.zenrorio.feature.vod

import androidx.lifecycle.LiveData
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.showcase.model.BannerPositionRow
import com.zenrorio.feature.statistic.pages.vod.VodFragmentStatisticType
import com.zenrorio.feature.tvguide.model.DTOEpgEvent
import com.zenrorio.feature.vod.model.DTOVodGenres
import com.zenrorio.feature.vod.model.FeedLine
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.tools.helpers.model.ArrowNextTyped
import com.zenrorio.tv.model.EpgEvent
import moe.banana.jsonapi2.ArrayDocument

interface VodFragmentViewModel {
    val showCaseRows: LiveData<List<PositionRow>>
    val bannerRow: LiveData<BannerPositionRow>
    /**
     * Typed as Any, so observers must check the runtime type before using a value.
     */
    val dataVodAdapter: LiveData<Any>
    val blockGridFocus: LiveData<Boolean>
    val notifyConnectionLost: LiveData<MdsConnectionState>
    val allEmptyError: LiveData<Unit>
    /**
     * Unlike the streams above, these three are plain values that callers read on demand, with no
     * change notification.
     */
    val isLoading: Boolean
    val isLastPage: Boolean
    val isSerials: Boolean
    val programData: LiveData<Any>
    val progressBarVisibility: LiveData<Boolean>
    fun enableTimeUpdate()
    fun disableTimeUpdate()
    fun epgItemClicked(item: EpgEvent)
    fun vodItemClicked(item: IpVod)
    fun loadAll()
    fun genreClicked(item: RecommendationImpl.Genre)
    fun <T> onArrowNextTypedClicked(item: ArrowNextTyped<T>)
    fun onArrowNextCLicked(item: ArrowNext)
    fun onVodCollectionClicked(item: RecommendationImpl.VodCollection)

    fun sendStatistic(statType: VodFragmentStatisticType)

    /**
     * Sealed, so a when over a Grid can cover its three cases without an else branch.
     */
    sealed class Grid {
        data class ArrowNextField(var payload: GridPayload) : Grid()
        data class GridGenreField(var name: String?, var id: String) : Grid()
        data class ArrowNext<T>(val clazz: Class<T>, val payload: GridPayload) : Grid()
    }

    data class VOD(val feeds: List<FeedLine.Vod>, val genres: Array<DTOVodGenres>, val catchup: ArrayDocument<DTOEpgEvent>? = null) {

        /**
         * Overridden because the generated equals would compare the genres array by reference;
         * contentEquals compares its elements, so two VODs with equal genres still match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as VOD

            if (feeds != other.feeds) return false
            if (catchup != other.catchup) return false
            if (!genres.contentEquals(other.genres)) return false

            return true
        }

        /**
         * Kept consistent with equals: genres hash by content and a null catchup adds 0, combined
         * with the usual factor of 31.
         */
        override fun hashCode(): Int {
            var result = feeds.hashCode()
            result = 31 * result + (catchup?.hashCode() ?: 0)
            result = 31 * result + genres.contentHashCode()
            return result
        }
    }
}
