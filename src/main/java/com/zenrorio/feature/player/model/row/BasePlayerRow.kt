/*
 * Leanback Row base that keeps its own header copy and returns it through an overridable
 * getHeader.
 */
package com.zenrorio.feature.player.model.row

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row

open class BasePlayerRow(private val header: HeaderItem? = null) : Row(header) {

    open fun getHeader(): HeaderItem? = header

}
