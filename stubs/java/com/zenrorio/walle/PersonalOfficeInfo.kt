// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Personal office (account) credentials of the signed-in user. */
data class PersonalOfficeInfo(
    val token: String,
    val guid: String,
    val login: String,
    val url: String
)
