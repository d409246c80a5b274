/*
 * Builds the ad request URL for one content item. It combines the configured base ads URL with the
 * placement, a fixed device OS type and the DRM hardware and domain identifiers. The actual
 * assembly is left to AdsInteractorTv.
 */
package com.zenrorio.feature.player.ads

import com.zenrorio.android.ads.AdsInteractorTv
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.android.ads.AdsUrlParams
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.settings.SettingsRepository

class AdsInteractorWrapperImpl(
    private val adsInteractor: AdsInteractorTv,
    private val settingsRepository: SettingsRepository,
    private val drmInteractor: DrmInteractor
) : AdsInteractorWrapper {

    override fun buildAdsUrl(adsPlace: AdsPlace, contentId: String?): String? {
        // A null or empty content id returns null before the configuration or DRM is read. A
        // missing inAppConfiguration instead passes a null base URL on to the interactor.
        if (contentId.isNullOrEmpty()) return null

        return adsInteractor.buildAdsUrl(
            baseUrl = settingsRepository.inAppConfiguration?.adsUrl,
            AdsUrlParams(
                adsPlace = adsPlace,
                deviceOsType = "ANDROID-TV",
                drmHardwareId = drmInteractor.getHwId(),
                content = contentId,
                dreId = drmInteractor.getDomainCode()
            )
        )
    }
}
