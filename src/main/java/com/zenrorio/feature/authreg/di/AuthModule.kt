/*
 * Koin module that registers one singleton each for the registration, login, message and offer
 * flows. Mappers feed gateways, and gateways or an authorization interactor feed the use cases.
 * Each get() resolves by the constructor parameter type when the singleton is first requested, so
 * declaration order here does not matter. The types registrationApi and authorizationInteractor
 * are not declared here, so another loaded module must provide them.
 */
package com.zenrorio.feature.authreg.di

import com.zenrorio.R
import com.zenrorio.common.Constant
import com.zenrorio.mapper.ErrorBodyToRegistrationErrorItemMapper
import com.zenrorio.mapper.ErrorBodyToRegistrationErrorItemMapperImpl
import com.zenrorio.mapper.RegistrationResponseToRegistrationResultMapper
import com.zenrorio.mapper.RegistrationResponseToRegistrationResultMapperImpl
import com.zenrorio.message.MessageGateWayImpl
import com.zenrorio.offer.OfferGateWayImpl
import com.zenrorio.offer.PostGetOfferResponseMapper
import com.zenrorio.offer.PostGetOfferResponseMapperImpl
import com.zenrorio.offer.PostOfferResponseToPostOfferResultMapper
import com.zenrorio.offer.PostOfferResponseToPostOfferResultMapperImpl
import com.zenrorio.registration.gateway.MessageGateWay
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.gateway.RegistrationGateWay
import com.zenrorio.registration.gateway.RegistrationGateWayImpl
import com.zenrorio.registration.usecase.login.sms.DrmAuthWithLoginSmsUseCase
import com.zenrorio.registration.usecase.login.sms.DrmAuthWithLoginSmsUseCaseImpl
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCase
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCaseImpl
import com.zenrorio.registration.usecase.offer.PostAcceptOfferUseCase
import com.zenrorio.registration.usecase.offer.PostAcceptOfferUseCaseImpl
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.registration.usecase.reg.RegistrationUseCaseImpl
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCaseImpl
import org.koin.dsl.module

val authregModule = module {
    single<ErrorBodyToRegistrationErrorItemMapper> {
        ErrorBodyToRegistrationErrorItemMapperImpl()
    }

    // The two default messages are read through ResourceHelper once, when this singleton is first
    // created, and stay fixed for its lifetime.
    single<RegistrationResponseToRegistrationResultMapper> {
        RegistrationResponseToRegistrationResultMapperImpl(
            errorBodyToRegistrationErrorItem = get(),
            defaultMessage = ResourceHelper.getString(R.string.err_no_infosystem),
            defaultMessageNoText = ResourceHelper.getString(R.string.err_no_text)
        )
    }

    single<PostOfferResponseToPostOfferResultMapper> {
        PostOfferResponseToPostOfferResultMapperImpl()
    }

    // The get() for registrationResponseToRegistrationResult resolves to the mapper above, and
    // that mapper in turn pulls the error-body mapper.
    single<RegistrationGateWay> {
        RegistrationGateWayImpl(
            operationsSystem = Constant.OPERATION_SYSTEM,
            registrationApi = get(),
            registrationResponseToRegistrationResult = get()
        )
    }

    single<RegistrationUseCase> {
        RegistrationUseCaseImpl(gateWay = get())
    }
    // Both DRM auth use cases resolve the same authorizationInteractor type from outside this
    // module.
    single<DrmAuthWithTokenUseCase> {
        DrmAuthWithTokenUseCaseImpl(authorizationInteractor = get())
    }
    single<DrmAuthWithLoginSmsUseCase> {
        DrmAuthWithLoginSmsUseCaseImpl(authorizationInteractor = get())
    }

    single<MessageGateWay> { MessageGateWayImpl(registrationApi = get()) }

    single<PostGetOfferResponseMapper> { PostGetOfferResponseMapperImpl() }
    // The two mappers come from this module (the PostOfferResponse one is declared above);
    // registrationApi is the same type MessageGateWay and RegistrationGateWay receive.
    single<OfferGateWay> {
        OfferGateWayImpl(
            postGetOfferResponseMapper = get(),
            postOfferResponseToPostOfferResult = get(),
            registrationApi = get()
        )
    }
    // This use case and the one below share the single OfferGateWay instance.
    single<PostAcceptOfferUseCase> { PostAcceptOfferUseCaseImpl(offerGateWay = get()) }
    single<GetOfferOrPrivacyUseCase> { GetOfferOrPrivacyUseCaseImpl(offerGateWay = get()) }

}
