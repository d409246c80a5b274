/*
 * Serializable id triple mapped to hyphenated JSON keys through SerialName.
 */
package com.zenrorio.tv.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DvbId(
    @SerialName("service-id") val serviceId: Int,
    @SerialName("transport-id") val transportId: Int,
    @SerialName("original-network-id") val originalNetworkId: Int,
) {
    /**
     * Order differs from the constructor: (1, 2, 3) becomes "1-3-2".
     */
    override fun toString(): String =
        "$serviceId-$originalNetworkId-$transportId"
}
