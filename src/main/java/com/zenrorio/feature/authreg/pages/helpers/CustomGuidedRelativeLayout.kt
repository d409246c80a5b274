package com.zenrorio.feature.authreg.pages.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The guidance panel (breadcrumb, title, description, icon) of the guided sign-in and payment steps. */
class CustomGuidedRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr)
