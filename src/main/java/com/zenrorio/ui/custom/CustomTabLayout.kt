/*
 * A TabLayout that forces each child view out of the activated state as it is added, before the
 * base TabLayout handles the new child.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.tabs.TabLayout

class CustomTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    override fun onViewAdded(child: View?) {
        child?.isActivated = false
        super.onViewAdded(child)
    }
}
