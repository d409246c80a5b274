/*
 * Builds the MailValidator, choosing which email pattern it checks against from a build-time flag,
 * then wrapping that pattern in MailValidatorImpl.
 */
package com.zenrorio.feature.di

import android.util.Patterns
import com.zenrorio.BuildConfig
import com.zenrorio.R
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.validator.MailValidator
import com.zenrorio.validator.MailValidatorImpl
import java.util.regex.Pattern
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MailValidatorDefinition :
    Function2<Scope, ParametersHolder, MailValidator> {
    override fun invoke(scope: Scope, params: ParametersHolder): MailValidator {
        // BuildConfig values are fixed when the app is built, so the choice of pattern cannot
        // change at runtime.
        val isValidateWithCustomerEmailValidator = BuildConfig.isValidateWithCustomerEmailValidator
        // Both candidate patterns are evaluated before then is called, so the
        // email_validate_string resource is compiled on every invocation even when the flag is
        // false, and an invalid regex there throws PatternSyntaxException either way.
        val pattern = isValidateWithCustomerEmailValidator.then(
            Pattern.compile(ResourceHelper.getString(R.string.email_validate_string)),
            Patterns.EMAIL_ADDRESS
        )
        return MailValidatorImpl(pattern)
    }
}
