package com.zenrorio.registration.usecase.offer

import com.zenrorio.common.UseCase
import com.zenrorio.registration.constant.PostAcceptOfferResult

interface PostAcceptOfferUseCase : UseCase<PostAcceptOfferUseCase.Param, PostAcceptOfferResult> {
    /**
     * domainCode is sent as the login and onBehalfUserId as the guid of the acceptance.
     */
    data class Param(val domainCode: String, val onBehalfUserId: String) : UseCase.Param
}
