/*
 * Retrofit interface for the subscriber billing backend. It covers payment systems, card bindings
 * and autopayment, balance and billable services, payment links, paying a tariff from the personal
 * account, scratch cards, and message or config retrieval. Every endpoint sends the caller's token
 * in the Token header, and some add a fixed Domain-Name header. Non-suspend methods return
 * Single<Response<T>>: an HTTP error still arrives as a Response, so the caller must check its
 * code and body, and only transport or conversion failures error the Single. Suspend methods
 * return the parsed body directly, and Retrofit throws HttpException for a non-2xx reply.
 */
package com.zenrorio.android.payment.rest

import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.android.payment.model.billing.Availability
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CreateBindingInfo
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayLkResult
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.android.payment.model.billing.PaymentInfo
import com.zenrorio.android.payment.model.billing.PaymentSystems
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.android.payment.model.billing.ScratchCardBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoResult
import com.zenrorio.android.payment.model.billing.ScratchCardResult
import com.zenrorio.android.payment.model.billing.TariffInfo
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The two getPaymentLink overloads post to the same path and differ only in body type, so the
 * Kotlin compiler picks the one to use from the argument's type. Where subjectType is left out, it
 * takes the default "abonent": getBalance(subjectId = "42", token = t) requests
 * /mobile-api-web/tricolor/billing/abonent/42/balances?Type=Cash, and the Type=Cash query is fixed
 * in the annotation. If MockServerAnswerInterceptor is installed on the client,
 * activateScratchCard's path contains /ScratchCard and gets the asset reply, while
 * getInfoActivatedCard's /activation/info path does not.
 */
interface PaymentApi {
    /**
     * Возвращает список платежных систем пользователя.
     */
    @GET("/mobile-api-web/tricolor/abonent/payment/SystemList")
    fun getPaymentSystemItem(
        @Header("Token") token: String
    ): Single<Response<PaymentSystems>>

    /**
     * Создание привязки
     */
    @POST("/mobile-api-web/tricolor/abonent/create-binding")
    suspend fun getCreateBindingPaymentLink(
        @Body createBindingInfo: CreateBindingInfo,
        @Header("Token") token: String
    ): PayServiceBasketResponseType

    /**
     * Получение ссылки на оплату новой картой
     */
    @POST("/mobile-api-web/tricolor/abonent/payment")
    fun getPaymentLink(
        @Body paymentInfo: PaymentInfo.PaymentInfoNewCard,
        @Header("Token") token: String
    ): Single<Response<PayServiceBasketResponseType>>

    /**
     * Получение ссылки на оплату
     */
    @POST("/mobile-api-web/tricolor/abonent/payment")
    fun getPaymentLink(
        @Body paymentInfo: PaymentInfo.PaymentInfoBinding,
        @Header("Token") token: String
    ): Single<Response<PayServiceBasketResponseType>>

    /**
     * Возвращает текущий баланс абонента
     */
    @GET("/mobile-api-web/tricolor/billing/{subjectType}/{subjectId}/balances?Type=Cash")
    fun getBalance(
        @Path("subjectType") subjectType: String = "abonent",
        @Path("subjectId") subjectId: String,
        @Header("Token") token: String
    ): Single<Response<List<Balance>>>

    /**
     * Возвращает список оплачиваемых услуг текущего абонента
     */
    @GET("/mobile-api-web/tricolor/billing/{subjectType}/{subjectId}/services/basket")
    fun getServices(
        @Path("subjectType") subjectType: String = "abonent",
        @Path("subjectId") subjectId: String,
        @Header("Token") token: String
    ): Single<Response<List<TariffInfo>>>


    /**
     * Оплатить тариф с лицевого счёта абонента
     */
    @POST("/mobile-api-web/tricolor/billing/{subjectType}/{subjectId}/tariff")
    suspend fun payFromUserLk(
        @Path("subjectType") subjectType: String = "abonent",
        @Path("subjectId") subjectId: String,
        @Header("Token") token: String,
        @Body paymentInfo: PaymentInfo.PaymentInfoLk
    ): PayLkResult

    /**
     * Возвращает привязки абонента
     */
    @GET("/cinema-api/tricolor/get-bindings")
    @Headers("Domain-Name: esb")
    fun getBindings(
        @Header("Token") token: String
    ): Single<Response<GetBindingsResponseType>>


    /**
     * Включает автоплатёж по привязке
     */
    @POST("/mobile-api-web/tricolor/abonent/set-autopayment-binding")
    fun enableAutoPayment(
        @Body body: AutoPaymentBody,
        @Header("Token") token: String
    ): Single<Response<ResponseBody>>

    /**
     * Деактивирует привязку
     */
    @POST("/mobile-api-web/tricolor/abonent/deactivate-binding")
    fun removeBinding(
        @Body autoPaymentBody: AutoPaymentBody,
        @Header("Token") token: String
    ): Single<Response<ResponseBody>>

    /**
     * Получить доступность оплаты для абонента
     */
    @GET("/mobile-api-web/tricolor/billing/payment/available/{CardOrAgreement}")
    fun getAvailable(
        @Path("CardOrAgreement") dreId: String,
        @Header("Token") token: String
    ): Single<Response<Availability>>

    /**
     * Выключает автоплатёж
     */
    @POST("/mobile-api-web/tricolor/abonent/off-autopayment-binding")
    fun disableAutoPayment(
        @Header("Token") token: String
    ): Single<Response<ResponseBody>>

    /**
     * Получает регистрационные данные пользователя
     */
    @GET("/cinema-api/tricolor/get-reg-data")
    @Headers("Domain-Name: esb")
    suspend fun getRegInfoForUserInBilling(
        @Header("Token") token: String
    ): RegistrationItem

    /**
     * Активировать скретч-карту
     */
    @POST("/mobile-api-web/tricolor/abonent/activation/ScratchCard")
    @Headers("Domain-Name: mobile-api")
    fun activateScratchCard(
        @Header("Token") token: String,
        @Body scratchCardBody: ScratchCardBody
    ): Single<Response<ScratchCardResult>>

    /**
     * Получить информацию о скретч-карте.
     */
    @POST("/mobile-api-web/tricolor/abonent/activation/info")
    @Headers("Domain-Name: mobile-api")
    fun getInfoActivatedCard(
        @Header("Token") token: String,
        @Body scratchCardBody: ScratchCardInfoBody
    ): Single<Response<ScratchCardInfoResult>>

    /**
     * Posts the message request to /tricolor-online/get-message with no Domain-Name header, unlike
     * getCinemaApiMessages, and returns the parsed Messages directly. Any non-2xx reply surfaces
     * as a thrown exception at the suspension point.
     */
    @POST("/tricolor-online/get-message")
    suspend fun getPaySystemMessage(
        @Body payMessageRequest: PayMessageRequest,
        @Header("Token") token: String
    ) : Messages

    /**
     * Unlike getPaySystemMessage, the token comes first here and the body is optional. Calling it
     * with only a token posts the request built by PayMessageRequest.all(). It returns the same
     * Messages type, so both message sources can be handled by the same caller code.
     */
    @Headers("Domain-Name: esb")
    @POST("/cinema-api/tricolor/get-config")
    suspend fun getCinemaApiMessages(
        @Header("Token") token: String,
        @Body payMessageRequest: PayMessageRequest = PayMessageRequest.all()
    ) : Messages
}
