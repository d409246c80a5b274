package com.zenrorio.ui.custom

/**
 * Takes the sizes as arguments; width and height pass them through getResolvedDimen.
 */
class CustomOptions(private val cardViewWidth: Int, private val cardViewHeight: Int, private val stubDrawableResId: Int) :
    ImageRequestOptions() {

    override fun getCardViewWidth(): Int = cardViewWidth

    override fun getCardViewHeight(): Int = cardViewHeight

    override fun getStubDrawableResId(): Int = stubDrawableResId

    val width: Int
        get() = getResolvedDimen(getCardViewWidth())

    val height: Int
        get() = getResolvedDimen(getCardViewHeight())
}
