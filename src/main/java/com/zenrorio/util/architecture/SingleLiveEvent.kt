package com.zenrorio.util.architecture

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/*
Live data that delivers each new value once, to one subscriber:
used for events (navigation, toasts, errors) that must not be repeated
when an observer is re-attached, e.g. after a configuration change.
See MultiObservableSingleLiveEvent for the variant with several subscribers.
*/
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only the value set after subscription is delivered, and only to one of the observers.
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }.also { wrappers[observer] = it })
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }.also { wrappers[observer] = it })
    }

    /** LiveData holds the wrapper, so the wrapper of the given observer is what is removed. */
    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        wrappers.values.removeAll { it === observer }
        if (wrapper != null) super.removeObserver(wrapper) else super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Fires the event with no value, for SingleLiveEvent<Unit> and the like. */
    @MainThread
    fun call() {
        value = null
    }
}
