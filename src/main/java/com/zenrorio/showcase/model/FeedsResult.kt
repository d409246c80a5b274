/*
 * Pairs a page of showcase feed lines with optional pagination data.
 */
package com.zenrorio.showcase.model

import com.zenrorio.vod.model.Pagination

data class FeedsResult(
    val feeds: List<ShowCase.FeedLine>,
    val paginationItem: Pagination?
)
