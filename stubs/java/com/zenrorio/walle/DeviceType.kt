// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Kind of device the DRM client runs on. */
enum class DeviceType {
    DT_ANDROID_TV
}
