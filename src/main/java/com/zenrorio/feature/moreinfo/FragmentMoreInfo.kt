package com.zenrorio.feature.moreinfo

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

/**
 * A more-info page: the layout it inflates, the images shown while its poster loads or when it
 * fails, and how it takes its arguments, results and errors.
 */
interface FragmentMoreInfo {
    @get:LayoutRes
    val layoutId: Int

    @get:DrawableRes
    val placeholderImageId: Int

    @get:DrawableRes
    val errorImageId: Int

    fun updateArguments(arguments: Bundle?)

    fun setData(result: Any)

    fun showError(throwable: Throwable?, isError: Boolean)
}
