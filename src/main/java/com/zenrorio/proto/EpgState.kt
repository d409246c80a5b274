package com.zenrorio.proto

/**
 * Which EPG data the app could load; the values match Constant.EPG_STATE_*.
 */
enum class EpgState(val value: Int) {
    HAS_ALL_EPG(Constant.EPG_STATE_ALL),
    HAS_SCHEDULE_ONLY(Constant.EPG_STATE_SCHEDULE),
    HAS_CURRENT_FOLLOWING_ONLY(Constant.EPG_STATE_CURRENT_FOLLOWING),
    NO_EPG(Constant.EPG_STATE_NO_EPG)
}
