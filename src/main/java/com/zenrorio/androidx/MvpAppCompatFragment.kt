package com.zenrorio.androidx

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.arellomobile.mvp.MvpDelegate

/**
 * Fragment that drives a Moxy MvpDelegate (nested under the parent fragment's delegate when
 * there is one) and registers the back-press callback of getCallBack while it is resumed.
 */
open class MvpAppCompatFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId) {

    private var stateSaved = false

    private var mvpDelegateHolder: MvpDelegate<out MvpAppCompatFragment>? = null

    val mvpDelegate: MvpDelegate<out MvpAppCompatFragment>
        get() = mvpDelegateHolder ?: MvpDelegate(this).also { mvpDelegateHolder = it }

    /**
     * The activity the fragment is attached to, or null while detached; callers use both the
     * property and the getter form.
     */
    @get:JvmName("lifecycleActivityProperty")
    val lifecycleActivity: FragmentActivity?
        get() = activity

    fun getLifecycleActivity(): FragmentActivity? = activity

    /**
     * Null by default: no callback is registered unless a subclass supplies one.
     */
    open fun getCallBack(): OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
        mvpDelegate.onAttach()
        getCallBack()?.let { it.isEnabled = true; requireActivity().onBackPressedDispatcher.addCallback(it) }
    }

    override fun onPause() {
        super.onPause()
        getCallBack()?.remove()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    /**
     * Presenters are destroyed only when the fragment goes for good: its activity finishes, or
     * it (or an ancestor) is removed without its state being saved.
     */
    override fun onDestroy() {
        super.onDestroy()
        val activity = activity
        if (activity != null && activity.isFinishing) {
            mvpDelegate.onDestroy()
            return
        }
        if (stateSaved) {
            stateSaved = false
            return
        }
        var anyParentIsRemoving = false
        var parent = parentFragment
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) {
            mvpDelegate.onDestroy()
        }
    }
}
