/*
 * Wraps loading, content and error results into State values and stores them in a MutableLiveData
 * of State.
 */
package com.zenrorio.tools.utils

import androidx.lifecycle.MutableLiveData
import com.zenrorio.util.architecture.State
import com.zenrorio.util.architecture.stateContent
import com.zenrorio.util.architecture.stateError
import com.zenrorio.util.architecture.stateLoading

/**
 * The post variants use postValue, which may be called off the main thread and delivers the value
 * later.
 */
fun <T> MutableLiveData<State<T>>.postLoading() {
    postValue(stateLoading())
}

fun <T> MutableLiveData<State<T>>.postContent(content: T) {
    postValue(stateContent(content))
}

fun <T> MutableLiveData<State<T>>.postError(error: Throwable) {
    postValue(stateError(error))
}

/**
 * The set variants assign value at once and must run on the main thread.
 */
fun <T> MutableLiveData<State<T>>.setLoading() {
    value = stateLoading()
}

fun <T> MutableLiveData<State<T>>.setContent(content: T) {
    value = stateContent(content)
}

fun <T> MutableLiveData<State<T>>.setError(error: Throwable) {
    value = stateError(error)
}
