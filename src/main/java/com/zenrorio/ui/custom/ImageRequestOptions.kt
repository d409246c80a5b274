/*
 * Builds Glide RequestOptions for card images. Subclasses give dimension resource ids for the card
 * width and height, plus a stub drawable that serves as both the placeholder and the error image.
 * The load is resized to those dimensions in pixels, and each get call builds a new
 * RequestOptions.
 */
package com.zenrorio.ui.custom

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.tools.helpers.ResourceHelper

abstract class ImageRequestOptions {
    protected abstract val cardViewWidth: Int
    protected abstract val cardViewHeight: Int
    protected abstract val stubDrawableResId: Int

    protected fun getResolvedDimen(resId: Int): Int {
        return ResourceHelper.getPixeDimension(resId)
    }

    fun get(): RequestOptions = options

    private val options: RequestOptions
        get() = RequestOptions()
            .placeholder(stubDrawableResId)
            .error(stubDrawableResId)
            .override(
                getResolvedDimen(cardViewWidth),
                getResolvedDimen(cardViewHeight)
            )
}
