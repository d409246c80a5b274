/*
 * Title and body text pair, compared by value as a data class.
 */
package com.zenrorio.feature.settings.model

data class ReadItem(
    val title: String,
    val text: String
)
