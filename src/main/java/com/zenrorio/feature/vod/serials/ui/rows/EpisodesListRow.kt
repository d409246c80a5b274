/*
 * Headerless Leanback list row of episodes whose PositionRow position defaults to 1.
 */
package com.zenrorio.feature.vod.serials.ui.rows

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import com.zenrorio.showcase.model.PositionRow

class EpisodesListRow(
    adapter: ObjectAdapter,
    override val position: Int = 1,
) : ListRow(null, adapter), PositionRow
