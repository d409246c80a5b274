/*
 * Options built from a width, height and stub drawable given at construction, with width and
 * height resolved through getResolvedDimen.
 */
package com.zenrorio.ui.custom

class CustomOptions(override val cardViewWidth: Int, override val cardViewHeight: Int, override val stubDrawableResId: Int) :
    ImageRequestOptions() {

    val width: Int
        get() = getResolvedDimen(cardViewWidth)

    val height: Int
        get() = getResolvedDimen(cardViewHeight)
}
