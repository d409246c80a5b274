/*
 * Adapts ActionsApi to VodGateWay. It fills in the fixed platform id and acceptable actions given
 * at construction, runs the request on the dispatcher, and unwraps the response.
 */
package com.zenrorio.vod.api

import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.actions.ActionsApi
import com.zenrorio.vod.actions.model.VodActions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VodGatewayImpl(
    private val actionsApi: ActionsApi,
    private val acceptableActions: String,
    private val platformId: String,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : VodGateWay {
    override suspend fun loadActions(metadataId: String, dreId: String): VodActions {
        return withContext(dispatcher) {
            val item = actionsApi.loadActions(
                metadataId = metadataId,
                dreId = dreId,
                platformId = platformId,
                acceptableActions = acceptableActions,
            )
            // A missing data or attributes block becomes AppException.NotMappedException. Network
            // or parse errors from the call propagate unchanged.
            item.data?.attributes
                ?: throw AppException.NotMappedException()
        }
    }
}
