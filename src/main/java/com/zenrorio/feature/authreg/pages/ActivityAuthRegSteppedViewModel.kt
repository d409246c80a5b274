/*
 * Handles the stepped auth/registration activity. After authorization succeeds, it sends a
 * statistic. It then restores the stored profile for the current DRM domain code into settings,
 * creating an empty profile first if none exists. Accepted offers and unhandled back presses are
 * sent to the activity as LiveData events, always with postValue.
 */
package com.zenrorio.feature.authreg.pages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.OfferPayload
import com.zenrorio.feature.authreg.pages.helpers.RegistrationResult
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.util.architecture.SingleLiveEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class ActivityAuthRegSteppedViewModel(
    private val drmInteractor: DrmInteractor,
    private val settingsRepository: SettingsRepository,
    private val appDatabase: AppDatabase,
    statisticSender: StatisticSender,
) : AuthRegBaseViewModel(statisticSender) {

    private val _authResult: MutableLiveData<RegistrationResult> = SingleLiveEvent<RegistrationResult>()
    private val _onBackPressed: MutableLiveData<Unit> = SingleLiveEvent<Unit>()

    val authResult:LiveData<RegistrationResult> = _authResult
    val onBackPressed:LiveData<Unit> = _onBackPressed


    fun onAuthSuccess() {
        logd("onAuthSuccess: ", TAG)
        sendStatistic(StatisticGroupRegistration.Common.AuthorizationCompleted)
        // Database and DRM calls run off the main thread. Results are published with postValue.
        // NonCancellable lets the restore finish after the activity, and with it this scope, ends.
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            restoreAuthData()
        }
    }

    /**
     * Reads the profile for the domain code. A database error becomes a Failure, which then looks
     * like a missing profile. On a missing profile it inserts one and calls itself again to copy
     * the stored values.
     */
    private suspend fun restoreAuthData() {
        val domainCode = drmInteractor.getDomainCode()
        val profileResult = try {
            CoroutineResult.Success(appDatabase.susGetProfile(domainCode))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val databaseProfile = profileResult.getOrNull()
        databaseProfile?.let {
            settingsRepository.lastLogin = it.dreId
            // The PIN counts as active only when the stored PIN is neither null nor empty. For
            // example, "" gives false.
            settingsRepository.isPinActive = !it.profilePin.isNullOrEmpty()
            settingsRepository.currentPin = it.profilePin
        } ?: run {
            // No stored profile yet: create an empty one and read it back
            appDatabase.susInsertProfile(domainCode, null, false)
            restoreAuthData()
        }
    }

    fun onOfferAccepted(offerPayload: OfferPayload?) {
        // A null payload or a null message gives an empty auth message.
        _authResult.postValue(RegistrationResult.AuthSuccess(offerPayload?.authMessage.orEmpty()))
    }

    fun pressBack(isConsumed: Boolean) {
        // True means another handler already took the back press, so no event or statistic is
        // sent.
        if (!isConsumed) {
            _onBackPressed.postValue(Unit)
            sendStatistic(StatisticGroupRegistration.Common.UiBackButtonPressed)
        }
    }

    companion object {
        private val TAG = ActivityAuthRegSteppedViewModel::class.java.simpleName
    }
}
