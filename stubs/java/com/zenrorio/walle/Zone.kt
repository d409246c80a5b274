// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Service zone the DRM server address is set for. */
enum class Zone {
    Z_HORIZON,
    Z_GSOP
}
