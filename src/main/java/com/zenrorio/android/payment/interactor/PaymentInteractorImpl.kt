/*
 * Wraps PaymentApi calls behind the PaymentInteractor contract, exposing RxJava Single methods for
 * auto-payment, cards, services, balances, availability, payment links and scratch cards, and
 * suspend methods for payment messages, registration info and account payment. Most methods
 * forward the token unchanged and either return the Retrofit Response or map it to its body.
 * Enabling or disabling auto-payment and removing a card throw inside doOnSuccess when the status
 * is not 204, so the Single ends in an error. addNewCard chains two suspend calls: it fetches
 * messages for the bank-code key, then requests a binding link from the first message. The only
 * state is the injected PaymentApi.
 */
package com.zenrorio.android.payment.interactor

import android.util.Log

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
import com.zenrorio.android.payment.rest.PaymentApi

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * As a data class, two instances compare equal when their PaymentApi values are equal.
 */
data class PaymentInteractorImpl(
    val paymentApi: PaymentApi,
) : PaymentInteractor {
    override fun enableAutoPayment(
        paymentBody: AutoPaymentBody,
        token: String,
    ): Single<Response<ResponseBody>> = paymentApi.enableAutoPayment(
        paymentBody,
        token
    ).doOnSuccess {
        // doOnSuccess callbacks run in chain order, so the status code is logged before the 204
        // check and is logged for failing codes too.
        Log.d(
            PaymentInteractorImpl::class.java.simpleName,
            "PaymentInteractorImpl enableAutoPayment code ${it.code()}"
        )
    }.doOnSuccess {
        // Only 204 counts as success, so a 200 fails here as well. A Throwable thrown in
        // doOnSuccess reaches subscribers through onError instead of the response.
        if (it.code() != 204) {
            throw Throwable("Error on enableAutoPayment")
        }
    }

    override fun disableAutoPayment(
        token: String,
    ): Single<Response<ResponseBody>> = paymentApi.disableAutoPayment(
        token
    ).doOnSuccess {
        // Same 204-only rule as enableAutoPayment, but without logging the code first.
        if (it.code() != 204) {
            throw Throwable("Error on disableAutoPayment")
        }
    }

    override suspend fun addNewCard(
        token: String,
    ): PayServiceBasketResponseType {
        // The request's key is BANK_CODE, and the returned message text becomes the binding
        // request.
        val paymentMessages = paymentApi
            .getPaySystemMessage(PayMessageRequest(PaymentInteractorImpl.BANK_CODE), token)
        // first() throws NoSuchElementException when the messages list is empty, and that
        // exception propagates out of addNewCard.
        val createBindingInfo = CreateBindingInfo(paymentMessages.messages.first().message)
        return getCreateBindingPaymentLink(createBindingInfo, token)
    }

    private suspend fun getCreateBindingPaymentLink(
        createBindingInfo: CreateBindingInfo,
        token: String,
    ): PayServiceBasketResponseType {
        return paymentApi.getCreateBindingPaymentLink(createBindingInfo, token)
    }

    /**
     * Retrofit's body() is null for non-2xx responses, and RxJava 2 map rejects a null result with
     * a NullPointerException. An error status therefore reaches subscribers as an error rather
     * than a null list. The same holds for the other body-mapping methods below.
     */
    override fun getServices(
        subjectType: String,
        subjectId: String,
        token: String,
    ): Single<List<TariffInfo>> = paymentApi
        .getServices(subjectType, subjectId, token)
        .map { it.body() }

    /**
     * The return type is inferred from removeBinding. The binding id travels in the same
     * AutoPaymentBody type used for enabling auto-payment, and only a 204 counts as success.
     */
    override fun removeCard(
        bindingId: String,
        token: String,
    ) = paymentApi.removeBinding(
        AutoPaymentBody(bindingId = bindingId),
        token
    ).doOnSuccess {
        if (it.code() != 204) {
            throw Throwable("Error on remove card")
        }
    }

    override fun getBindings(
        token: String,
    ): Single<GetBindingsResponseType> = paymentApi
        .getBindings(token)
        .map { it.body() }

    /**
     * Unlike getBindings, this returns the whole Response, so callers can read the status and a
     * null body is not turned into an error.
     */
    override fun getBindingsResponse(
        token: String,
    ): Single<Response<GetBindingsResponseType>> = paymentApi.getBindings(token)

    override fun getBalance(
        subjectType: String,
        subjectId: String,
        token: String,
    ): Single<List<Balance>> = paymentApi
        .getBalance(subjectType, subjectId, token)
        .map { it.body() }

    override fun getAvailability(
        dreId: String,
        token: String,
    ): Single<Availability> = paymentApi
        .getAvailable(
            dreId,
            token
        )
        .map { it.body() }

    override fun getPaymentSystems(
        token: String,
    ): Single<PaymentSystems> = paymentApi
        .getPaymentSystemItem(token)
        .map { it.body() }

    override suspend fun getPaymentMessage(
        payMessageRequest: PayMessageRequest,
        token: String,
    ): Messages = paymentApi
        .getPaySystemMessage(payMessageRequest, token)

    override suspend fun getCinemaApiPaymentMessage(token: String, key: String): Messages {
        return paymentApi.getCinemaApiMessages(token, PayMessageRequest(key))
    }

    override suspend fun getUserRegInfo(token: String): RegistrationItem {
        return paymentApi.getRegInfoForUserInBilling(token)
    }

    /**
     * This overload and the one taking PaymentInfoNewCard are chosen at compile time by the
     * PaymentInfo subtype. Both return the raw Response.
     */
    override fun getPaymentLink(
        paymentInfo: PaymentInfo.PaymentInfoBinding,
        token: String,
    ): Single<Response<PayServiceBasketResponseType>> {
        return paymentApi.getPaymentLink(paymentInfo, token)
    }

    /**
     * guid is passed as subjectId, and serviceId and tariffId are wrapped in PaymentInfoLk.
     */
    override suspend fun payFromLk(
        token: String,
        guid: String,
        serviceId: String,
        tariffId: String,
    ): PayLkResult {
        // The first argument of payFromUserLk keeps its default value
        return paymentApi.payFromUserLk(
            subjectId = guid,
            token = token,
            paymentInfo = PaymentInfo.PaymentInfoLk(serviceId, tariffId),
        )
    }

    override fun getPaymentLink(
        paymentInfo: PaymentInfo.PaymentInfoNewCard,
        token: String,
    ): Single<Response<PayServiceBasketResponseType>> {
        return paymentApi.getPaymentLink(paymentInfo, token)
    }

    override fun activateScratchCard(
        token: String,
        scratchCardBody: ScratchCardBody,
    ): Single<Response<ScratchCardResult>> {
        return paymentApi.activateScratchCard(token, scratchCardBody)
    }

    override fun getActivatedCardInfo(
        token: String,
        scratchCardBody: ScratchCardInfoBody,
    ): Single<Response<ScratchCardInfoResult>> {
        return paymentApi.getInfoActivatedCard(token, scratchCardBody)
    }


    companion object {
        /**
         * Sent as the PayMessageRequest key in addNewCard.
         */
        private const val BANK_CODE = "ott.payment.bank.code"
    }
}
