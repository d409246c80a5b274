/*
 * Wraps an age limit config for the player. Duration and start come from the wrapped config, and
 * the rating is formatted as a label.
 */
package com.zenrorio.feature.player.model

import com.zenrorio.settings.model.AgeLimitConfig

data class PlayerAgeLimitConfig(
    private val ageRating: Int,
    val ageLimitConfig: AgeLimitConfig,
): AgeLimitConfig {

    /**
     * For example, a rating of 18 gives "18+".
     */
    fun getAgeRating(): String = "$ageRating+"

    override val ageLimitDuration: Long
        get() = ageLimitConfig.ageLimitDuration

    override val ageLimitStart: Long
        get() = ageLimitConfig.ageLimitStart
}
