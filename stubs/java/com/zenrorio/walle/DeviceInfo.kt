// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** This device as the DRM client knows it. */
data class DeviceInfo(val name: String)
