/*
 * Keeps a cache of current and following programme events for each channel service id, and loads a
 * channel's full schedule. fetchCurrentFollowing fills epgs from the API. getCurrentForChannel
 * drops ended events from a channel's cached list, builds that list from epgs when it is missing,
 * and returns the earliest-starting event. A one-minute timer reloads channels that have fewer
 * than two cached events and posts to the LiveData when anything new is added. loadEpg fetches the
 * future and catch-up ranges, records the event on air now as current, and returns the merged
 * list.
 */
package com.zenrorio.feature.tvguide.providers.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.App
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.feature.architecture.ext.timeToZeroHMSMCalendar
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.architecture.SingleLiveEvent
import io.reactivex.Single
import java.util.Calendar
import java.util.Collections
import java.util.Objects
import java.util.Timer
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class EpgProvider(
    private val tvApiInteractor: TvApiInteractor,
    private val channelProvider: ChannelsProvider
) :
    IEpgProvider, CoroutineScope by GlobalScope {

    /**
     * Every launch here runs on the IO dispatcher as a child of jobSuperviser, so cancelChildren
     * in stopIntervalUpdateCurrentFollowing stops pending loads but leaves the scope able to
     * launch again.
     */
    override val coroutineContext: CoroutineContext
        get() = jobSuperviser + Dispatchers.IO

    private var timer: Timer? = null
    private var jobSuperviser: CompletableJob = SupervisorJob()
    /**
     * Holds the flat result of the last successful fetch, sorted by start time. Events carry MDS
     * channel ids, so lookups by service id must map each one through channelProvider.
     */
    private var epgs: MutableSet<EpgEvent> = Collections.synchronizedSet(HashSet())
    /**
     * Keyed by service id. The lists are changed in place by cleanList and
     * addEventToCurrentFollowingCollection, not replaced.
     */
    private val currentFollowing: MutableMap<ChannelId, MutableList<EpgEvent>> =
        Collections.synchronizedMap(HashMap())
    private var epgChangedLiveData: MutableLiveData<Boolean> = SingleLiveEvent()
    private val currentFollowingChangedLiveData: LiveData<Boolean> = epgChangedLiveData

    @Synchronized
    override fun getCurrentEventObservable(channel: Channel): Single<EpgEvent> {
        // When no event is found, requireNonNull throws, and the Single delivers that as onError
        // instead of emitting null.
        return Single.fromCallable {
            Objects.requireNonNull<EpgEvent>(getCurrentForChannel(channel.serviceID))
        }
    }

    private fun intervalUpdater() {
        val log_tag = "intervalUpdater"
        logd(log_tag + ": ", TAG)

        val delay: Long = 0
        val period = TimeUnit.MINUTES.toMillis(1)
        // Starts at once (zero delay) and then fires every 60000 ms on a daemon thread, so it does
        // not keep the process alive.
        timer = timer(
            name = "IntervalCurrentFollowing",
            daemon = true,
            initialDelay = delay,
            period = period,
            action = {
                logd(log_tag + ": tick", TAG)
                updateEmptyChannels()
            }
        )
    }

    /** Reloads current/following events for channels that have fewer than two cached events. */
    private fun updateEmptyChannels() {
        launch {
            // Copies the map under its own lock so the filter does not iterate while another
            // thread changes it. The value lists are still shared, not copied.
            val listMdsIds = synchronized(currentFollowing) {
                HashMap<ChannelId, List<EpgEvent>>(currentFollowing)
            }
                .asSequence()
                .filter { it.value.size < 2 }
                .mapNotNull {
                    // Channels whose service id has no MDS id are dropped by mapNotNull.
                    App.instance.channelsProvider.getChannelMdsIdByServiceId(it.key)
                }
                .toList()

            // Loads the channels one after another. A failed channel returns null and is skipped,
            // so one error does not stop the rest.
            listMdsIds
                .mapNotNull { susloadCurrentFollowingForChannel(it) }
                .flatten()
                .also(::onEpgCurrentResultLoaded)
        }
    }

    private fun onEpgCurrentResultLoaded(epgs: List<EpgEvent>) {
        addEventsToCurrentFollowingCollection(epgs)
    }

    override fun startIntervalUpdateCurrentFollowing() {
        intervalUpdater()
    }

    override fun stopIntervalUpdateCurrentFollowing() {
        timer?.cancel()
        jobSuperviser.cancelChildren()
    }

    override fun getCurrentForChannel(channelServiceId: ChannelId): EpgEvent? {
        // Uses the same monitor as the @Synchronized add method, so cleaning and adding never
        // interleave. Example at 10:05 with cached [A ends 10:00, B 10:00–11:00]: A is removed and
        // B is returned. A list emptied by cleaning is not null, so it is not rebuilt and the call
        // returns null until the timer adds events.
        synchronized(this) {
            val currentList = currentFollowing[channelServiceId]
                .cleanList()
                ?: getEventsForChannelId(channelServiceId).apply {
                    currentFollowing[channelServiceId] = this
                }
            return currentList.minByOrNull { it.startTime }
        }
    }

    /**
     * Linear scan over every cached event. Events without a channel id, or whose MDS id has no
     * service id, never match.
     */
    private fun getEventsForChannelId(channelServiceId: ChannelId): MutableList<EpgEvent> {
        synchronized(epgs) {
            val list = ArrayList<EpgEvent>()
            epgs.forEach { event ->
                val mdsId = event.channelID
                val serviceId =
                    mdsId?.let { channelProvider.getChannelServiceIdByMdsId(it) }
                if (serviceId == channelServiceId) list.add(event)
            }
            return list.toMutableList()
        }
    }

    override fun getCurrentFollowingChangedLiveData(): LiveData<Boolean> {
        return currentFollowingChangedLiveData
    }

    /**
     * Uses a strict less-than, so an event whose end equals the current time is kept.
     */
    private fun MutableList<EpgEvent>?.cleanList(): MutableList<EpgEvent>? {
        val time = System.currentTimeMillis()
        this?.removeAll { it.endTime < time }
        return this
    }

    override fun fetchCurrentFollowing() {
        launch {
            val allEvents = try {
                tvApiInteractor.susLoadCurrentFollowing()
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return@launch
            }
            synchronized(epgs) {
                epgs.clear()
                // A successful but null response clears epgs, so later cache misses build empty
                // lists.
                if (allEvents != null) {
                    epgs.addAll(allEvents.sortedBy { it.startTime })
                }
            }
        }
    }

    private fun addEventsToCurrentFollowingCollection(mdsPrograms: List<EpgEvent>) {
        logd("addEventsToCurrentFollowingCollection: [" + mdsPrograms + "]", TAG)
        var result = false
        // Sets the flag when any event is new, so the LiveData fires at most once per batch.
        mdsPrograms.forEach { program ->
            val id = program.channelID ?: return@forEach
            val channelId: ChannelId =
                channelProvider.getChannelServiceIdByMdsId(id) ?: return@forEach
            if (addEventToCurrentFollowingCollection(program, channelId)) {
                result = true
            }
        }
        if (result) {
            notifyChanged()
        }
    }

    @Synchronized
    private fun addEventToCurrentFollowingCollection(
        program: EpgEvent,
        channelId: ChannelId
    ): Boolean {
        // containsKey and contains rely on the map key and on EpgEvent equality, so an event
        // already listed for a channel is not added twice.
        if (!currentFollowing.containsKey(channelId))
            currentFollowing[channelId] = ArrayList()
        val list = currentFollowing[channelId]
        if (list != null && !list.contains(program)) {
            list.add(program)
            return true
        }
        return false
    }

    private fun notifyChanged() {
        epgChangedLiveData.postValue(true)
    }

    override suspend fun loadEpg(channel: ChannelIds): List<EpgEvent> {
        return loadEpgFromMds(channel)
    }

    private suspend fun loadPrograms(channel: ChannelIds): EpgLoaderItem {
        val log_tag = "loadPrograms"
        logd("TEST_LOAD $log_tag: ", TAG)
        // Today at midnight. The future range covers 7 days from that point.
        val calendar = timeToZeroHMSMCalendar(System.currentTimeMillis())
        val id = channel.id

        val futurePrograms = loadPrograms(id, calendar.timeInMillis, 7)
        val catchUpDepth =
            channelProvider.getContentStatusForChannel(
                contentId = channel.contentId
            ).catchUpDepth

        // Steps back catchUpDepth days and loads exactly that many days, so the past range ends at
        // today's midnight. For example, a depth of 3 from midnight on day D loads D-3 through
        // D-1.
        calendar.add(Calendar.DAY_OF_YEAR, -catchUpDepth)
        val currentPrograms = loadPrograms(
            channelId = id,
            startTimeMillis = calendar.timeInMillis,
            daysCount = catchUpDepth
        )

        return EpgLoaderItem(futurePrograms, pastPrograms = currentPrograms)
    }

    private suspend fun loadPrograms(
        channelId: String,
        startTimeMillis: Long,
        daysCount: Int
    ): List<EpgEvent>? {
        return try {
            tvApiInteractor.getProgramsForChannelId(
                channelId = channelId,
                fromTimeInMillis = startTimeMillis,
                daysCount = daysCount
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            null
        }
    }

    private suspend fun susloadCurrentFollowingForChannel(channelMdsId: ChannelId): List<EpgEvent>? {
        return try {
            tvApiInteractor.susloadCurrentFollowingForChannel(channelMdsId)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            null
        }
    }

    private suspend fun loadEpgFromMds(channel: ChannelIds): List<EpgEvent> {
        val programsItem = loadPrograms(channel)
        setCurrentForChannel(programsItem, channel)
        val catchupEnabled = channelProvider.getContentStatusForChannel(
            contentId = channel.contentId
        ).isCatchupEnabled()
        // Merges both ranges, either of which may be null, into one list sorted by EpgEvent's
        // natural order. PAST items are kept only when catch-up is enabled.
        return ((programsItem.futurePrograms?.toMutableList()
            ?: emptyList()) + (programsItem.pastPrograms?.toMutableList() ?: emptyList()))
            .sorted()
            .filter { catchupEnabled || it.programTimeStartType != ProgramTimeType.PAST }
    }

    private fun setCurrentForChannel(
        programsItem: EpgLoaderItem,
        channel: ChannelIds
    ) {
        programsItem.futurePrograms?.let { list ->
            var current: EpgEvent? = null
            for (program in list) {
                // The range includes both ends, and the first match wins. When one is found it
                // replaces the channel's cached list, so the following event is dropped until the
                // timer sees fewer than two events and reloads it.
                if (System.currentTimeMillis() in program.startTime..program.endTime) {
                    current = program
                    break
                }
            }
            if (current != null) {
                currentFollowing[channel.serviceID] = mutableListOf(current)
            }
        }
    }

    companion object {
        private const val TAG = "EpgProvider"
    }

}
