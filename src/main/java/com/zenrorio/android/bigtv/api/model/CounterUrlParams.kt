/*
 * Immutable set of eleven required string values, creatable only through the nested Builder
 * because the constructor is private. Callers set fields on a mutable Builder inside a lambda, and
 * build then checks them all.
 */
package com.zenrorio.android.bigtv.api.model

class CounterUrlParams private constructor(
    val catId: String,
    val vcId: String,
    val vcVersion: String,
    val frameTimeStamp: String,
    val visionTimeStamp: String,
    val eventType: String,
    val deviceType: String,
    val deviceId: String,
    val appId: String,
    val accountName: String,
    val tmSecName: String
) {

    companion object {
        /**
         * Applies the lambda to a fresh Builder and builds at once, so the lambda must set every
         * field.
         */
        fun build(lambda: Builder.() -> Unit) = Builder().apply(lambda).build()
    }

    class Builder {
        var catId: String? = null
        var vcId: String? = null
        var vcVersion: String? = null
        var frameTimeStamp: String? = null
        var visionTimeStamp: String? = null
        var eventType: String? = null
        var deviceType: String? = null
        var deviceId: String? = null
        var appId: String? = null
        var accountName: String? = null
        var tmSecName: String? = null

        /**
         * Each non-null assertion throws NullPointerException for any field left null; setting
         * only ten fields still fails.
         */
        fun build() = CounterUrlParams(
            catId!!,
            vcId!!,
            vcVersion!!,
            frameTimeStamp!!,
            visionTimeStamp!!,
            eventType!!,
            deviceType!!,
            deviceId!!,
            appId!!,
            accountName!!,
            tmSecName!!
        )
    }
}
