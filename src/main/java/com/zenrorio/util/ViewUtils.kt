/*
 * Static helpers that read screen configuration and system settings from a Context, and route
 * activity lookup and result requests by whether a LifecycleOwner is an AppCompatActivity or a
 * Fragment.
 */
package com.zenrorio.util

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.provider.Settings
import android.util.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class ViewUtils {

    companion object {

        private const val TABLET_SMALLEST_WIDTH_DP = 600

        /**
         * Returns whether the device is a phone, based on the smallest screen width value:
         * true when it is below TABLET_SMALLEST_WIDTH_DP, else false.
         */
        @JvmStatic
        fun isPhoneDevice(context: Context): Boolean {
            return context.resources.configuration.smallestScreenWidthDp < TABLET_SMALLEST_WIDTH_DP
        }

        @JvmStatic
        fun isPortraitOrientation(context: Context): Boolean {
            return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        }

        @JvmStatic
        fun isLandscapeTablet(context: Context): Boolean {
            // True when smallest width is at least 600 dp and orientation is anything but
            // portrait, including undefined.
            return !isPhoneDevice(context) && !isPortraitOrientation(context)
        }

        @JvmStatic
        fun getDeviceScreenSize(context: Context?): Size {
            if (context == null) {
                // A null context yields a 0 by 0 size instead of failing.
                return Size(0, 0)
            }
            val displayMetrics = context.resources.displayMetrics

            return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

        @JvmStatic
        fun getActivity(owner: LifecycleOwner): FragmentActivity? {
            return when (owner) {
                is AppCompatActivity -> {
                    owner
                }
                is Fragment -> {
                    // Any other owner, including a FragmentActivity that is not an
                    // AppCompatActivity, gives null.
                    owner.getLifecycleActivity()
                }
                else -> {
                    null
                }
            }
        }

        @JvmStatic
        fun startActivityForResult(owner: LifecycleOwner, intent: Intent, code: Int) {
            // Owners of any other type launch nothing, with no error.
            when (owner) {
                is AppCompatActivity -> {
                    owner.startActivityForResult(intent, code)
                }
                is Fragment -> {
                    owner.startActivityForResult(intent, code)
                }
            }
        }

        @JvmStatic
        fun isDeviceRotationAvailable(context: Context): Boolean {
            // Reads the auto-rotate switch; if the setting is absent the default 0 makes this
            // false.
            return Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
        }
    }
}
