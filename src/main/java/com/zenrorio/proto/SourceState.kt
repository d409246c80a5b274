package com.zenrorio.proto

/**
 * What is playing now; the values match Constant.SOURCE_* (code 8 is not used).
 */
enum class SourceState(val value: Int) {
    LIVE(Constant.SOURCE_OTT_LIVE),
    CATCH_UP(Constant.SOURCE_CATCH_UP),
    START_OVER(Constant.SOURCE_START_OVER),
    APPLICATION(Constant.SOURCE_APPLICATION),
    VOD(Constant.SOURCE_VOD)
}
