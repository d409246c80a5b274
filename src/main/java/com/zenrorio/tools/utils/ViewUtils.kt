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

/**
 * Call form of the isVisible setter (hides with INVISIBLE). The JVM name differs from the
 * property setter's, which already takes setVisible.
 */
@JvmName("applyVisible")
fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

/**
 * Call form of the isExist setter (hides with GONE).
 */
@JvmName("applyExist")
fun View.setExist(exist: Boolean) {
    isExist = exist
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
