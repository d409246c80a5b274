/*
 * Holds a text together with an optional ColorStateList for colouring it.
 */
package com.zenrorio.config.model

import android.content.res.ColorStateList

data class ColoredMonetization(
    val text: String,
    val coloredStateList: ColorStateList?
)
