package com.zenrorio.tools.helpers.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that blurs the loaded bitmap with BlurUtil. All instances blur the same
 * way, so they are equal and share one cache key.
 */
class BlurBitmapTransformation(context: Context) : BitmapTransformation() {

    private val appContext: Context = context.applicationContext

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        BlurUtil.blur(appContext, toTransform)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean = other is BlurBitmapTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "com.zenrorio.tools.helpers.util.BlurBitmapTransformation"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
