/*
 * Attributes describing one search row; only feedType is non-null.
 */
package com.zenrorio.search.model

import com.zenrorio.search.constant.SearchRowFeedType

interface AttrSearchFeed {
    val feedType: SearchRowFeedType
    val name: String?
    val searchUrl: String?
    val position: Int?
}
