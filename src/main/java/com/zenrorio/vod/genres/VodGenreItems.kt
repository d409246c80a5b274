/*
 * Describes one page of genre positions together with its pagination and an optional map of string
 * links.
 */
package com.zenrorio.vod.genres

import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.Pagination

import java.util.HashMap

interface VodGenreItems {
    val links: HashMap<String, String>?
    val pagination: Pagination
    val vodItems: List<GenrePosition>
}
