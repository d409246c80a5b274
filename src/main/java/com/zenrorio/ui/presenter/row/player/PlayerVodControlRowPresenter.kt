/*
 * Presents the control row of a video-on-demand player as a Leanback row, with a seek bar, elapsed
 * and total time labels, and ratio and quality buttons. The presenter keeps the one view holder
 * that createRowViewHolder builds, so the playback and progress callbacks assume that call has
 * already run. Player progress arrives in seconds through onProgressChanged and is turned into
 * seek bar values and HH:mm:ss labels. User actions go out as PlayerAction values to
 * actionListener: seeking, pause and resume, button clicks, and volume changes from left and right
 * focus searches.
 */
package com.zenrorio.ui.presenter.row.player

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.feature.player.pages.vod.presenter.SeekBarChangedListener
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.SeekState
import com.zenrorio.tools.helpers.mapping.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class PlayerVodControlRowPresenter(private val actionListener: PlayerActionsListener, private val isAdRow : Boolean=false) :
  RowPresenter(), OnPlayPauseListener, OnProgressChangedListener {

  /**
   * Read by the row view's focus listener, and switched by its visibility listener, to decide
   * whether focus moving onto the row is passed on to the details container.
   */
  var isActiveState = true

  private lateinit var viewHolder: PlayerVodControlRowPresenter.ViewHolder
  /**
   * Mirrors the player's state so that a reattached seek bar shows the right play or pause look
   * and a click on it sends the opposite action.
   */
  private var isPlayingStarted = false
  private val channelImageViewWidth: Int =
    App.context.resources.getDimensionPixelSize(R.dimen.playback_controls_image_width)
  /**
   * Kept here so that markers set before the view holder exists are still applied when the row
   * binds.
   */
  private var markers: Array<Long>? = null
  /**
   * Holds the last position from onProgressChanged in seconds, or -1 if none has arrived yet.
   */
  var lastProgress = -1


  override fun onPlayingStart() {
    isPlayingStarted = true
    viewHolder.seekBar.onPlay()
  }

  override fun onPlayFinished() {
    isPlayingStarted = false
    viewHolder.seekBar.isClickable = false
  }

  override fun onPauseStart() {
    isPlayingStarted = false
    viewHolder.seekBar.onPause()
  }

  override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
    val view: View = LayoutInflater.from(parent.context)
      .inflate(R.layout.row_vod_player_control_serial, parent, false)
    // Stored in the presenter, so every later callback works on the most recently created holder.
    viewHolder = ViewHolder(view)
    setupSeekFocuses()

    viewHolder.detailsContainer.visibility = (if (isAdRow) View.GONE else View.VISIBLE)
    viewHolder.imageView.layoutParams.width = channelImageViewWidth

    return viewHolder
  }

  private fun setupSeekFocuses(){
    viewHolder.seekBarContainer.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    // Only an ad row has its seek bar take focus and state from its parent.
    viewHolder.seekBar.propagateFocusFromParent = isAdRow
    viewHolder.seekBar.isDuplicateParentStateEnabled = isAdRow
  }

  /**
   * A getter, so each use builds a new formatter; UTC keeps a millisecond count such as 90000
   * formatted as 00:01:30 with no local offset added.
   */
  private val dateFormat get() : SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC")}

  override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
    super.onBindRowViewHolder(vh, item)
    val programRow = item as PlayerManageRow
    viewHolder.seekBar.isActivated = true
    // Resets the range until the first onProgressChanged supplies a duration.
    viewHolder.seekBar.max = 0
    (vh as ViewHolder).run {
      title.text = programRow.name
      if (programRow.secondName == null) {
        title.setTextColor(Color.WHITE)
        secondTitle?.visibility = View.GONE
      }
      else secondTitle?.text = programRow.secondName
      seekBarToTime.text = dateFormat.format(programRow.duration)
      seekBarFromTime.text = dateFormat.format(0)
      // TimeUnit.toMillis saturates on overflow, so the first argument stays Long.MAX_VALUE rather
      // than wrapping negative.
      viewHolder.toTime.text = TimeUtils.formatDateMillisPastLeftUTC(Long.MAX_VALUE.toMillis(), 1L.toMillis(),false)
      markers?.let { seekBar.setMarkers(it) }
      // Unblocking focus search also moves focus to the last focused button, or to the quality
      // button.
      blockFocusSearch(false)
    }
  }

  override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
    App.logger.d(TAG, "onRowViewAttachedToWindow")
    // Listeners are set each time the row is attached, not only once when the holder is created.
    initSeekBar(viewHolder.seekBar)

    viewHolder.ratioButton.apply {
      setOnClickListener {
        actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.RATIO))
      }

    }

    viewHolder.qualityButton.apply {
      setOnClickListener {
        actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.QUALITY))
      }
    }

    super.onRowViewAttachedToWindow(vh)
  }

  private fun initSeekBar(seekBar: CustomSeekBar) {
    if (isPlayingStarted) {
      viewHolder.seekBar.onPlay()
    } else {
      viewHolder.seekBar.onPause()
    }

    seekBar.seekBarStateListener = (object : CustomSeekBar.SeekBarStateListener {
      override fun stateChanged(seekBarState: SeekState) {
        when (seekBarState) {
          // These three states all report a settled position, sent as the seek bar progress in
          // seconds.
          SeekState.IDLE,
          SeekState.SCROLLED_TO_LOADED,
          SeekState.SCROLLED_TO_START ->  actionListener.onAction(PlayerAction.SeekbarIdle(viewHolder.seekBar.progress.toLong()))


          SeekState.REWIND -> actionListener.onAction(PlayerAction.SeekbarRewind())
          else -> "stateChanged: unhandled $seekBarState".logd(TAG)

        }

      }

    })


    seekBar.seekBarChangeListener = (object : SeekBarChangedListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Updates the elapsed label live while the thumb moves, before the player reports the new
        // position.
        viewHolder.seekBarFromTime.text = dateFormat.format(progress.toLong().toMillis())
      }
    })


    // A click on the seek bar pauses if playing and resumes otherwise.
    seekBar.setOnClickListener {
      actionListener.onAction(
        if (isPlayingStarted) PlayerAction.Pause else PlayerAction.Resume
      )
    }

  }

  /**
   * When unblocking, focus goes to lastFocused or, if there is none, to the quality button; when
   * blocking, the row view itself takes focus.
   */
  private fun blockFocusSearch(set: Boolean) {
    (viewHolder.view as PlayerControlRowViewContainer).setFocusSearchBlocked(set)
    viewHolder.isFocusSearchEnabled = !set
    if (!set) if (viewHolder.lastFocused == null) viewHolder.qualityButton.requestFocus()
    else viewHolder.lastFocused?.requestFocus()
    else viewHolder.view.requestFocus()

  }

  // Positions and durations are given in seconds.
  private fun Long.toMillis(): Long = TimeUnit.SECONDS.toMillis(this)

  override fun onProgressChanged(position: Long, duration: Long, loaded: Long,fromUser: Boolean,startTime: Long) {

    // Range fields are set only when the duration changes, not on every tick; the secondary
    // progress fills the whole bar.
    if(viewHolder.seekBar.max != duration.toInt())  {
      viewHolder.seekBar.max = duration.toInt()
      viewHolder.seekBar.secondaryProgress = duration.toInt()
      viewHolder.seekBar.keyProgressIncrement = 10
    }

    // Skipped for user-driven changes so the thumb isn't pulled back while the user drags it.
    if (!fromUser) viewHolder.seekBar.progress = position.toInt()

    // Example: duration 3600 and position 90 give a total label of 01:00:00 and an elapsed label
    // of 00:01:30.
    viewHolder.toTime.text = TimeUtils.formatDateMillisPastLeftUTC(duration.toMillis(),position.toMillis(),false)
    viewHolder.seekBarToTime.text = dateFormat.format(duration.toMillis())
    viewHolder.seekBarFromTime.text = dateFormat.format(position.toMillis())
    lastProgress = position.toInt()
  }

  fun setMarkers(adMarkers: List<Long>) {
    markers = adMarkers.toTypedArray()
    // Before createRowViewHolder, the markers are only cached and are applied later in
    // onBindRowViewHolder.
    if (::viewHolder.isInitialized) markers?.let { viewHolder.seekBar.setMarkers(it) }
  }

  /**
   * An inner class, so its listeners can reach actionListener and isActiveState in the presenter.
   */
  inner class ViewHolder(view: View) : RowPresenter.ViewHolder(view) {
    lateinit var imageView: ImageView
    lateinit var name: TextView
    lateinit var title: TextView
    var secondTitle: TextView? = null
    lateinit var ageRating: TextView
    lateinit var toTime: TextView
    lateinit var ratioButton: Button
    lateinit var qualityButton: Button
    lateinit var details: ViewGroup
    lateinit var detailsContainer: ViewGroup
    lateinit var seekBarContainer: ViewGroup
    lateinit var seekBar: CustomSeekBar
    lateinit var seekBarFromTime: TextView
    lateinit var seekBarToTime: TextView

    /**
     * Set only by blockFocusSearch, to the opposite of its argument.
     */
    var isFocusSearchEnabled = false
    /**
     * The last button that gained focus; focus goes back to it when the row is focused again.
     */
    var lastFocused: View? = null

    init {
      imageView = view.findViewById(R.id.image)
      name = view.findViewById(R.id.name) as TextView
      title = view.findViewById(R.id.title) as TextView
      secondTitle = view.findViewById(R.id.secondTitle) as TextView?
      ageRating = view.findViewById(R.id.age_rating) as TextView
      toTime = view.findViewById(R.id.tv_to_time)
      ratioButton = view.findViewById(R.id.ratio) as Button
      qualityButton = view.findViewById(R.id.quality) as Button
      details = view.findViewById(R.id.details)
      detailsContainer = view.findViewById(R.id.details_container)
      seekBarContainer = view.findViewById(R.id.seek_bar_container)
      seekBar = view.findViewById(R.id.seek_bar)
      seekBarFromTime = view.findViewById(R.id.seekbar_tv_from_time)
      seekBarToTime = view.findViewById(R.id.seekbar_tv_to_time)

      // Must run after details is assigned, since it walks the children of details.
      setButtonsFocusChangeListeners()
      detailsContainer.setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) return@setOnFocusChangeListener
        "detailsContainer last focused : $lastFocused ".logd(PlayerControlRowViewContainer::class.java.simpleName)
        // requestFocus returns a non-null Boolean, so this branch runs only when no button has had
        // focus yet.
        if (lastFocused?.requestFocus() == null) {
          lastFocused = qualityButton
          lastFocused?.requestFocus()
        }
      }



      // Visibility and focus-search callbacks exist only on the custom container view.
      if (view is PlayerControlRowViewContainer) {
        view.onVisibilityChangedListener = getOnVisibilityChangedListener()(view)
        view.onFocusSearchListener = getOnFocusSearchListener()
      }

      view.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus && isActiveState) {
          detailsContainer.requestFocus()
        }
      }

    }

    private fun getOnFocusSearchListener(): OnFocusSearchListener {
      return object : OnFocusSearchListener {
        override fun focusSearch(direction: Int) {
          // Other directions are ignored.
          when (direction) {
            View.FOCUS_RIGHT -> actionListener.onAction(PlayerAction.IncreaseVolume)
            View.FOCUS_LEFT -> actionListener.onAction(PlayerAction.DecreaseVolume)
          }
        }
      }
    }

    /**
     * The returned function ignores its View argument; each call builds a new listener.
     */
    private fun getOnVisibilityChangedListener(): (View) -> OnVisibilityChangedListener = fun(_: View): OnVisibilityChangedListener {
      return object : OnVisibilityChangedListener {
        override fun onVisibilityChanged(visibility: Int) {
          when (visibility) {
            // VISIBLE and INVISIBLE change the active state, while any other value such as GONE
            // leaves it and focus as they are.
            View.VISIBLE -> {
              isActiveState = true
              details.requestFocus()
            }

            View.INVISIBLE -> {
              isActiveState = false
              view.requestFocus()
            }
          }
        }
      }
    }

    private fun setButtonsFocusChangeListeners() {
      val childCount = details.childCount
      // Only direct Button children of details get the listener; other children are skipped.
      for (i in 0..childCount) {
        val child = details.getChildAt(i)
        if (child is Button) {
          child.setOnFocusChangeListener { v, hasFocus -> onButtonFocusChangedListener(v, hasFocus) }
        }
      }
    }

    fun onButtonFocusChangedListener(v: View, hasFocus: Boolean) {
      if (hasFocus) {
        "onButtonFocusChangedListener last focused : $lastFocused & $v".logd(PlayerControlRowViewContainer::class.java.simpleName)
        lastFocused = v

        // Only the focused button shows a label; losing focus clears both labels.
        clearButtonTexts()

        when (v.id) {
          ratioButton.id -> {
            ratioButton.setText(R.string.onairtv_ratio_dialog_title)
          }
          qualityButton.id -> {
            qualityButton.setText(R.string.onairtv_btn_quality)
          }
        }
      } else clearButtonTexts()

      (v as Button).compoundDrawablePadding = if (hasFocus) 15 else 0
    }

    private fun clearButtonTexts() {
      ratioButton.text = ""
      qualityButton.text = ""
    }
  }

  companion object {
    private val TAG = PlayerVodControlRowPresenter::class.java.simpleName
  }
}
