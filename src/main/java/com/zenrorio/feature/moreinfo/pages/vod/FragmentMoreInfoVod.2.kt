package com.zenrorio.feature.moreinfo.pages.vod

/**
 * Row indexes within the page: the details row comes first and the films row sits right after it.
 */
const val DETAILS_ROW_POSITION: Int = 0

const val FILMS_ROW_POSITION = 1
