/*
 * Runs the startup connection check and reports its outcome through two one-shot LiveData streams.
 * checkConnection reads the connection state on Dispatchers.IO. No internet or no server posts an
 * error screen to fatalError. When online, it initializes DRM, checks authorization and may fetch
 * an offer. The flow then ends by posting either the offer text or null to offer. updateBigTvData
 * is separate from this chain and only refreshes the big-TV config.
 */
package com.zenrorio.feature.connection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.bigtv.BigTvManager
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.appstart.helpers.ErrorsActivity
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.util.architecture.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import unnamed.FeatureConfig

class CheckConnectionActivityViewModel(
    private val appDatabase: AppDatabase,
    private val drmInteractor: DrmInteractor,
    private val ottSignalStatusHelper: OttSignalStatusHelper,

    private val getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase
) : ViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first access, which only happens in updateBigTvData.
     */
    private val bigTvManager: BigTvManager by inject()

    /**
     * Written with postValue, because every producer runs in an IO coroutine.
     */
    private val _fatalError: MutableLiveData<ErrorsActivity.Error> = SingleLiveEvent()
    val fatalError: LiveData<ErrorsActivity.Error> = _fatalError

    /**
     * Both endings of the authorized flow land here, so the observer must handle a null value as
     * well as offer text.
     */
    private val _offer: MutableLiveData<String> = SingleLiveEvent()
    val offer: LiveData<String> = _offer

    companion object {
        private const val TAG = "CheckConnectionActivityViewModel"
    }

    fun checkConnection() {
        "checkConnection ".logd(TAG)
        viewModelScope.launch(Dispatchers.IO) {
            // The callback is empty; the state is read afterwards through getConnection, so the
            // check must have finished updating it by the time this call returns.
            ottSignalStatusHelper.checkConnection {}
            // Any other state posts nothing, so neither LiveData fires and the screen gets no
            // result.
            when (ottSignalStatusHelper.getConnection()) {
                MdsConnectionState.NO_INTERNET -> showConnectionError()
                MdsConnectionState.NO_MDS -> showServerError()
                MdsConnectionState.ONLINE -> initDrm()
                else -> return@launch
            }
        }
    }

    private fun showConnectionError() = showFatalError(
        ResourceHelper.getString(R.string.msg_err_nointernet),
        ResourceHelper.getString(R.string.msg_err_connect_devices),
        R.drawable.internet_svg,
        ResourceHelper.getString(R.string.action_repeat_connection)
    )

    private fun showServerError() = showFatalError(
        ResourceHelper.getString(R.string.msg_general_error),
        ResourceHelper.getString(R.string.msg_err_nogsop),
        R.drawable.cloud
    )

    /**
     * Every error is a single-action retry screen. For example, showServerError passes no button
     * name and gets the try_again text, while showConnectionError overrides it with
     * action_repeat_connection.
     */
    private fun showFatalError(
        title: String? = null,
        msg: String,
        imageId: Int? = null,
        buttonFirstActionName: String = ResourceHelper.getString(R.string.try_again),
    ) = _fatalError.postValue(ErrorsActivity.Error.newBuilder()
        .setErrorType(ErrorsActivity.ErrorType.CUSTOM_ERROR_ONE_ACTION)
        .setTitle(title)
        .setDescription(msg)
        .setFirstActionButtonName(buttonFirstActionName)
        .setAction(ErrorsActivity.Action.RETRY, 0)
        .setImage(imageId)
        .build())

    /**
     * Codes 13001 and 13002 both count as success. For any unlisted code with a null message,
     * nothing is posted.
     */
    private suspend fun initDrm() {
        val drmResult = drmInteractor.initDrm()
        when (drmResult.code) {
            DRMCode.OK_13001, DRMCode.OK_13002 -> checkDRMAuthState()
            DRMCode.INTERNAL_DRM_ERROR_5005 -> showServerError()
            DRMCode.NOT_CONNECTED_TO_SERVER_13004, DRMCode.UNDEFINED -> showConnectionError()
            else -> drmResult.message?.let {
                showFatalError(msg = it)
            }
        }
    }

    /**
     * Any authorized state is enough to continue; the stricter isAuthorized check only decides
     * whether an offer is requested.
     */
    private fun checkDRMAuthState() =
        if (drmInteractor.isAuthorizedAny()) onUserAuthorized()
        else showServerError()

    private fun onUserAuthorized() {
        viewModelScope.launch(Dispatchers.IO) {
            if (drmInteractor.isAuthorized()
                && FeatureConfig.IS_OFFER_REQUEST_ENABLED_ON_AUTH
            ) {
                getOffer(drmInteractor.getDomainCode())
            } else {
                openRecommendationPage()
            }
        }
    }

    /**
     * A failure or null from either lookup falls back to the recommendation page. The guid is only
     * checked for presence; only the profile's dreId reaches the use case.
     */
    private suspend fun getOffer(domainCode: String) {
        val profile = runSuspendCatching {
            appDatabase.susGetProfile(dreid = domainCode)
        }.getOrNull()
        val guid = runSuspendCatching { drmInteractor.getPersonalOfficeInfo().guid }.getOrNull()
        "getOffer: $profile, $guid".logd(TAG)
        if (profile == null || guid == null) {
            openRecommendationPage()
            return
        }

        val param = GetOfferOrPrivacyUseCase.Param.Auth(
            domainCode = profile.dreId,
        )
        // A failed call gives null here and, like any result other than ShowOffer, opens the
        // recommendation page.
        val postGetOffer = getOfferOrPrivacyUseCase(param).getOrNull()

        when (postGetOffer) {
            is PostGetOfferResult.ShowOffer -> showOffer(postGetOffer.offer)
            else -> openRecommendationPage()
        }

    }

    private fun showOffer(offer: String) {
        _offer.postValue(offer)
    }

    // A null offer tells the observer to go on to the recommendation page.
    private fun openRecommendationPage() {
        _offer.postValue(null)
    }

    fun updateBigTvData() {
        // With the flag off, nothing is launched.
        if (FeatureConfig.BIG_TV_IS_ENABLED)
            viewModelScope.launch(Dispatchers.IO) {
                coroutineScope {
                    bigTvManager.updateTnsConfig()
                }
            }
    }
}
