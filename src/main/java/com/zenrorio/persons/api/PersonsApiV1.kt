package com.zenrorio.persons.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.persons.model.DTOPerson
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Person card data from the MDS v1 API. Internal because it hands out the internal DTOPerson.
 */
internal interface PersonsApiV1 {

    @Headers("Domain-Name: baseHost")
    @GET("persons/{person_id}/")
    suspend fun loadPerson(@Path("person_id") personId: String): Item.ReceiveSingleItem<DTOPerson>
}
