/*
 * Parameters for paged serial, VOD and home use cases, each carrying an optional Pagination
 * through the shared abstract property.
 */
package com.zenrorio.showcase.serials

import com.zenrorio.common.UseCase
import com.zenrorio.vod.model.Pagination

sealed class Param : UseCase.Param {
    abstract val pagination: Pagination?

    data class Serial(override val pagination: Pagination? = null) : Param()
    data class Vod(override val pagination: Pagination? = null) : Param()
    data class Home(override val pagination: Pagination? = null, val isAuthorized: Boolean) : Param()
}
