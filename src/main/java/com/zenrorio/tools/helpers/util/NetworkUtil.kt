/*
 * Classifies the current connection as ethernet, Wi-Fi, VPN or none. On API 23 and above the
 * active network must report both internet and validated capabilities before its transports are
 * checked; if it is a VPN, every known network is scanned for a Wi-Fi or ethernet one underneath.
 * Older releases fall back to the legacy activeNetworkInfo type.
 */
package com.zenrorio.tools.helpers.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.zenrorio.App
import com.zenrorio.tools.helpers.constant.ConnectionState

object NetworkUtil {

    @RequiresApi(Build.VERSION_CODES.M)
    fun getConnectionTypedState(): ConnectionState {
        val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return ConnectionState.NO_INTERNET
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            if (checkNetworkCapabilities(caps)) return checkAllNetworks(cm, caps)
        } else {
            cm.activeNetworkInfo?.let {
                return when (it.type) {
                    // Mobile connections map to ONLINE_ETHERNET on this path.
                    ConnectivityManager.TYPE_MOBILE -> ConnectionState.ONLINE_ETHERNET
                    ConnectivityManager.TYPE_WIFI -> ConnectionState.ONLINE_WIFI
                    else -> ConnectionState.NO_INTERNET
                }
            }
        }
        return ConnectionState.NO_INTERNET
    }

    private fun checkAllNetworks(cm: ConnectivityManager, caps: NetworkCapabilities?): ConnectionState {
        var state = checkTransports(caps)
        // Example: a VPN running over Wi-Fi reports VPN for the active network, then the loop
        // finds the Wi-Fi network and returns ONLINE_WIFI; with no match, the result is whatever
        // the last network in the list gives.
        if (state == ConnectionState.ONLINE_VPN) {
            cm.allNetworks.forEach {
                state = checkTransports(cm.getNetworkCapabilities(it))
                if (isWifiOrEthernet(state)) return state
            }
        }
        return state
    }

    private fun isWifiOrEthernet(state: ConnectionState): Boolean =
        (state == ConnectionState.ONLINE_ETHERNET || state == ConnectionState.ONLINE_WIFI)

    @RequiresApi(Build.VERSION_CODES.M)
    private fun checkTransports(caps: NetworkCapabilities?): ConnectionState =
        when {
            caps == null -> null
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionState.ONLINE_ETHERNET
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionState.ONLINE_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> ConnectionState.ONLINE_VPN
            else -> ConnectionState.NO_INTERNET
        } ?: ConnectionState.NO_INTERNET

    /**
     * VALIDATED means the system confirmed real internet access; without it, or without INTERNET,
     * the caller reports NO_INTERNET.
     */
    private fun checkNetworkCapabilities(caps: NetworkCapabilities?): Boolean =
        (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
}
