/*
 * Wraps each registered observer in an ObserverWrapper with its own pending flag, so every
 * observer gets each new value at most once. setValue and postValue first flag every tracked
 * wrapper, then hand the value to LiveData. LiveData's dispatch then lets a wrapper forward the
 * value only while its flag is set. A wrapper added after a value was set starts unflagged, so it
 * does not receive that value on attach.
 */
package com.zenrorio.util.architecture

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/*
Single live event that allows multiple subscribers:
every subscriber receives each new value once.
*/
class MultiObservableSingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Holds the wrappers that setValue and postValue flag; the remove overrides keep it in step
     * with LiveData's own observer list.
     */
    private val wrappers = Collections.synchronizedSet(HashSet<ObserverWrapper<in T>>())

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(owner, observer)
        wrappers.add(wrapper)

        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = ObserverWrapper(null, observer)
        wrappers.add(wrapper)

        super.observeForever(wrapper)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        clearLiveDataObservers { it.owner == owner }
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Callers may pass either the wrapper itself or the observer they originally registered,
        // so both are matched.
        val wrapper = wrappers.firstOrNull { it === observer || it.wraps(observer) }
        if (wrapper != null) super.removeObserver(wrapper) else super.removeObserver(observer)

        // When nothing matched, wrapper is null, the condition matches no element, and the set
        // stays unchanged.
        clearLiveDataObservers(true) { it === wrapper }
    }

    override fun setValue(value: T?) {
        wrappers.forEach { it.newValue() }
        super.setValue(value)
    }

    override fun postValue(value: T) {
        // Flags are set on the calling thread, before LiveData moves the value to the main thread.
        wrappers.forEach { it.newValue() }
        super.postValue(value)
    }

    // Removes wrappers matching the condition (all of them when it is null).
    private fun clearLiveDataObservers(
        singleRemoval: Boolean = false,
        condition: ((MultiObservableSingleLiveEvent.ObserverWrapper<in T>) -> Boolean)? = null,
    ) {
        val wrappersIterator = wrappers.iterator()
        wrappersIterator.forEach {
            // A null condition gives null, which is not false, so every wrapper is removed.
            if (condition?.invoke(it) != false) {
                wrappersIterator.remove()
                if (singleRemoval) return
            }
        }
    }

    class ObserverWrapper<T>(
        val owner: LifecycleOwner?,
        private val observer: Observer<in T>
    ) : Observer<T> {
        private val pending: AtomicBoolean = AtomicBoolean(false)

        override fun onChanged(t: T?) {
            // Consumes the flag atomically, so a repeated dispatch of the same value, for example
            // on lifecycle reactivation, finds it false and is dropped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }

        internal fun newValue() {
            pending.set(true)
        }

        internal fun wraps(other: Observer<*>): Boolean = observer == other
    }
}
