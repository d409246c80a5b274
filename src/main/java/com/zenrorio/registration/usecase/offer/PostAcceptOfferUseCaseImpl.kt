package com.zenrorio.registration.usecase.offer

/**
 * Seconds precision with no zone offset; the quoted 'T' prints as a literal separator.
 */
private const val ISO_CONTRACT_ACCEPT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"
