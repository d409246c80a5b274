/*
 * Serializable DTO that adapts its VodActionsImpl attributes to ContinueWatchActions, exposing the
 * resume second and viewing-started flag from them.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.actions.model.actionsv2.ContinueWatchActions
import com.zenrorio.vod.model.attributes.VodActionsImpl

import kotlinx.serialization.Serializable

@Serializable
data class DTOVodActions(
    override val id: String = "",
    override val type: String,
    val attributes: VodActionsImpl,
) : SerialData(), ContinueWatchActions {
    /**
     * Both overrides read attributes on each access and pass nulls through unchanged.
     */
    override val startWatchSecond: Int?
        get() = attributes.startWatchSecond
    override val isViewingStarted: Boolean?
        get() = attributes.isViewingStarted
}
