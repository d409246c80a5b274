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

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only the value set after subscription is delivered, and only to one of the observers.
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        super.observeForever { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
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
