/*
 * Base fragment that inflates an optional layout and keeps a back-press callback registered with
 * the activity's dispatcher only while it is resumed. onResume enables and adds callBack, and
 * onPause removes it, so a paused fragment never handles back presses. With the default null
 * callBack nothing is registered.
 */
package com.zenrorio.tools.helpers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class AbstractBackPressedFragment(@LayoutRes private val layoutId: Int = 0) : Fragment(),
    BackPressedFragment {

    override val callBack: OnBackPressedCallback? = null

    /**
     * The activity the fragment is attached to, or null while detached; callers use both the
     * property and the getter form.
     */
    @get:JvmName("lifecycleActivityProperty")
    val lifecycleActivity: FragmentActivity?
        get() = activity

    /**
     * Function form of lifecycleActivity; the property getter is renamed on the JVM so that both
     * can exist side by side.
     */
    fun getLifecycleActivity(): FragmentActivity? = activity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layoutId of 0 means there is no layout to inflate, so no view is returned.
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else null
    }

    override fun onResume() {
        super.onResume()
        attachOnBackPressedListener()
    }

    override fun onPause() {
        super.onPause()
        detachOnBackPressedListener()
    }

    override fun attachOnBackPressedListener() {
        callBack?.let {
            // Re-enables the callback in case it was disabled before it is added again.
            it.isEnabled = true
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    override fun detachOnBackPressedListener() {
        callBack?.remove()
    }
}
