/*
 * Narrows phone detection to text that starts with '+' or '9'.
 */
package com.zenrorio.feature.authreg.pages.helpers

class TextViewFormatterImpl : TextViewFormatter {
    override fun isPhone(string: String): Boolean =
        arrayOf('+', '9').contains(string.first())
}
