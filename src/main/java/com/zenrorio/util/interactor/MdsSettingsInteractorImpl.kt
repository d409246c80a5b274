/*
 * Loads client settings for one platform through ConfigurationSettingsApi, keeps the mapped result
 * in memory, and builds a color-and-text lookup from it. fetchSettings is the only writer of the
 * cached value, so the two getters return null until a fetch produces attributes.
 */
package com.zenrorio.util.interactor

import android.graphics.Color
import com.zenrorio.util.UtilApplication
import com.zenrorio.util.config.settings.Settings
import com.zenrorio.util.config.settings.SettingsWrapper
import com.zenrorio.util.network.api.ConfigurationSettingsApi
import com.zenrorio.util.network.model.config.settings.ConfigurationSettings
import com.zenrorio.util.network.model.config.settings.Monetization

/**
 * Default MDS Interactor fetching configs using ConfigurationSettingsApi
 */
class MdsSettingsInteractorImpl(
    private val configApi: ConfigurationSettingsApi,
    private val platformId: String,
) : MdsSettingsInteractor {

    companion object {
        const val TAG = "MdsSettingsInteractor"
    }

    /**
     * A request that throws leaves this untouched, while a response without a body or attributes
     * resets it to null.
     */
    private var settings: Settings? = null


    override fun getCachedSettings(): Settings? = settings

    override fun getMonetizationMap(): Map<Monetization, Pair<Int, String>>? {
        return try {
            getCachedSettings()?.monetizationLabels?.let { configs ->
                configs.associate {
                    // associate keeps the last entry for a repeated code, and one unparseable
                    // colorHex throws IllegalArgumentException, which discards the whole map.
                    it.code to Pair(Color.parseColor(it.colorHex), it.text)
                }
            }
        } catch (e: IllegalArgumentException) {
            UtilApplication.logger.e(TAG, "Monetization mapping failed!", e)
            null
        }
    }

    override suspend fun fetchSettings(): SettingsWrapper {
        return try {
            val settingsResponse = configApi.getConfiguration(platformId)
            // Retrofit's body() is null for a non-successful HTTP status, so such a response
            // clears the cache instead of raising an error.
            settings = settingsResponse.body()?.toSettings()

            SettingsWrapper(settings)
        } catch (e: Exception) {
            UtilApplication.logger.d(TAG, "Configuration settings request failed!")

            // The error travels in the wrapper, and settings from an earlier fetch stay cached.
            SettingsWrapper(null, e)
        }
    }

    private fun ConfigurationSettings.toSettings(): Settings? {
        return data?.attributes?.let {
            Settings(
                esbUrl = it.esbUrl,
                adsUrl = it.adsUrl,
                mobileApiUrl = it.mobileApiUrl,
                monetizationLabels = it.monetizationLabels,
                onboarding = it.onboarding,
                watchPointSendingInterval = it.watchPointSendingInterval,
                inAppSubscriptionConfirmation = it.inAppSubscriptionsConfirmation,
                disabledServices = it.disabledServices,
            )
        }
    }
}
