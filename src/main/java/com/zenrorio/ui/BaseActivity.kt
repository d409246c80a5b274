/*
 * Base class for FragmentActivity screens that pass their layout to the constructor and expose a
 * typed ViewBinding.
 */
package com.zenrorio.ui

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<Binding : ViewBinding>(@LayoutRes layoutId: Int) : FragmentActivity(layoutId) {

    abstract fun getBinding(): Binding

}
