/*
 * Implements CommonApiGateway over the Retrofit V1Api and returns each suspend call as a
 * CoroutineResult instead of letting exceptions escape. Both methods follow one path: run the API
 * call inside try, rethrow CancellationException so coroutine cancellation still propagates, wrap
 * any other Throwable as Failure, then map a successful body. A show goes through
 * SingleItemToShowMapper, while ratings are returned as their DTOs with null entries removed.
 */
package com.zenrorio.v1.api

import com.zenrorio.common.GateWay
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.v1.CommonApiGateway
import com.zenrorio.contentcard.model.Show
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.v1.mapping.SingleItemToShowMapper
import com.zenrorio.v1.model.DTOShow
import com.zenrorio.vod.model.DTORating

import java.util.concurrent.CancellationException

class CommonGatewayImpl(
    private val v1Api: V1Api,
    private val singleItemToShowMapper: SingleItemToShowMapper
) : GateWay(),
    CommonApiGateway {

    /**
     * Returns Failure carrying the original Throwable on network or parsing errors, and
     * Failure(NotMappedException) when the mapper yields null.
     */
    override suspend fun loadShow(show: String): CoroutineResult<Show> {

        val result: CoroutineResult<Item.ReceiveSingleItem<DTOShow>> = try {
            CoroutineResult.Success(v1Api.getShow(show))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (result) {
            // A response the mapper cannot turn into a Show counts as a failure.
            is CoroutineResult.Success -> singleItemToShowMapper.invoke(result.value)
                ?.let { CoroutineResult.Success(it) }
                ?: CoroutineResult.Failure(AppException.NotMappedException())
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

    override suspend fun getAllRatings(showsId: String): CoroutineResult<List<Rating>> {

        val result: CoroutineResult<Item.ReceiveArrayItem<DTORating>> = try {
            CoroutineResult.Success(v1Api.getAllRatings(showsId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (result) {
            is CoroutineResult.Success -> {
                // Null entries in data are dropped here. This step has its own try, so any
                // Throwable it raises also ends up as Failure rather than escaping the suspend
                // call.
                val ratings: CoroutineResult<List<DTORating>> = try {
                    CoroutineResult.Success(result.value.data.filterNotNull())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                when (ratings) {
                    is CoroutineResult.Failure -> CoroutineResult.Failure(ratings.value)
                    is CoroutineResult.Success -> CoroutineResult.Success(ratings.value)
                }
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }

    }
}
