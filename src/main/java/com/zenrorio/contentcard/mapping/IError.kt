package com.zenrorio.contentcard.mapping

/**
 * An error the server returns in a response body; any field may be missing.
 */
interface IError {
    val code: Int?
    val detail: String?
    val title: String?
}
