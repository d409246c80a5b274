package com.zenrorio.feature.rest.interceptors.mock.model

/**
 * A canned server answer for requests whose path contains [pathSegment] (and not
 * [excludePathSegment]), optionally only for [method]: the response has [code] and the body of
 * the asset [jsonFileName].
 */
interface MockServerAnswer {
    val code: Int
    val isSuccess: Boolean
    val pathSegment: String
    val jsonFileName: String?
    val excludePathSegment: String?
    val method: String?
}
