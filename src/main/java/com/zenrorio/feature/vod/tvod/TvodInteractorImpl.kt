/*
 * Builds payment orders for a single offer item, loads the configuration, and passes order
 * messages to a WebSocket helper that it creates itself. The order-building methods hand off to
 * extension functions in TvodInteractorImplKt and do nothing else. A send uses two results: a
 * SendOrder from one of the prepare methods, wrapped by createStompConfig, and then passed to
 * sendWsMessage. The messageListener given to the constructor is used in two places: the socket
 * helper holds it, and subscribeToMessage subscribes through it. disconnect acts on the same
 * helper instance.
 */
package com.zenrorio.feature.vod.tvod

import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.config.model.DTOConfig
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.rest.IOkHttpProvider
import com.zenrorio.tvod.rest.WebSocketUtilImpl
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompConfig

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import kotlinx.serialization.json.Json

import org.koin.core.component.KoinComponent

class TvodInteractorImpl(
    private val drmInteractor: DrmInteractor,
    okHttpProvider: IOkHttpProvider,
    messageMapper: MessageMapper,
    private val messageListener: MessageListener,
    wsStompMapper: WsStompBridgeMapper,
    private val configInteractor: ConfigInteractor,
    json: Json,
    logger: Logger? = null
) : TvodInteractor, KoinComponent {

    /**
     * Created once for each interactor from the injected mappers, provider, json and optional
     * logger, so every send and disconnect goes to this one helper.
     */
    private val webSocketUtilImpl = WebSocketUtilImpl(wsStompMapper, okHttpProvider, messageMapper, messageListener, json, logger)

    override fun prepareOfferItemNewBindingPayment(
        offerItem: OfferItem,
        createBinding: Boolean,
        emailAddress: String?,
        mobilePhone: String?
    ): SendOrder {
        return offerItem.toBindingSendOrder(createBinding, emailAddress, mobilePhone)
    }

    override fun prepareOfferItemLkPayment(offerItem: OfferItem, emailAddress: String?, mobilePhone: String?): SendOrder =
        offerItem.toLkSendOrder(emailAddress, mobilePhone)

    override fun prepareOfferItemDirectPayment(
        offerItem: OfferItem,
        cardBindingId: String?,
        emailAddress: String?,
        mobilePhone: String?
    ): SendOrder {
        return offerItem.toDirectBindingSendOrder(cardBindingId, emailAddress, mobilePhone)
    }

    override fun subscribeToMessage(action: (WsMessage) -> Unit): Disposable =
        messageListener.subscribeToWebSocket(action)

    /**
     * dreId is read from drmInteractor once, when the config object is built. The topic getters
     * return fixed strings on every access, and the given sendOrder is stored as it was passed.
     */
    override fun createStompConfig(sendOrder: SendOrder) = object : StompConfig {
        override val dreId: String = drmInteractor.getDomainCode()
        override val sendTopic: String
            get() = "/app/tricolor-websocket/"
        override val sendOrder: SendOrder = sendOrder
        override val listenTopicId: String
            get() = "sub-0"
        override val listenTopicDestination: String
            get() = "/topic/payments/"

    }

    override fun getConfiguration(): Single<DTOConfig> =
        configInteractor.loadConfig()


    override fun disconnect() {
        webSocketUtilImpl.disconnect()
    }

    /**
     * The helper takes socketConfig before filmName, which is the reverse of the parameter order
     * here.
     */
    override fun sendWsMessage(stompConfig: StompConfig, filmName: String, socketConfig: WebSocketConfig) {
        webSocketUtilImpl.sendMessage(
            stompConfig, socketConfig, filmName
        )
    }

    companion object {
        /**
         * A plain val, not a const. It is written as platformId on every order that the three
         * builders in TvodInteractorImplKt create.
         */
        val TVOD_PLATFORM_ID = "ANDROID-TV"
    }
}
