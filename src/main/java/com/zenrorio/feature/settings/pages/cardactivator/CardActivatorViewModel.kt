/*
 * Drives a scratch-card activation screen: it loads message texts from the server, sends an
 * entered secret code for activation, and reports results, errors and progress to the UI through
 * LiveData. getInfoTexts uses coroutines to fetch the personal office info and then the payment
 * messages. It stores the success and error templates in fields that later activation results
 * reuse, so it is expected to run before activateCodeClicked. Activation is an RxJava chain:
 * ensure a mobile API URL exists, check connectivity, obtain a DRM token and activate the card.
 * When the success text asks for it, the chain then fetches the card's profile name to fill a
 * "#NAME" placeholder. Both flows share one progress-visibility LiveData.
 */
package com.zenrorio.feature.settings.pages.cardactivator

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.App
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.CardValueType
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.ScratchCardBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoBody
import com.zenrorio.android.payment.model.billing.ScratchCardResult
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.pin.StatisticGroupPin
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.walle.PersonalOfficeInfo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import java.util.concurrent.CancellationException

class CardActivatorViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val configInteractor: ConfigInteractor,
    private val settingsRepository: SettingsRepository,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Kinds of failure posted to errorObservable with a detail string; this class itself posts
     * DRM_ERROR, NO_SERVER, NO_MDS_FOR_URL and NO_URL.
     */
    enum class ErrorType {
        NO_INTERNET,
        NO_SERVER,
        DRM_ERROR,
        NO_MDS_FOR_URL,
        NO_URL
    }

    /**
     * Carries the raw activation response paired with the success text to show; errorActivateCard
     * uses the same shape with the error text for unsuccessful HTTP responses.
     */
    private val activateCard = MutableLiveData<Pair<Response<ScratchCardResult>, String>>()
    private val infoText = MutableLiveData<String>()
    private val progressBarVisibility = MutableLiveData<Int>()
    private val errorActivateCard = MutableLiveData<Pair<Response<ScratchCardResult>, String>>()
    private val error = MutableLiveData<Pair<ErrorType, String>>()
    private val finishOrNot = MutableLiveData<Boolean>()
    val activateCardObservable: LiveData<Pair<Response<ScratchCardResult>, String>>
        get() = activateCard
    val infoTextObservable: LiveData<String>
        get() = infoText
    val progressBarVisibilityObserver: LiveData<Int>
        get() = progressBarVisibility
    val errorActivateCardObservable: LiveData<Pair<Response<ScratchCardResult>, String>>
        get() = errorActivateCard
    val errorObservable: LiveData<Pair<ErrorType, String>>
        get() = error
    val finishOrNorObservable: LiveData<Boolean>
        get() = finishOrNot

    /**
     * Message templates filled by onGetInfoTextSuccess; until getInfoTexts succeeds they keep
     * their initial values, and successText may be rewritten in place when a "#NAME" placeholder
     * is replaced.
     */
    private var successText = ""
    private var errorText = ""

    /**
     * Wraps the blocking token call so it runs only on subscription, and any exception it throws
     * becomes the Single's error.
     */
    private fun getPersonalOfficeInfo(): Single<String> =
        Single.fromCallable {
            drmInteractor.getTokenOrError()
        }

    fun getInfoTexts() {
        checkConnection {
            // Both requests run one after the other on the IO dispatcher, so every LiveData update
            // here uses postValue rather than setValue.
            viewModelScope.launch(Dispatchers.IO) {
                progressBarVisibility.postValue(View.VISIBLE)
                val officeInfo: CoroutineResult<PersonalOfficeInfo> = try {
                    CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                // The message request needs the office info token, so a failed first step is
                // passed on as the same Failure without calling the payment service.
                val messagesResult: CoroutineResult<Messages> = when (officeInfo) {
                    is CoroutineResult.Success -> try {
                        CoroutineResult.Success(
                            paymentInteractor.getPaymentMessage(PayMessageRequest.all(), officeInfo.value.token)
                        )
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        CoroutineResult.Failure(e)
                    }
                    is CoroutineResult.Failure -> CoroutineResult.Failure(officeInfo.value)
                }
                // A failure only sends a statistic; the progress bar is still hidden because
                // invokeOnCompletion on the launched job runs after success, failure or
                // cancellation.
                when (messagesResult) {
                    is CoroutineResult.Failure -> onGetInfoTextError(messagesResult.value)
                    is CoroutineResult.Success -> {
                        // Turns the message list into a key lookup; with duplicate keys the last
                        // entry wins, and a missing key yields null, which leaves the matching
                        // field or LiveData untouched.
                        val msg = messagesResult.value.messages.associate { it.key to it.message }
                        onGetInfoTextSuccess(
                            msg[EXPLANATORY_TEXT],
                            msg[SUCCESS_TEXT],
                            msg[ERROR_TEXT]
                        )
                    }
                }
            }.invokeOnCompletion { progressBarVisibility.postValue(View.GONE) }
        }
    }

    fun activateCodeClicked(codeString: String) {
        // The button press is recorded before any URL or connection check, so it is counted even
        // when activation never starts.
        statisticSender.sendStatistic(StatisticGroupPin.PinActivationButtonPressed)
        checkUrl {
            checkConnection {
                // A token failure posts DRM_ERROR here, and the error then continues down the
                // chain to onActivateCodeClickedError, which also posts NO_SERVER.
                getPersonalOfficeInfo()
                    .doOnError {
                        error.postValue(ErrorType.DRM_ERROR to it.message.orEmpty())
                    }
                    .subscribeOn(Schedulers.newThread())
                    .showProgress()
                    .flatMap { token -> activateCard(token, codeString) }
                    .hideProgress()
                    .rxThreadIoToMain()
                    .subscribe(
                        { onActivateCodeClickedSuccess(it, codeString) },
                        { onActivateCodeClickedError(it) }
                    )
                    .let { unSubscribeOnCleared(it, "activateCodeClicked") }
            }
        }
    }

    /**
     * Builds the activation request from the domain code, the SECRET_CODE value type, the entered
     * code and the current time in milliseconds.
     */
    private fun activateCard(token: String, codeString: String): Single<Response<ScratchCardResult>> {
        return paymentInteractor.activateScratchCard(
            token,
            ScratchCardBody(
                drmInteractor.getDomainCode(),
                CardValueType.SECRET_CODE,
                codeString,
                System.currentTimeMillis()
            )
        )
    }

    private fun getSuccessInfoForPinOrShowError(
        response: Response<ScratchCardResult>,
        codeString: String,
    ) {
        // Only a successful HTTP response counts as an activation; any other status posts the
        // stored error text together with the response.
        if (response.isSuccessful) {
            // When the template holds the placeholder, the card info is fetched for its profile
            // name. For example, "Card #NAME activated" with profile "Gold" becomes "Card Gold
            // activated".
            if (successText.contains("#NAME", ignoreCase = true)) {
                checkConnection {
                    getPersonalOfficeInfo()
                        .doOnError {
                            error.postValue(ErrorType.DRM_ERROR to it.message.orEmpty())
                        }
                        .subscribeOn(Schedulers.newThread())
                        .showProgress()
                        .flatMap { token ->
                            paymentInteractor.getActivatedCardInfo(
                                token,
                                ScratchCardInfoBody(
                                    CardValueType.SECRET_CODE,
                                    codeString
                                )
                            )
                        }
                        .rxThreadIoToMain()
                        .hideProgress()
                        .subscribe({ scratchCardInfo ->
                            scratchCardInfo.body()?.let {
                                // The replaced text is stored back into successText, so later
                                // successful activations in this instance find no marker and skip
                                // the lookup.
                                successText = successText.replace(
                                    "#NAME",
                                    it.voucherProfileName,
                                    ignoreCase = false
                                )
                            }
                            activateCard.postValue(response to successText)
                        }, {
                            // If the profile lookup fails, the activation is still reported as a
                            // success with the unreplaced text.
                            activateCard.postValue(response to successText)
                        }).let { unSubscribeOnCleared(it, "getSuccessInfoForPinOrShowError") }
                }
            } else {
                activateCard.postValue(response to successText)
            }
        } else {
            errorActivateCard.postValue(response to errorText)
        }
    }

    /**
     * Shows the progress bar as soon as the chain is subscribed, before the token is requested.
     */
    private fun <T> Single<T>.showProgress(): Single<T> {
        return doOnSubscribe {
            progressBarVisibility.postValue(View.VISIBLE)
            App.logger.d(TAG, "progressbar set visible")
        }
    }

    private fun <T> Single<T>.hideProgress(): Single<T> {
        // doFinally runs on success, error or disposal, so the progress bar is hidden in every
        // outcome.
        return doFinally {
            progressBarVisibility.postValue(View.INVISIBLE)
            App.logger.d(TAG, "progressbar set invisible")
        }
    }

    /**
     * Runs action at once when a mobile API URL is configured; otherwise it loads the config on an
     * IO thread and checks the URL again before running action.
     */
    private fun checkUrl(action: () -> Unit) {
        if (getMobileUrl() != null) {
            action()
        } else {
            configInteractor.loadConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { onCheckUrlSuccess(action) },
                    { onCheckUrlError() }
                )
                .let { unSubscribeOnCleared(it, "checkUrl") }
        }
    }

    private fun getMobileUrl(): String? {
        return settingsRepository.inAppConfiguration?.mobileApiUrl
    }

    private fun onCheckUrlError() {
        error.postValue(ErrorType.NO_MDS_FOR_URL to "")
    }

    /**
     * If the config loads but still has no mobile API URL, the result is NO_URL; a failed load
     * instead gives NO_MDS_FOR_URL.
     */
    private fun onCheckUrlSuccess(action: () -> Unit) {
        if (getMobileUrl() != null) {
            action()
        } else {
            error.postValue(ErrorType.NO_URL to "")
        }
    }

    private fun onGetInfoTextSuccess(
        explanatoryText: String?,
        successMessage: String?,
        errorMessage: String?
    ) {
        if (explanatoryText != null) {
            infoText.postValue(explanatoryText!!)
        }
        if (successMessage != null) {
            successText = successMessage
        }
        if (errorMessage != null) {
            errorText = errorMessage
        }
    }

    private fun onGetInfoTextError(error: Throwable) {
        statisticSender.sendStatistic(StatisticGroupPin.PinActivationError(errorText = error.message.orEmpty()))
    }

    private fun onActivateCodeClickedSuccess(
        response: Response<ScratchCardResult>,
        codeString: String
    ) {
        getSuccessInfoForPinOrShowError(response, codeString)
    }

    private fun onActivateCodeClickedError(error: Throwable) {
        // Any failure of the activation chain, including a token failure, reaches the UI as
        // NO_SERVER with an empty detail, while its message goes to the statistics.
        this.error.postValue(ErrorType.NO_SERVER to "")
        statisticSender.sendStatistic(StatisticGroupPin.PinActivationError(errorText = error.message.orEmpty()))
    }

    companion object {
        /**
         * Keys looked up in the payment messages response for the explanatory, success and error
         * texts.
         */
        private const val EXPLANATORY_TEXT = "ott.activatescratchcard.explanatorytext"
        private const val SUCCESS_TEXT = "ott.activatescratchcard.successtext"
        private const val ERROR_TEXT = "ott.activatescratchcard.errortext"

        private const val TAG = "CardActivatorViewModel"
    }
}
