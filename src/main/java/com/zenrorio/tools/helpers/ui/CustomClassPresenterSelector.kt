/*
 * Chooses a leanback presenter for each item by Kotlin class: callers register class-to-presenter
 * pairs through chainable calls, and lookup tries the exact class before any registered supertype,
 * throwing IllegalArgumentException when nothing matches.
 */
package com.zenrorio.tools.helpers.ui

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import com.zenrorio.tools.extensions.logd

import java.util.HashMap

import kotlin.reflect.KClass

open class CustomClassPresenterSelector : PresenterSelector() {
    private val mClassMap = HashMap<KClass<*>, Presenter>()

    fun addClassPresenter(cls: KClass<*>, presenter: Presenter): CustomClassPresenterSelector {
        // Registering the same class again replaces its presenter.
        mClassMap[cls] = presenter
        return this
    }

    inline fun <reified T> addClassPresenter(presenter: Presenter): CustomClassPresenterSelector {
        return addClassPresenter(T::class, presenter)
    }

    override fun getPresenters(): Array<Presenter> = mClassMap.values.toTypedArray()

    override fun getPresenter(item: Any): Presenter {
        logd("getPresenter: ${item.javaClass.simpleName}", TAG)
        val type = item::class
        // Exact class first, then the first registered supertype
        return mClassMap[type] ?: mClassMap.toList().firstOrNull { (key) -> key.isInstance(item) }?.second
        ?: throw IllegalArgumentException("no presenter for class $item")
    }

    companion object {
        private const val TAG = "CustomClassPresenterSelector"
    }
}
