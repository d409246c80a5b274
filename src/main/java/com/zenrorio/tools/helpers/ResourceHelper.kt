package com.zenrorio.tools.helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.zenrorio.util.UtilApplication

/**
 * Resource lookups for code that has no Context of its own. Everything resolves through the
 * application context, which the App (a UtilApplication) provides once its onCreate has run, so
 * values follow the application's configuration, not an Activity's theme.
 */
object ResourceHelper {

    private val context: Context
        get() = UtilApplication.getInstance<UtilApplication>().applicationContext

    @JvmStatic
    fun getResources(): Resources = context.resources

    @JvmStatic
    fun getString(@StringRes id: Int): String = context.getString(id)

    @JvmStatic
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String = context.getString(id, *formatArgs)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * Vector drawables are supported on every API level. An id that names no drawable throws.
     */
    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable = AppCompatResources.getDrawable(context, id)!!

    /**
     * The id of the drawable with this resource name, or 0 when there is none.
     */
    @JvmStatic
    fun getDrawableIdentifier(name: String): Int =
        getResources().getIdentifier(name, "drawable", context.packageName)

    /**
     * The dimension in whole pixels, rounded as for a size (a non-zero value gives at least 1px).
     */
    @JvmStatic
    fun getPixeDimension(@DimenRes id: Int): Int = getResources().getDimensionPixelSize(id)

    /**
     * A dimen declared as a float item (format="float"), e.g. an alpha or a scale.
     */
    @JvmStatic
    fun getDimenFloatById(@DimenRes id: Int): Float = ResourcesCompat.getFloat(getResources(), id)

    @JvmStatic
    fun getDimenIntegerById(@IntegerRes id: Int): Int = getResources().getInteger(id)
}
