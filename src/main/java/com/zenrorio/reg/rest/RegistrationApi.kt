package com.zenrorio.reg.rest

import com.zenrorio.reg.model.LicenseRequest
import com.zenrorio.registration.model.AuthOrRegRequest
import com.zenrorio.registration.model.ContractAcceptRequest
import com.zenrorio.registration.model.MessageResponse
import com.zenrorio.registration.model.RegistrationMessagesResponse
import com.zenrorio.registration.model.RegistrationResponse
import com.zenrorio.registration.model.RequestByKey
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Registration service: registration or sign-in by id and phone, licence texts, messages and the
 * offer acceptance. The calls that return a Response hand error statuses back to the caller, who
 * maps them; the others throw on them.
 */
interface RegistrationApi {

    /**
     * Registers the id or signs in with it; the server answers with a sent code, a token or an
     * error body.
     */
    @POST("/tricolor-online/registration")
    suspend fun susGetMessageForAuthReg(@Body request: AuthOrRegRequest): Response<RegistrationResponse>

    /**
     * The licence or policy text stored under key.
     */
    @POST("/tricolor-online/license/{key}")
    suspend fun susGetLicense(
        @Path("key") key: String,
        @Body request: LicenseRequest
    ): Response<MessageResponse>

    /**
     * The messages stored under the key of the request.
     */
    @POST("/tricolor-online/get-message")
    suspend fun susGetMessage(@Body request: RequestByKey): RegistrationMessagesResponse

    /**
     * Records that the account accepted the offer; only the status code matters.
     */
    @POST("/tricolor-online/contract-accept")
    suspend fun susPostContractAccept(@Body request: ContractAcceptRequest): Response<ResponseBody>
}
