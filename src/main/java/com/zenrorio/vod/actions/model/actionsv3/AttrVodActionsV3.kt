/*
 * Extends the V2 attributes with right-holder text and per-action button labels.
 */
package com.zenrorio.vod.actions.model.actionsv3

import com.zenrorio.vod.actions.model.actionsv2.AttrVodActionsV2

interface AttrVodActionsV3 : AttrVodActionsV2 {
    val rightHolderText: String?
    val actionButtonText: ActionButtonName?
}
