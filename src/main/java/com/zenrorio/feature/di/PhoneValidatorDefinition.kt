/*
 * Configures the PhoneValidator from compile-time FeatureConfig constants: the phone length and a
 * character taken from the first-number-of-phone-code setting.
 */
package com.zenrorio.feature.di

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.validator.PhoneValidator
import com.zenrorio.validator.PhoneValidatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unnamed.FeatureConfig

internal object PhoneValidatorDefinition :
    Function2<Scope, ParametersHolder, PhoneValidator> {
    override fun invoke(scope: Scope, params: ParametersHolder): PhoneValidator {
        // The setting is compared with -1 and that result goes to then with its first decimal
        // character, e.g. 7 gives '7', 12 gives '1', and any other negative value gives '-'.
        return PhoneValidatorImpl(
            FeatureConfig.REGAUTH_PHONE_LENGTH,
            (FeatureConfig.REGAUTH_FIRST_NUMBER_OF_PHONE_CODE != -1).then(FeatureConfig.REGAUTH_FIRST_NUMBER_OF_PHONE_CODE.toString().firstOrNull())
        )
    }
}
