/*
 * MVP view contract to show and hide a progress bar.
 */
package com.zenrorio.feature.moreinfo.pages.details

import com.arellomobile.mvp.MvpView

interface IDetailsFragment: MvpView {

    fun showProgressBar()
    fun hideProgressBar()
}
