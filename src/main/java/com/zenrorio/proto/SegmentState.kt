package com.zenrorio.proto

/**
 * Result of the last segment load; the codes match Constant.SEGMENT_*.
 */
enum class SegmentState(val code: Int) {
    SEGMENT_OK(Constant.SEGMENT_OK),
    SEGMENT_NOT_DECRYPTED(Constant.SEGMENT_NOT_DECRYPTED),
    SEGMENT_NOT_DOWNLOADED(Constant.SEGMENT_NOT_DOWNLOADED),
    SEGMENT_NO_CEK_KEY(Constant.SEGMENT_NO_CEK_KEY)
}
