/*
 * Sets up process-wide state when the Android application starts. It loads the time-zone data,
 * starts Koin with a fixed module list and URL properties, then resolves the connectivity helper,
 * the channel and EPG providers and the lifecycle observer from `defaultScope`. Every
 * `defaultScope.get` call depends on Koin already having started, so the order inside `onCreate`
 * matters. The companion gives static access to the instance, its context and a shared logger, and
 * `modeTv` records whether the device reports the television UI mode.
 */
package com.zenrorio

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenrorio.android.ads.di.adsModule
import com.zenrorio.android.bigtv.di.bigTvModule
import com.zenrorio.android.payment.di.paymentModule
import com.zenrorio.common.DomainConstant
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.authreg.di.authregModule
import com.zenrorio.feature.di.commonModule
import com.zenrorio.feature.di.gridModule
import com.zenrorio.feature.di.personsModule
import com.zenrorio.feature.di.viewmodelModule
import com.zenrorio.feature.di.bigtv.bigTvModuleOverride
import com.zenrorio.feature.di.channels.channelsModule
import com.zenrorio.feature.di.config.configModule
import com.zenrorio.feature.di.player.playerModule
import com.zenrorio.feature.di.rest.mdsModule
import com.zenrorio.feature.di.service.servicePackageModule
import com.zenrorio.feature.di.subscription.subscriptionModule
import com.zenrorio.feature.di.vod.vodModule
import com.zenrorio.feature.showcase.di.showCaseModule
import com.zenrorio.feature.statistic.di.statisticModule
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.vod.serials.di.serialsModule
import com.zenrorio.feature.watch.continue_.continueWatch
import com.zenrorio.feature.watch.favorites.favoritesModule
import com.zenrorio.feature.watch.history.di.watchHistory
import com.zenrorio.feature.di.ads.adsInnerModule
import com.zenrorio.proto.di.protoModule
import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.tools.helpers.util.UrlConstant
import com.zenrorio.util.Logger
import com.zenrorio.util.UtilApplication
import com.zenrorio.util.di.utilsModule
import com.jakewharton.threetenabp.AndroidThreeTen
import io.reactivex.plugins.RxJavaPlugins
import com.zenrorio.util.di.defaultScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : UtilApplication(), LifecycleObserver {
    /**
     * Starts as true and is only corrected when `setUiMode` runs inside `onCreate`, so anything
     * that reads it earlier sees true.
     */
    var modeTv: Boolean = true
    /**
     * Assigned from Koin in `onCreate`; reading either provider before that throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var channelsProvider: ChannelsProvider
    lateinit var epgProvider: IEpgProvider


    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)
        // Forced to false on every process start, whatever value it held before.
        DomainConstant.debug = false
        startKoin {
            androidContext(this@App)
            // Registers Koin properties from `UrlConstant`, which definitions in the modules below
            // can read.
            properties(UrlConstant.KOIN_PROPERTIES)
            // Modules load in list order, so keep `bigTvModuleOverride` after `bigTvModule` so
            // that its definitions load last.
            modules(
                listOf(
                    utilsModule,
                    paymentModule,
                    mdsModule,
                    channelsModule,
                    vodModule,
                    subscriptionModule,
                    protoModule,
                    statisticModule,
                    bigTvModule,
                    bigTvModuleOverride,
                    authregModule,
                    commonModule,
                    continueWatch,
                    watchHistory,
                    favoritesModule,
                    configModule,
                    adsModule,
                    adsInnerModule,
                    serialsModule,
                    viewmodelModule,
                    showCaseModule,
                    servicePackageModule,
                    playerModule,
                    personsModule,
                    gridModule
                )
            )
        }
        // Must stay after `startKoin`, because `defaultScope` resolves from the container started
        // above. `context` comes from the companion getter, which reads this application's
        // `applicationContext`.
        defaultScope.get<OttSignalStatusHelper>().registerConnectivityObserver(context)
        channelsProvider = defaultScope.get()
        epgProvider = defaultScope.get()
        // Installs the Rx error handler and detects the UI mode only after the DI-backed fields
        // are set.
        init()
        // Added last so the observer starts receiving process lifecycle events only once
        // everything above is initialised.
        ProcessLifecycleOwner.get().lifecycle.addObserver(defaultScope.get<ActivityLifecycleObserver>())
    }

    private fun init() {
        enableRxErrorHandler()
        setUiMode()
    }

    private fun setUiMode() {
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        // True only for `UI_MODE_TYPE_TELEVISION`; every other mode type (normal, car, watch and
        // so on) gives false.
        modeTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    private fun enableRxErrorHandler() {
        // Sends errors that RxJava cannot deliver to this logger under the tag "AppRX_DIE" instead
        // of letting the default handling rethrow them. A null message is logged as "".
        RxJavaPlugins.setErrorHandler { e -> logger.e(TAG + "RX_DIE", e.message ?: "", e) }
    }

    override fun getLoggerInstance(): Logger = logger

    companion object {
        private const val TAG = "App"

        @JvmStatic
        val instance: App
            get() = UtilApplication.getInstance()

        @JvmStatic
        val context: Context
            get() = instance.applicationContext

        @JvmStatic
        val logger: Logger = LoggerImpl

        /**
         * Runs once when the companion is first loaded and enables AppCompat's support for vector
         * drawables referenced from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
