/*
 * Serializable search feed pairing a type string with an attributes object.
 */
package com.zenrorio.search.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

/**
 * Attribute members are forwarded to attributes by delegation.
 */
@Serializable
data class SearchFeedImpl(
    override val type: String,
    val attributes: AttrSearchFeedImpl
) : SerialData(), SearchFeed, AttrSearchFeed by attributes
