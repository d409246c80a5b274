/*
 * Serializable SerialMeta subtype that carries one PaginationImpl in its pagination property.
 */
package com.zenrorio.common.serialization.meta

import kotlinx.serialization.Serializable

@Serializable
data class MetaPagination(val pagination: PaginationImpl) : SerialMeta()
