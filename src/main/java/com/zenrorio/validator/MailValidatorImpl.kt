/*
 * Validates email strings against an injected regex pattern.
 */
package com.zenrorio.validator

import com.zenrorio.kotlinutil.extensions.then
import java.util.regex.Pattern

internal class MailValidatorImpl(private val pattern: Pattern) : MailValidator {
    override fun validate(value: String?): Validator.ValidateState<Unit> {
        return isValidEmail(value).then(Validator.ValidateState.Valid(), Validator.ValidateState.InValid())
    }

    /**
     * Null or empty input fails without reaching the pattern, and matches() needs the whole string
     * to fit.
     */
    private fun isValidEmail(target: String?): Boolean = !target.isNullOrEmpty() && pattern.matcher(target).matches()
}
