/*
 * Reformats a yyyy-MM-dd string as dd MMMM yyyy in the default locale, so month names follow that
 * locale. A failed parse or format gives an empty string.
 */
package com.zenrorio.tools.extensions

import java.text.SimpleDateFormat
import java.util.Locale

private const val NETWORK_FORMAT = "yyyy-MM-dd"
private const val UI_FORMAT = "dd MMMM yyyy"

fun String.toUiDateFromNetwork(): String {
    return runCatching {
        SimpleDateFormat(NETWORK_FORMAT, Locale.getDefault()).parse(this)
    }.getOrNull()?.let {
        runCatching {
            SimpleDateFormat(UI_FORMAT, Locale.getDefault()).format(it)
        }.getOrNull()
    } ?: ""
}
