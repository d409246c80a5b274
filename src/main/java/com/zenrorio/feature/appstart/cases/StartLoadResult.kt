/*
 * A mutable data holder that pairs the isInternetAvailable and isMdsAvailable flags with a
 * DrmInteractorImpl.InitDrmResult.
 */
package com.zenrorio.feature.appstart.cases

import com.zenrorio.feature.drm.DrmInteractorImpl

data class StartLoadResult(
    var isInternetAvailable: Boolean,
    var isMdsAvailable: Boolean,
    var initDrmResult: DrmInteractorImpl.InitDrmResult
)
