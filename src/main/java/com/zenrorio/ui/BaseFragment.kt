package com.zenrorio.ui

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.zenrorio.tools.helpers.AbstractBackPressedFragment

/**
 * id is the layout inflated by AbstractBackPressedFragment; subclasses supply its binding.
 */
abstract class BaseFragment<Binding : ViewBinding>(@LayoutRes id: Int) : AbstractBackPressedFragment(id) {

    abstract val binding: Binding
}
