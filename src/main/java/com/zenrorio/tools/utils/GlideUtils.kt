/*
 * Builds Glide image requests from a View for a nullable source string, applying the given
 * RequestOptions and, in the second overload, a disk cache strategy.
 */
package com.zenrorio.tools.utils

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.tools.helpers.glide.GlideRequest

fun <T> RequestBuilder<T>.withDiskCache(cacheStrategy: DiskCacheStrategy): RequestBuilder<T> =
    diskCacheStrategy(cacheStrategy)

fun View.buildGlideRequest(
    srs: String?,
    requestOptions: RequestOptions
): GlideRequest<Drawable> =
    glideRequests()
        .load(srs)
        .apply(requestOptions)

/**
 * Runs the same chain as the two-argument overload, then sets the disk cache strategy, so the
 * result is typed as plain RequestBuilder.
 */
fun View.buildGlideRequest(
    srs: String?,
    requestOptions: RequestOptions,
    cacheStrategy: DiskCacheStrategy
): RequestBuilder<Drawable> =
    glideRequests()
        .load(srs)
        .apply(requestOptions)
        .withDiskCache(cacheStrategy)
