/*
 * Holds a Context and forwards string, formatted-string and string-array lookups to it.
 */
package com.zenrorio.tools.helpers

import android.content.Context

class ResourcesProvider(context: Context) {

    private val context = context

    fun getString(resId: Int): String {
        return context.getString(resId)
    }

    fun getString(resId: Int, vararg values: String): String {
        // The values fill the resource's format placeholders in order.
        return context.getString(resId, *values)
    }

    fun getStringArray(resId: Int): Array<String> {
        return context.resources.getStringArray(resId)
    }

}
