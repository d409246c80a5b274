/*
 * Holds mutable details of one ad, with numeric fields starting at -1, and timeouts derived from
 * one base.
 */
package com.zenrorio.videoplayer.common.ad

data class Ad(
    var adId: String? = null,
    var creativeId: String? = null,
    var groupIndex: Int = VALUE_UNSET,
    var index: Int = VALUE_UNSET,
    var count: Int = VALUE_UNSET,
    var duration: Long = VALUE_UNSET.toLong(),
    var skipOffset: Long = VALUE_UNSET.toLong(),
    var timeOffset: Long = VALUE_UNSET.toLong(),
    var errorCode: Int? = null,
    var errorMessage: String? = null,
    var clickUrl: String = "",
    var clickTrackingUrl: String = "",
    var adUrl: String = ""
) {
    companion object {
        /**
         * Marks numeric fields not yet known; Long fields use its Long form.
         */
        const val VALUE_UNSET = -1
        const val VAST_LOADING_TIMEOUT_MILLIS = 5 * 1000
        /**
         * Three times the VAST timeout, which gives 15000 ms.
         */
        const val AD_LOADING_TIMEOUT_MILLIS = 3 * VAST_LOADING_TIMEOUT_MILLIS
        /**
         * Twice the VAST timeout, which gives 10000 ms.
         */
        private const val AD_MEDIA_LOADING_TIMEOUT_MILLIS = 2 * VAST_LOADING_TIMEOUT_MILLIS
    }
}
