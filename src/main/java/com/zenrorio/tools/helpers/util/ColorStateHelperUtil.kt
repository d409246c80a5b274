/*
 * Builds three-state ColorStateLists (focused, selected, default) from either a color string or
 * color resources, and turns LabelSettings into a ColoredMonetization whose color is such a list.
 * Both public builders resolve resource ids through ResourceHelper and pass three color ints to
 * one private method, which fixes the state order.
 */
package com.zenrorio.tools.helpers.util

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.zenrorio.R
import com.zenrorio.config.model.ColoredMonetization
import com.zenrorio.settings.model.LabelSettings
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper

object ColorStateHelperUtil {

    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable label color, so a
     * malformed color gives null instead of a crash; R.color.text_focused lands in the
     * selectedColor slot here, and focused keeps its default.
     */
    fun LabelSettings.toColoredMonetization(): ColoredMonetization? {
        return try {
            ColoredMonetization(
                text,
                getColorStateListNotActivecolorString(color, R.color.text_focused)
            )
        } catch (e: IllegalArgumentException) {
            logd("Create ColorStateList failed", this::class.simpleName.toString())
            null
        }
    }

    fun getColorStateListNotActivecolorString(
        notActiveColor: String,
        selectedColor: Int = R.color.lighten100,
        @ColorRes focusedColor: Int = R.color.text_focused
    ) = getColorStateList(Color.parseColor(notActiveColor),
        ResourceHelper.getColor(selectedColor),
        ResourceHelper.getColor(focusedColor))

    fun getColorStateListNotActivecolorRes(
        @ColorRes notActiveColor: Int = R.color.lighten60,
        @ColorRes selectedColor: Int = R.color.lighten100,
        @ColorRes focusedColor: Int = R.color.text_focused
    ) = getColorStateList(ResourceHelper.getColor(notActiveColor),
        ResourceHelper.getColor(selectedColor),
        ResourceHelper.getColor(focusedColor))


    /**
     * ColorStateList takes the first state set that matches, so a view both focused and selected
     * gets focusedColor, and the empty set, which matches anything, has to stay last as the
     * fallback.
     */
    private fun getColorStateList(
        @ColorInt notActiveColor: Int,
        @ColorInt selectedColor: Int,
        @ColorInt focusedColor: Int
    ) = getColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        ),
        intArrayOf(
            focusedColor, selectedColor, notActiveColor
        )
    )

    private fun getColorStateList(states: Array<IntArray>, colors: IntArray) = ColorStateList(states, colors)
}
