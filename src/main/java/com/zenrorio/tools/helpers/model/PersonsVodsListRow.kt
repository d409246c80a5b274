/*
 * A data-class ListRow with no position, whose generated equals and hashCode compare its header
 * and adapter properties.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

data class PersonsVodsListRow(
        val header: HeaderItem,
        val arrayObjectAdapter: ArrayObjectAdapter


) : ListRow(header, arrayObjectAdapter)
