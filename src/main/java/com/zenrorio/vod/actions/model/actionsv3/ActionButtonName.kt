/*
 * Maps actions to button labels; get accepts any Action and returns null when it has no label.
 */
package com.zenrorio.vod.actions.model.actionsv3

import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ActionButtonName {
    val actionsToNames: Map<TvodAction, String>

    operator fun get(action: Action): String? = actionsToNames[action]
}
