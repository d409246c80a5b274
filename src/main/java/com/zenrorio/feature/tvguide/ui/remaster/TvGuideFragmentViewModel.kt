/*
 * Drives a three-column TV guide of categories, channels and programs, publishing each column's
 * data through a single-event LiveData. Categories load only when loadCategories is called.
 * Selections arrive through onItemSelected and are turned into load targets on one shared flow.
 * That flow is debounced, so only the last selection in a quick burst is acted on. A channel-list
 * target is loaded on the collector's thread, while a program target is fetched on the IO
 * dispatcher and turned into day-separated rows.
 */
package com.zenrorio.feature.tvguide.ui.remaster

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.remaster.model.TvCategoryModel
import com.zenrorio.feature.tvguide.ui.remaster.model.TvChannelModel
import com.zenrorio.feature.tvguide.ui.remaster.model.TvProgramModel
import com.zenrorio.feature.tvguide.ui.remaster.model.TvProgramsModel
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.architecture.SingleLiveEvent

import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException

import kotlin.ranges.coerceAtLeast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

@FlowPreview
class TvGuideFragmentViewModel(
    private val channelsProvider: ChannelsProvider,
    private val epgProvider: IEpgProvider
) : ViewModel() {

    private val _categories = SingleLiveEvent<List<TvCategoryModel>>()
    private val _channels = SingleLiveEvent<List<TvChannelModel>>()
    private val _programs = SingleLiveEvent<TvProgramsModel>()
    private val _channelsIsEmpty = SingleLiveEvent<Unit>()

    val channelsIsEmpty: LiveData<Unit> = _channelsIsEmpty
    internal val programs: LiveData<TvProgramsModel> = _programs
    val channels: LiveData<List<TvChannelModel>> = _channels
    internal val categories: LiveData<List<TvCategoryModel>> = _categories


    /**
     * Category and channel selections share this one flow, so a channel pick within 200 ms of a
     * category pick drops the channel-list load. The flow has no replay, so an emit with no active
     * collector is lost.
     */
    private val _tickFlow = MutableSharedFlow<LoadTarget>()
    private val tickFlow: Flow<LoadTarget> = _tickFlow.debounce(CATEGORY_SELECTED_DEBOUNCE_MILLIS)

    /**
     * The collector is launched here so it subscribes before any emit. It lives until
     * viewModelScope is cleared.
     */
    init {
        viewModelScope.launch {
            tickFlow.collect { target ->
                onLoadTargetReceived(target)
            }
        }
    }

    private fun getTvCategoryModel(category: Category): TvCategoryModel {
        return TvCategoryModel(
            category.id,
            category.name,
            category.categoryIcon
        )
    }

    private fun getChannelModel(channelItem: Channel): TvChannelModel {
        return TvChannelModel(channelItem)
    }

    private fun getProgramModel(epgEvent: EpgEvent): TvProgramModel.TvEpgProgramModel {
        return TvProgramModel.TvEpgProgramModel(epgEvent)
    }

    private fun getProgramDateModel(startTime: Calendar): TvProgramModel.TvDateTimeModel {
        return TvProgramModel.TvDateTimeModel(
            ProgramToFormatedStartTimeStringImpl.getDateTimeString(
                startTime
            )
        )
    }

    /**
     * Events are taken in the order given. previousProgramDay starts at today's day of year, so
     * events today get no header. A TvDateTimeModel row goes before the first event of each later
     * day. Example: events today at 22:00 and tomorrow at 01:00 give [event, header(tomorrow),
     * event]. Only the day of year is compared, not the year.
     */
    private fun preparePrograms(epgEvents: List<EpgEvent>): TvProgramsModel {
        logd("preparePrograms: ${epgEvents.size}", TAG)
        val programs = mutableListOf<TvProgramModel>()
        val calendar = Calendar.getInstance()
        var previousProgramDay = calendar[Calendar.DAY_OF_YEAR]
        epgEvents.forEach {
            calendar.time = Date(it.startTime)
            val programDay = calendar[Calendar.DAY_OF_YEAR]
            if (previousProgramDay != programDay) {
                previousProgramDay = programDay
                programs.add(getProgramDateModel(calendar))
            }
            val programModel = getProgramModel(it)
            programs.add(programModel)
        }
        // The index counts positions in the combined list, headers included. It points at the
        // first event whose start and end times enclose the current time.
        val index =
            programs
                .indexOfFirst { item ->
                    (item as? TvProgramModel.TvEpgProgramModel)?.let {
                        val currentTime = System.currentTimeMillis()
                        it.startTime <= currentTime && currentTime <= it.endTime
                    } ?: false
                }.coerceAtLeast(0)
        return TvProgramsModel(index, programs)
    }

    private fun onLoadTargetReceived(loadTarget: LoadTarget) {
        logd("onLoadTargetReceived: $loadTarget", TAG)
        // This runs inside the flow collector. The channel-list branch blocks the collector until
        // the provider returns, while the program branch launches its own coroutine and returns at
        // once.
        when (loadTarget) {
            is LoadTarget.Channel -> loadChannelsForCategoryId(loadTarget.categoryId)
            is LoadTarget.Program -> loadPrograms(loadTarget.channelIds)
        }
    }

    fun loadCategories() {
        viewModelScope.launch {
            // The value is assigned with setValue, which LiveData only allows on the main thread;
            // viewModelScope runs on the main dispatcher by default.
            delay(300)
            val categories = channelsProvider.getCategories()
            _categories.value = categories.map { getTvCategoryModel(it) }
        }
    }

    private fun loadChannelsForCategoryId(categoryId: String) {
        // The provider is called on the collector's thread with no dispatcher switch.
        onChannelsReceived(channelsProvider.getChannelsForCategory(categoryId))
    }

    private fun onCategorySelected(category: TvCategoryModel) {
        viewModelScope.launch {
            _tickFlow.emit(LoadTarget.Channel(category.id))
        }
    }

    private fun onChannelSelected(channel: Channel) {
        viewModelScope.launch {
            // Program targets hold ChannelIds, so the selected Channel is passed on as that type.
            _tickFlow.emit(LoadTarget.Program(channel))
        }
    }

    private fun onChannelsReceived(channels: List<Channel>?) {
        // Null and empty are both reported as empty, and channels keeps its last value; the
        // fragment empties its channel column on that event.
        if (channels.isNullOrEmpty()) {
            // postValue is used because this is reached from the collector coroutine.
            _channelsIsEmpty.postValue(Unit)
        } else {
            _channels.postValue(channels.map { getChannelModel(it) })
        }
    }

    private fun onProgramsLoaded(programs: CoroutineResult<TvProgramsModel>) {
        when (programs) {
            is CoroutineResult.Failure -> onProgramsLoadeError(programs.value)
            is CoroutineResult.Success -> _programs.postValue(programs.value)
        }
    }

    /**
     * Each call launches an independent coroutine; earlier loads are not cancelled when a new one
     * starts.
     */
    private fun loadPrograms(channel: ChannelIds) {
        viewModelScope.launch(Dispatchers.IO) {
            val epgResult: CoroutineResult<List<EpgEvent>> = try {
                CoroutineResult.Success(epgProvider.loadEpg(channel))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // preparePrograms runs on the IO thread as well, so the result is published with
            // postValue.
            val programSnapshotResult: CoroutineResult<TvProgramsModel> = when (epgResult) {
                is CoroutineResult.Success -> CoroutineResult.Success(preparePrograms(epgResult.value))
                is CoroutineResult.Failure -> CoroutineResult.Failure(epgResult.value)
            }
            onProgramsLoaded(programSnapshotResult)
        }
    }

    /**
     * A category item must be a TvCategoryModel and a channel item a raw Channel. Items of any
     * other type, and every other column, are ignored without notice.
     */
    fun onItemSelected(column: TvColumn, item: Any) {
        when (column) {
            TvColumn.CATEGORY -> (item as? TvCategoryModel)?.let { categoryModel ->
                onCategorySelected(categoryModel)
            }
            TvColumn.CHANNEL -> (item as? Channel)?.let { channel ->
                onChannelSelected(channel)
            }
            else -> {
            }
        }
    }

    private fun onProgramsLoadeError(throwable: Throwable) {
    }

    /**
     * Channel loads the channel list for a category id; Program loads the EPG for a channel.
     */
    private sealed class LoadTarget {
        data class Channel(val categoryId: String) : LoadTarget()
        data class Program(val channelIds: ChannelIds) : LoadTarget()
    }

    companion object {
        private const val TAG = "TvGuideFragmentViewModel"
        /**
         * The same debounce window applies to both category and channel selections.
         */
        private const val CATEGORY_SELECTED_DEBOUNCE_MILLIS = 200L
    }
}
