/*
 * Ties RxJava subscriptions to the view model's lifetime so they are disposed when it is cleared.
 * Untagged disposables pile up in one composite. Tagged ones are kept one per tag. Clearing
 * disposes both groups before the parent's own cleanup.
 */
package com.zenrorio.feature.moreinfo

import com.zenrorio.ui.PageViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.HashMap

abstract class AbstractDisposableViewModel : PageViewModel() {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds at most one live disposable per tag; entries stay until onCleared.
     */
    private val disposableMap: HashMap<String, Disposable> = hashMapOf()

    // A tagged disposable replaces (and disposes) the previous one with the same tag
    fun Disposable.unSubscribeOnCleared(tag : String? = null) : Disposable{
        if (tag == null) {
            compositeDisposable.add(this)
        } else {
            disposableMap[tag]?.dispose()
            disposableMap[tag] = this
        }
        return this
    }

    /**
     * Needed because the extension above compiles to the same JVM signature (Disposable, String)
     * as this member.
     */
    @JvmName("unSubscribeDisposableOnCleared")
    fun unSubscribeOnCleared(disposable: Disposable, tag: String? = null): Disposable =
        disposable.unSubscribeOnCleared(tag)

    override fun onCleared() {
        disposableMap.values.forEach { it.dispose() }
        disposableMap.clear()
        compositeDisposable.clear()
        super.onCleared()
    }
}
