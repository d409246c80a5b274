/*
 * Leanback list row of a header and an adapter; two rows are equal when both properties are equal.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

data class SubscriptionPeriodsListRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter
) : ListRow(header, arrayObjectAdapter)
