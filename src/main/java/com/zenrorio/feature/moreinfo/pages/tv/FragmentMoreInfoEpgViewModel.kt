/*
 * Drives a TV program details screen. It holds one EPG event and the channel resolved from it, and
 * sorts the event into past, current or future by comparing its start and end times with the wall
 * clock. From that it posts the title, progress, action buttons, blackout message and show details
 * to LiveData for the view. loadEpg can fetch the event from a link and then runs loadAll;
 * otherwise a caller sets epgEvent before calling loadAll. The reminder toggle and the watch and
 * replay clicks all read the shared channel and epgEvent fields, so those must be filled first.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.model.LoadStatus
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.runCatchingCancellable
import com.zenrorio.proto.events.IpTvEventActions
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.EpgAction
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.v1model.V1ShowAttr

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

/**
 * Keeps screen state in LiveData fields that the view observes through the getter methods; only
 * the blackout message is exposed as a property.
 */
class FragmentMoreInfoEpgViewModel(
    private val settingsRepository: SettingsRepository,
    private val moreInfoApiInteractor: MoreInfoApiInteractor,
    private val channelsProvider: ChannelsProvider,
    private val buttonsStateValidator: TvPlayerButtonsStateValidator,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val blackoutStateValidator: BlackoutStateValidator,
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Filled by loadChannel from the event's channel id; stays null until loadAll runs. While
     * null, buttons are not posted, the poster fallback posts null and watch clicks do nothing.
     */
    var channel: Channel? = null
    /**
     * Set by the caller or by loadEpg; nearly every method here does nothing, or posts null, while
     * it is null.
     */
    var epgEvent: EpgEvent? = null

    /**
     * Resolved lazily through Koin on first use, so only the watch and replay clicks trigger the
     * lookup.
     */
    private val statisticTvSender: StatisticSender by KoinJavaComponent.inject<StatisticSender>(StatisticSender::class.java)

    /**
     * Set to IN_PROGRESS by loadEpg and returned to IDLE by the forever observers below, or
     * directly when the event has no show id.
     */
    private val loadStatus = MutableLiveData<LoadStatus>()

    private val show = MutableLiveData<Show>()
    private val error = MutableLiveData<Throwable>()

    private val descriptionBundle = MutableLiveData<DetailsItem>()
    private val name = MutableLiveData<NameItem>()
    private val timeItem = MutableLiveData<TimeItem>()
    private val rememberBtnText = MutableLiveData<String>()
    private val toastText = MutableLiveData<String>()

    private val streamItem = MutableLiveData<StreamItem>()

    private val timeTypeVisibility = MutableLiveData<Boolean>()

    private val btnItem = MutableLiveData<List<ButtonItem>>()
    private val channelsPosterImage = MutableLiveData<String>()

    /**
     * Posted by showBoMessage; the value can be null when the actions carry no message or settings
     * has no text for the key.
     */
    private val _blackoutMessage = SingleLiveEvent<String>()

    val blackoutMessage: LiveData<String> = _blackoutMessage

    @Suppress("unused")
    fun getShowObservable(): LiveData<Show> = show

    fun getLoadStatusObservable(): LiveData<LoadStatus> = loadStatus

    fun getErrorObservable(): LiveData<Throwable> = error

    fun getDescriptionBundleObservable(): LiveData<DetailsItem> = descriptionBundle

    fun getNameObservable(): LiveData<NameItem> = name

    fun getTimeItemObservable(): LiveData<TimeItem> = timeItem

    fun getRememberBtnTextObservable(): LiveData<String> = rememberBtnText

    fun getToastTextObservable(): LiveData<String> = toastText

    fun getStreamItemObservable(): LiveData<StreamItem> = streamItem

    @Suppress("unused")
    fun getTimeTypeVisibilityObservable(): LiveData<Boolean> = timeTypeVisibility

    fun getButtonItemObservable(): LiveData<List<ButtonItem>> = btnItem

    fun getChannelsPosterImageObservable(): LiveData<String> = channelsPosterImage

    /**
     * Registered with observeForever because a ViewModel has no lifecycle owner; any show value
     * ends the loading state.
     */
    private val showForeverObserver = Observer<V1ShowAttr> {
        loadStatus.postValue(LoadStatus.IDLE)
    }

    /**
     * Any posted error also ends the loading state, so a failed show load still clears the
     * progress indicator.
     */
    private val errorForeverObserver = Observer<Throwable> {
        loadStatus.postValue(LoadStatus.IDLE)
    }

    init {
        show.observeForever(showForeverObserver)
        error.observeForever(errorForeverObserver)
    }

    /**
     * Removes the exact observer instances added in init; without this the LiveData would keep
     * references to them after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        show.removeObserver(showForeverObserver)
        error.removeObserver(errorForeverObserver)
    }

    /**
     * Falls back to the channel poster when the program image fails, which needs loadAll to have
     * resolved the channel first.
     */
    fun onProgramImageLoadFailed() {
        channelsPosterImage.postValue(channel?.posterUrl)
    }

    /**
     * Order matters: loadChannel must run before updateProgress and prepareButtons, because both
     * read channel (through isBlackouted and the service id). The show is fetched only when the
     * event has a show id.
     */
    fun loadAll() {
        epgEvent?.let {
            generateName()
            loadChannel(it.channelID)
            updateProgress()
            prepareButtons()
            it.showId?.let(::loadShow)
        }
    }

    private fun loadChannel(mdsId: String?) {
        channel = channelsProvider.getChannelByMdsId(mdsId)
    }

    /**
     * Posts null when there is no event; otherwise the time type is computed at this moment, so
     * the label does not change later as the clock moves on.
     */
    private fun generateName() {
        name.postValue(
            epgEvent?.let {
                NameItem(
                    name = it.name,
                    formattedStartTime = ProgramToFormatedStartTimeStringImpl.invoke(it),
                    programType = getProgramType()
                )
            }
        )
    }

    /**
     * Runs on the IO dispatcher and turns the Rx call into a suspend call. Either result posts to
     * a LiveData whose forever observer resets loadStatus to IDLE.
     */
    fun loadShow(showId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when (
                val model = runCatchingCancellable {
                    moreInfoApiInteractor.getShowForId(showId).toSuspendCoroutine()
                }
            ) {
                is CoroutineResult.Failure -> {
                    error.postValue(model.value)
                }

                is CoroutineResult.Success -> {
                    show.postValue(model.value)
                }
            }
        }
    }

    /**
     * Reads show.value at click time, so the details carry a null show if loadShow has not yet
     * succeeded.
     */
    fun onDescriptionClicked() {
        descriptionBundle.postValue(
            DetailsItem(
                show = show.value,
                duration = epgEvent?.duration
            )
        )
    }

    /**
     * Without an event, the validator is called with the service id alone. For an event running
     * from 10:00 to 11:00, a click at 10:30 gives CURRENT and posts replay plus watch buttons,
     * while a click at 9:00 gives FUTURE and posts only the remember button.
     */
    private fun prepareButtons() {
        channel?.let { channel ->
            val actions = epgEvent?.let {
                buttonsStateValidator(
                    programType = it.programTimeStartType,
                    blackout = it,
                    channelServiceId = channel.serviceID
                )
            } ?: buttonsStateValidator(
                channelServiceId = channel.serviceID
            )

            when (getProgramType()) {
                ProgramTimeType.PAST,
                ProgramTimeType.CURRENT,
                -> createPastCurrentButtons(actions, true)

                ProgramTimeType.FUTURE -> prepareFuture(actions, true)
                ProgramTimeType.NONE -> {
                    logd("updateBtnState: NONE", TAG)
                }

                else -> {}
            }
        }
    }

    /**
     * Returns false when no channel is resolved. With a channel, the event's start type and the
     * event itself go to the validator.
     */
    private fun isBlackouted(): Boolean {
        return channel?.run {
            blackoutStateValidator.isBlackouted(
                programTimeType = epgEvent?.programTimeStartType,
                blackout = epgEvent,
                channelServiceid = serviceID,
                // without an event the check is done as for a current program
                isLive = epgEvent?.let { it.programTimeStartType == ProgramTimeType.CURRENT } ?: true
            )
        } ?: false
    }

    /**
     * Exactly one button gets default focus. When replay is enabled it takes focus and watch does
     * not; when replay is disabled, watch takes focus whether or not live is enabled.
     */
    private fun createPastCurrentButtons(actions: BlackoutTvControlsState, blackouted: Boolean) {
        val replayBtn = ButtonItem(
            action = EpgAction.REPLAY,
            isEnabled = actions.isReplayEnabled,
            isFocusedBytDefault = actions.isReplayEnabled
        )
        val watchBtn = ButtonItem(
            action = EpgAction.WATCH,
            isEnabled = actions.isLiveEnabled,
            isFocusedBytDefault = !actions.isReplayEnabled
        )
        btnItem.postValue(
            listOf(
                replayBtn,
                watchBtn
            )
        )
        if (blackouted) {
            showBoMessage(actions.message)
        }
    }

    /**
     * Looks up the display text for the message key in settings; a null key posts null, so
     * observers must handle an empty message.
     */
    private fun showBoMessage(boMessage: BoMessages?) {
        _blackoutMessage.postValue(boMessage?.let { settingsRepository.getBoMessageForKeyOrNull(it) })
    }

    /**
     * Future programs get only the remember button, enabled and focused according to the live
     * flag.
     */
    private fun prepareFuture(actions: BlackoutTvControlsState, blackouted: Boolean) {
        val remember = ButtonItem(
            action = EpgAction.REMEMBER,
            isEnabled = actions.isLiveEnabled,
            isFocusedBytDefault = actions.isLiveEnabled
        )
        btnItem.postValue(listOf(remember))
        if (blackouted) {
            showBoMessage(actions.message)
        }
    }

    /**
     * Checks the stored reminder on the IO dispatcher and posts the remove or remind label; it
     * posts null when there is no event.
     */
    fun updateRememberButtonText() {
        viewModelScope.launch(Dispatchers.IO) {
            val text = epgEvent?.let {
                if (NotificationHelper().susIsNotificationExist(it)) {
                    ResourceHelper.getString(R.string.tv_reminder_remove)
                } else {
                    ResourceHelper.getString(R.string.tv_action_remind)
                }
            }
            rememberBtnText.postValue(text)
        }
    }

    /**
     * Past and future programs show a zero position with progressItem false. A current program
     * shows real progress only when it is not blackouted. NONE posts nothing.
     */
    private fun updateProgress() {
        when (getProgramType()) {
            ProgramTimeType.PAST,
            ProgramTimeType.FUTURE,
            -> updateProgressPastFuture()

            ProgramTimeType.CURRENT -> {
                if (!isBlackouted()) {
                    updateProgressCurrent()
                }
            }

            else -> {}
        }
    }

    /**
     * Both bounds are inclusive. For start 1000 and end 2000: now 1500 or now 2000 gives CURRENT,
     * now 2001 gives PAST, and now 999 gives FUTURE. No event gives NONE.
     */
    private fun getProgramType(): ProgramTimeType {
        return epgEvent?.let {
            val start = it.startTime
            val end = it.endTime
            val now = System.currentTimeMillis()
            if (start <= now && now <= end) {
                ProgramTimeType.CURRENT
            } else if (it.endTime < System.currentTimeMillis()) {
                ProgramTimeType.PAST
            } else {
                ProgramTimeType.FUTURE
            }
        } ?: ProgramTimeType.NONE
    }

    /**
     * Only the total duration is meaningful here; time stays 0.
     */
    private fun updateProgressPastFuture() {
        epgEvent?.let {
            timeItem.postValue(
                TimeItem(
                    time = 0L,
                    allTime = it.duration,
                    progressItem = false
                )
            )
        }
    }

    /**
     * Uses the event's own progress value together with its duration, leaving progressItem at its
     * default of true.
     */
    private fun updateProgressCurrent() {
        epgEvent?.let {
            timeItem.postValue(
                TimeItem(
                    time = it.progress,
                    allTime = it.duration
                )
            )
        }
    }

    /**
     * Checks whether a reminder exists on the default dispatcher, then removes or adds it. Each
     * branch starts its own IO coroutine, so the toggle returns before the change finishes.
     */
    fun onNotificationClicked() {
        viewModelScope.launch {
            epgEvent?.apply {
                val isExist = NotificationHelper().susIsNotificationExist(this)
                if (isExist) {
                    removeNotification(this)
                } else {
                    addNotification(this)
                }
            }
        }
    }

    /**
     * A success refreshes the button label; any failure posts the cannot-remind toast. Both checks
     * run on the same result object.
     */
    private fun removeNotification(event: EpgEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingCancellable {
                NotificationHelper().susDeleteNotification(event)
            }.also {
                if (it is CoroutineResult.Success) {
                    updateRememberButtonText()
                }
            }.also {
                if (it.exceptionOrNull() != null) {
                    toastText.postValue(ResourceHelper.getString(R.string.tv_err_cant_remind))
                }
            }
        }
    }

    /**
     * Mirrors removeNotification: a success updates the label, and a failure shows the same toast
     * text.
     */
    private fun addNotification(event: EpgEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingCancellable {
                NotificationHelper().susAddNotification(event)
            }.also {
                if (it is CoroutineResult.Success) {
                    updateRememberButtonText()
                }
            }.also {
                if (it.exceptionOrNull() != null) {
                    toastText.postValue(ResourceHelper.getString(R.string.tv_err_cant_remind))
                }
            }
        }
    }

    var progress: Long? = 0L

    /**
     * Defaults to the all-channels category key; it is copied into every stream item posted on
     * watch or replay.
     */
    var categoryId: String = App.instance.channelsProvider.getAllCategoryKey()

    /**
     * Inside checkConnection, posts a live stream request for the resolved channel and sends the
     * press-live statistic. It does nothing if no channel has been resolved.
     */
    fun onActionWatchClicked() {
        checkConnection {
            channel?.let { channelModel ->
                streamItem.postValue(
                    StreamItem.LiveItem(
                        channel = channelModel,
                        categoryId = categoryId
                    )
                )
                statisticTvSender.sendStatistic(
                    StatisticGroupIpTv.IpTvEvents.PressLiveButton(
                        channelContentId = channelModel.contentId,
                        sourceType = IpTvEventActions.UiSource.CARD_CONTENT.id
                    )
                )
            }
        }
    }

    /**
     * Posts a replay request and then chooses the statistic with an inclusive time range. For
     * start 1000 and end 2000, a click at now 1500 sends the startover event and a click at now
     * 2500 sends the catchup event. Any time outside the range, including a future time, is
     * counted as catchup.
     */
    fun onActionReplayClicked() {
        checkConnection {
            epgEvent?.let { epgEventModel ->
                streamItem.postValue(
                    StreamItem.ReplayItem(
                        epgEvent = PlayerEpgEvent(epgEventModel),
                        categoryId = categoryId
                    )
                )
                val now: Long = System.currentTimeMillis()
                val programTimeType: ProgramTimeType = if (now in epgEventModel.startTime..epgEventModel.endTime) {
                    ProgramTimeType.CURRENT
                } else {
                    ProgramTimeType.PAST
                }
                when (programTimeType) {
                    ProgramTimeType.CURRENT -> statisticTvSender.sendStatistic(
                        StatisticGroupIpTv.IpTvEvents.PresStartoverButton(
                            programShowId = epgEventModel.showId,
                            channelContentId = channel?.contentId,
                            startT = epgEventModel.startTime,
                            endT = epgEventModel.endTime,
                            sourceType = IpTvEventActions.UiSource.CARD_CONTENT.id
                        )
                    )
                    else -> statisticTvSender.sendStatistic(
                        StatisticGroupIpTv.IpTvEvents.PressCatchupButton(
                            programShowId = epgEventModel.showId,
                            channelContentId = channel?.contentId,
                            startT = epgEventModel.startTime,
                            endT = epgEventModel.endTime,
                            sourceType = IpTvEventActions.UiSource.CARD_CONTENT.id
                        )
                    )
                }
            }
        }
    }

    /**
     * The loaded item is cast to EpgEvent and stored before loadAll, so loadAll sees the new
     * event. ignoreElements leaves only completion and error; an error goes to the error LiveData,
     * which also resets the status to IDLE.
     */
    fun loadEpg(loadUrl: String?) {
        checkConnection {
            loadUrl?.let {
                // Loading is marked IN_PROGRESS on subscribe. It returns to IDLE through the show
                // and error observers once a result or error is posted, or directly without a show id.
                moreInfoApiInteractor.loadProgramViaLink(it)
                    .doOnSubscribe { loadStatus.postValue(LoadStatus.IN_PROGRESS) }
                    .rxThreadIoToMain()
                    .doOnNext { epgEvent = it.get() as EpgEvent? }
                    .doOnNext { loadAll() }
                    .doOnNext { if (epgEvent?.showId == null) loadStatus.postValue(LoadStatus.IDLE) }
                    .ignoreElements()
                    .subscribe({}, { throwable -> error.postValue(throwable) })
            }
        }
    }

    /**
     * Title data for the header; programType is taken when the item is built.
     */
    data class NameItem(
        val name: String?,
        val formattedStartTime: String?,
        val programType: ProgramTimeType
    )

    /**
     * time and allTime hold the current position and the full length; progressItem is false when
     * no live progress should be shown.
     */
    data class TimeItem(
        val time: Long,
        val allTime: Long,
        val progressItem: Boolean = true
    )

    /**
     * Tells the view what to play: a live channel or a replay of a program, each with the category
     * it was opened from.
     */
    sealed class StreamItem {
        data class LiveItem(
            val channel: Channel,
            val categoryId: String
        ) : StreamItem()

        data class ReplayItem(
            val epgEvent: PlayerEpgEvent,
            val categoryId: String
        ) : StreamItem()
    }

    /**
     * Built on a description click from whatever show has loaded and the event duration; either
     * may be null.
     */
    data class DetailsItem(
        val show: Show?,
        val duration: Long?
    )

    /**
     * One action button: whether it is enabled and whether it gets focus when the screen opens.
     */
    data class ButtonItem(
        val action: Action,
        val isEnabled: Boolean,
        val isFocusedBytDefault: Boolean = false
    )

    companion object {
        /**
         * Log tag used by logd when prepareButtons meets the NONE time type.
         */
        private const val TAG = "FragmentMoreInfoEpgViewModel"
    }
}
