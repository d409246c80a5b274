/*
 * Headerless Leanback list row of seasons whose PositionRow position defaults to 0.
 */
package com.zenrorio.feature.vod.serials.ui.rows

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import com.zenrorio.showcase.model.PositionRow

class SeasonListRow(
    adapter: ObjectAdapter,
    override val position: Int = 0,
) : ListRow(null, adapter), PositionRow
