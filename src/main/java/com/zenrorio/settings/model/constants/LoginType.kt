package com.zenrorio.settings.model.constants

/**
 * How the user signed in; stored by name, so the names must stay stable.
 */
enum class LoginType {
    UNAUTHORIZED,
    SMS,
    TOKEN
}
