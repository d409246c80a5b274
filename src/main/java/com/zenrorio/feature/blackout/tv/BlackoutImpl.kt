/*
 * Carries the Blackout flags and an optional start string as an immutable data class with value
 * equality.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.tv.model.Blackout

data class BlackoutImpl(
    override val blackoutSo: Boolean,
    override val blackoutLive: Boolean,
    override val blackoutCu: Boolean,
    override val blackoutCuStart: String? = null
) : Blackout
