/*
 * Maps a throwable to a string, with an overload taking a fallback value.
 */
package com.zenrorio.watch.mapper

import com.zenrorio.common.Mapper

interface ConnectionExceptionToString : Mapper<Throwable, String> {
    fun map(throwable: Throwable, defValue : String): String
}
