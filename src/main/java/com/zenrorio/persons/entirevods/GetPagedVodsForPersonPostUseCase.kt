package com.zenrorio.persons.entirevods

import com.zenrorio.common.UseCase
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.VodItems

/**
 * Loads the page after [Param.pagination] of the VOD items in which the person holds the post.
 */
interface GetPagedVodsForPersonPostUseCase : UseCase<GetPagedVodsForPersonPostUseCase.Param, VodItems?> {

    data class Param(
        val personId: String,
        val postId: String,
        val pagination: Pagination,
    ) : UseCase.Param
}
