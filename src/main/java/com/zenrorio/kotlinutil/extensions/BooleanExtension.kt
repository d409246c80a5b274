/*
 * Kotlin extensions on Boolean that choose between two branches: the lambda overloads run only the
 * chosen branch, the value overloads receive both arguments already evaluated, and the one-branch
 * forms return null when false.
 */
package com.zenrorio.kotlinutil.extensions

fun Boolean.thenUnit(yes: () -> Unit, no: () -> Unit) {
    if (this) {
        yes()
    } else {
        no()
    }
}

inline fun <T> Boolean.then(yes: () -> T, no: () -> T): T {
    return if (this) {
        yes()
    } else {
        no()
    }
}

inline fun Boolean.thenDoAndReturnBoolean(noinline yes: (() -> Unit)?, noinline no: (() -> Unit)? = null): Boolean {
    if (this) {
        yes?.invoke()
    } else {
        no?.invoke()
    }

    return this
}

inline fun Boolean.thenDoAndReturnBoolean(noinline yes: (() -> Unit)?): Boolean {
    if (this) {
        yes?.invoke()
    }

    return this
}

/**
 * A null result can mean either false or that yes() returned null.
 */
inline fun <T> Boolean.then(yes: () -> T): T? {
    return if (this) {
        yes()
    } else {
        null
    }
}

inline fun <T> Boolean.thenNullable(yes: () -> T? = { null }, no: () -> T? = { null }): T? {
    return if (this) {
        yes.invoke()
    } else {
        no.invoke()
    }
}

fun <T> Boolean.then(yes: T): T? {
    return if (this) {
        yes
    } else {
        null
    }
}

fun <T> Boolean.then(yes: T, no: T): T {
    return if (this) {
        yes
    } else {
        no
    }
}
