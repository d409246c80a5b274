package com.zenrorio.tools.helpers

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Runs onFinished once the image request is over, whether it loaded or failed. It returns false
 * both times, so Glide still puts the image (or the error drawable) into the target afterwards.
 */
class GlideRequestListener<T>(private val onFinished: () -> Unit) : RequestListener<T> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<T>?,
        isFirstResource: Boolean
    ): Boolean {
        onFinished()
        return false
    }

    override fun onResourceReady(
        resource: T,
        model: Any?,
        target: Target<T>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        onFinished()
        return false
    }
}
