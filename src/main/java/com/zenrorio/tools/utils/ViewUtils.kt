package com.zenrorio.tools.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget

/**
 * Hiding uses INVISIBLE, so the view keeps its layout space; the getter reports false for both
 * INVISIBLE and GONE.
 */
inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

/**
 * Unlike isVisible, hiding uses GONE, so the view takes no layout space.
 */
inline var View.isExist: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun ImageView.loadImage(
    url: String?,
    requestOptions: RequestOptions
): ViewTarget<ImageView, Drawable> = buildGlideRequest(url, requestOptions).into(this)

fun ImageView.loadImage(
    url: String?,
    requestOptions: RequestOptions,
    cacheStrategy: DiskCacheStrategy
): ViewTarget<ImageView, Drawable> = buildGlideRequest(
    url,
    requestOptions,
    cacheStrategy
).into(this)
