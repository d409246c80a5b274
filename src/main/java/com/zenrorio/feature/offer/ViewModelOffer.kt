/*
 * Drives the offer screen: accepting the offer, logging out and opening the agreement text, with
 * results published as LiveData for the view. Both network actions run on Dispatchers.IO, so every
 * update goes through postValue. isInProgress is set before each action and cleared when its
 * coroutine completes. setPayload must be called before onAgreementClicked can emit anything.
 */
package com.zenrorio.feature.offer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.OfferPayload
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.registration.usecase.offer.PostAcceptOfferUseCase
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewModelOffer(
    private val postAcceptOfferUseCase: PostAcceptOfferUseCase,
    private val drmInteractor: DrmInteractor,
) : ViewModel() {
    private val _isInProgress = MutableLiveData<Boolean>()
    val isInProgress: LiveData<Boolean> = _isInProgress
    private val onLogout = MutableLiveData<Any>()
    private val onOfferAccepted = MutableLiveData<Any>()
    private val errorReceived = MutableLiveData<AuthRegBaseViewModel.NotFatalError>()
    private val _agreement = SingleLiveEvent<String>()
    val agreement = _agreement as LiveData<String>
    fun getOnLogoutObserver(): LiveData<Any> = onLogout
    fun getOnOfferAcceptedObserver(): LiveData<Any> = onOfferAccepted
    fun getOnErrorReceivedObserver(): LiveData<AuthRegBaseViewModel.NotFatalError> = errorReceived


    private var offerPayload: OfferPayload? = null

    /**
     * When the user is not authorized, nothing is launched and isInProgress stays true.
     */
    fun acceptOffer() {
        showProgressBar()
        if (drmInteractor.isAuthorized()) {
            // The domain code and the guid from the personal office info identify the account
            // whose acceptance is posted.
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    postAcceptOfferUseCase.invoke(
                        PostAcceptOfferUseCase.Param(
                            drmInteractor.getDomainCode(),
                            drmInteractor.getPersonalOfficeInfo().guid
                        )
                    )
                }.onFailure {
                    // cancellation must reach the coroutine
                    if (it is CancellationException) throw it
                }
            }.invokeOnCompletion {
                // invokeOnCompletion fires whether the call succeeded, failed or was cancelled, so
                // onOfferAccepted is posted in all three cases.
                onOfferAccepted.postValue(true)
                hideProgressBar()
            }
        }
    }

    fun logoutUser() {
        showProgressBar()
        viewModelScope.launch(Dispatchers.IO) {
            // An already unauthorized user counts as logged out, so the screen can move on without
            // a call.
            if (!drmInteractor.isAuthorized()) {
                onLogout.postValue(true)
                return@launch
            }
            // A successful logout posts onLogout. A non-cancellation failure posts a recoverable
            // error instead.
            runCatching {
                drmInteractor.logout()
            }.fold(
                onSuccess = {
                    onLogout.postValue(true)
                },
                onFailure = {
                    // cancellation must reach the coroutine
                    if (it is CancellationException) throw it
                    errorReceived.postValue(
                        AuthRegBaseViewModel.NotFatalError.ErrorWithRestore(
                            ResourceHelper.getString(R.string.msg_err_nogsop)
                        ) {
                            // The restore action retries by running the whole logout again, which
                            // shows progress again and re-checks authorization.
                            logoutUser()
                        })
                }
            )

        }.invokeOnCompletion {
            // Runs after the early return, success and failure alike, so progress is always
            // cleared once the coroutine ends.
            hideProgressBar()
        }
    }

    private fun showProgressBar() {
        _isInProgress.postValue(true)
    }

    private fun hideProgressBar() {
        _isInProgress.postValue(false)
    }

    fun setPayload(offerPayload: OfferPayload) {
        this.offerPayload = offerPayload
    }

    /**
     * Emits the offer string only when a payload is set and its offer is non-null; otherwise the
     * click does nothing.
     */
    fun onAgreementClicked() {
        offerPayload?.let {
            it.offer?.let { agreement ->
                _agreement.postValue(agreement)
            }
        }
    }
}
