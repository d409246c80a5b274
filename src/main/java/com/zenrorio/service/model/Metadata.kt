package com.zenrorio.service.model

/**
 * A VOD item of a feed, by kind of content.
 */
sealed interface Metadata : ServicePackageItem {
    val vodMetadataId: String?

    interface Movie : Metadata

    interface SerialWithoutSeason : Metadata

    interface SerialWithSeason : Metadata {
        val seasonNumber: Int?
        val seasonId: String?
    }
}
