/*
 * Publishes backend connection status to subclasses' screens through LiveData. The init block
 * subscribes to the helper's status stream and posts only changed states. It uses a fixed tag, so
 * that subscription is disposed on clear. checkConnection reads the state off the main thread. It
 * then either runs the caller's action or posts a no-internet flag.
 */
package com.zenrorio.feature.moreinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState

import io.reactivex.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AbstractSignalCheckViewModel(
    private val ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractDisposableViewModel() {

    private val isNoInternetConnection = MutableLiveData<Boolean>()
    val isNoInternetConnectionObservable: LiveData<Boolean> = isNoInternetConnection

    val mdsConnectionState = MutableLiveData<MdsConnectionState>(ottSignalStatusHelper.connectionState)
    val mdsConnectionStateObserver: LiveData<MdsConnectionState> = mdsConnectionState

    init {
        ottSignalStatusHelper.subScribeToStatusObservable {
            // Skips states equal to the current value, though pending postValue calls are not yet
            // reflected in value.
            if (mdsConnectionState.value != it){
                mdsConnectionState.postValue(it)
            }
        }.unSubscribeOnCleared("StatusObservable")
    }

    fun forceCheckConnection(): Single<MdsConnectionState> {
        // fromCallable defers updateConnection until subscription and repeats it for every
        // subscriber.
        return Single.fromCallable { ottSignalStatusHelper.updateConnection() }.rxThreadIoToMain()
    }

    suspend fun isInternetAvailable() : Boolean{
        return toSuspendCoroutine(ottSignalStatusHelper.isInternetAvailable)
    }

    suspend fun isMdsAvailable() : Boolean{
        return toSuspendCoroutine(ottSignalStatusHelper.isMdsAvailable)
    }

    suspend fun getConnectionState(): MdsConnectionState{
        return ottSignalStatusHelper.getConnection()
    }

    fun checkConnection(action : () -> Unit) {
        viewModelScope.launch {
            // The lookup runs on Dispatchers.IO. The branch then resumes on viewModelScope's main
            // dispatcher, so action runs on the main thread. A false flag means internet works but
            // MDS is unreachable. Any other state does nothing.
            when (withContext(Dispatchers.IO) { getConnectionState() }) {
                MdsConnectionState.NO_INTERNET -> isNoInternetConnection.postValue(true)
                MdsConnectionState.NO_MDS -> isNoInternetConnection.postValue(false)
                MdsConnectionState.ONLINE -> action()
                else -> {}
            }
        }
    }

    /**
     * Lets callers post to the same flag that checkConnection sets.
     */
    fun connectionLost(noInternetConnection : Boolean) {
        isNoInternetConnection.postValue(noInternetConnection)
    }
}
