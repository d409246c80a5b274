/*
 * Serializable holder for several metadataIds, kept as one list property for
 * kotlinx.serialization.
 */
package com.zenrorio.watch.favorite.model

import kotlinx.serialization.Serializable

@Serializable
class AddFavoriteItems(val metadataIds: List<String>)
