/*
 * Reads the localized unexpected_error string resource from the given Context.
 */
package com.zenrorio.feature.di.ads.di

import android.content.Context
import com.zenrorio.R

internal val UnexpectedErrorMessageProvider: (Context) -> String = { context ->
    context.getString(R.string.unexpected_error)
}
