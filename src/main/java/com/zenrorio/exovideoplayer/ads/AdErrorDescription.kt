/*
 * Mutable ad error description that defaults to a load error with code 402 and builds an IMA
 * AdError from its fields on request.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdError.AdErrorType

data class AdErrorDescription(
    var type: AdErrorType = AdErrorType.LOAD,
    var code: Int = 402,
    var message: String? = null
) {

    fun toAdError(): AdError {
        return AdError(type, code, message)
    }
}
