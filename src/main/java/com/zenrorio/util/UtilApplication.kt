/*
 * Stores the running Application in a static field during onCreate, so getInstance and logger work
 * only after onCreate; logger comes from the subclass.
 */
package com.zenrorio.util

import android.app.Application

abstract class UtilApplication : Application() {

    companion object {
        private lateinit var sInstance: UtilApplication

        fun <T : UtilApplication> getInstance(): T {
            return sInstance as T
        }

        @JvmStatic
        val logger: Logger
            get() = sInstance.getLoggerInstance()
    }

    protected abstract fun getLoggerInstance(): Logger

    override fun onCreate() {
        super.onCreate()
        sInstance = this
    }
}
