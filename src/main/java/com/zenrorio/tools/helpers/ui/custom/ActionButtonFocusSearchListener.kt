/*
 * Callback through which an ActionButton's owner picks the next focused view for a direction.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.view.View

interface ActionButtonFocusSearchListener {
    fun onFocusSearch(direction: Int): View?
}
