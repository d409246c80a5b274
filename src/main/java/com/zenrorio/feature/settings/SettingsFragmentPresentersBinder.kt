/*
 * Tells the MVP framework that SettingsFragment has one presenter field, settingsPresenter, of
 * LOCAL type with no tag. getPresenterFields returns just that field. providePresenter builds a
 * SettingsPresenter without arguments, and bind stores it on the fragment.
 */
package com.zenrorio.feature.settings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Injects presenters into the presenter fields of SettingsFragment.
 *
 * <p>Providers create a new instance each time.
 */
class `SettingsFragment$$PresentersBinder` : PresenterBinder<SettingsFragment>() {
    override fun getPresenterFields(): List<PresenterField<SettingsFragment>> {
        val presenters = ArrayList<PresenterField<SettingsFragment>>(1)
        presenters.add(settingsPresenterBinder())
        return presenters
    }

    inner class settingsPresenterBinder() :
            PresenterField<SettingsFragment>("settingsPresenter",
            PresenterType.LOCAL,
            null,
            SettingsPresenter::class.java) {
        override fun bind(target: SettingsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter always returns a SettingsPresenter.
            target.settingsPresenter = presenter as SettingsPresenter
        }

        override fun providePresenter(delegated: SettingsFragment): MvpPresenter<*> {
            return SettingsPresenter()
        }
    }
}
