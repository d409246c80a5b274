/*
 * Holds an item's stream and trailer URLs, actions, optional text or error, minimum price and
 * favourite flag, plus the continue-watch fields that ContinueWatchActions requires.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.ContinueWatchActions

data class VodStreamObject(
    val trailerUrl: String?,
    val streamUrl: String?,
    val contentId: String?,
    val actions: VodActions,
    val showId: String,
    val text: String? = null,
    val error: IError? = null,
    val minPrice: Double,
    var isFavorite: Boolean? = false,
    override val startWatchSecond: Int?,
    override val isViewingStarted: Boolean?,
    val continueWatchString: String? = null
) : ContinueWatchActions
