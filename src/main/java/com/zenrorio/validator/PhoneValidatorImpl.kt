/*
 * Validates an unformatted phone string against an exact length and an optional required first
 * character, and reports which rule failed as an Error. isPhoneCodeValid checks only the prefix
 * rule, while validate checks length first and then the prefix.
 */
package com.zenrorio.validator

import com.zenrorio.validator.PhoneValidator.Error

internal class PhoneValidatorImpl(
    private val phoneLength: Int,
    private val phoneCode: Char? = null,
) : PhoneValidator {

	override fun isPhoneCodeValid(value: String): Validator.ValidateState<Error> {
		return if (isCodeValid(value)) {
			Validator.ValidateState.Valid()
		} else {
			Validator.ValidateState.InValid(Error.START_FROM)
		}
	}
	
	override fun validate(value: String): Validator.ValidateState<Error> {
		return validatePhone(value)
	}
	
	private fun isCodeValid(value: String): Boolean {
		// With no configured code, any first character passes.
		val code = phoneCode ?: return true
		// An empty string also passes the prefix rule, so only the length rule can reject it.
		val firstChar = value.firstOrNull() ?: return true
		return firstChar == code
	}
	
	private fun validatePhone(unformattedString: String): Validator.ValidateState<Error> {
		if (!isPhoneLengthValid(unformattedString)) {
			return Validator.ValidateState.InValid(checkWhenPhoneLengthWrong(unformattedString))
		} else if (!isCodeValid(unformattedString)) {
			return Validator.ValidateState.InValid(Error.START_FROM)
		}
		return Validator.ValidateState.Valid()
	}
	
	/**
	 * Only reached after the length check failed. With phoneLength 10 and code '9', "912" gives
	 * MUST_CON and "812" gives ALL.
	 */
	private fun checkWhenPhoneLengthWrong(unformattedString: String): Error {
		return if (isCodeValid(unformattedString)) {
			Error.MUST_CON
		} else {
			Error.ALL
		}
	}
	
	private fun isPhoneLengthValid(value: String): Boolean {
		return value.length == phoneLength
	}
}
