/*
 * Binds a mixed list of EPG events and Calendar day markers into a TV guide RecyclerView, using
 * one of two layouts per entry. Event rows show time, title, progress, poster and up to three
 * action buttons. Button states come from the buttons state validator (checkBo) and from an
 * asynchronous check for an existing reminder. Clicks on the buttons or the row container send an
 * analytics event and then become TvGuidClickAction values for the click listener. The isNotActive
 * flag, changed through updateCurrentMode, switches several bindings between two display modes and
 * rebinds every row.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.CommonManageAction
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.tvguide.model.TvGuidClickAction
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.ui.decorators.item.ProgramItemViewDecorator
import com.zenrorio.feature.tvguide.ui.decorators.item.ProgramItemViewDecorator.ViewHolder
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridClickListener
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridFocusChangeListener
import com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.ButtonAction
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.TimeTitleH2SpannableUtils
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ActionTvButton
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * epgEvents may hold only EpgEvent and Calendar entries, because onBindViewHolder casts every
 * non-EpgEvent entry to Calendar. The list is read by position at bind time and at click time, so
 * positions must match what the RecyclerView was last notified about.
 */
class ProgramAdapter(
        private val buttonsStateValidator: TvPlayerButtonsStateValidator,
        private val epgEvents: List<Any>,
        private val onTvGridFocusChangeListener: OnTvGridFocusChangeListener,
        private val onTvGridClickListener: OnTvGridClickListener,
        private val channelsProvider: ChannelsProvider

) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Set by onAttachedToRecyclerView and cleared by onDetachedFromRecyclerView, so it is non-null
     * only while the adapter is attached.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * View type for EpgEvent entries; onCreateViewHolder treats every other value, including
     * typeDate, as a date header.
     */
    private var typeItem = 0
    private val typeDate = 1
    /**
     * Shared by every poster load: stub_horizontal shows while loading and on error, and the
     * decoded resource is cached on disk.
     */
    private val options: RequestOptions =
            RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.stub_horizontal)
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.stub_horizontal)
    /**
     * Starts true. In this mode posters are not loaded, the title is the plain name, the separate
     * start-time view is visible and setTime leaves the progress bar's visibility as it is.
     */
    private var isNotActive = true
    private val programItemViewDecorator = ProgramItemViewDecorator()
    /**
     * When true and ActivityMain.OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST is set, a container click
     * opens the content card whatever the program's time type.
     */
    var channelNotActive = false

    /**
     * Returns the index of the first EpgEvent whose inclusive range startTime..endTime contains
     * now. At exactly 11:00, a 10:00–11:00 event and an 11:00–12:00 event both match, and the
     * earlier entry wins. With no match it returns 0, which may be a date entry, so callers must
     * not assume an EpgEvent there.
     */
    fun getCurrentProgramPosition(): Int {
        Log.d(TAG, "getCurrentProgramPosition: ")
        val now = System.currentTimeMillis()
        val it = epgEvents.iterator()
        while (it.hasNext()) {
            val element = it.next()
            if (element is EpgEvent) {
                val end = element.endTime
                val start = element.startTime
                if (now <= end && start <= now)
                    // indexOf returns the first element equal to this one, which is the current
                    // element unless an equal event appears earlier.
                    return epgEvents.indexOf(element)
            }
        }
        return 0
    }

    /**
     * Only program rows get focus and click listeners. Date rows are inflated bare and flagged
     * with isDate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder = if (viewType == typeItem) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_fragment_tv_program, parent, false)
            val holder: ViewHolder = programItemViewDecorator.getViewHolder(view) as ViewHolder
            // Pressing left from the button container moves focus back to the row container.
            holder.btnContainer.nextFocusLeftId = holder.itemContainer.id
            programItemViewDecorator.setOnFocusChangeListener(holder) { _, _ ->
                onTvGridFocusChangeListener.onFocusChange(TvGridClass.PROGRAMS)
            }
            setViewHolderClickListener(holder)
            holder.isDate = false
            holder
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_fragment_tv_date, parent, false)
            val holder: ViewHolder = programItemViewDecorator.getViewHolder(view) as ViewHolder
            holder.isDate = true
            holder
        }
        return holder
    }

    /**
     * Sends the analytics event even when the holder no longer maps to a program; the click action
     * is sent only when it does.
     */
    private fun onButtonMoreInfoClicked(viewHolder: ViewHolder) {
        FirebaseHelperImpl.getInstance()
                .messageBuilder
                .sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_MORE_PRESSED.event)
        getProgramForViewHolder(viewHolder)?.let {
            onTvGridClickListener.onClick(TvGuidClickAction.ContentCardButton(it, viewHolder.itemView))
        }
    }

    /**
     * Only PLAY is handled. Any other state is logged and ignored.
     */
    private fun onThirdButtonActionClicked(
            actionTvButton: ActionTvButton,
            viewHolder: ViewHolder
    ) {
        if (actionTvButton.actionState == ButtonAction.PLAY) {
            FirebaseHelperImpl.getInstance()
                    .messageBuilder
                    .sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_LIVE_PRESSED.event)
            getProgramForViewHolder(viewHolder)
                    ?.let {
                        onTvGridClickListener.onClick(TvGuidClickAction.ProgramPlay(it))
                    }
            // Focus returns to the row after playback is requested, so it does not stay on the
            // button.
            viewHolder.itemView.requestFocus()
        } else Log.e(TAG, "onCreateViewHolder: unknownEvent")
    }

    private fun onSecondButtonActionClicked(
            actionTvButton: ActionTvButton,
            viewHolder: ViewHolder
    ) {
        // Looked up once, before the state switch. A null program still sends the analytics event,
        // but no click action follows.
        val program = getProgramForViewHolder(viewHolder)
        when (actionTvButton.actionState) {
            ButtonAction.REPLAY -> {
                FirebaseHelperImpl.getInstance()
                        .messageBuilder
                        .sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_REPLAY_PRESSED.event)
                program?.let { onTvGridClickListener.onClick(TvGuidClickAction.ProgramReplay(it)) }
                viewHolder.itemView.requestFocus()
            }
            // Notification(program, true) asks for a reminder; the REMOVE_NOTIFICATION branch
            // below sends false to cancel it.
            ButtonAction.NOTIFICATION -> {
                App.logger.d(TAG, "onCreateViewHolder: notification")
                FirebaseHelperImpl.getInstance()
                        .messageBuilder
                        .sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_REMIND_PRESSED.event)
                program?.let {
                    onTvGridClickListener.onClick(
                        TvGuidClickAction.Notification(it, true )
                    )
                }
            }
            ButtonAction.REMOVE_NOTIFICATION -> {
                App.logger.d(TAG, "onCreateViewHolder: remove notification")
                FirebaseHelperImpl.getInstance()
                        .messageBuilder
                        .sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_UNREMIND_PRESSED.event)
                program?.let {
                    onTvGridClickListener.onClick(
                        TvGuidClickAction.Notification(it, false )
                    )
                }
            }
            else -> Log.e(TAG, "onCreateViewHolder: unknownEvent")
        }
    }


    /**
     * One listener serves all four views and dispatches on the clicked view's id. The second and
     * third buttons act only when the clicked view is an ActionTvButton, because their handlers
     * read actionState from it.
     */
    private fun setViewHolderClickListener(
            viewHolder: ViewHolder
    ) {
        val listener =
                View.OnClickListener {
                    when (val id: Int = it.id) {
                        viewHolder.buttonMoreInfo.id -> {
                            onButtonMoreInfoClicked(viewHolder)
                            return@OnClickListener
                        }
                        viewHolder.buttonSecondAction.getId() -> {
                            if (it is ActionTvButton) onSecondButtonActionClicked(
                                    it,
                                    viewHolder
                            )
                            return@OnClickListener
                        }
                        viewHolder.buttonThirdAction.id -> {
                            if (it is ActionTvButton) onThirdButtonActionClicked(it, viewHolder)
                            return@OnClickListener
                        }
                        viewHolder.itemContainer.id -> {
                            onContainerClicked(viewHolder)
                            return@OnClickListener
                        }
                        else -> return@OnClickListener
                    }
                }
        viewHolder.buttonMoreInfo.setOnClickListener(listener)
        viewHolder.buttonSecondAction.setOnClickListener(listener)
        viewHolder.buttonThirdAction.setOnClickListener(listener)
        viewHolder.itemContainer.setOnClickListener(listener)
    }

    /**
     * Maps a row click to one action: the content card when the signal-lost override applies,
     * otherwise an action chosen by the program's start time type. NONE yields null, and then
     * nothing is sent.
     */
    private fun onContainerClicked(
            viewHolder: ViewHolder
    ) {
        val action: TvGuidClickAction? = getProgramForViewHolder(viewHolder)
                ?.let { program: EpgEvent ->
                        val actions = checkBo(program).playerManageAction

                        if(channelNotActive && ActivityMain.OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST)
                            TvGuidClickAction.ContentCardButton(
                                    program,
                                    viewHolder.itemView
                            )
                        else
                            when (program.programTimeStartType) {
                                ProgramTimeType.PAST -> onPastProgramClicked(actions, program, viewHolder)
                                ProgramTimeType.FUTURE -> onFutureProgramClicked(program, viewHolder)
                                ProgramTimeType.CURRENT -> onCurrentProgramClicked(actions, program, viewHolder)
                                ProgramTimeType.NONE -> {
                                    "onContainerClicked for programType NONE".logd(TAG)
                                    null
                                }
                            }
                }
        if (action != null) onTvGridClickListener.onClick(action)
    }

    /**
     * getOrNull covers NO_POSITION (-1) and stale indices, and the safe cast covers Calendar
     * entries; both give null.
     */
    private fun getProgramForViewHolder(
            viewHolder: ViewHolder
    ): EpgEvent? = epgEvents.getOrNull(viewHolder.getBindingAdapterPosition()) as? EpgEvent

    /**
     * A past program replays when the validator allows replay and otherwise opens its content
     * card.
     */
    private fun onPastProgramClicked(
            actions: CommonManageAction,
            epgEvent: EpgEvent,
            viewHolder: ViewHolder
    ): TvGuidClickAction {
        return actions.isReplayEnabled.then(
                TvGuidClickAction.ProgramReplay(epgEvent),
                TvGuidClickAction.ContentCardButton(epgEvent, viewHolder.itemView)
        )
    }

    /**
     * Future programs always produce FutureProgram carrying the row view, with no validator check.
     */
    private fun onFutureProgramClicked(
            epgEvent: EpgEvent, viewHolder: ViewHolder
    ) = TvGuidClickAction.FutureProgram(epgEvent, viewHolder.itemView)


    /**
     * A current program starts live playback when the validator allows live and otherwise opens
     * its content card.
     */
    private fun onCurrentProgramClicked(
            actions: CommonManageAction,
            epgEvent: EpgEvent,
            viewHolder: ViewHolder
    ): TvGuidClickAction {
        return actions.isLiveEnabled.then(
                TvGuidClickAction.ProgramPlay(epgEvent),
                TvGuidClickAction.ContentCardButton(epgEvent, viewHolder.itemView)
        )
    }

    /**
     * Type is decided by the entry's runtime class: EpgEvent maps to typeItem, anything else to
     * typeDate.
     */
    override fun getItemViewType(position: Int): Int =
            if (epgEvents[position] is EpgEvent) typeItem else typeDate


    /**
     * Reads the entry at absoluteAdapterPosition instead of the position argument. Each setter
     * below re-reads the clock, so one bind may see slightly different current times.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(holder.absoluteAdapterPosition)
        if (viewType == typeItem) {
            val mdsEpgEvent: EpgEvent = epgEvents[holder.absoluteAdapterPosition] as EpgEvent

            setTime(mdsEpgEvent, holder)
            setTitle(mdsEpgEvent, holder)
            setTimer(mdsEpgEvent, holder)
            setImage(mdsEpgEvent, holder)

            // Starts an asynchronous reminder lookup. The button states are set later, on the main
            // thread, once the lookup finishes.
            updateButton(mdsEpgEvent, holder)
            programItemViewDecorator.setActiveMode(
                    holder,
                    isNotActive,
                    (epgEvents[holder.bindingAdapterPosition] as? EpgEvent)?.blackoutLive ?: false
            )
            // Collapses the extra data only on rows that hold no focus and are not selected. This
            // keeps a focused or selected row expanded across rebinds such as updateCurrentMode.
            if (holder.itemContainer.findFocus() == null &&
                    holder.btnContainer.findFocus() == null &&
                    !holder.isSelected
            ) {
                holder.hideAdditionalData()
            }
        } else {
            val calendar = Calendar.getInstance()
            val itemCalendar = epgEvents[holder.absoluteAdapterPosition] as Calendar
            // Compares day-of-year numbers only. If today is day 100 and the entry is day 101,
            // dayDiff is 1 and the label reads tomorrow; a difference of 0 or -1 gives today or
            // yesterday.
            val dayDiff = itemCalendar[Calendar.DAY_OF_YEAR] - calendar[Calendar.DAY_OF_YEAR]

            // Today, tomorrow and yesterday all use the same pattern with a label word, day of
            // month and month name. Other days use the second pattern, which adds the weekday
            // name.
            holder.dateItemText.text = when (dayDiff) {
                0 -> String.format(
                        ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
                        ResourceHelper.getString(R.string.msg_today),
                        itemCalendar[Calendar.DAY_OF_MONTH],
                        itemCalendar.getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG,
                                Locale.getDefault()
                        )
                )
                1 -> String.format(
                        ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
                        ResourceHelper.getString(R.string.msg_tomorrow),
                        itemCalendar[Calendar.DAY_OF_MONTH],
                        itemCalendar.getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG,
                                Locale.getDefault()
                        )
                )
                -1 -> String.format(
                        ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
                        ResourceHelper.getString(R.string.msg_yesterday),
                        itemCalendar[Calendar.DAY_OF_MONTH],
                        itemCalendar.getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG,
                                Locale.getDefault()
                        )
                )
                else -> String.format(
                        ResourceHelper.getString(R.string.tv_page_date_item_pattern),
                        itemCalendar[Calendar.DAY_OF_MONTH],
                        itemCalendar.getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG,
                                Locale.getDefault()
                        ),
                        itemCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
                )
            }
        }
    }

    /**
     * currentTime is taken before launching, so the button mode reflects the time of binding. The
     * reminder lookup runs on IO and the view updates run on Main.
     */
    private fun updateButton(epgEvent: EpgEvent, viewHolder: ViewHolder) {
        val currentTime = System.currentTimeMillis()
        GlobalScope.launch(Dispatchers.Main) {
            val result: CoroutineResult<Boolean> = withContext(Dispatchers.IO) {
                try {
                    CoroutineResult.Success(NotificationHelper().susIsNotificationExist(epgEvent))
                }
                catch (e: CancellationException) {
                    throw e
                }
                catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
            }
            // A holder can be recycled for another event while the lookup runs. The reference
            // check drops results that belong to an event the holder no longer shows.
            if (getProgramForViewHolder(viewHolder) !== epgEvent) return@launch
            when {
                result is CoroutineResult.Success -> {
                    onCheckNotificationSuccess(result.value, epgEvent, currentTime, viewHolder)
                }
            }
            // On failure, the mode is chosen from the start time alone, as if no reminder existed.
            result.exceptionOrNull()?.let {
                onCheckNotificationFailed(epgEvent, currentTime, viewHolder)
            }
        }
    }

    /**
     * A program that started before currentTime gets the replay/play buttons; all others get the
     * set-reminder button.
     */
    internal fun onCheckNotificationFailed(epgEvent: EpgEvent, currentTime: Long, viewHolder: ViewHolder) {
        if (epgEvent.startTime < currentTime) {
            currentPastProgramButtonMode(viewHolder, epgEvent, currentTime)
        }
        else {
            setNotificationButtonMode(viewHolder, epgEvent)
        }
    }

    /**
     * An existing reminder takes precedence over timing. A started program with a reminder still
     * shows REMOVE_NOTIFICATION, with no replay or play button.
     */
    internal fun onCheckNotificationSuccess(
        isExists: Boolean,
        epgEvent: EpgEvent,
        currentTime: Long,
        viewHolder: ViewHolder
    ) {
        if (isExists) {
            removeNotificationButtonMode(viewHolder)
        }
        else if (epgEvent.startTime < currentTime) {
            currentPastProgramButtonMode(viewHolder, epgEvent, currentTime)
        }
        else {
            setNotificationButtonMode(viewHolder, epgEvent)
        }
    }

    /**
     * Used for past and airing programs. The second button replays and the third plays live; both
     * are shown, and each is enabled from the validator result.
     */
    private fun currentPastProgramButtonMode(viewHolder: ViewHolder, epgEvent: EpgEvent, currentTime: Long) {
        viewHolder.buttonSecondAction.actionState = ButtonAction.REPLAY
        viewHolder.buttonThirdAction.actionState = ButtonAction.PLAY

        viewHolder.buttonSecondAction.nextFocusDownId = viewHolder.buttonThirdAction.id
        viewHolder.buttonThirdAction.visibility = View.VISIBLE
        val actions = checkBo(epgEvent)
        viewHolder.buttonSecondAction.setEnabled(actions.isReplayEnabled)
        // Live is also disabled whenever the program airing now in this list has blackoutLive set,
        // even when this row is a different program.
        viewHolder.buttonThirdAction.setEnabled(actions.isLiveEnabled && !isCurrentProgramLiveBlockouted())

        // When replay is disabled, pressing down from "more info" skips the second button and goes
        // straight to the third.
        viewHolder.buttonMoreInfo.nextFocusDownId = (!actions.isReplayEnabled).then(
            viewHolder.buttonThirdAction.id, viewHolder.buttonSecondAction.id
        )
        updateActionType(viewHolder, epgEvent, currentTime, actions.isReplayEnabled && actions.isLiveEnabled)
    }


    /**
     * Checks the entry at getCurrentProgramPosition. When nothing is airing that index is 0; if
     * that entry is a date, the safe cast gives false.
     */
    private fun isCurrentProgramLiveBlockouted(): Boolean =
        (epgEvents[getCurrentProgramPosition()] as? EpgEvent)?.blackoutLive ?: false

    /**
     * The icon is shown only when both replay and live are allowed. A program with endTime after
     * currentTime gets the replay icon, and an ended one gets the play icon.
     */
    private fun updateActionType(viewHolder: ViewHolder, epgEvent: EpgEvent, currentTime: Long, isEnabled: Boolean) {
        viewHolder.actionType.visibility = isEnabled.then(View.VISIBLE, View.GONE)
        viewHolder.actionType.setImageResource(getCurrentProgramButtonIcon(epgEvent.endTime > currentTime))
    }


    /**
     * Asks the validator for replay/live permissions. The event must also be a Blackout at
     * runtime, or the cast throws. When the channel lookup or its serviceID is null, an empty
     * string is passed instead.
     */
    private fun checkBo(epgEvent: EpgEvent) = buttonsStateValidator.invoke(
            epgEvent.programTimeStartType,
            epgEvent as Blackout,
            channelsProvider.getChannelByMdsId(epgEvent.channelID)?.serviceID ?: ""
    )


    /**
     * Future-program mode. The reminder button is enabled only when the validator allows live;
     * otherwise "more info" points its down focus at itself, so focus cannot move onto the
     * disabled button.
     */
    private fun setNotificationButtonMode(viewHolder: ViewHolder, epgEvent: EpgEvent) {
        viewHolder.buttonSecondAction.actionState = ButtonAction.NOTIFICATION
        viewHolder.buttonSecondAction.nextFocusDownId = viewHolder.buttonSecondAction.id
        if (!checkBo(epgEvent).isLiveEnabled) {
            viewHolder.buttonMoreInfo.nextFocusDownId = viewHolder.buttonMoreInfo.id
            viewHolder.buttonSecondAction.setEnabled(false)
        }
        else {
            viewHolder.buttonSecondAction.setEnabled(true)
        }
        viewHolder.buttonThirdAction.visibility = View.GONE
        viewHolder.actionType.visibility = View.GONE
    }

    /**
     * Cancelling a reminder is always enabled. The third button and the action icon are hidden, as
     * in set-reminder mode.
     */
    private fun removeNotificationButtonMode(viewHolder: ViewHolder) {
        viewHolder.buttonSecondAction.actionState = ButtonAction.REMOVE_NOTIFICATION
        viewHolder.buttonSecondAction.nextFocusDownId = viewHolder.buttonSecondAction.id
        viewHolder.buttonSecondAction.setEnabled(true)
        viewHolder.buttonThirdAction.visibility = View.GONE
        viewHolder.actionType.visibility = View.GONE
    }

    /**
     * Refreshes progress only once the program has started. updateTimers calls setTime again for
     * the holder's current position.
     */
    private fun setTimer(mdsEpgEvent: EpgEvent, holder: ViewHolder) {
        if (System.currentTimeMillis() >= mdsEpgEvent.startTime) {
            updateTimers(holder)
        }
    }

    /**
     * Posters load only in active mode. Glide is bound to the application context, not to the
     * view's lifecycle, and programImage must be non-null here.
     */
    private fun setImage(mdsEpgEvent: EpgEvent, holder: ViewHolder) {
        if (!isNotActive) {
            GlideApp.with(App.context)
                    .load(mdsEpgEvent.posterUrl)
                    .apply(options)
                    .into(holder.programImage!!)
        }
    }

    /**
     * Active mode puts the formatted start time inside the title: focused style for started
     * programs and default style for future ones. Inactive mode shows the name plus the separate
     * start-time view.
     */
    private fun setTitle(mdsEpgEvent: EpgEvent, holder: ViewHolder) {
        val isPast = mdsEpgEvent.startTime < System.currentTimeMillis()
        holder.programName.text = if (isNotActive) mdsEpgEvent.name else {
            if (isPast) TimeTitleH2SpannableUtils.addFocusedSpannableTimeToTitle(
                    mdsEpgEvent.name,
                    TimeUtils.formatDateMilis(null, mdsEpgEvent.startTime)
            ) else TimeTitleH2SpannableUtils.addDefaultSpannableTimeToTitle(
                    mdsEpgEvent.name,
                    TimeUtils.formatDateMilis(null, mdsEpgEvent.startTime)
            )
        }
        holder.programStartTime.visibility = if (!isNotActive) View.GONE else View.VISIBLE
        holder.programStartTime.text = TimeUtils.formatDateMilis(null, mdsEpgEvent.startTime)
        holder.programStartTime.setTextColor(
                if (isPast) ResourceHelper.getColor(R.color.spannable_time_colors) else ResourceHelper.getColor(
                        R.color.lighten60
                )
        )
    }

    /**
     * Works in Int milliseconds. For a 10:00–11:00 program at 10:15, duration is 3,600,000 and
     * progress is 900,000.
     */
    private fun setTime(
            mdsEpgEvent: EpgEvent,
            holder: ViewHolder
    ) {
        val currTime = System.currentTimeMillis()
        val mdsEpgEventStartTime = mdsEpgEvent.startTime
        val mdsEpgEventEndTime = mdsEpgEvent.endTime
        val currentTimeFromStart = (currTime - mdsEpgEventStartTime).toInt()
        val duration = (mdsEpgEventEndTime - mdsEpgEventStartTime).toInt()
        // Airing programs fill the progress bar. In active mode the bar is visible only when the
        // validator allows both replay and live.
        if (mdsEpgEventStartTime <= currTime && currTime < mdsEpgEventEndTime) {
            if (!isNotActive)
                holder.progressBar.visibility =
                    checkBo(mdsEpgEvent).run { isReplayEnabled && isLiveEnabled }.then(
                        View.VISIBLE,
                        View.GONE
                    )
            holder.progressBar.max = duration
            holder.progressBar.progress = currentTimeFromStart
            holder.progresBarTime.text = TimeUtils.formatDateMillisPastLeftUTC(duration, currentTimeFromStart)
        } else {
            holder.progressBar.visibility = View.GONE
            if (!isNotActive) holder.progresBarTime.visibility = View.VISIBLE
            holder.progresBarTime.text = TimeUtils.formatDateMillisPastLeftUTC(
                    duration,
                    if (currentTimeFromStart >= duration) -1 else currentTimeFromStart
            )
        }
        // A null description leaves the text null; otherwise the text is the description itself.
        holder.programDescription.text = mdsEpgEvent.description?.let { String.format("%s", it) }
    }

    /**
     * Rebinds every row so each bind method picks up the new mode, including poster loading and
     * title styling.
     */
    fun updateCurrentMode(isNotActive: Boolean) {
        App.logger.d(TAG, "updateCurrentMode is not active $isNotActive")
        this.isNotActive = isNotActive
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Adds the holder's global focus listener while it is attached; onViewDetachedFromWindow
     * removes it, so one holder never registers twice.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        holder.addOnGlobalFocusChangeListener()
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        holder.removeOnGlobalFocusChangeListener()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Clearing selection lets the next bind collapse the recycled row unless it holds focus.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.let {
            it.isSelected = false
        }
    }

    /**
     * Skips holders with no adapter position (-1) and Calendar entries; otherwise it reruns
     * setTime for the event now at that position.
     */
    private fun updateTimers(viewHolder: ViewHolder?) {
        Calendar.getInstance().timeInMillis = System.currentTimeMillis()
        if (viewHolder!!.absoluteAdapterPosition != -1) {
            val mdsEpgEvent: EpgEvent? =
                    epgEvents[viewHolder.bindingAdapterPosition] as? EpgEvent
            if (mdsEpgEvent != null) {
                setTime(mdsEpgEvent, viewHolder)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return epgEvents.size
    }

    /**
     * Returns the index of the first entry equal to epgEvent by equals, or -1 when no entry
     * matches. Date entries are skipped before comparison.
     */
    fun getProgramPosition(
            epgEvent: EpgEvent
    ): Int {
        Log.d(TAG, "getProgramPosition: $epgEvent && ${epgEvents.indexOf(epgEvent)}")
        var res = -1
        for (obj in epgEvents) {
            "o is ${obj::class.java.simpleName}".logd(TAG)
            if (obj is EpgEvent) {
                "start time $obj".logd(TAG)
                if (obj == epgEvent) {
                    Log.d(TAG, "getProgramPosition: found")
                    res = epgEvents.indexOf(obj)
                    break
                }
            }
        }
        App.logger.d(TAG, "getProgramPosition: $res")
        return res
    }

    /**
     * true gives the replay icon and false the play icon; updateActionType passes whether the
     * program ends after the bind time.
     */
    private fun getCurrentProgramButtonIcon(isCurrentProgram: Boolean) =
            if (isCurrentProgram) R.drawable.ic_replay_24_px else R.drawable.ic_play_arrow_24_px

    companion object {
        /**
         * Log tag shared by the Log, App.logger and logd calls in this adapter.
         */
        val TAG: String = "ProgramAdapter"

    }


}
