/*
 * Holds an age limit's start and duration as plain Long values implementing AgeLimitConfig.
 */
package com.zenrorio.settings.model

data class AgeLimitConfigImpl(
    override val ageLimitStart: Long,
    override val ageLimitDuration: Long,
) : AgeLimitConfig
