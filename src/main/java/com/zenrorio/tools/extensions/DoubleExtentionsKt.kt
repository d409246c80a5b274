package com.zenrorio.tools.extensions

import java.util.Locale

fun Double.toCorrectPriceWithCurrency(currencyCode: String): String = "${this.toCorrectDouble()} $currencyCode"

/**
 * Whole values print without decimals (5.0 gives "5"); others keep two, with a dot separator (5.5
 * gives "5.50").
 */
fun Double.toCorrectDouble(): String = this.toLong().let {
    if (this == it.toDouble())
        String.format("%d", it)
     else
        String.format(Locale.US, "%.2f", this)
}

/**
 * The price as toCorrectDouble prints it; no price gives an empty string.
 */
fun Double?.toCorrectPrice(): String = this?.toCorrectDouble() ?: ""
