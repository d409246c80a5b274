package com.zenrorio.validator

/**
 * Checks an e-mail address; an invalid one carries no error value.
 */
interface MailValidator : Validator<String?, Unit>
