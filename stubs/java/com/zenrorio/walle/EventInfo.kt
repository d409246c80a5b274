// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** An event (error) the DRM client reports, with its error code. */
data class EventInfo(val errorCode: Int)
