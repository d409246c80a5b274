package com.zenrorio.feature.moreinfo.model

/**
 * What a content card needs to show a film or serial before its details load: its id, name and
 * vertical poster.
 */
interface IMoreInfoVod {
    val id: String?
    val name: String?
    val verticalPosterUrl: String?
}
