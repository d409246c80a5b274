// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Error reported by the DRM client, with the client's numeric error [code]. */
class DrmException(message: String?, val code: Int) : Exception(message)
