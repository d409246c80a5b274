/*
 * Base ViewModel that reports the current statistics page to an ActivityLifecycleObserver. The
 * observer is taken from Koin unless it is passed to the constructor.
 */
package com.zenrorio.ui

import androidx.lifecycle.ViewModel
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.statistic.model.AppSatisticPage
import org.koin.java.KoinJavaComponent

abstract class PageViewModel(
    private val activityLifecycleObserver: ActivityLifecycleObserver =
        KoinJavaComponent.get(ActivityLifecycleObserver::class.java)
) : ViewModel() {

    fun currentPage(appStatisticPage: AppSatisticPage) {
        // Overwrites any page set earlier on that observer.
        activityLifecycleObserver.currentAppSatisticPage = appStatisticPage
    }
}
