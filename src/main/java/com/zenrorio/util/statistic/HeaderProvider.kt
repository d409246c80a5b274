/*
 * Supplies DRM request headers chosen by the authorization state passed in.
 */
package com.zenrorio.util.statistic

interface HeaderProvider {

    fun getDrmHeaders(authorized: Boolean): Map<String, String>

}
