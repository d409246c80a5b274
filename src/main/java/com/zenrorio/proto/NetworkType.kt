package com.zenrorio.proto

/**
 * Connection type sent with the monitoring statistics; the values match Constant.CONNECTION_*.
 */
enum class NetworkType(val value: Int) {
    ETHERNET(Constant.CONNECTION_ETHERNET),
    WI_FI(Constant.CONNECTION_WIFI),
    GSM_2G(Constant.CONNECTION_GSM_2G),
    GSM_3G(Constant.CONNECTION_GSM_3G),
    GSM_4G(Constant.CONNECTION_GSM_4G),
    GSM_5G(Constant.CONNECTION_GSM_5G),
    UNKNOWN(Constant.CONNECTION_GSM_UNKNOWN)
}
