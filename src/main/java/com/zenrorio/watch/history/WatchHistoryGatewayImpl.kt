/*
 * Implements the gateway over WatchHistoryApi. Each read call becomes CoroutineResult.Success or
 * Failure, so callers see no thrown errors from reads except cancellation, while removal lets
 * exceptions escape.
 */
package com.zenrorio.watch.history

import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import java.io.IOException
import java.util.concurrent.CancellationException

class WatchHistoryGatewayImpl(
    private val watchHistoryApi: WatchHistoryApi,
) : WatchHistoryGateway {

    override suspend fun getContinueWatchHistoryItems(
        afterTime: String?
    ): CoroutineResult<Item.ReceiveArrayItem<WatchHistoryItemImpl>> {
        return try {
            CoroutineResult.Success(
                watchHistoryApi.getContinueWatchingItems(afterTime)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    override suspend fun getWatchHistoryItems(afterTime: String?): CoroutineResult<Item.ReceiveArrayItem<WatchHistoryItemImpl>> {
        return try {
            CoroutineResult.Success(
                watchHistoryApi.watchingHistoryItems(afterTime)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * Network errors from the call are not caught here and reach the caller, while a non-2xx
     * status yields false.
     */
    @Throws(IOException::class)
    override suspend fun removeWatchHistory(): Boolean {
        return watchHistoryApi.removeWatchHistory().isSuccessful
    }
}
