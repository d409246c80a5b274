/*
 * A ViewPager whose arrowScroll always returns false, so directional keys never change pages and
 * the pager does not count them as handled.
 */
package com.zenrorio.feature.router

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

class MainFragmentViewPager : ViewPager {
    companion object {
        val TAG = "MainFragmentViewPager"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun arrowScroll(direction: Int): Boolean {
        return false
    }
}
