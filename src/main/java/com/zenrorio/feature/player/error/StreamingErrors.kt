/*
 * Plain integer constants with the same values as the PlayerErrors codes.
 */
package com.zenrorio.feature.player.error

object StreamingErrors {
    const val AnotherError = -1
    const val ErrorNotAuthorizedInGsop = 7
    const val ErrorGSopConnectionStateChanged = 6
    const val ErrorNotFound = 404
}
