package com.zenrorio.serials.contentcard.model.movie

/**
 * A film content card: its metadata and its recommendations.
 */
interface Movie : MovieAttr, RecommendationItem
