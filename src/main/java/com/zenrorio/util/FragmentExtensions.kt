package com.zenrorio.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The activity the fragment is attached to, or null when it is not attached (Fragment.getActivity
 * under the name the code calls it by).
 */
fun Fragment.getLifecycleActivity(): FragmentActivity? = activity

/**
 * Property form of getLifecycleActivity, for callers that read it as lifecycleActivity.
 */
@get:JvmName("lifecycleActivityOf")
val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity
