package com.zenrorio.search.model

/**
 * One row of search results: its kind, title, position and the link that loads its items.
 */
interface SearchFeed : AttrSearchFeed
