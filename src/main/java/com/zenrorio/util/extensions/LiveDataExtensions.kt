/*
 * Builds MediatorLiveData that reruns a combiner when any source emits, passing every source's
 * current value, or null for a source that has none yet.
 */
package com.zenrorio.util.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T, R> combineLatest(
    vararg source: LiveData<T>,
    combiner: (List<T?>) -> R
): MediatorLiveData<R> {
    val result = MediatorLiveData<R>()

    val combinerFunction = {
        result.value = combiner(source.map { it.value })
    }
    // Listing one LiveData twice makes addSource throw, because each lambda is a distinct
    // observer.
    source.forEach { result.addSource(it) { combinerFunction() } }

    return result
}

fun <T, R> combineLatest2(
    source1: LiveData<T>,
    source2: LiveData<T>,
    combiner: (T?, T?) -> R
): MediatorLiveData<R> {
    val result = MediatorLiveData<R>()

    val combinerFunction: () -> Unit = { result.value = combiner(source1.value, source2.value) }
    result.addSource(source1) { combinerFunction() }
    result.addSource(source2) { combinerFunction() }

    return result
}
