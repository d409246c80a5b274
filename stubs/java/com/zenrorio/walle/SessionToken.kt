// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Session token to add to stream requests: the query parameter name and its value. */
data class SessionToken(val query: String, val value: String)
