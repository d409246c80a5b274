package com.zenrorio.proto

/**
 * Build status sent with the monitoring statistics; the values match Constant.BUILD_STATUS_*.
 */
enum class BuildState(val value: Int) {
    RELEASE(Constant.BUILD_STATUS_RELEASE),
    DEBUG(Constant.BUILD_STATUS_DEVELOPER)
}
