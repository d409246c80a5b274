/*
 * Serializable holder for a single metadataId, encoded through kotlinx.serialization.
 */
package com.zenrorio.watch.favorite.model

import kotlinx.serialization.Serializable

@Serializable
class AddFavoriteItem(val metadataId: String) {}
