/*
 * Operations a main-screen host exposes for tab selection, position reset and category depth.
 */
package com.zenrorio.feature.main

import com.zenrorio.feature.router.Pages

interface IActivityMain {
    fun setCurrentTab(tabPosition: Pages)

    fun moveToInitialPosition()

    fun setCategoriesDepth(depth: Int)
}
