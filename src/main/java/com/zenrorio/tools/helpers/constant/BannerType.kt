package com.zenrorio.tools.helpers.constant

/**
 * The page a banner row is shown on: the main showcase, the films page or the serials page.
 */
enum class BannerType {
    BASIC,
    VOD,
    SERIAL
}
