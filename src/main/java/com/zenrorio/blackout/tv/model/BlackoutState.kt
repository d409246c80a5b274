/*
 * Picks one state for a Blackout by flag priority: live first, then catch-up with start-over, then
 * catch-up alone, then start-over alone, else free. The catch-up states keep the raw start string
 * and its parsed millis, and they report whether the blackout has already begun.
 */
package com.zenrorio.blackout.tv.model

    sealed class BlackoutState {
        companion object {
            /**
             * Example: cu true, so true and live false gives BlackoutCuSo. With live true the
             * result is BlackoutLive whatever the other flags are.
             */
            fun getBlackoutState(blackout: Blackout): BlackoutState = when {
                blackout.blackoutLive -> BlackoutLive
                blackout.blackoutCu && blackout.blackoutSo -> BlackoutCuSo(blackout.blackoutCuStart, blackout.blackoutCuStartTime)
                // Here the raw start fills both startTime and blockStartTime, while BlackoutCuSo
                // leaves blockStartTime null.
                blackout.blackoutCu -> BlackoutCuImpl(blackout.blackoutCuStart, blackout.blackoutCuStartTime, blackout.blackoutCuStart)
                blackout.blackoutSo -> BlackoutSoImpl
                else -> BlackoutFree
            }
        }

        object BlackoutLive : BlackoutState()
        object BlackoutFree : BlackoutState()
        object BlackoutSoImpl : BlackoutState(), BlackoutSo

        data class BlackoutCuImpl(
            override val startTime: String?,
            override val formatedIsoTime: Long? = null,
            override val blockStartTime: String? = null,
            override val replaceKey: String = "#date",
        ) : BlackoutState(), BlackoutCu {
            /**
             * A missing parsed time counts as already started; otherwise the blackout has started
             * once that time is earlier than now.
             */
            override val isBlackoutStarted get() = formatedIsoTime?.let { formatedIsoTime < System.currentTimeMillis() } ?: true
        }

        data class BlackoutCuSo(
            override val startTime: String?,
            override val formatedIsoTime: Long? = null,
            override val blockStartTime: String? = null,
            override val replaceKey: String = "#date",
        ) : BlackoutState(), BlackoutCu, BlackoutSo {
            override val isBlackoutStarted get() = formatedIsoTime?.let { formatedIsoTime < System.currentTimeMillis() } ?: true
        }
    }
