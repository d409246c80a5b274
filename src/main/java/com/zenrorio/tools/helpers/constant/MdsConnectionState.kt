package com.zenrorio.tools.helpers.constant

/**
 * Reachability of the MDS backend: ONLINE when it answers, NO_MDS when the internet is up but the
 * MDS is not reachable, NO_INTERNET when there is no connection at all.
 */
enum class MdsConnectionState {
    ONLINE,
    NO_MDS,
    NO_INTERNET
}
