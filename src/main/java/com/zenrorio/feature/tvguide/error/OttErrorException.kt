package com.zenrorio.feature.tvguide.error

/**
 * Why a channel cannot be played: EXCEPTION_3 — the user is not authorized, EXCEPTION_4 — the
 * channel is not in the user's subscription, EXCEPTION_MDS_IS_NOT_AVAILABLE — MDS cannot be
 * reached.
 */
enum class OttErrorException {
    EXCEPTION_3,
    EXCEPTION_4,
    EXCEPTION_MDS_IS_NOT_AVAILABLE
}
