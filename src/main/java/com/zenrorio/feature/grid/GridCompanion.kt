/*
 * Factory contract building a leanback vertical grid fragment from a GridPayload.
 */
package com.zenrorio.feature.grid

import androidx.leanback.app.VerticalGridSupportFragment

interface GridCompanion {

    fun getInstance(payload: GridPayload): VerticalGridSupportFragment
}
