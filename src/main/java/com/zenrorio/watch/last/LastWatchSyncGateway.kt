package com.zenrorio.watch.last

/**
 * Uploads the watch points stored on the device to the server.
 */
interface LastWatchSyncGateway {
    /**
     * True when nothing was left to send or the upload succeeded.
     */
    suspend fun syncForDomainCode(dreId: String): Boolean
}
