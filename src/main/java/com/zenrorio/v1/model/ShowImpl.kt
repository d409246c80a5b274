/*
 * Plain show object that stores its Show and V1ShowAttr properties directly as constructor fields
 * rather than in a nested attributes object, and has no serialization annotation. The identifier,
 * countries, genres, staff and year are fixed once built, while the remaining attribute fields
 * stay mutable.
 */
package com.zenrorio.v1.model

import com.zenrorio.contentcard.model.Show
import com.zenrorio.vod.v1model.V1ShowAttr

class ShowImpl(
    override val showId: String,
    override val countries: String,
    override val genres: String,
    override val staff: List<Any>,
    override var name: String?,
    override var originalName: String?,
    override val year: String?,
    override var posterUrl: String?,
    override var verticalPosterUrl: String?,
    override var ageRating: Int?,
    override var description: String?,
    override var trailerUrl: String?,
    override var duration: String?,
    override var budget: String?,
    override var seasonNumber: Int?,
    override var episodeNumber: Int?,
    override var isSmoking: Boolean,
    override var part: Int?
) : Show, V1ShowAttr
