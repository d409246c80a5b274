package com.zenrorio.tools.helpers.constant

/**
 * The device's network link as NetworkUtil classifies it.
 */
enum class ConnectionState {
    NO_INTERNET,
    ONLINE_WIFI,
    ONLINE_ETHERNET,
    ONLINE_VPN
}
