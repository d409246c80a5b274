/*
 * Blurs a bitmap with RenderScript's intrinsic blur at a fixed radius of 15 and returns the result
 * in a new mutable ARGB_8888 copy, leaving the caller's bitmap unchanged.
 */
package com.zenrorio.tools.helpers.util

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BlurUtil {
    @Suppress("DEPRECATION")
    fun blur(context: Context, bitmap: Bitmap): Bitmap {
        val radius = 15.0F
        val rs = RenderScript.create(context)
        // The copy is mutable so the blurred pixels can be written back into it, and its ARGB_8888
        // layout matches the U8_4 element the blur script is created with.
        val outputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val buffer = Allocation.createFromBitmap(
            rs,
            outputBitmap,
            Allocation.MipmapControl.MIPMAP_FULL,
            Allocation.USAGE_SHARED
        )
        val output = Allocation.createTyped(rs, buffer.type)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setInput(buffer)
        script.setRadius(radius)
        script.forEach(output)
        output.copyTo(outputBitmap)
        // Each RenderScript object is destroyed only after copyTo, so the result is already in the
        // bitmap.
        script.destroy()
        output.destroy()
        buffer.destroy()
        rs.destroy()
        return outputBitmap
    }
}
