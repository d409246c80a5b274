/*
 * Holds the four AdditionalManageAction flags as an immutable value, with every button and seekbar
 * flag enabled by default.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.tv.model.AdditionalManageAction

data class AdditionalManageActionImpl(
        override val isQualityButtonEnabled: Boolean = true,
        override val isRatioButtonEnabled: Boolean = true,
        override val isSeekbarEnabled: Boolean = true,
        override val isSeekbarActivated: Boolean = true
) : AdditionalManageAction
