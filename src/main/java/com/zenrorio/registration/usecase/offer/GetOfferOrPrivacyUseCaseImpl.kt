/*
 * Routes each request kind to the matching OfferGateWay load inside runSuspendCatching, so gateway
 * exceptions come back as Failure results.
 */
package com.zenrorio.registration.usecase.offer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.model.PostGetOfferResult

class GetOfferOrPrivacyUseCaseImpl(private val offerGateWay: OfferGateWay) : GetOfferOrPrivacyUseCase {
    /**
     * Gateway errors become a Failure; cancellation is rethrown.
     */
    override suspend fun invoke(param: GetOfferOrPrivacyUseCase.Param): CoroutineResult<PostGetOfferResult> =
        runSuspendCatching {
            // The when is used as a value over the sealed Param, so adding a Param subclass stops
            // compilation here until it is routed.
            when (param) {
                is GetOfferOrPrivacyUseCase.Param.Auth -> offerGateWay.loadAuthLicense(param.domainCode)
                GetOfferOrPrivacyUseCase.Param.Reg -> offerGateWay.loadRegLicense()
                // Common reuses the account licence load with an empty login instead of a separate
                // gateway call.
                GetOfferOrPrivacyUseCase.Param.Common -> offerGateWay.loadAuthLicense("")
                GetOfferOrPrivacyUseCase.Param.Privacy -> offerGateWay.loadPrivacy()
            }
        }
}
