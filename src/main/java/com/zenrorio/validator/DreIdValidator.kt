package com.zenrorio.validator

/**
 * Checks a Tricolor id (DRE id) typed by the user.
 */
interface DreIdValidator : Validator<String, Unit>
