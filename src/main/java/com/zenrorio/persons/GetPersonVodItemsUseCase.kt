package com.zenrorio.persons

import com.zenrorio.common.UseCase
import com.zenrorio.vod.model.VodItems

/**
 * Loads the first page of VOD items in which the person holds the post [Param.postId].
 */
interface GetPersonVodItemsUseCase : UseCase<GetPersonVodItemsUseCase.Param, VodItems?> {

    data class Param(val personId: String, val postId: String) : UseCase.Param
}
