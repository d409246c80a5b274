/*
 * Immutable state for the TV player controls that holds the blackout message and start time and
 * exposes the player and additional action flags through delegation.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.model.AdditionalManageAction
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState
import com.zenrorio.blackout.tv.model.CommonManageAction
import com.zenrorio.blackout.tv.model.CommonManageActionImpl

/**
 * The members of both action interfaces are forwarded to the objects passed in, so copy() with a
 * new action object replaces all of those flags at once.
 */
data class BlackoutTvControlsStateImpl(
        override val playerManageAction: CommonManageAction = CommonManageActionImpl(),
        override val additionalManageAction: AdditionalManageAction = AdditionalManageActionImpl(),
        override val message: BoMessages? = null,
        override val blackoutStartTimeString: String? = null
) : BlackoutTvControlsState,
        CommonManageAction by playerManageAction,
        AdditionalManageAction by additionalManageAction
