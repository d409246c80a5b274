// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Access status of one kind of playback (live, catch-up, start-over) of a content. */
enum class ContentStatus {
    CS_UNKNOWN,
    CS_UNPAID,
    CS_FORBIDDEN,
    /** What the DRM server reports for a content the domain's subscription covers. */
    CS_ALLOWED
}
