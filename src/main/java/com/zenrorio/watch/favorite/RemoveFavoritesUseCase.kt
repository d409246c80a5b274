/*
 * Declares the remove-favorite use case, which takes a metadata id and returns a Boolean.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.UseCase

interface RemoveFavoritesUseCase : UseCase<RemoveFavoritesUseCase.Param, Boolean> {
    data class Param(val metadataId: String) : UseCase.Param
}
