package com.zenrorio.tvod.model

/**
 * Implementations must supply all three values, and none may be null.
 */
interface WebSocketConfig {
    /** Адрес сервера подключения */
    val serverAddress: String

    /** Токен для авторизации сокет соединения */
    val token: String

    /** Уникальный идентификатор сокет подключения */
    val socketName: String
}
