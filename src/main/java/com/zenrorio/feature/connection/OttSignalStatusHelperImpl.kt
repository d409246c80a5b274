/*
 * Tracks a three-state link status (ONLINE, NO_MDS, NO_INTERNET) by probing the gateway and
 * publishing every change. Probes ask about MDS first and ask about the internet only when MDS
 * fails. Each write to connectionState goes through one setter that drops repeats, pushes the new
 * value to the subject and reports it to Firebase. Writes come from a one-minute Rx loop, system
 * network callbacks, a coroutine check, and status pushed in through connectionStateChanged, all
 * on background threads, and all of them share that one property.
 */
package com.zenrorio.feature.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.util.Log

import com.zenrorio.App
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OttSignalStatusHelperImpl(private val checkConnectionGateWay: CheckConnectionGateWay) :
    OttSignalStatusHelper, ConnectionUpdateGateWay, CoroutineScope by GlobalScope {
    /**
     * The subject starts empty because the setter never runs for the initial ONLINE, so
     * subscribers receive nothing until the first real change.
     */
    private val signalStatusObservable = BehaviorSubject.create<MdsConnectionState>()
    private var connectionStateDisposable: Disposable? = null
    private var iCounterErrors = 0


    override var connectionState: MdsConnectionState = MdsConnectionState.ONLINE
        /**
         * Equal values return early, so ONLINE followed by ONLINE emits nothing and sends no
         * Firebase event.
         */
        private set(value) {
            if (value == field) return
            App.logger.d(TAG, "updateConnectionState: $value")
            field = value
            updateState(value)
            fireBaseNotify(value)
        }

    private fun updateState(mdsConnectionState: MdsConnectionState) {
        signalStatusObservable.onNext(mdsConnectionState)
    }

    /**
     * Values are delivered on the main thread and errors are only logged. The caller owns the
     * returned Disposable.
     */
    override fun subScribeToStatusObservable(action: (MdsConnectionState) -> Unit): Disposable {
        return signalStatusObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ action(it) },
                { Log.e(TAG, "subScribeToStatusObservable: $it") })
    }

    override val isMdsOnline: Boolean
        get() = connectionState == MdsConnectionState.ONLINE


    private fun fireBaseNotify(connectionState: MdsConnectionState) {
        when (connectionState) {
            MdsConnectionState.NO_MDS -> FirebaseHelperImpl.instance.messageBuilder.sendEvent(
                FirebaseHelper.Events.ERR_NETWORK_GSOP_UNAVAILABLE.event
            )
            MdsConnectionState.NO_INTERNET -> FirebaseHelperImpl.instance.messageBuilder.sendEvent(
                FirebaseHelper.Events.ERR_NETWORK_UNAVAILABLE.event
            )
            // ONLINE is only logged. The other two states each send their own Firebase event.
            MdsConnectionState.ONLINE -> "fireBaseNotify: $connectionState".logd(TAG)
            else -> {}
        }
    }

    /**
     * Exceptions thrown by the gateway become false. No scheduler is set here, so the probe runs
     * on the subscriber's thread.
     */
    override val isMdsAvailable: Single<Boolean>
        get() = Single.fromCallable { isMdsAvailableInternal() }
            .onErrorReturn { false }

    override val isInternetAvailable: Single<Boolean>
        get() = Single.fromCallable { isInternetAvailableInternal() }
            .onErrorReturn { false }

    private fun isMdsAvailableInternal() = checkConnectionGateWay.isMdsAvailable()

    private fun isInternetAvailableInternal() = checkConnectionGateWay.isInternetAvailable()

    /**
     * Disposing the previous loop first keeps at most one periodic updater alive.
     */
    override fun startConnectionUpdating() {
        stopConnectionUpdating()
        // The first probe runs at once on the io scheduler, then the interval takes over. retry()
        // resubscribes on any error, which repeats the immediate probe.
        connectionStateDisposable = Single.fromCallable { updateConnectionState() }
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { intervalMdsConnectionUpdater() }
            .retry()
            .subscribe { App.logger.d(TAG, "startConnectionUpdating Complete") }
    }

    // Re-checks the connection state once a minute
    private fun intervalMdsConnectionUpdater(): Completable {
        // The first tick fires after 60000 ms, not at once.
        return Observable.interval(60000, TimeUnit.MILLISECONDS)
            .flatMapCompletable {
                Completable.fromAction { updateConnectionState() }
            }
    }

    private fun updateConnectionState(): MdsConnectionState {
        // For example, if the MDS check fails and the internet check succeeds, the state becomes
        // NO_MDS.
        connectionState = if (isMdsAvailableInternal()) {
            MdsConnectionState.ONLINE
        } else
            if (isInternetAvailableInternal()) {
                MdsConnectionState.NO_MDS
            } else {
                MdsConnectionState.NO_INTERNET
            }
        return connectionState
    }

    override fun updateConnection(): MdsConnectionState {
        return updateConnectionState()
    }

    override fun registerConnectivityObserver(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(
            networkRequest,
            object : ConnectivityManager.NetworkCallback() {
                // This runs on the callback thread and blocks it for the length of both probes.
                override fun onLost(network: Network) {
                    super.onLost(network)
                    "onLost: ".logd("OttSignalStatusHelper")

                    // Re-probes synchronously on the callback thread when any network is lost,
                    // since another network may still be up.
                    updateConnectionState()
                    connectivityManager.getNetworkCapabilities(network)

                }

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    "onAvailable: ".logd("OttSignalStatusHelper")
                    updateConnectionState()

                }
            }
        )

    }

    private var checkConnectionJob: Job? = null
    override fun checkConnection(action: (MdsConnectionState) -> Unit) {
        // Cancelling is cooperative: a blocking probe still finishes and may set the state, but
        // withContext then throws, so the old action is not called.
        checkConnectionJob?.cancel()
        checkConnectionJob = launch(Dispatchers.IO) {
            val startMills = System.currentTimeMillis()
            // getConnection already assigns connectionState, so this second assignment hits the
            // equality guard and does nothing.
            connectionState = getConnection()
            // The value is read again here, so another thread may have changed it since the probe.
            withContext(Dispatchers.Main) { action(connectionState) }

            "checkConnection: spent ${System.currentTimeMillis() - startMills} millis ".logd(TAG)
        }
    }

    /**
     * The decision is the same as updateConnectionState. It is suspend, yet it calls the blocking
     * gateway without switching dispatcher, so callers must already be off the main thread.
     */
    override suspend fun getConnection(): MdsConnectionState {
        connectionState = if (isMdsAvailableInternal()) {
            MdsConnectionState.ONLINE
        } else
            if (isInternetAvailableInternal()) {
                MdsConnectionState.NO_MDS
            } else {
                MdsConnectionState.NO_INTERNET
            }
        return connectionState
    }

    override fun stopConnectionUpdating() {
        // The reference is kept after dispose, so calling this repeatedly is harmless.
        connectionStateDisposable?.dispose()
    }

    override fun connectionStateChanged(isInternetAvailable: Boolean, isMdsAvailable: Boolean) {
        // The internet is checked first, so (false, true) gives NO_INTERNET even though MDS was
        // reported up. This order is the reverse of the probe order.
        connectionState = when {
            !isInternetAvailable -> MdsConnectionState.NO_INTERNET
            !isMdsAvailable -> MdsConnectionState.NO_MDS
            else -> MdsConnectionState.ONLINE
        }
    }

    companion object {
        private const val TAG = "OttSignalStatusHelperImpl"
    }


}
