/*
 * Contract for tracking MDS connection state: start and stop periodic updating, run checks through
 * a callback, a suspend call or a blocking call, and subscribe through a Disposable the caller
 * must dispose. Availability is exposed as RxJava Singles.
 */
package com.zenrorio.feature.connection

import android.content.Context
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import io.reactivex.Single
import io.reactivex.disposables.Disposable

interface OttSignalStatusHelper {
    fun startConnectionUpdating()

    fun stopConnectionUpdating()

    fun checkConnection(action: (MdsConnectionState) -> Unit)

    fun subScribeToStatusObservable(action: (MdsConnectionState) -> Unit): Disposable

    fun updateConnection(): MdsConnectionState

    val isInternetAvailable: Single<Boolean>
    val isMdsAvailable: Single<Boolean>
    val isMdsOnline: Boolean
    val connectionState: MdsConnectionState

    suspend fun getConnection(): MdsConnectionState

    fun registerConnectivityObserver(context: Context)
}
