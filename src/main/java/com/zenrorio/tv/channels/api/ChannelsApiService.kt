/*
 * Declares the Retrofit call that fetches the actions for one channel, taking its path and query
 * keys from the shared constants below.
 */
package com.zenrorio.tv.channels.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.models.DTOChannelActions
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ChannelsApiService {

    @GET("channels/action/{${ARG_CHANNEL_ID}}/")
    @Headers("Domain-Name: baseHost")
    suspend fun getChannelActions(
        @Path(ARG_CHANNEL_ID) channelId: String,
        @Query(ARG_DRE_ID) domainCode: String,
        @Query(ARG_PLATFORM_ID) platformId: String,
        @Query(ARG_ACCEPTABLE_ACTIONS) acceptableActions: String,
    ): Item.ReceiveSingleItem<DTOChannelActions>

    companion object {
        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_DRE_ID = "dreid"
        const val ARG_PLATFORM_ID = "platform-id"
        const val ARG_ACCEPTABLE_ACTIONS = "acceptable-actions"
    }
}
