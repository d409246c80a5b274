// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Kind of application a DRM session is opened for. */
enum class AppType {
    AT_OTT
}
