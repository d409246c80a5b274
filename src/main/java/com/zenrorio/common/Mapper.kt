/*
 * Converts values from R to T and can be called like a function.
 */
package com.zenrorio.common

interface Mapper<R, T> {
    operator fun invoke(value: R): T {
        return map(value)
    }
    fun map(value: R): T
}
