/*
 * Fetches a paged configuration list from the API, converts each entry into a UI item and saves
 * the list, then later looks up a saved item by channel id to send a counter request built from
 * its fields. invoke starts the paged fetch, which concatenates the pages in order and reduces
 * them to at most one combined list. The heartbeat path reads from the DAO, so it finds items only
 * after storeTnsConfig has run. A heartbeat result arrives 30 seconds late, and a failed request
 * also waits 30 seconds before its error passes on.
 */
package com.zenrorio.android.bigtv

import com.zenrorio.android.bigtv.api.BigTvApi
import com.zenrorio.android.bigtv.api.model.DataItem
import com.zenrorio.android.bigtv.api.model.TnsConfigResponse
import com.zenrorio.android.bigtv.api.model.ui.BigTvDataItem
import com.zenrorio.android.bigtv.data.BigTvDatabase
import com.zenrorio.android.bigtv.data.TnsCounterResultWrapper
import com.zenrorio.util.UtilApplication
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Implementing the function type lets callers run the fetch as interactor(limit, offset);
 * counterUrl is a format string filled with eleven values in a fixed order.
 */
class BigTvInteractor(private val api: BigTvApi,
                      private val db: BigTvDatabase,
                      private val platform: String,
                      private val counterUrl: String,
                      private val deviceType:Int,
                      private val deviceId: String,
                      private val appId: String): (String, String) -> Observable<MutableList<BigTvDataItem>> {
    override fun invoke(limit: String, offset: String): Observable<MutableList<BigTvDataItem>> {
        return fetchTnsConfiguration(limit, offset)
    }

    private fun fetchTnsConfiguration(limit: String, offset: String): Observable<MutableList<BigTvDataItem>> {
        // Another page is fetched only when this page holds more items than the pagination count,
        // and a missing count counts as 0. The next request uses the limit from the response meta
        // and the running total of items fetched so far as offset.
        return api.getTnsConfiguration(limit, offset, platform).concatMap { response ->
            response.body()?.toConfigList()?.let {
                if (it.size > (response.body()?.meta?.pagination?.count ?: 0)) {
                    val limitResponse = (response.body()?.meta?.pagination?.limit ?: 0).toString()
                    // For example, offset "0", a 20-item page and a meta limit of 20 give a next
                    // request with limit "20" and offset "20"; a non-numeric offset such as ""
                    // counts as 0.
                    Observable.just(it).concatWith(fetchTnsConfiguration(limit = limitResponse, offset = ((offset.toIntOrNull() ?: 0) + it.size).toString()))
                } else
                    Observable.just(it)
            } ?: Observable.empty()
        }.reduce { e1: MutableList<BigTvDataItem>, e2: MutableList<BigTvDataItem> ->
            e1.addAll(e2)
            // The first page's list is mutated in place and collects every later page; if no page
            // is emitted, nothing is emitted at all.
            return@reduce e1
        }.toObservable()
    }

    fun storeTnsConfig(items: List<BigTvDataItem>) {
        // Clearing runs before the insert, so earlier entries don't remain beside the new list.
        db.clearAllTables()
        db.tnsConfigDao().storeConfig(items)
    }

    fun runHeartBeatIfAvailable(channelId: String, frameTimeStamp: Long, eventType: BigTvEventType): Single<TnsCounterResultWrapper> {
        UtilApplication.logger.d("BigTv", "id: $channelId")
        return db.tnsConfigDao().getItemByChannelId(channelId).map {
            TnsCounterResultWrapper(it)
        }.switchIfEmpty(Single.just(TnsCounterResultWrapper())).flatMap {
            return@flatMap if (it.data != null) sendHeartbeat(it.data!!, frameTimeStamp, eventType)
            else Single.just(TnsCounterResultWrapper())
        }.delay(HEARTBEAT_REQUEST_DELAY_IN_SECONDS, TimeUnit.SECONDS)
    }

    private fun sendHeartbeat(data: BigTvDataItem, frameTimeStamp: Long, eventType: BigTvEventType): Single<TnsCounterResultWrapper> {
        // The current time goes in as whole seconds, so 5999 ms becomes "5".
        var url = String.format(counterUrl, data.catId.toString(), data.vcId.toString(), data.vcVersion.toString(),
                frameTimeStamp.toString(), TimeUnit.MILLISECONDS.toSeconds(Date().time).toString(),
                eventType.value.toString(), deviceType.toString(), deviceId, appId, data.accountName,
                data.tmSec)
        // The response value is ignored; on success the wrapper carries the item used to build the
        // URL.
        return api.sendTnsCounter(url).onErrorResumeNext { t ->
            // Rethrow the request error after a delay
            UtilApplication.logger.e("BigTv", t.message ?: "", t)
            Single.just("").delay(HEARTBEAT_REQUEST_DELAY_IN_SECONDS, TimeUnit.SECONDS).flatMap { throw t }
        }.map { TnsCounterResultWrapper(data) }
    }

    private fun TnsConfigResponse.toConfigList(): MutableList<BigTvDataItem>? {
        // Null data gives null, which the fetch turns into an empty page.
        return data?.asSequence()?.map { dataItem -> toConfigItem(dataItem) }?.toMutableList()
    }

    private fun toConfigItem(dataItem: DataItem): BigTvDataItem {
        // Missing fields fall back to "" or 0; a channel id that isn't numeric makes toLong throw.
        return BigTvDataItem(dataItem.id ?: "",
                dataItem.attributes?.catId ?: 0,
                dataItem.attributes?.vcId ?: 0,
                dataItem.attributes?.vcVersion ?: 0,
                dataItem.attributes?.accountName ?: "",
                dataItem.attributes?.tmsec ?: "",
                dataItem.relationships?.channel?.data?.id?.toLong() ?: 0L)
    }

    companion object {
        private const val HEARTBEAT_REQUEST_DELAY_IN_SECONDS = 30L
    }
}
