package com.zenrorio.feature.pay.pages.wait

/**
 * Argument keys written by newInstance and read back in onCreate.
 */
private const val IS_SUCCESSFUL = "isSuccessful"

private const val MESSAGE = "message"
