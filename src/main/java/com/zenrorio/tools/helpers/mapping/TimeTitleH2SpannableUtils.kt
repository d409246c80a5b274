/*
 * Builds a Spannable of the form "time title" with two back-to-back TextAppearanceSpans, one over
 * the time prefix and one over the rest. Each span carries a colour state list made from a colour
 * resource. Both public builders assemble the text and pass time.length to createSpan, which
 * places the spans by that length. The focused variant uses fixed colours, while the default
 * variant lets the caller pick them.
 */
package com.zenrorio.tools.helpers.mapping

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import androidx.annotation.ColorRes
import com.zenrorio.R
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import kotlin.jvm.JvmStatic

object TimeTitleH2SpannableUtils {

    @JvmStatic
    fun addFocusedSpannableTimeToTitle(title: String?, time: String): Spannable {
        // percent signs in the title are escaped so the format call keeps them as they are
        val newTitle = String.format("%s ${title?.replace("%", "%%").orEmpty()}", time)
        // The time comes first, so its length marks the span boundary. For example, time "20:15"
        // and title "News" give "20:15 News", with spans 0..5 and 5..10, so the space takes the
        // body colour.
        return createSpan(
            newTitle,
            time.length,
            R.color.spannable_time_colors,
            R.color.lighten60
        )
    }

    private fun setSpan(
        spannable: Spannable,
        startIndex: Int,
        endIndex: Int,
        @ColorRes notActiveColor: Int
    ): Spannable {
        return spannable.apply {
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted right at either edge does not take on
            // this span.
            setSpan(
                getTextAppearanceSpan(notActiveColor),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun getTextAppearanceSpan(@ColorRes notActiveColor: Int): TextAppearanceSpan {
        return TextAppearanceSpan(
            null,
            Typeface.NORMAL,
            0,
            ColorStateHelperUtil.getColorStateListNotActivecolorRes(notActiveColor),
            null
        )
    }

    fun addDefaultSpannableTimeToTitle(
        title: String?,
        time: String,
        @ColorRes timeColor: Int = R.color.lighten60,
        @ColorRes bodyColor: Int = R.color.lighten60
    ): Spannable {
        // The title is concatenated directly rather than passed through a format string, so
        // percent signs need no escaping here.
        val newTitle = "$time ${title.orEmpty()}"

        return createSpan(
            newTitle,
            time.length,
            timeColor,
            bodyColor
        )
    }

    private fun createSpan(
        newTitle: String,
        timeLength: Int,
        @ColorRes timeColor: Int,
        @ColorRes bodyColor: Int
    ): Spannable {
        // setSpan returns the same object it is given, so both reassignments keep working on this
        // one SpannableString.
        var spannable: Spannable = SpannableString(newTitle)

        spannable = setSpan(
            spannable = spannable,
            startIndex = 0,
            endIndex = timeLength,
            notActiveColor = timeColor
        )

        spannable = setSpan(
            spannable = spannable,
            startIndex = timeLength,
            endIndex = newTitle.length,
            notActiveColor = bodyColor
        )
        return spannable
    }
}
