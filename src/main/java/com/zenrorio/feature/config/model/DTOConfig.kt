/*
 * Deserializes the configuration payload into Settings. toSettings returns null when data or its
 * attributes are missing. Otherwise it copies the plain fields, builds a label map keyed by code,
 * resolves disabled service names to GsopServices, and converts each feed entry with a private
 * extension.
 */
package com.zenrorio.feature.config.model

import com.zenrorio.settings.model.LabelSettings
import com.zenrorio.settings.model.PersonPostFeed
import com.zenrorio.settings.model.Settings
import com.zenrorio.settings.model.constants.GsopServices
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
data class DTOConfig(
    val data: ConfigData? = null
) {
    fun toSettings(): Settings? {
        // Disabled service names are uppercased with Locale.ROOT, so matching does not depend on
        // the device locale; valueOf throws IllegalArgumentException for a name with no constant.
        // For duplicate label codes, toMap keeps the last entry.
        return this.data?.attributes?.let { data ->
            Settings(
                esbUrl = data.esbUrl,
                adsUrl = data.adsUrl,
                mobileApiUrl = data.mobileApiUrl,
                monetizationLabel = data.monetizationLabels
                    ?.map { it.code to LabelSettings(it.color, it.text) }
                    ?.toMap(),
                watchPointSendingInterval = data.watchPointSendingInterval,
                disabledServices = data.disabledServices?.map { GsopServices.valueOf(it.uppercase(Locale.ROOT)) },
                messages = data.messages,
                ageLimitStart = data.ageLimitStart,
                ageLimitDuration = data.ageLimitDuration,
                currencySymbol = data.currencySymbol,
                currencyCode = data.currencyCode,
                personPostFeeds = data.personPostFeeds.map { it.mapPersonPostFeed() },
                staffs = data.staffPosts
            )
        }
    }

    private fun DTOPersonPostFeed.mapPersonPostFeed() =
        PersonPostFeed(postId, feedName, position)
}
