/*
 * Implements the TV guide operations by calling TvApiService and passing each response through a
 * mapper into Category or EpgEvent lists. Only the categories load catches failures, through
 * runSuspendCatching, and turns them into null. The three program loads let exceptions from the
 * service or the mapper reach the caller. The programs query turns its millisecond start into a
 * UTC timestamp string through one shared SimpleDateFormat. The categories request also sends the
 * timezone postfix from the inherited getTimezonePostfix.
 */
package com.zenrorio.feature.tvguide.api

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapper
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.model.EpgEvent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.koin.core.component.KoinComponent

class TvApiInteractorImpl(
    private val dtoCategoryToCategoryMapper: ArrayItemToCategoryMapper,
    private val dtoProgramToEpgEventMapper: ArrayItemToEpgEventMapper,
    private val tvApiService: TvApiService

) : TimezoneInteractor, TvApiInteractor, KoinComponent {

    companion object {

        private const val TAG = "TvApiInteractorImpl"
    }

    /**
     * The quotes make 'T' and 'Z' literal text, and the date is written in UTC.
     * For example, 0 ms gives 1970-01-01T00:00:00Z.
     */
    private val channelDatePattern: String = "yyyy-MM-dd\'T\'HH:mm:ss\'Z\'"
    /**
     * Locale.US keeps the digits and separators ASCII whatever the device locale is, so the server
     * always receives the same text layout.
     */
    private val format: SimpleDateFormat = SimpleDateFormat(channelDatePattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    // Returns null when the request fails; cancellation is still propagated.
    override suspend fun loadCategoriesIncludeChannels(): List<Category>? {
        // The mapper runs only on a successful response, so a mapping error here is not turned
        // into null.
        return runSuspendCatching {
            tvApiService.getCategoriesIncludeChannels(getTimezonePostfix())
        }.getOrNull()?.let { dtoCategoryToCategoryMapper.invoke(it) }
    }

    override suspend fun getProgramsForChannelId(channelId: String,
                                                 fromTimeInMillis: Long,
                                                 daysCount: Int): List<EpgEvent> {
        // For example, a fromTimeInMillis of 86400000 is sent as filter[from]=1970-01-02T00:00:00Z
        // together with the unchanged daysCount.
        return dtoProgramToEpgEventMapper.invoke(
            tvApiService.getProgramForChannelId(
                channelId = channelId,
                fromTimeInMillis = format.format(Date(fromTimeInMillis)),
                daysCount = daysCount
            )
        )
    }

    /**
     * Unlike the categories load, a failed request here throws instead of returning null.
     */
    override suspend fun susLoadCurrentFollowing(): List<EpgEvent> {
        return dtoProgramToEpgEventMapper.invoke(
            tvApiService.getCurrentFollowing()
        )
    }

    /**
     * The mapper has the same input type as in the other program calls, so the result comes as a
     * list even for a single channel.
     */
    override suspend fun susloadCurrentFollowingForChannel(channelId: String): List<EpgEvent> {
        return dtoProgramToEpgEventMapper.invoke(
            tvApiService.getCurrentFollowingForChannelId(
                channelId = channelId
            )
        )
    }
}
