/*
 * Bundles a page of VOD items with its pagination and optional link map.
 */
package com.zenrorio.vod.model

data class VodItemsImpl(override val links: HashMap<String, String?>?, override val pagination: Pagination, override val vodItems: List<VodItem>) : VodItems
