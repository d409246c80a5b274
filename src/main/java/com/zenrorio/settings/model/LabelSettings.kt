/*
 * Holds a label's color and text as plain strings, with no serialization annotation.
 */
package com.zenrorio.settings.model

data class LabelSettings(
    val color: String,
    val text: String
)
