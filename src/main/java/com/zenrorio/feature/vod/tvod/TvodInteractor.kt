/*
 * Contract for placing an order over a STOMP socket: a prepare method builds a SendOrder,
 * createStompConfig turns it into a StompConfig, sendWsMessage sends it with a film name and
 * socket config, while subscribeToMessage delivers replies and disconnect closes the link.
 */
package com.zenrorio.feature.vod.tvod

import com.zenrorio.feature.config.model.DTOConfig
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.stomp.StompConfig
import io.reactivex.Single
import io.reactivex.disposables.Disposable

interface TvodInteractor {
    fun getConfiguration(): Single<DTOConfig>
    fun subscribeToMessage(action: (WsMessage) -> Unit): Disposable
    fun createStompConfig(sendOrder: SendOrder): StompConfig
    fun sendWsMessage(stompConfig: StompConfig, filmName: String, socketConfig: WebSocketConfig)
    fun disconnect()
    /**
     * Only this builder takes createBinding; only the direct one takes a bindingId.
     */
    fun prepareOfferItemNewBindingPayment(
        offer: OfferItem,
        createBinding: Boolean,
        email: String?,
        phone: String?
    ): SendOrder

    fun prepareOfferItemLkPayment(
        offer: OfferItem,
        email: String?,
        phone: String?
    ): SendOrder

    fun prepareOfferItemDirectPayment(
        offer: OfferItem,
        bindingId: String?,
        email: String?,
        phone: String?
    ): SendOrder
}
