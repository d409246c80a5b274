/*
 * Declares the payment operations the app calls, each taking a token string alongside its request
 * data. Suspend functions return their result directly to a coroutine, while the others return
 * RxJava Single values that emit one success or one error per subscription. Operations typed as
 * Response let the caller read HTTP status and error bodies before using the decoded result; the
 * rest expose only the decoded body. Koin binds this interface to PaymentInteractorImpl as one
 * shared instance.
 */
package com.zenrorio.android.payment.interactor

import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.android.payment.model.billing.Availability
import com.zenrorio.android.payment.model.billing.Balance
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

interface PaymentInteractor {

    suspend fun getPaymentMessage(payMessageRequest: PayMessageRequest, token: String): Messages

    fun getAvailability(dreId: String, token: String): Single<Availability>

    fun getPaymentSystems(token: String): Single<PaymentSystems>

    fun getServices(
        subjectType: String,
        subjectId: String,
        token: String
    ): Single<List<TariffInfo>>

    fun getBalance(
        subjectType: String = "abonent",
        subjectId: String,
        token: String
    ): Single<List<Balance>>

    suspend fun getUserRegInfo(token: String): RegistrationItem

    /**
     * The nullable return means callers must handle a null result as well as a thrown error.
     */
    suspend fun addNewCard(token: String): PayServiceBasketResponseType?

    fun getBindingsResponse(token: String): Single<Response<GetBindingsResponseType>>

    /**
     * Unlike getBindingsResponse, subscribers get only the decoded body and never see the HTTP
     * status.
     */
    fun getBindings(token: String): Single<GetBindingsResponseType>

    fun removeCard(bindingId: String, token: String): Single<Response<ResponseBody>>

    /**
     * The compiler picks between the two getPaymentLink overloads from the static PaymentInfo
     * subtype: PaymentInfoBinding for a stored binding, PaymentInfoNewCard for a new card.
     */
    fun getPaymentLink(
        paymentInfo: PaymentInfo.PaymentInfoBinding, token: String
    ): Single<Response<PayServiceBasketResponseType>>

    fun getPaymentLink(
        paymentInfo: PaymentInfo.PaymentInfoNewCard, token: String
    ): Single<Response<PayServiceBasketResponseType>>

    fun activateScratchCard(
        token: String,
        scratchCardBody: ScratchCardBody
    ): Single<Response<ScratchCardResult>>

    fun getActivatedCardInfo(
        token: String,
        scratchCardBody: ScratchCardInfoBody
    ): Single<Response<ScratchCardInfoResult>>

    suspend fun getCinemaApiPaymentMessage(
        token: String,
        key: String = ""
    ): Messages

    fun enableAutoPayment(paymentBody: AutoPaymentBody, token: String): Single<Response<ResponseBody>>
    fun disableAutoPayment(token: String): Single<Response<ResponseBody>>

    suspend fun payFromLk(token: String, guid: String, serviceId: String, tariffId: String): PayLkResult

}
