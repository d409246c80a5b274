/*
 * Declares the add-favorite use case, which takes a metadata id and returns a Boolean.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.UseCase

interface AddFavoritesUseCase : UseCase<AddFavoritesUseCase.Param, Boolean> {
    data class Param(val metadataId: String) : UseCase.Param
}
