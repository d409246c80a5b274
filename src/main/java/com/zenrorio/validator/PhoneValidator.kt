package com.zenrorio.validator

interface PhoneValidator : Validator<String, PhoneValidator.Error> {

    /**
     * Checks only the first digit against the expected country code.
     */
    fun isPhoneCodeValid(value: String): Validator.ValidateState<Error>

    enum class Error {
        /** The length is wrong but the number starts right. */
        MUST_CON,
        /** Both the length and the first digit are wrong. */
        ALL,
        /** The length is right but the number starts with the wrong digit. */
        START_FROM
    }
}
