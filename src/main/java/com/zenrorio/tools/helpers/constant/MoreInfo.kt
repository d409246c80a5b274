/*
 * Data class holding an optional EPG event, a category id and a progress value, as an
 * OverlayFragment.
 */
package com.zenrorio.tools.helpers.constant

import com.zenrorio.tv.model.EpgEvent

data class MoreInfo(val epgEvent: EpgEvent?, val categoryId: String, val progress: Long) : OverlayFragment()
