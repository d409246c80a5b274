/*
 * Exposes the current auth token and whether the user is authorized.
 */
package com.zenrorio.util.statistic

interface AuthStateProvider {

    val token: String

    val isAuthorized: Boolean

}
