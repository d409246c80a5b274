// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Key meta data downloaded for an encrypted stream. */
data class Meta(val key: String?)
