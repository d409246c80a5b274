// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Access statuses of a content (channel) and its catch-up depth in seconds. */
data class ContentDescription(
    val contentId: String,
    val live: ContentStatus,
    val catchUp: ContentStatus,
    val startOver: ContentStatus,
    val catchUpDepth: Int
)
