/*
 * Turns a received channel-actions response into a ChannelActionResult. A reported error takes
 * precedence. Otherwise the actions list decides between a buy and a watch result, and Watch is
 * the fallback.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.channels.model.ChannelActionResult
import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tv.channels.models.DTOChannelActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

class ChannelActionsMapperImpl : ChannelActionsMapper {
    override fun map(value: Item.ReceiveSingleItem<DTOChannelActions>): ChannelActionResult {
        // Error is checked before actions, so a response that carries both yields Error, and a
        // missing code becomes -1. Null data or null actions falls through to Watch() with its
        // defaults.
        return value.data?.error?.let { error ->
            ChannelActionResult.Error(
                code = error.code ?: -1,
                title = error.title,
                details = error.detail
            )
        } ?: value.data?.let { data ->
            data.actions?.let {
                it.contains(TvodAction.BUY).then(
                    ChannelActionResult.Buy(
                        data.minPrice.toString(),
                        data.balance.toString(),
                        data.balanceMessage,
                        data.offerGroups
                    ),
                    ChannelActionResult.Watch(data.isFavorite),
                )
            }
        } ?: ChannelActionResult.Watch()
    }
}
