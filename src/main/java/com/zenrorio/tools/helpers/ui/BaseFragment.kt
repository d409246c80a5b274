/*
 * Passes the layout id to AbstractBackPressedFragment and makes every subclass expose a typed view
 * binding.
 */
package com.zenrorio.tools.helpers.ui

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

import com.zenrorio.tools.helpers.AbstractBackPressedFragment

abstract class BaseFragment<Binding : ViewBinding>(@LayoutRes id: Int) : AbstractBackPressedFragment(id) {

    abstract val binding: Binding
}
