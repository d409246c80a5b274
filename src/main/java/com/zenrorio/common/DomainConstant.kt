package com.zenrorio.common

/**
 * Process-wide switches of the domain layer, set by the application at start.
 */
object DomainConstant {
    /** Turns on the domain layer's debug output. */
    var debug: Boolean = false
}
