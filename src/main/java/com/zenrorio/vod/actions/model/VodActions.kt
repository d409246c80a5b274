/*
 * Joins the AttrVodActionsV3, SerialAttrVodActions, ContinueWatchActions and CommonActions
 * contracts into one type without adding members.
 */
package com.zenrorio.vod.actions.model

import com.zenrorio.vod.actions.model.actionsv2.ContinueWatchActions
import com.zenrorio.vod.actions.model.actionsv2.SerialAttrVodActions
import com.zenrorio.vod.actions.model.actionsv3.AttrVodActionsV3

interface VodActions : AttrVodActionsV3, SerialAttrVodActions, ContinueWatchActions, CommonActions {
}
