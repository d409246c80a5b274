/*
 * Derives the app's service base URLs from AppConfig, choosing debug or release hosts from
 * BuildConfig.DEBUG and the zone from AppConfig.IS_HORIZONTAL, and exposes them both as fields and
 * as a property map.
 */
package com.zenrorio.tools.helpers.util

import com.zenrorio.BuildConfig
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.walle.Zone
import unnamed.AppConfig

object UrlConstant {
    val MDS_URL_BASE: String = AppConfig.MDS_URL
    /**
     * Versioned URLs append an /api/vN/ path with a trailing slash, while MDS_URL_BASE and LK_URL
     * have none, which is why the map adds "/" to those.
     */
    val MDS_URL: String = AppConfig.MDS_URL + "/api/v1/"
    val MDS_URL_V2: String = AppConfig.MDS_URL + "/api/v2/"
    val MDS_URL_V2_1: String = AppConfig.MDS_URL + "/api/v2.1/"
    val MDS_URL_V3: String = AppConfig.MDS_URL + "/api/v3/"
    val LK_URL: String = BuildConfig.DEBUG.then(AppConfig.REGISTRATION_URL_DEBUG, AppConfig.REGISTRATION_URL)
    val ZONE: Zone = AppConfig.IS_HORIZONTAL.then(Zone.Z_HORIZON, Zone.Z_GSOP)
    /** The base URLs that the Koin modules read by getProperty; App hands them to Koin. */
    val KOIN_PROPERTIES: Map<String, String> = mapOf(
        "MDS_URL" to MDS_URL,
        "MDS_OLD_URL" to MDS_URL,
        "OLD_VOD_URL" to MDS_URL,
        "MDS_NEW_URL" to MDS_URL_V2,
        "VOD_URL" to MDS_URL_V2,
        "MDS_V2_1_URL" to MDS_URL_V2_1,
        "VOD_V3_URL" to MDS_URL_V3,
        "UNVERSIONED_URL" to "$MDS_URL_BASE/",
        "REGISTRATION_URL" to "$LK_URL/",
        "MDS_PAYMENT_URL" to "$LK_URL/",
    )
    /**
     * This server address is not part of KOIN_PROPERTIES, so only direct readers of the field see
     * it.
     */
    val PROVIDENCE_URL: String = BuildConfig.DEBUG.then(AppConfig.PROVIDENCE_DEBUG_SERVER_ADDRESS, AppConfig.PROVIDENCE_SERVER_ADDRESS)
}
