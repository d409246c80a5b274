/*
 * Sets a LiveData value on the main dispatcher so any coroutine can call it.
 */
package com.zenrorio.util.extensions

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> MutableLiveData<T>.postInMain(value: T) = withContext(Dispatchers.Main) {
    setValue(value)
}
