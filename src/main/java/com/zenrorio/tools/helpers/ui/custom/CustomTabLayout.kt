/*
 * Tab layout that clears the activated state of every child view as it is added, before the
 * default handling of TabLayout runs.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.tabs.TabLayout

class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {
    override fun onViewAdded(child: View?) {
        child?.isActivated = false
        super.onViewAdded(child)
    }
}
