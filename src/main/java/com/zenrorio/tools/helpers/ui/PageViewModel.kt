/*
 * Lets page view models report the current statistic page by writing it into a shared
 * ActivityLifecycleObserver, which is fetched from Koin unless one is passed in.
 */
package com.zenrorio.tools.helpers.ui

import androidx.lifecycle.ViewModel

import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.statistic.model.AppSatisticPage

import org.koin.java.KoinJavaComponent

abstract class PageViewModel(
    private val activityLifecycleObserver: ActivityLifecycleObserver = KoinJavaComponent.get(ActivityLifecycleObserver::class.java),
) : ViewModel() {
    fun currentPage(appStatisticPage: AppSatisticPage) {
        activityLifecycleObserver.currentAppSatisticPage = appStatisticPage
    }
}
