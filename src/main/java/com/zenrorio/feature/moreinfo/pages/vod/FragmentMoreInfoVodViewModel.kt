package com.zenrorio.feature.moreinfo.pages.vod

/**
 * Fixed media address kept as a compile-time constant; changing it needs a rebuild.
 */
const val adsUrlVmap: String =
    "https://web.adriver.ru/banners/0006772/0006772635/0/gootboll.mp4?1799773433"
