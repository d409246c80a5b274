package com.zenrorio.registration.usecase.offer

import com.zenrorio.common.UseCase
import com.zenrorio.registration.model.PostGetOfferResult

/**
 * Loads the text to show: the offer for an account, the registration offer, the common offer or
 * the privacy policy.
 */
interface GetOfferOrPrivacyUseCase : UseCase<GetOfferOrPrivacyUseCase.Param, PostGetOfferResult> {
    sealed class Param : UseCase.Param {
        /** The offer for the account with this domain code. */
        data class Auth(val domainCode: String) : Param()
        object Reg : Param()
        /** The offer text without an account. */
        object Common : Param()
        object Privacy : Param()
    }
}
