@file:JvmName("TvGuideFragmentViewModelKt")

package com.zenrorio.feature.tvguide.ui.remaster

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlin.coroutines.coroutineContext

// Collects the flow, stopping as soon as the collecting coroutine is cancelled.
inline suspend fun <T> Flow<T>.safeCollect(crossinline action: suspend (value: T) -> Unit) {
    // Cancellation is checked before each value, so a collector stops even when upstream never
    // suspends.
    collect { value ->
        coroutineContext.ensureActive()
        action(value)
    }
}
