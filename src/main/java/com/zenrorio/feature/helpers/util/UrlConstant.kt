/*
 * Holds the fixed service endpoints and zone; the media-service API paths derive from one base.
 */
package com.zenrorio.feature.helpers.util

import com.zenrorio.walle.Zone

object UrlConstant {

    const val LK_URL = "https://api.operator.example:8039"
    val MDS_URL_BASE: String
        get() {
            return "https://cs.operator-media.example"
        }

    val ZONE: Zone = Zone.Z_HORIZON

    /**
     * Rebuilt on each read from MDS_URL_BASE, ending with a slash so relative paths can be
     * appended.
     */
    val MDS_URL: String get() = "$MDS_URL_BASE/api/v1/"
    val MDS_URL_V2: String get() = "$MDS_URL_BASE/api/v2/"
}
