/*
 * Binds RegistrationApi via RegistrationApiCreator using the Retrofit qualified
 * REGISTRATION_RETROFIT, and resolution fails if none is registered.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.reg.rest.RegistrationApi
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val RegistrationApiDefinition: Definition<RegistrationApi> = {
    RegistrationApiCreator(
        get(
            named("REGISTRATION_RETROFIT")
        )
    )
}
