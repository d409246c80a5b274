package com.zenrorio.vod.model

/**
 * One page of VOD items with the response links ("first", "next"...), which may be absent.
 */
interface VodItems {
    val links: Map<String, String?>?
    val pagination: Pagination
    val vodItems: List<VodItem>
}
