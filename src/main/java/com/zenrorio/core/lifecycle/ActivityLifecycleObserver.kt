/*
 * Starts app-wide background work when the observed lifecycle reaches ON_START and tears it down
 * at ON_STOP. Start fetches config, brings up channel, EPG, connection, statistic and interval
 * updates, then notification checking. Stop first reports an "AppCollapsed" statistic chosen by
 * currentAppSatisticPage, then disposes subscriptions and stops the same services in roughly the
 * same order. Both paths post the event to lifeEvent just before the notification step, and only
 * the notification calls are guarded against exceptions.
 */
package com.zenrorio.core.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.zenrorio.App
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.tvguide.notification.NotificationListener
import com.zenrorio.proto.util.logi
import com.zenrorio.proto.util.loge
import com.zenrorio.tools.helpers.util.DisposableManager
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.util.architecture.SingleLiveEvent

import java.util.HashMap

class ActivityLifecycleObserver(
        private val ottSignalStatusHelper: OttSignalStatusHelper,
        private val statisticHelper: IStatisticHelper,
        private val statisticRepository: StatisticRepository,
        private val configInteractor: ConfigInteractor,
        private val notificationListener: NotificationListener
) : LifecycleObserver {

    private val TAG = "ActivityLifecycleObserver"

    /**
     * Read only when the app goes to the background, so callers must keep it pointing at the
     * visible page. The default RecommendationFragment produces no collapse event.
     */
    var currentAppSatisticPage: AppSatisticPage = AppSatisticPage.RecommendationFragment

    /**
     * Typed as MutableLiveData but built as a SingleLiveEvent. postValue lets both handlers
     * publish from any thread, with delivery happening later on the main thread.
     */
    private val lifeEvent : MutableLiveData<Lifecycle.Event> = SingleLiveEvent()

    /**
     * The channel provider is initialised before its interval update starts, and player statistics
     * are cleared before statistic sending restarts. Each foreground entry therefore begins with
     * an empty player statistic set.
     */
    @Throws(InterruptedException::class)
    @OnLifecycleEvent(ON_START) fun onEnterForeground() {
        logi("onEnterForeground", TAG)
        configInteractor.fetchConfig()

        App.instance.channelsProvider.init()
        App.instance.channelsProvider.startIntervalFullChannelsUpdate()
        App.instance.epgProvider.startIntervalUpdateCurrentFollowing()
        ottSignalStatusHelper.startConnectionUpdating()
        statisticRepository.clearPlayerStatistics()
        statisticHelper.startSendStatistic()
        IntervalUpdateUtils.startIntervals()
        lifeEvent.postValue(ON_START)
        startNotificationService()
    }

    /**
     * Only IllegalStateException is caught and logged here. Any other exception thrown by
     * startCheckingNotification propagates out of onEnterForeground, after all other services have
     * already been started.
     */
    private fun startNotificationService() {
        try {
            notificationListener.startCheckingNotification()
        } catch (ex: IllegalStateException) {
            loge("startNotificationService: ${ex.message}", TAG, ex)
        }
    }

    @OnLifecycleEvent(ON_RESUME) fun onResumeEvent() {
        logi("onResumeEvent", TAG)
    }

    @OnLifecycleEvent(ON_PAUSE) fun onPauseEvent() {
        logi("onPauseEvent", TAG)
    }

    @OnLifecycleEvent(ON_STOP) fun onEnterBackground() {
        logi("onEnterBackground", TAG)

        // Sent before any teardown, including stopStatisticSend. The collapse event is therefore
        // handed to the statistic helper before its sending is stopped.
        sendAppCollapsed()

        // Both the on-stop and the on-destroy disposable groups are released here, so anything
        // registered for destroy is also ended by a plain background transition.
        DisposableManager.disposeOnStop()
        DisposableManager.disposeOnDestroy()

        App.instance.channelsProvider.finishSubscriptions()
        App.instance.channelsProvider.finishIntervalFullChannelsUpdate()
        App.instance.epgProvider.stopIntervalUpdateCurrentFollowing()
        ottSignalStatusHelper.stopConnectionUpdating()
        statisticHelper.stopStatisticSend()
        IntervalUpdateUtils.stopIntervals()
        lifeEvent.postValue(ON_STOP)
        stopNotificationService()
    }

    /**
     * Unlike the start path, any Exception is caught here. A failure while stopping the
     * notification checker is only logged and never escapes onEnterBackground.
     */
    private fun stopNotificationService() {
        try {
            notificationListener.stopNotificationChecker()
        } catch (ex: Exception) {
            loge("stopNotificationService: ${ex.message}", TAG, ex)
        }
    }

    private fun sendAppCollapsed() {
        logi("sendAppCollapsed: $currentAppSatisticPage", TAG)

        // Only the VOD and TV player pages emit an event; every other page sends nothing. For
        // example, PlayerTvFragment leads to sendEvent("AppCollapsed", "iptv", empty map).
        when(currentAppSatisticPage) {
            AppSatisticPage.PlayerVodFragment -> sendVodCollapsed()
            AppSatisticPage.PlayerTvFragment -> sendTvCollapsed()
            else -> {}
        }
    }

    private fun sendTvCollapsed() {
        // The TV variant passes an explicit empty parameter map, while the VOD variant uses the
        // two-argument overload.
        statisticHelper.sendEvent("AppCollapsed", "iptv", HashMap())
    }

    private fun sendVodCollapsed() {
        statisticHelper.sendEvent("AppCollapsed", "vod")
    }
}
