/*
 * Holds a name and hint text; focusable defaults to true.
 */
package com.zenrorio.tools.helpers.model

data class TwoStringItem(val name: String, val hint: String, val focusable: Boolean = true)
