/*
 * Carries either loaded Settings or the error from loading them; both default to null.
 */
package com.zenrorio.util.config.settings

data class SettingsWrapper(
    val settings: Settings? = null,
    val error: Throwable? = null,
)
