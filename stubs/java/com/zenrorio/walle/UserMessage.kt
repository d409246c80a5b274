// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Answer of the DRM client to a request: a result code and its text. */
data class UserMessage(val code: Int, val text: String)
