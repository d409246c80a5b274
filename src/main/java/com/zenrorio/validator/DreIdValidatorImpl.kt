package com.zenrorio.validator

/**
 * The id is valid when, without the spaces the input mask inserts, it is exactly [idLength]
 * digits.
 */
class DreIdValidatorImpl(private val idLength: Int = DRE_ID_LENGTH) : DreIdValidator {

    override fun validate(value: String): Validator.ValidateState<Unit> {
        val id = value.filterNot { it.isWhitespace() }
        return if (id.length == idLength && id.all { it.isDigit() }) {
            Validator.ValidateState.Valid()
        } else {
            Validator.ValidateState.InValid()
        }
    }

    companion object {
        /** Digits in the id input mask (18 slots, 4 of them spaces). */
        private const val DRE_ID_LENGTH = 14
    }
}
