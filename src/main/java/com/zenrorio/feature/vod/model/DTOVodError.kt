/*
 * Holds an error body with optional code, detail and title, mapped for Moshi by the @Json names
 * and also marked for kotlinx.serialization.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.contentcard.mapping.IError
import com.squareup.moshi.Json

import kotlinx.serialization.Serializable

@Serializable
data class DTOVodError(
    @Json(name = "code")
    override val code: Int? = null,
    @Json(name = "detail")
    override val detail: String? = null,
    @Json(name = "title")
    override val title: String? = null
) : IError
