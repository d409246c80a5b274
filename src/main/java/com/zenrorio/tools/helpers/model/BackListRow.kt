/*
 * Data class over a Leanback PageRow, so equality depends only on the header, which may be null.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow

data class BackListRow(val header: HeaderItem? = null) : PageRow(header)
