/*
 * Four kinds of search result row: VOD, catchup, EPG and channel.
 */
package com.zenrorio.tools.helpers.constant

enum class SearchRowFeedType {
    SEARCH_VOD,
    SEARCH_CATCHUP,
    SEARCH_EPG,
    SEARCH_CHANNEL
}
