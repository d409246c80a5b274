package com.zenrorio.registration.model

/**
 * A device already bound to the account, as listed in a registration error.
 */
interface Device {
    val guid: String?
    val maskId: String?
}
