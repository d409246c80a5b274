package com.zenrorio.kotlinutil.model

/** An error that carries a numeric code (an HTTP status or a server error code). */
interface ErrorWithCode {
    val code: Int
}
