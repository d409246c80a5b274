/*
 * Enumerates the two states a connection can be in, connected or disconnected.
 */
package com.zenrorio.tvod.constant

enum class ConnectionState {
    CONNECTED,
    DISCONNECTED,
}
