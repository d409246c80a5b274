/*
 * Shows a progress-bar screen while a direct payment is pending. Pressing back removes this
 * fragment at once instead of going to the previous screen. The companion object hands out
 * distinct back-stack tags.
 */
package com.zenrorio.feature.pay.pages.wait

import androidx.activity.OnBackPressedCallback
import com.zenrorio.R
import com.zenrorio.tools.helpers.AbstractBackPressedFragment
import org.koin.core.component.KoinComponent

class FragmentWaitDirectPayment : AbstractBackPressedFragment(R.layout.fragment_progress_bar), KoinComponent {

    override val callBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragment = this@FragmentWaitDirectPayment
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            // commitNow applies the removal synchronously, so the fragment is gone before the
            // callback returns.
            transaction.commitNow()
        }
    }

    companion object {
        // Each call yields a new tag and advances the counter
        val backStackTag: String get() = "FragmentWaitDirectPayment" + (backStackTagCounter++)
        /**
         * The counter is shared by every instance in the process and restarts from zero with it.
         */
        private var backStackTagCounter = 0
    }
}
