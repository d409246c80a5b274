/*
 * Serves authorization and auth-state queries by handing each one to DrmInteractor. The suspend
 * login, SMS and token methods return DrmInteractor's DrmResult values unchanged. The token and
 * isAuthorized properties are read from DrmInteractor each time they are accessed. The class adds
 * nothing of its own except a debug log line for login/password authorization.
 */
package com.zenrorio.feature.authreg.interactor

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.tools.extensions.logd
import com.zenrorio.util.statistic.AuthStateProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class AuthorizationInteractorImpl(
    private val drmInteractor: DrmInteractor
) : AuthorizationInteractor, AuthStateProvider, CoroutineScope {

    companion object {
        private const val TAG = "AuthorizationInteractorImpl"
    }

    /**
     * Coroutines started from this scope run on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO

    override val token: String get() {
        // getTokenOrError is called once for the emptiness check and again to produce the value.
        return drmInteractor.getTokenOrError().isNotEmpty().then({ drmInteractor.getTokenOrError() }, { "" })
    }

    override suspend fun authWithLoginPass(login: String, pass: String): DrmResult.Login {
        "AUTHFLOW: authWithLoginPass: $login".logd(TAG)
        return drmInteractor.suspAuthWithLoginPass(login, pass)
    }

    override suspend fun sendSms(currentLogin: String): DrmResult.SendSms {
        return drmInteractor.suspSendPassBySMS(currentLogin)
    }

    override suspend fun authWithLoginToken(token: String): DrmResult.Login {
        return drmInteractor.authWithLoginToken(token)
    }

    override suspend fun authWithLoginSms(login: String, sms: String): DrmResult.Login {
        return drmInteractor.authWithLoginSms(login, sms)
    }

    /**
     * A computed getter, so it is never cached and each read asks DrmInteractor again.
     */
    override val isAuthorized: Boolean get() {
        return drmInteractor.isAuthorized()
    }
}
