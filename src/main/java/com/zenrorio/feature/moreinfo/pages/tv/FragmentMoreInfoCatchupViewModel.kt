/*
 * Backs a catch-up program details screen. It takes an EPG event, either set directly or fetched
 * through loadEpg, then loads the show through the API interactor and the channel from the
 * channels provider inside a connection check. Results are exposed as read-only LiveData views
 * over private MutableLiveData. Load status returns to IDLE whenever a show or an error is posted,
 * through forever observers registered in init and removed in onCleared. updateBtnState and
 * generateStreamObject read the cached show and channel values, so they give full results only
 * after both have arrived.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.zenrorio.R
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.architecture.ext.retryWhen
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.moreinfo.model.LoadStatus
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.UpdateState
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.CatchupAction
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.v1model.V1ShowAttr

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class FragmentMoreInfoCatchupViewModel(
    private val moreInfoApiInteractor: MoreInfoApiInteractor,
    private val channelsProvider: ChannelsProvider,
    ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    val showObservable: LiveData<V1ShowAttr> get() = show
    val channelObservable: LiveData<Channel> get() = channel
    val loadStatusObservable: LiveData<LoadStatus> get() = loadStatus
    val errorObservable: LiveData<Throwable> get() = error
    val descriptionBundleObservable: LiveData<DetailsItem> get() = descriptionBundle
    val nameObservable: LiveData<String> get() = name
    val playerConfigurationObservable: LiveData<PlayerConfiguration> get() = playerConfiguration
    val actionsObservable: LiveData<List<Action>> get() = actions
    val channelsPosterImageObservable: LiveData<String> get() = channelsPosterImage
    val catchupExpiredMessageObservable: LiveData<String> get() = catchupExpiredMessage
    val timeStringObserver: LiveData<String> get() = timeString

    private var expireTimerDisposable: Disposable? = null

    /**
     * Every assignment, including null, reformats timeString through prepareDuration; a null event
     * or duration posts an empty string.
     */
    var epgEvent: EpgEvent? = null
        set(value) {
            field = value
            prepareDuration(epgEvent?.duration)
        }

    data class DetailsItem(val show: Show, val duration: Long?)

    private val loadStatus = MutableLiveData<LoadStatus>()

    private val show = MutableLiveData<V1ShowAttr>()
    private val channel = MutableLiveData<Channel>()

    private val error = MutableLiveData<Throwable>()

    private val descriptionBundle = MutableLiveData<DetailsItem>()

    private val name = MutableLiveData<String>()

    private val playerConfiguration = MutableLiveData<PlayerConfiguration>()

    private val actions = MutableLiveData<List<Action>>()
    private val channelsPosterImage = MutableLiveData<String>()

    private val catchupExpiredMessage = MutableLiveData<String>()

    private val timeString = MutableLiveData<String>()

    /**
     * The duration is formatted as a UTC time of day. UTC keeps the device offset from shifting
     * the hour: 5,400,000 ms gives "01:30", which becomes "1 ч. 30 мин.". The hour part is dropped
     * when it is zero, so 2,700,000 ms gives "45 мин.".
     */
    private fun prepareDuration(duration: Long?) {
        timeString.postValue(
            duration?.let {
                val durationTime =
                    SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
                        .format(it)
                val durationTimeArray = durationTime.split(":")
                var leftPart = ""
                if (durationTimeArray[0].toInt() > 0) {
                    leftPart = "${durationTimeArray[0].toInt()} ч. "
                }
                "$leftPart${durationTimeArray[1].toInt()} мин."
            }.orEmpty()
        )
    }

    /**
     * Disposing the previous listener first keeps repeated updateBtnState calls from stacking
     * listeners. The direct call at the end reports an already expired event without waiting for
     * the next ALL_UPDATE tick.
     */
    private fun startTimer(catchupExpireTime: Long) {
        expireTimerDisposable?.dispose()
        IntervalUpdateUtils.setIntervalUpdateActive(UpdateState.ALL_UPDATE)
        expireTimerDisposable = IntervalUpdateUtils.addUpdateListener(subscriber = {
            if (it == UpdateState.ALL_UPDATE) {
                checkExpireTime(catchupExpireTime)
            }
        })
        checkExpireTime(catchupExpireTime)
    }

    /**
     * Forever observers have no lifecycle owner, so they must be removed by hand here, or they
     * would keep referring to this ViewModel after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        expireTimerDisposable?.dispose()
        show.removeObserver(showForeverObserver)
        error.removeObserver(errorForeverObserver)
    }

    /**
     * catchupExpireTime is compared with System.currentTimeMillis, so it is read as epoch
     * milliseconds. Once it is reached, the message is posted and the listener is disposed, so
     * each timer start posts at most one message.
     */
    private fun checkExpireTime(catchupExpireTime: Long) {
        if (System.currentTimeMillis() >= catchupExpireTime) {
            catchupExpiredMessage.postValue(ResourceHelper.getString(R.string.vod_err_movie_notavailable))
            expireTimerDisposable?.dispose()
        }
    }

    /**
     * A delivered show ends loading and publishes its name separately for the title.
     */
    private val showForeverObserver =
        Observer<V1ShowAttr> {
            loadStatus.postValue(LoadStatus.IDLE)
            name.postValue(it.name)
        }

    private val errorForeverObserver =
        Observer<Throwable> {
            loadStatus.postValue(LoadStatus.IDLE)
        }

    init {
        // Loading finishes on either a loaded show or an error
        show.observeForever(showForeverObserver)
        error.observeForever(errorForeverObserver)
    }

    /**
     * When the provider finds no channel for the id, nothing is posted, and any previously loaded
     * channel stays in place.
     */
    private fun loadChannel(mdsId: String?) {
        channelsProvider.getChannelByMdsId(mdsId)?.let {
            channel.postValue(it)
        }
    }

    /**
     * Events without a showId do nothing, and loadStatus is never set to IN_PROGRESS for them. A
     * success feeds the show observer and a failure feeds the error observer; both paths end in
     * IDLE.
     */
    fun loadShow(event: EpgEvent) {
        event.showId?.let { showId ->
            val single =
                moreInfoApiInteractor
                    .getShowForId(showId)
                    .doOnSubscribe { loadStatus.postValue(LoadStatus.IN_PROGRESS) }
                    .rxThreadIoToMain()
                    .retryWhen()
            val disposable =
                single
                    .subscribe(
                        {
                            show.postValue(it)
                        },
                        {
                            error.postValue(it)
                        }
                    )
            // The subscription is handed to the base class so it is tied to this ViewModel rather
            // than left running.
            unSubscribeOnCleared(disposable)
        }
    }

    /**
     * Details are posted only when the loaded show is a DTOShow; any other show type, or no show
     * at all, posts nothing.
     */
    fun onDescriptionClicked() {
        (show.value as? DTOShow)?.let {
            descriptionBundle.postValue(
                DetailsItem(it, epgEvent?.duration)
            )
        }
    }

    /**
     * A trailer URL comes from the show and a catch-up URL from the channel. Either falls back to
     * an empty string when that data has not loaded yet.
     */
    private fun getStreamUrl(isTrailer: Boolean = false): String {
        if (isTrailer) {
            show.value?.trailerUrl?.let { return it }
        } else {
            channel.value?.catchupUrl?.let { return it }
        }
        return ""
    }

    /**
     * The EPG event's start and end times are passed alongside the channel's catch-up URL. Fields
     * from a show or channel not yet loaded become empty strings, nulls or false.
     */
    fun generateStreamObject(isTrailer: Boolean = false) {
        playerConfiguration.postValue(
            PlayerConfigurationImpl(
                streamConfiguration = PlayerStreamConfiguration(
                    getStreamUrl(isTrailer),
                    null,
                    0L,
                    startTime = epgEvent?.startTime,
                    endTime = epgEvent?.endTime,
                    isTrailer = isTrailer
                ),
                playerUiConfiguration = PlayerUiConfiguration(
                    show.value?.name.orEmpty(),
                    null,
                    show.value?.posterUrl.orEmpty(),
                    ageRating = show.value?.ageRating,
                    isSmoking = show.value?.isSmoking ?: false
                ),
                statisticConfiguration = PlayerStatisticConfiguration(
                    contentId = channel.value?.contentId.orEmpty(),
                    metadataId = epgEvent?.showId
                )
            )
        )
    }

    /**
     * WATCH is offered when the channel has a non-empty streamUrl, and TRAILER when the show has a
     * trailer URL, in that order. An empty list is posted when neither applies. The expiry timer
     * starts only for events that carry catchupExpireTime.
     */
    fun updateBtnState() {
        val listActions = ArrayList<Action>()
        if (channel.value?.streamUrl.orEmpty().isNotEmpty()) {
            listActions.add(CatchupAction.WATCH)
        }
        if (show.value?.trailerUrl.orEmpty().isNotEmpty()) {
            listActions.add(CatchupAction.TRAILER)
        }
        actions.postValue(listActions)
        epgEvent?.catchupExpireTime?.let { startTimer(it) }
    }

    /**
     * A null link does nothing. Within each emission, epgEvent is assigned before loadData runs
     * because loadData reads that property. Emissions themselves are discarded, and only errors
     * reach the error LiveData.
     */
    fun loadEpg(loadUrl: String?) {
        loadUrl?.let {
            val watchSingle =
                moreInfoApiInteractor
                    .loadProgramViaLink(it)
                    .rxThreadIoToMain()
                    .retryWhen()
            unSubscribeOnCleared(
                watchSingle
                    .doOnNext { epgEvent = it.get() }
                    .doOnNext { loadData() }
                    .ignoreElements()
                    .subscribe({}, { error.postValue(it) })
            )
        }
    }

    /**
     * Falls back to the channel poster when the program image fails to load; this posts null if no
     * channel has been loaded.
     */
    fun onProgramImageLoadFailed() {
        channelsPosterImage.postValue(channel.value?.posterUrl)
    }

    /**
     * Does nothing while epgEvent is null. The show and the channel load only inside the
     * checkConnection callback.
     */
    fun loadData() {
        epgEvent?.let {
            checkConnection {
                loadShow(it)
                loadChannel(it.channelID)
            }
        }
    }
}
