/*
 * Lets a view show or hide an optional progress bar; INVISIBLE keeps its layout space, and a null
 * bar makes both calls do nothing.
 */
package com.zenrorio.feature.router

import android.view.View
import android.widget.ProgressBar

interface FragmentViewWithProgressBar {

    val progressBar: ProgressBar?

    fun hideProgressBar() {
        progressBar?.visibility = View.INVISIBLE
    }

    fun showProgressBar() {
        progressBar?.visibility = View.VISIBLE
    }
}
