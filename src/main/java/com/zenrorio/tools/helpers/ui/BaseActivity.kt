/*
 * Passes the layout id to FragmentActivity and makes every subclass expose a typed view binding.
 */
package com.zenrorio.tools.helpers.ui

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<Binding : ViewBinding>(@LayoutRes id: Int) : FragmentActivity(id){
    abstract val binding: Binding
}
