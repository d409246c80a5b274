/*
 * Drives a login-and-password sign-in screen. Text changes update the private input fields and
 * re-evaluate whether the auth button is enabled. A click runs the credential check on the IO
 * dispatcher, and the result either requests an offer before posting success or reports the error
 * with a retry. The screen observes single-shot live events through read-only getters. The
 * starting login is chosen in init from the remembered value or the current input.
 */
package com.zenrorio.feature.authreg.pages.auth.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.RegistrationResult
import com.zenrorio.feature.authreg.pages.offer.AbstractOfferViewModel
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.util.logi
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedLoginAndPassViewModel(
    private val authorizationInteractor: AuthorizationInteractor,
    private val settingsRepository: SettingsRepository,
    drmInteractor: DrmInteractor,
    sender: StatisticSender,
    getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase
): AbstractOfferViewModel(drmInteractor, sender, getOfferOrPrivacyUseCase) {

    private var inputLogin: String? = null
    private var inputPassword: String? = null
    private var isPasswordShown: Boolean = false

    fun getLastLogin(): String? {
        // Combines the remember-login flag with the stored last login through then, and falls back
        // to whatever login was typed when that yields null.
        return settingsRepository.isRememberLogin.then(settingsRepository.lastLogin) ?: inputLogin
    }

    private val _login = SingleLiveEvent<String?>()
    private val _password = SingleLiveEvent<String>()
    private val _isPasswordVisible = SingleLiveEvent<Boolean>()
    /**
     * Each source change recomputes from the inputLogin and inputPassword fields, not from the
     * emitted value. This works because setInputLogin and setInputPassword assign the field before
     * posting.
     */
    private val btnAuthEnabler = MediatorLiveData<Boolean>().apply {
        addSource(_login) { this.postValue(isAuthBtnEnabled()) }
        addSource(_password) { this.postValue(isAuthBtnEnabled()) }
    }

    private val _toastMessage = SingleLiveEvent<String>()
    private val _backAction = SingleLiveEvent<Any>()
    private val _onAuthSuccess = SingleLiveEvent<RegistrationResult.AuthSuccess>()
    private val _errorLoginPass = SingleLiveEvent<String?>()
    private val _errorLogin = SingleLiveEvent<String?>()

    init {
        // This block must stay below the _login declaration. Property initializers run in order,
        // so moving it above would post to an uninitialized event.
        setInputLogin(getLastLogin())
    }

    fun getNotFatalError(): LiveData<NotFatalError> = _notFatalError
    fun getFatalError(): LiveData<String?> = _fatalError
    fun isPasswordVisible(): LiveData<Boolean> = _isPasswordVisible
    fun getProgressBarVisibility(): LiveData<Boolean> = _isProgressBarVisible
    fun getToastMessage(): LiveData<String> = _toastMessage
    fun getBackAction(): LiveData<Any> = _backAction
    fun getOnAuthSuccess(): LiveData<RegistrationResult.AuthSuccess> = _onAuthSuccess
    fun getErrorLoginPass(): LiveData<String?> = _errorLoginPass
    fun getErrorLogin(): LiveData<String?> = _errorLogin
    fun getBtnAuthEnable(): LiveData<Boolean> = btnAuthEnabler

    fun onLoginChanged(loginString: String) {
        logi("onLoginChanged $loginString", AuthRegBaseViewModel.TAG)
        setInputLogin(loginString)
        // Подсказки об ошибке ввода убираем, если чел поменял значение
        _errorLoginPass.postValue(null)
    }

    fun onPasswordChanged(passwordString: String) {
        setInputPassword(passwordString)
        _errorLoginPass.postValue(null)
    }

    fun onAuthClicked() {
        // When runIfNotInProgress does not run the block, the click is ignored. In that case no
        // statistic is sent and no second request starts.
        runIfNotInProgress {
            _errorLoginPass.postValue(null)
            showProgressBar()
            sendStatistic(StatisticGroupRegistration.Common.UiLoginButtonPressed)
            viewModelScope.launch(Dispatchers.IO) {
                authWithLoginPass()
            }
        }
    }

    private suspend fun authWithLoginPass() {
        // Returns without contacting the interactor when either field was never set.
        val login = inputLogin ?: return
        val password = inputPassword ?: return
        when(val data = authorizationInteractor.authWithLoginPass(login, password)) {
            is DrmResult.Login.Success -> onSuccessLogin(data)
            is DrmResult.Login.Failed -> onFailedLogin(data)
        }
    }


    private suspend fun onSuccessLogin(data: DrmResult.Login.Success) {
        when(data) {
            is DrmResult.Login.Success.ByPass -> {
                onAuthSuccess(data)
            }
            else -> {
                // unused use case for login page
            }
        }
    }

    private fun onFailedLogin(data: DrmResult.Login.Failed) {
        // onAuthFailed runs for every failure before the branch. Only the ByPass failure hides the
        // progress bar and offers a retry, which re-enters onAuthClicked and its in-progress
        // guard.
        onAuthFailed(data)
        when (data) {
            is DrmResult.Login.Failed.ByPass -> {
                hideProgressBar()
                onAnotherError(data.appException) {
                    onAuthClicked()
                }
            }
            else -> {
                // unused use case for login page
            }
        }
    }

    //---------- Input field
    private fun setInputLogin(value: String?) {
        inputLogin = value
        _login.postValue(value)
    }

    private fun setInputPassword(value: String?) {
        inputPassword = value
        _password.postValue(value.toString())
    }

    fun onBackPressed() {
        // The elvis branch runs when runIfNotInProgress yields null. It then shows the
        // back-is-blocked toast instead of navigating back.
        runIfNotInProgress {
            _backAction.postValue(true)
            sendStatistic(StatisticGroupRegistration.Common.UiBackButtonPressed)
        } ?: _toastMessage.postValue(ResourceHelper.getString(R.string.back_is_blocked))
    }

    /**
     * True only when both fields are non-null and non-empty. For example, login "user" with
     * password "" gives false, and a password of "x" turns it true.
     */
    private fun isAuthBtnEnabled() = inputLogin.isNullOrEmpty().not() && inputPassword.isNullOrEmpty().not()

    private suspend fun onAuthSuccess(result: DrmResult.Login.Success) {
        // A null message becomes an empty string. The success event is posted only from
        // requestAuthOffer's callback, so the offer step always comes first.
        requestAuthOffer(result.message ?: "") {
            _onAuthSuccess.postValue(RegistrationResult.AuthSuccess(result.message ?: ""))
        }
    }

    //------------ password

    fun onShowPassClicked() {
        sendStatistic(StatisticGroupRegistration.Common.UiShowpassButtonPressed)
        // Toggles local state and re-posts it, so consecutive clicks alternate hidden and shown
        // starting from hidden.
        isPasswordShown = !isPasswordShown
        updatePasswordVisibility()
    }

    private fun updatePasswordVisibility() {
        _isPasswordVisible.postValue(isPasswordShown)
    }
}
