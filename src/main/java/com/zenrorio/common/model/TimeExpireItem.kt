package com.zenrorio.common.model

/**
 * An item that can be watched in the archive until a time (epoch milliseconds).
 */
interface TimeExpireItem {
    /** End of the catch-up window; null when there is no limit known. */
    val catchupExpireTime: Long?

    /**
     * When the item expires; by default the catch-up expiry. Items that know a plain expire time
     * as well override it.
     */
    val expireDate: Long?
        get() = catchupExpireTime
}
