/*
 * Serializable meta with a count and an optional message that defaults to null when absent.
 */
package com.zenrorio.common.serialization.meta

import kotlinx.serialization.Serializable

@Serializable
data class MetaCountMessage(val count: Int, val message: String? = null) : SerialMeta()
