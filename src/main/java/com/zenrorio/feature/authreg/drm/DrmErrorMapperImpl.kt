/*
 * Turns a failure from the DRM layer into an AppException. Anything that is not a DrmException is
 * wrapped as is, and so is a DrmException with any other code. The two connection codes are
 * handled differently: the current connection state is queried and turned into a network exception
 * instead.
 */
package com.zenrorio.feature.authreg.drm

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.walle.DrmException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class DrmErrorMapperImpl(private val ottSignalStatusHelper: OttSignalStatusHelper) {

    suspend operator fun invoke(error: Throwable) = mapError(error)

    suspend fun mapError(error: Throwable): AppException {
        if (error is DrmException) {
            return mapDrmError(error)
        }
        return AppException.DrmException(error)
    }

    private suspend fun mapDrmError(error: DrmException): AppException {
        return when (error.code) {
            DRMCode.IS_NSK_DRM_CONNECTION_3109.code,
            DRMCode.NOT_CONNECTED_TO_SERVER_13004.code -> {
                checkConnection()
            }
            else -> AppException.DrmException(error)
        }
    }

    /**
     * Bridges the callback-based checkConnection into a suspend call, so the coroutine waits until
     * the helper reports a state. NO_MDS and ONLINE both resume with NoMdsConnectionException, and
     * NO_INTERNET resumes with NoInternetConnectionException.
     */
    private suspend fun checkConnection(): AppException = suspendCoroutine {
        ottSignalStatusHelper.checkConnection { state ->
            when (state) {
                MdsConnectionState.NO_MDS, MdsConnectionState.ONLINE -> it.resume(AppException.InternetServerException.NoMdsConnectionException)
                MdsConnectionState.NO_INTERNET -> it.resume(AppException.InternetServerException.NoInternetConnectionException)
                else -> {
                    // do nothing
                }
            }
        }
    }
}
