// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Answer to a phone mask request: the message, the phone mask, and its lifetime in seconds. */
data class PhoneMask(val message: String, val mask: String, val expiredTime: Long)
