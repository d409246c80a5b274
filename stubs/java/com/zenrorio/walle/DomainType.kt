// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** How the device belongs to a domain (account): not at all, temporarily, or for good. */
enum class DomainType {
    DT_UNKNOWN,
    DT_TEMP,
    DT_CONST
}
