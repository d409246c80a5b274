/*
 * Wraps the receiver in the html_mask string resource and parses the resulting markup into a
 * Spanned.
 */
package com.zenrorio.tools.extensions

import android.os.Build
import android.text.Html
import android.text.Spanned
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

fun String.fromHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        /**
         * From API 24 on, paragraph elements are separated by single line breaks.
         */
        Html.fromHtml(
            ResourceHelper.getString(R.string.html_mask, this),
            Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
        )
    else Html.fromHtml(ResourceHelper.getString(R.string.html_mask, this))
