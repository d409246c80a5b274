/*
 * Adds an optional item count and two display flags to a Leanback row header; id defaults to -1.
 */
package com.zenrorio.feature.home.model

import androidx.leanback.widget.HeaderItem

class CountHeaderItem @JvmOverloads constructor(
    name: String?,
    val itemsCount: Int? = null,
    val needBrackets: Boolean = false,
    id: Long = -1,
    val showCount: Boolean = false
) : HeaderItem(id, name)
