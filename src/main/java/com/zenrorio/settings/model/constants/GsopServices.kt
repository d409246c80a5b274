package com.zenrorio.settings.model.constants

/**
 * Services the server configuration may list as disabled; names match the upper-cased wire names.
 */
enum class GsopServices {
    PRODG
}
