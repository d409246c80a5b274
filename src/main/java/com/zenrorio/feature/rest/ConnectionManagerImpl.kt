/*
 * Reports whether the device has usable network connectivity through the Android
 * ConnectivityManager. On API 23 (M) and later it checks the active network's transport
 * capabilities, and on older versions it uses the NetworkInfo flag.
 */
package com.zenrorio.feature.rest

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi

class ConnectionManagerImpl(
    private val connectivityManager: ConnectivityManager
) : ConnectionManager {

    override fun isConnected(): Boolean {
        // This runtime branch keeps the M-only calls in checkConnection from ever running on older
        // devices, as @RequiresApi demands.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkConnection()
        } else {
            checkConnectionOldWay()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun checkConnection(): Boolean {
        // No active network means not connected, and null capabilities also fall through to false
        // below.
        val network = connectivityManager.activeNetwork ?: return false
        // Wi-Fi, Ethernet or cellular counts as connected here, in line with the pre-M path,
        // which accepts any connected network.
        return connectivityManager.getNetworkCapabilities(network)?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } ?: false
    }

    @Deprecated(message = "Old way to use lower than M")
    private fun checkConnectionOldWay(): Boolean {
        val network = connectivityManager.activeNetworkInfo ?: return false
        // isConnected is true only when connectivity exists and data can pass, not while a
        // connection is still being set up.
        return network.isConnected
    }
}
