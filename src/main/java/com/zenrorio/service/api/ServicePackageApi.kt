/*
 * Declares the Retrofit suspend endpoints that fetch a service package's feeds and its feed items.
 * Both return paged array responses, send ott_only as true unless told otherwise, and start at
 * page offset 0 by default.
 */
package com.zenrorio.service.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.service.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.model.items.dto.ServicePackageFeedItemsDTOImpl
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

internal interface ServicePackageApi {

    /**
     * Asks for feeds with their items embedded through include=items, so the response's included
     * list carries the item DTOs. Timezone has no default and must always be supplied.
     */
    @GET("service-package-feeds/?include=items")
    @Headers("Domain-Name: baseHost")
    suspend fun loadServicePackageFeeds(
        @Query("filter[service_package]") servicePackageId: String,
        @Query("filter[ott_only]") isOttOnly: Boolean = true,
        @Query("page[offset]") offset: Int = 0,
        @Query("filter[timezone]") timeZone: String,
    ): Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>

    /**
     * The item type is sent as a raw string, with no validation on this side.
     */
    @GET("service-package-feed-items/")
    @Headers("Domain-Name: baseHost")
    suspend fun loadServicePackageFeedItems(
        @Query("filter[service_package_feed]") servicePackageId: String,
        @Query("filter[item_type]") itemType: String,
        @Query("filter[ott_only]") isOttOnly: Boolean = true,
        @Query("page[offset]") offset: Int = 0,
    ): Item.ReceiveArrayItem<ServicePackageFeedItemsDTOImpl>
}
