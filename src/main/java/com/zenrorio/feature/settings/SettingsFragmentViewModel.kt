/*
 * Drives the settings screen: it loads offer or privacy text, logs out or drops the parental PIN
 * through the DRM interactor, and reports outcomes to the fragment as one-shot LiveData events.
 * Text loads go through the use case or the payment interactor. Each ends in either a readText
 * event or an errorDialogText event built from a string resource. Logout and PIN drop run the DRM
 * call alongside a short delayed grid refresh, then clear the PIN state before posting the logout
 * result. Events are sent with postValue, so coroutines on background dispatchers can publish
 * them.
 */
package com.zenrorio.feature.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.settings.model.ReadItem
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsFragmentViewModel(
    private val drmInteractor: DrmInteractor,
    private val paymentInteractor: PaymentInteractor,
    private val connectionExceptionToString: ConnectionExceptionToString,
    private val settingsRepository: SettingsRepository,
    private val appDatabase: AppDatabase,
    private val getOfferUseCase: GetOfferOrPrivacyUseCase,
) : ViewModel() {

    /**
     * Each backing event is private and exposed below as read-only LiveData, so only this view
     * model can emit values.
     */
    private val _readText = SingleLiveEvent<ReadItem>()
    private val _errorDialogText = SingleLiveEvent<String>()
    private val _updateItemsGrid = SingleLiveEvent<Unit>()
    private val _logoutResult = SingleLiveEvent<DrmResult.Logout>()
    val logoutResult = _logoutResult as LiveData<DrmResult.Logout>
    val updateItemsGrid = _updateItemsGrid as LiveData<Unit>
    val errorDialogText = _errorDialogText as LiveData<String>
    val readText = _readText as LiveData<ReadItem>

    private fun readItem(title: String, text: String) = ReadItem(title, text)

    /**
     * NoOffer has no text to show, so it falls back to the generic error dialog, while ShowOffer
     * is always titled with the EULA header string.
     */
    private fun onSuccessLoadText(result: PostGetOfferResult) {
        when (result) {
            PostGetOfferResult.NoOffer -> showDefError()
            is PostGetOfferResult.ShowOffer -> showReadText(R.string.auth_eula_header, result)
        }
    }

    private fun showReadText(titleId: Int, result: PostGetOfferResult.ShowOffer) {
        _readText.postValue(
            readItem(
                ResourceHelper.getString(titleId),
                result.offer,
            ),
        )
    }

    /**
     * Requests the common offer text; a failed result or NoOffer ends in the generic error dialog.
     */
    fun openOffer() {
        viewModelScope.launch {
            getOfferUseCase(GetOfferOrPrivacyUseCase.Param.Common)
                .also { onTextResultReceived(it) }
        }
    }

    /**
     * Same flow as openOffer, but with the Privacy parameter.
     */
    fun openPrivacy() {
        viewModelScope.launch {
            getOfferUseCase(GetOfferOrPrivacyUseCase.Param.Privacy)
                .also { onTextResultReceived(it) }
        }
    }

    /**
     * Failure details are not used here: any failure shows the generic unexpected-error text.
     */
    private fun onTextResultReceived(result: CoroutineResult<PostGetOfferResult>) {
        when (result) {
            is CoroutineResult.Failure -> {
                showDefError()
            }

            is CoroutineResult.Success -> {
                result.also { onSuccessLoadText(it.value) }
            }
        }
    }

    /**
     * Only InAppError gets a mapped message; any other throwable shows the generic error.
     */
    private fun onError(throwable: Throwable) {
        when (throwable) {
            is AppException.InAppError -> onInAppError(throwable)
            else -> showDefError()
        }
    }

    private fun getDefError() = ResourceHelper.getString(R.string.unexpected_error)

    private fun showDefError() = _errorDialogText.postValue(getDefError())

    /**
     * The mapper receives the generic text as its fallback message.
     */
    private fun onInAppError(throwable: AppException.InAppError) {
        _errorDialogText.postValue(
            connectionExceptionToString.map(throwable, getDefError()),
        )
    }

    /**
     * Both tasks start together on the IO dispatcher. awaitAll keeps list order, so the first
     * element is the logout result and the Unit from the grid refresh is ignored. A result that is
     * neither Success nor Failed posts nothing.
     */
    fun logout() {
        viewModelScope.launch(Dispatchers.IO) {
            listOf(
                async { drmInteractor.logout() },
                async {
                    // Refresh the grid shortly after the logout request starts
                    delay(UPDATE_ITEM_GRID_DELAY)
                    _updateItemsGrid.postValue(Unit)
                },
            ).awaitAll().firstOrNull()?.also { result ->
                when (result) {
                    is DrmResult.Logout.Success -> {
                        result.also { onLogoutSuccess(it) }
                    }

                    is DrmResult.Logout.Failed -> {
                        result.also { onLogoutFailed(it) }
                    }
                }
            }
        }
    }

    /**
     * Plain Logout clears only the PIN flags in settings, while DropPin also clears the stored
     * profile PIN; both then publish the result.
     */
    private fun onLogoutSuccess(result: DrmResult.Logout.Success) {
        when (result) {
            DrmResult.Logout.Success.Logout -> {
                removePinFromSettings()
            }

            DrmResult.Logout.Success.DropPin -> {
                dropParentPin()
            }
        }
        _logoutResult.postValue(result)
    }

    private fun onLogoutFailed(result: DrmResult.Logout.Failed) {
        _logoutResult.postValue(result)
    }

    /**
     * Any logout failure is rewrapped as DropPinFailed with the same code, message and exception,
     * so the observer can tell it apart. Every success is reported as DropPin, whatever subtype
     * came back.
     */
    fun dropPin() {
        viewModelScope.launch(Dispatchers.IO) {
            listOf(
                async { drmInteractor.logout() },
                async {
                    delay(UPDATE_ITEM_GRID_DELAY)
                    _updateItemsGrid.postValue(Unit)
                },
            ).awaitAll().firstOrNull()?.also { result ->
                when (result) {
                    is DrmResult.Logout.Failed -> {
                        val newResult = DrmResult.Logout.Failed.DropPinFailed(
                            code = result.code,
                            originalErrorMessage = result.originalErrorMessage,
                            appException = result.appException,
                        )
                        newResult.also { onLogoutFailed(it) }
                    }

                    is DrmResult.Logout.Success -> {
                        result.also { onLogoutSuccess(DrmResult.Logout.Success.DropPin) }
                    }
                }
            }
        }
    }

    /**
     * Logs the analytics event, sets the current profile PIN in the database to null, then clears
     * the settings flags.
     */
    private fun dropParentPin() {
        FirebaseHelperImpl.instance.getMessageBuilder()
            .sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_DROPPED.event)
        appDatabase.updatecurrentProfilePin(null)
        removePinFromSettings()
    }

    private fun removePinFromSettings() {
        settingsRepository.isPinActive = false
        settingsRepository.currentPin = null
        // Also resets the parental-control check timer.
        ParentalControlCheckHelper.dropTimerBeforeCheck()
    }

    /**
     * Chains the personal office token into a payment message request for the given code, and uses
     * only the first returned message. An empty list or a null message text shows the generic
     * error, while thrown errors go through onError.
     */
    private fun loadTextByCode(title: String, code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown from the first onFailure, so a cancelled scope stops the
            // coroutine instead of showing an error dialog.
            runCatching {
                val personalOfficeInfo = drmInteractor.getPersonalOfficeInfo()
                paymentInteractor.getPaymentMessage(PayMessageRequest(code), personalOfficeInfo.token)
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
            }.map { messages ->
                messages.messages.firstOrNull()
            }.map { message ->
                message?.message?.let { ReadItem(title, it) }
            }.onSuccess { readItem ->
                if (readItem != null) {
                    _readText.postValue(readItem)
                } else {
                    showDefError()
                }
            }.onFailure { throwable ->
                onError(throwable)
            }
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the grid refresh event is posted.
         */
        private const val UPDATE_ITEM_GRID_DELAY = 10L
    }
}
