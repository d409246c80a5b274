/*
 * Leanback PresenterSelector that maps item classes to either a Presenter or a nested
 * PresenterSelector. Lookup first tries the item's exact class. If that fails, it uses the first
 * registered class the item is an instance of. A nested selector is asked for the presenter of the
 * item itself. getPresenters flattens nested selectors, so the returned array lists every
 * reachable presenter.
 */
package com.zenrorio.ui

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import com.zenrorio.tools.extensions.logd
import kotlin.reflect.KClass

open class CustomClassPresenterSelector : PresenterSelector() {

    companion object {
        private const val TAG: String = "CustomClassPresenterSelector"
    }

    /**
     * Values are only Presenter or PresenterSelector instances, as set by the add methods. HashMap
     * iteration order is unspecified, so the subclass fallback in getPresenter does not follow
     * registration order.
     */
    private val mClassMap: HashMap<KClass<*>, Any> = hashMapOf()

    fun addClassPresenter(cls: KClass<*>, presenter: Presenter): CustomClassPresenterSelector {
        mClassMap[cls] = presenter
        return this
    }

    fun addClassPresenter(cls: KClass<*>, presenter: PresenterSelector): CustomClassPresenterSelector {
        mClassMap[cls] = presenter
        return this
    }

    /**
     * The reified forms use T::class as the key. The selector form has its own name to tell it
     * apart from the Presenter form.
     */
    inline fun <reified T : Any> addClassPresenter(presenter: Presenter): CustomClassPresenterSelector {
        return addClassPresenter(T::class, presenter)
    }

    inline fun <reified T : Any> addClassPresenterSelector(presenter: PresenterSelector): CustomClassPresenterSelector {
        return addClassPresenter(T::class, presenter)
    }

    override fun getPresenters(): Array<Presenter> {
        return mClassMap.values.flatMap {
            (it as? PresenterSelector)?.presenters?.toList() ?: listOf(it as Presenter)
        }.toTypedArray()
    }

    override fun getPresenter(item: Any): Presenter {
        logd("getPresenter: ${item.javaClass.simpleName}", TAG)
        // Example: for an item of class B extending A, with only A registered, the exact lookup
        // misses and isInstance finds A. If nothing matches, the null result fails the cast to
        // Presenter with NullPointerException.
        return (mClassMap[item::class]?.run {
            when (this) {
                is PresenterSelector -> this.getPresenter(item)
                else -> this
            }
        } ?: mClassMap.toList().find { it.first.isInstance(item) }
            ?.second?.let { (it as? PresenterSelector)?.getPresenter(item) ?: it }) as Presenter
    }
}
