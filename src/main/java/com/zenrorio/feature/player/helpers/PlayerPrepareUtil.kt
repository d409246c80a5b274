/*
 * Launches the player activity for live channels and replays, and shows error dialogs when a
 * replay's channel fails its exception check. The public entry points send a statistic event and
 * then call startPlay. startPlay builds the live intent, chooses how to launch it from whether the
 * player is already running and whether a result launcher was passed, and then updates the
 * channel's popularity in the database. For a replay, the channel is first found by the event's
 * channel id and checked. A failed check opens a dialog, and the dialog is kept in errorDialog so
 * its button handlers can dismiss it. prepareStreamObject maps a player configuration to stream
 * data using the DRM domain code.
 */
package com.zenrorio.feature.player.helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.authreg.model.ActivityAuthRegSteppedRequestParams
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapperImpl
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv.IpTvEvents
import com.zenrorio.feature.tvguide.error.ChannelException
import com.zenrorio.feature.tvguide.error.IExceptionHelper
import com.zenrorio.feature.tvguide.error.OttErrorException
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.events.IpTvEventActions.UiSource
import com.zenrorio.tools.extensions.toLiveIntent
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * When the player activity is already running, startPlay casts context to Activity, so context
 * must then be an Activity.
 */
class PlayerPrepareUtil(val context: Context) : KoinComponent {

    /**
     * Only the most recent dialog is kept here. showErrorDialog overwrites it, so the click
     * handlers dismiss whichever dialog was shown last.
     */
    private var errorDialog: Dialog? = null

    private val playerConfigurationToStreamDataMapper: PlayerConfigurationToVodStreamDataMapper =
        PlayerConfigurationToVodStreamDataMapperImpl()

    private val drmInteractor: DrmInteractor by inject()
    private val exceptionHelper: IExceptionHelper by inject()
    private val appDatabase: AppDatabase by inject()
    private val statisticTvSender: StatisticSender by inject()

    fun runPLayerWithAuthResultWaiting(
        channel: ChannelItem,
        categoryId: String,
        categoryType: CategoryType = CategoryType.NONE,
        startForResult: ActivityResultLauncher<Intent>? = null
    ) {
        statisticTvSender.sendStatistic(IpTvEvents.PressLiveButton(channel.contentId))
        // The cast requires the ChannelItem to be a Channel, or a ClassCastException is thrown.
        // Unlike a replay, this path runs no channel exception check before launching.
        startPlay(channel as Channel, categoryId = categoryId, launcher = startForResult, categoryType = categoryType)
    }

    fun startPlayLive(
        channel: Channel,
        categoryId: String = App.instance.channelsProvider.getAllCategoryKey(),
        launcher: ActivityResultLauncher<Intent>? = null,
        categoryType: CategoryType = CategoryType.NONE
    ) {
        // Sends the banner-press event with both content and service ids, then launches through
        // the same path as runPLayerWithAuthResultWaiting.
        statisticTvSender.sendStatistic(IpTvEvents.BannerChannelPressed(channel.contentId, channel.serviceID))
        startPlay(channel, categoryId = categoryId, launcher = launcher, categoryType = categoryType)
    }

    fun startReplay(
        epgEvent: EpgEvent,
        categoryId: String = App.instance.channelsProvider.getAllCategoryKey(),
        launcher: ActivityResultLauncher<Intent>? = null,
        categoryType: CategoryType = CategoryType.NONE
    ) {
        "startPlayReplay: event ${epgEvent.name}".logd(PlayerPrepareUtil::class.java.simpleName)
        // If no channel matches the event's channel id, nothing happens: no dialog, no player, no
        // toast and no statistic.
        val channel = App.instance.channelsProvider.getChannelByMdsId(epgEvent.channelID)
        channel?.let {
            val exception = checkChannelExceptions(channel)
            if (exception != null) {
                // No launcher is passed here, so if the user confirms the auth dialog, the auth
                // page starts through context.startActivity even when the caller supplied a
                // launcher.
                createErrorDialog(exception, channel, PlayerEpgEvent(epgEvent))
            } else {
                startReplay(channel, epgEvent, categoryId = categoryId, launcher = launcher, categoryType = categoryType)
            }
        }
    }

    private fun startReplay(
        channel: Channel,
        epgEvent: EpgEvent,
        categoryId: String,
        launcher: ActivityResultLauncher<Intent>?,
        categoryType: CategoryType = CategoryType.NONE
    ) {
        // The player is launched first, then the start-over toast is shown, then the replay
        // statistic is sent, so the statistic is sent only after a launch has been attempted.
        startPlay(channel, epgEvent, categoryId = categoryId, launcher = launcher, categoryType = categoryType)
        Toast.makeText(context, R.string.tv_action_start_over, Toast.LENGTH_LONG).show()
        sendReplayStatistic(epgEvent, channel)
    }

    private fun startPlay(
        channel: Channel,
        epgEvent: EpgEvent? = null,
        categoryId: String,
        launcher: ActivityResultLauncher<Intent>?,
        categoryType: CategoryType = CategoryType.NONE
    ) {
        val intent: Intent = Intent(context, ActivityPlayer::class.java)
            .toLiveIntent(channel, epgEvent, categoryId, categoryType)
        // While a player is running, CLEAR_TOP brings the existing player back to the top instead
        // of stacking a second one. FORWARD_RESULT passes the result on to the original caller,
        // and any launcher is ignored on this branch.
        if (ActivityPlayer.isRunning) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_FORWARD_RESULT
            (context as Activity).startActivity(intent)
        } else {
            if (launcher == null) {
                context.startActivity(intent)
            } else {
                launcher.launch(intent)
            }
        }
        // This runs after the launch on every branch, including when the running player is reused.
        updateChannelInPopular(channel)
    }

    private fun checkChannelExceptions(channel: Channel): ChannelException? =
        exceptionHelper.checkChannelForException(channel)

    private fun createErrorDialog(
        channelException: ChannelException,
        channel: Channel,
        epgEvent: PlayerEpgEvent? = null,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        // An unavailable MDS returns silently with no dialog. EXCEPTION_4 gets a dismiss-only
        // dialog, and every other exception type gets the two-button dialog that leads to
        // authorization.
        when {
            channelException.exceptionType == OttErrorException.EXCEPTION_MDS_IS_NOT_AVAILABLE -> return
            channelException.exceptionType == OttErrorException.EXCEPTION_4 -> showOneActionErrorDialog(channelException)
            else -> showAuthErrorDialog(
                channelException,
                epgEvent,
                channel,
                launcher
            )
        }
    }

    private fun showAuthErrorDialog(
        channelException: ChannelException,
        epgEvent: PlayerEpgEvent?,
        channel: Channel,
        launcher: ActivityResultLauncher<Intent>?
    ) {
        // The negative button only dismisses the dialog. The positive button dismisses it and then
        // opens the auth page, through the launcher when one is given and otherwise through
        // context.
        showErrorDialog(
            channelException.message,
            { view: View ->
                when (view.id) {
                    R.id.negative -> errorDialog?.dismiss()
                    R.id.positive -> {
                        errorDialog?.dismiss()
                        if (launcher == null) {
                            context.startActivity(openAuthPage(epgEvent, channel))
                        } else {
                            launcher.launch(openAuthPage(epgEvent, channel))
                        }
                    }
                }
            },
            R.layout.basic_dialog_two_action
        )
    }

    private fun openAuthPage(epgEvent: PlayerEpgEvent?, channel: Channel): Intent {
        return ActivityAuthRegStepped.getIntentAuth(
            context,
            getTvParams(epgEvent, channel)
        )
    }

    /**
     * With an EPG event, the auth page gets programme parameters carrying both channel and event.
     * Without one, it falls back to channel-only parameters.
     */
    private fun getTvParams(epgEvent: PlayerEpgEvent?, channel: Channel): ActivityAuthRegSteppedRequestParams {
        var params: ActivityAuthRegSteppedRequestParams? =
            epgEvent?.let { ActivityAuthRegSteppedRequestParams.TvProgrammParams(channel, it) }
        if (params == null) {
            params = ActivityAuthRegSteppedRequestParams.TvChannelParams(channel)
        }
        return params
    }

    /**
     * Only the positive button is handled, since the one-action layout is used here.
     */
    private fun showOneActionErrorDialog(channelException: ChannelException) {
        showErrorDialog(
            channelException.message,
            { v: View ->
                if (v.id == R.id.positive) {
                    errorDialog?.dismiss()
                }
            },
            R.layout.basic_dialog_one_action
        )
    }

    /**
     * viewId is a layout resource. Each view lookup is null-safe, so a layout without a negative
     * button or description still works, and the same listener serves both buttons by checking the
     * view id.
     */
    private fun showErrorDialog(exceptionMessage: String?, onClickListener: View.OnClickListener, viewId: Int) {
        val dialog = Dialog(context)
        dialog.setContentView(viewId)
        dialog.setOnCancelListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.description)?.text = exceptionMessage
        dialog.findViewById<Button>(R.id.positive)?.setOnClickListener(onClickListener)
        dialog.findViewById<Button>(R.id.negative)?.setOnClickListener(onClickListener)
        dialog.show()
        errorDialog = dialog
    }

    private fun updateChannelInPopular(channel: Channel) {
        // Popularity is updated only when the channel's service id maps to an MDS id.
        App.instance.channelsProvider.getChannelMdsIdByServiceId(channel.serviceID)?.let { channelMdsId ->
            ParentalControlCheckHelper.isCategoryRestrictedForChannel(channel)
                .doOnSuccess {
                    // Restricted channels abort the chain and are not counted as popular
                    if (it) throw ParentalControlCheckHelper.ChannelRestrictException()
                }.flatMap {
                    // When the channel's category is restricted, the exception thrown in
                    // doOnSuccess skips this update. The empty error consumer then swallows that
                    // exception and any database failure, and the subscription is not kept.
                    appDatabase.updateChannelPopular(channelMdsId)
                }.subscribe({}, {})
        }
    }

    /**
     * The stream data is built with the current DRM domain code. Vod and Catchup results go
     * through checkExceptions, which gates them on drmInteractor.isAuthorizedAny(), while a
     * Trailer is returned as mapped with no authorization check.
     */
    fun prepareStreamObject(playerConfiguration: PlayerConfiguration): StreamData =
        when (val streamData = toVodStreamData(playerConfiguration, drmInteractor.getDomainCode())) {
            is VodStreamData.Vod,
            is VodStreamData.Catchup -> streamData.checkExceptions() as StreamData

            is VodStreamData.Trailer -> streamData
        }

    private fun VodStreamData.checkExceptions(): VodStreamData? =
        drmInteractor.isAuthorizedAny().then(this)

    private fun sendReplayStatistic(epgEvent: EpgEvent, channel: Channel) {
        val start = epgEvent.startTime
        val end = epgEvent.endTime
        val now = System.currentTimeMillis()
        // Both bounds are inclusive. For example, for an event from 10:00 to 11:00, a press at
        // 10:30 is sent as a start-over event, and a press at 12:00 as a catch-up event.
        if (start <= now && now <= end) {
            statisticTvSender.sendStatistic(
                IpTvEvents.PresStartoverButton(
                    epgEvent.showId,
                    channel.contentId,
                    epgEvent.startTime,
                    epgEvent.endTime,
                    UiSource.EPG.id
                )
            )
        } else {
            statisticTvSender.sendStatistic(
                IpTvEvents.PressCatchupButton(
                    epgEvent.showId,
                    channel.contentId,
                    epgEvent.startTime,
                    epgEvent.endTime,
                    UiSource.EPG.id
                )
            )
        }
    }

    /**
     * Wraps the configuration and domain code into the mapper's Param, so the mapper alone decides
     * whether the result is Vod, Catchup or Trailer.
     */
    private fun toVodStreamData(con: PlayerConfiguration, domainCode: String): VodStreamData {
        return playerConfigurationToStreamDataMapper.map(
            PlayerConfigurationToVodStreamDataMapper.Param(con, domainCode)
        )
    }
}
