package com.zenrorio.kotlinutil.extensions

import kotlinx.coroutines.Job

/** Cancels the job if there is one. */
fun Job?.cancelNullable() {
    this?.cancel()
}
