/*
 * Backs the TV guide screen by publishing category, channel and program lists as LiveData holding
 * State values, plus error messages and notification results. Each load call posts Loading, then
 * starts an IO coroutine that waits briefly, reads from the providers and posts Content or Error.
 * Channel and program loads remember the last key requested and cancel the earlier job. A
 * 10-second background timer and two provider LiveData sources push ContentGrid values into
 * updateGrid. All of those pushes pass through canCallUpdate, which mutes them for five seconds
 * after updateTimerDelay; onCleared cancels the timer.
 */
package com.zenrorio.feature.tvguide.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.tvguide.mapping.ChannelItemToChannelMapper
import com.zenrorio.feature.tvguide.model.ChannelsStatePayload
import com.zenrorio.feature.tvguide.notification.INotificationHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.adapters.CategoryItem
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.utils.postContent
import com.zenrorio.tools.utils.postError
import com.zenrorio.tools.utils.postLoading
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.util.architecture.State

import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.concurrent.CancellationException

import kotlin.concurrent.timer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TvFragmentViewModel(
    private val channelProvider: ChannelsProvider,
    private val epgProvider: IEpgProvider,
    private val notificationHelper: INotificationHelper,
    private val channelItemToChannelMapper: ChannelItemToChannelMapper,
    private val resourcesProvider: ResourcesProvider,
    private val favoriteChannelsProvider: FavoriteChannelsProvider
) : ViewModel() {

    companion object {
        private const val TAG = "TvFragmentViewModel"
    }

    private val categoriesStateMutable = SingleLiveEvent<State<List<Category>>>()
    val categoriesState: LiveData<State<List<Category>>> = categoriesStateMutable

    private val channelsStateMutable = MutableLiveData<State<ChannelsStatePayload>>()
    val channelsState: LiveData<State<ChannelsStatePayload>> = channelsStateMutable

    private val programsStateMutable = MutableLiveData<State<List<Any>>>()
    val programsState: LiveData<State<List<Any>>> = programsStateMutable

    private val errorsMutable = MutableLiveData<Throwable>()
    val errors: LiveData<Throwable> = errorsMutable

    private val _notificationActionIsSuccess = MutableLiveData<Boolean>()
    val notificationActionIsSuccess: LiveData<Boolean> = _notificationActionIsSuccess

    /**
     * Kept so that a newer request can cancel a load that is still waiting out its delay.
     */
    private var loadProgramsJob: Job? = null
    private var loadChannelsJob: Job? = null

    /**
     * Observers get which part of the grid to refresh rather than data; the value is set from
     * source callbacks and posted from the timer thread.
     */
    val updateGrid = MediatorLiveData<ContentGrid>()

    private var timer: Timer? = null
    /**
     * Starts at construction time, so updates are muted for the first five seconds. For example,
     * the timer's first tick at 0 ms gives a difference of about 0, which is not above 5000, so it
     * is skipped; the tick at 10000 ms passes.
     */
    private var timerStoppedTime: Long = System.currentTimeMillis()

    init {
        // A change in current or following EPG events refreshes everything, while a channel
        // content status change only refreshes channels; both use value because MediatorLiveData
        // calls sources on the main thread.
        updateGrid.addSource(epgProvider.getCurrentFollowingChangedLiveData()) {
            callUpdate {
                updateGrid.value = ContentGrid.ALL
            }
        }
        updateGrid.addSource(channelProvider.getContentStatusLiveData()) {
            callUpdate {
                updateGrid.value = ContentGrid.CHANNELS
            }
        }

        startUpdateUiTimer()

        // Gives observers a Loading state before any load method has been called.
        categoriesStateMutable.postLoading()
        channelsStateMutable.postLoading()
        programsStateMutable.postLoading()
    }

    // Updates are suppressed for 5 seconds after updateTimerDelay()
    private val canCallUpdate get() = System.currentTimeMillis() - timerStoppedTime > 5000

    /**
     * For a new channel, the previous job is cancelled and loading waits 500 ms, so rapid
     * switching between channels loads only the last one. Channel equality decides what counts as
     * new.
     */
    fun loadProgramsForChannel(channel: Channel) {
        programsStateMutable.postLoading()

        if (lastLoadedChannel != channel) {
            lastLoadedChannel = channel

            loadProgramsJob?.cancel()
            loadProgramsJob = viewModelScope.launch(Dispatchers.IO) {
                delay(500)
                loadPrograms(channel)
            }
        } else if (loadProgramsJob?.isActive != true) {
            loadProgramsJob = viewModelScope.launch(Dispatchers.IO) {
                delay(300)
                // An empty EPG result or a missing value replays the error. If no list was ever
                // cached and no error flag is set, nothing is posted and the state stays Loading.
                if (programsStateMutable.value == null || lastLoadedProgramError) {
                    onProgramsLoadError()
                } else {
                    lastLoadedProgram?.let { programsStateMutable.postContent(it) }
                }
            }
        }
    }

    /**
     * Repeating the current category id does nothing, not even posting Loading; a different id
     * cancels the pending load and waits 300 ms.
     */
    fun loadChannelsForCategoryId(id: String) {
        if (lastLoadedCategoryId != id) {
            channelsStateMutable.postLoading()
            lastLoadedCategoryId = id

            loadChannelsJob?.cancel()
            loadChannelsJob = viewModelScope.launch(Dispatchers.IO) {
                delay(300)
                loadChannels(id)
            }
        }
    }

    fun loadCategories() {
        categoriesStateMutable.postLoading()

        // Every call refetches; categories are sorted by ascending position before being mapped to
        // CategoryItem.
        viewModelScope.launch(Dispatchers.IO) {
            delay(300)
            categoriesStateMutable.postContent(channelProvider.getCategoriesWithFavorites()
                .sortedBy { it.position }
                .map {
                    CategoryItem(
                        id = it.id,
                        name = it.name,
                        position = it.position,
                        categoryIcon = it.categoryIcon,
                        categoryType = it.categoryType
                    )
                })
        }
    }

    /**
     * Favorites are delegated to loadFavoriteChannels, which launches its own coroutine. Other
     * categories are sorted by lcn. A null result from the provider posts nothing, leaving the
     * state at Loading.
     */
    private suspend fun loadChannels(id: String) {
        coroutineScope {
            if (channelProvider.getCategoryType(id) == CategoryType.FAVORITE) {
                loadFavoriteChannels()
            } else {
                channelProvider.getChannelsForCategory(id)
                    ?.sortedBy { it.lcn }
                    ?.map { channel ->
                        channelItemToChannelMapper.map(channel)
                    }?.let {
                        channelsStateMutable.postContent(ChannelsStatePayload(it))
                    }
            }
        }
    }

    /**
     * With isUpdate the list is shown as loading again. Provider failures go to errors through
     * onException, not to channelsState.
     */
    fun loadFavoriteChannels(isUpdate: Boolean = false) {
        if (isUpdate) {
            channelsStateMutable.postLoading()
        }
        viewModelScope.launch(Dispatchers.IO) {

            val result: CoroutineResult<List<Channel>?> = try {
                CoroutineResult.Success(favoriteChannelsProvider.getFavoriteCategories())
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope stops the coroutine instead of being
                // reported as an error.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            when (result) {
                is CoroutineResult.Failure -> onException(result.value)
                is CoroutineResult.Success -> onFavoriteChannelsLoaded(result.value)
            }
        }
    }


    private fun onFavoriteChannelsLoaded(channels: List<Channel>?) {
        val items = channels?.filterIsInstance<ChannelItem>()?.map { channelItemToChannelMapper(it) }

        // A null or empty list becomes an error state carrying the no-favorites message; otherwise
        // the payload holds the list with the flag set to true.
        if (channels.isNullOrEmpty()) {
            channelsStateMutable.postError(Throwable(resourcesProvider.getString(R.string.favorites_channels_no_content)))
        } else {
            channelsStateMutable.postContent(ChannelsStatePayload(channels, true))
        }
    }

    /**
     * The two known AppException objects are matched by equality to specific messages; any other
     * throwable gets the generic message.
     */
    private fun onException(throwable: Throwable) {
        errorsMutable.postValue(
            Throwable(
                resourcesProvider.getString(
                    when (throwable) {
                        AppException.InternetServerException.NoMdsConnectionException -> R.string.err_gsop_nomds
                        AppException.InternetServerException.NoInternetConnectionException -> R.string.msg_err_nointernet
                        else -> R.string.unexpected_error
                    }
                )
            )
        )
    }

    private fun startUpdateUiTimer() {
        // Runs on a daemon thread with no initial delay and a 10000 ms period, which is why
        // updateAll posts instead of setting the value.
        timer = timer("IntervalUIUpdate", true, 0, 10000) {
            logd("intervalUpdater: tick", TAG)
            updateAll()
        }
    }

    private fun callUpdate(block: () -> Unit) {
        if (canCallUpdate) {
            block.invoke()
        }
    }

    private fun updateAll() {
        callUpdate {
            updateGrid.postValue(ContentGrid.ALL)
        }
    }

    private fun stopUpdateUiTimer() {
        // Cancelling stops later ticks; the Timer reference is kept but not reused.
        timer?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        stopUpdateUiTimer()
    }

    private var lastLoadedCategoryId: String? = null
    /**
     * Cache of the last non-empty program list, replayed when the same channel is requested again.
     */
    private var lastLoadedProgram: List<Any>? = null
    /**
     * Set when the last channel had no EPG events, so a repeat request for that channel shows the
     * error again without reloading.
     */
    private var lastLoadedProgramError: Boolean = false
    private var lastLoadedChannel: Channel? = null

    private suspend fun loadPrograms(channel: Channel) {
        preparePrograms(epgProvider.loadEpg(channel)).let { epgItems ->
            if (epgItems.isNotEmpty()) {
                lastLoadedProgram = epgItems
                lastLoadedProgramError = false
                programsStateMutable.postContent(epgItems)
            } else {
                lastLoadedProgramError = true
                onProgramsLoadError()
            }
        }
    }

    private fun onProgramsLoadError() {
        programsStateMutable.postError(Throwable(resourcesProvider.getString(R.string.tv_err_channel_noepg)))
    }

    /**
     * Inserts a Calendar header before the first event of each new day-of-year, starting from
     * today. For example, if today is day 100 and events start on days 100, 100 and 101, the
     * result is event, event, Calendar(day 101), event. Each header is a fresh copy because the
     * working calendar is reused.
     */
    private fun preparePrograms(epgEvents: List<EpgEvent>): List<Any> {
        val epgItems = mutableListOf<Any>()

        val calendar = Calendar.getInstance()
        var lastUsedDay = calendar[Calendar.DAY_OF_YEAR]

        epgEvents.forEach { epgEvent ->
            calendar.time = Date(epgEvent.startTime)
            if (lastUsedDay != calendar[Calendar.DAY_OF_YEAR]) {
                lastUsedDay = calendar[Calendar.DAY_OF_YEAR]
                val dateInstance = Calendar.getInstance()
                dateInstance.time = calendar.time
                epgItems.add(dateInstance)
            }
            epgItems.add(epgEvent)
        }

        return epgItems
    }

    /**
     * The result posts true or false to notificationActionIsSuccess; deleteNotification posts to
     * the same LiveData, so an observer cannot tell which action it reports.
     */
    fun addNotification(epgEvent: EpgEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: CoroutineResult<Unit> = try {
                notificationHelper.susAddNotification(epgEvent)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            _notificationActionIsSuccess.postValue(result.isSuccessful)
        }
    }

    fun deleteNotification(epgEvent: EpgEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: CoroutineResult<Unit> = try {
                notificationHelper.susDeleteNotification(epgEvent)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            _notificationActionIsSuccess.postValue(result.isSuccessful)
        }
    }

    /**
     * Restarts the five-second window during which timer ticks and source callbacks skip grid
     * updates.
     */
    fun updateTimerDelay() {
        timerStoppedTime = System.currentTimeMillis()
    }

    enum class ContentGrid {
        ALL, CHANNELS, PROGRAMS
    }
}
