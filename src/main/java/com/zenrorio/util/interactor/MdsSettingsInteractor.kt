/*
 * Contract for loading remote settings, reading the last loaded copy, and turning monetization
 * labels into color-and-text pairs.
 */
package com.zenrorio.util.interactor

import com.zenrorio.util.config.settings.Settings
import com.zenrorio.util.config.settings.SettingsWrapper
import com.zenrorio.util.network.model.config.settings.Monetization

interface MdsSettingsInteractor {

    suspend fun fetchSettings(): SettingsWrapper

    fun getCachedSettings(): Settings?

    fun getMonetizationMap(): Map<Monetization, Pair<Int, String>>?
}
