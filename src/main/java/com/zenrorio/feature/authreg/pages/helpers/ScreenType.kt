/*
 * Screen tags that NextScreenType sets, serializable through kotlinx.serialization.
 */
package com.zenrorio.feature.authreg.pages.helpers

import kotlinx.serialization.Serializable

@Serializable
enum class ScreenType {
    IS_UNDEFINED,
    IS_REG_PHONE,
    IS_REG_ID,
    IS_DEVICES_MORE_FOR,
    IS_DEVICES,
    IS_REG_PHONE_NO_ID
}
