// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Result of decrypting one media chunk: the plain bytes. */
class DecChunkOut(val data: ByteArray) {
    operator fun component1(): ByteArray = data
}
