/*
 * Shows the details of one TV program: the arguments are copied into a view model, and its
 * LiveData streams drive the title, timing, poster, description overlay, action buttons and
 * blackout text. onViewCreated wires every observer, and each one passes its value to a private
 * renderer. User input (the description click, the action buttons, back) goes back to the view
 * model. Each new button list rebuilds all the buttons and stores them in an insertion-ordered
 * map, so the remember button's text can later be updated by action key. A notification listener
 * is registered only between onResume and onPause.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.moreinfo.AbstractFragmentMoreInfoFactory
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.moreinfo.pages.details.DetailsFragment
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoEpgViewModel.ButtonItem
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoEpgViewModel.DetailsItem
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoEpgViewModel.NameItem
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoEpgViewModel.StreamItem
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.notification.NotificationsStateChanged
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.TimeTitleH2SpannableUtils
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject
import com.zenrorio.tv.programs.EpgAction
import com.zenrorio.vod.actions.model.actionsv2.Action
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

open class FragmentMoreInfoProgram: AbstractFragmentMoreInfoFactory(), KoinComponent {

    companion object {
        private const val TAG = "FragmentMoreInfoEpg"

        /**
         * Only attaches the bundle as the fragment arguments; no keys are checked here.
         */
        fun getInstance(bundle: Bundle): FragmentMoreInfoProgram {
            return FragmentMoreInfoProgram().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Resolved through Koin on first access, using the fragment's own scope when it is a
     * KoinScopeComponent and the root scope otherwise.
     */
    protected val viewModel: FragmentMoreInfoEpgViewModel by lazy(KoinPlatformTools.defaultLazyMode(), InjectViewModelLazy(this, null, null))

    override val errorImageId: Int = R.drawable.stub_horizontal

    override val placeholderImageId: Int = R.drawable.stub_horizontal

    override val layoutId: Int = R.layout.fragment_more_info_program


    /**
     * Resolved the same way as viewModel, but for the helper whose listener is swapped in onResume
     * and onPause.
     */
    private val notificationHelper: NotificationHelper by lazy(KoinPlatformTools.defaultLazyMode(), InjectNotificationHelperLazy(this, null, null))

    /**
     * When nothing was popped, the callback disables itself before re-dispatching back to the
     * activity; otherwise the dispatcher would route the press straight back into this callback.
     */
    final override val callBack: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onDetailsBackPressed()){
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * A null bundle or a null mapped object leaves the view model untouched, while a mapped object
     * of another type fails the cast with an exception.
     */
    override fun updateArguments(arguments: Bundle?) {
        (arguments?.toMoreInfoObject() as MoreInfoProgressTvProgramObjectImpl?)?.also {
            viewModel.epgEvent = it.epgEvent
            viewModel.progress = it.progress
            viewModel.categoryId = it.categoryId
        }
    }

    override fun onResume() {
        super.onResume()
        // A new listener is set on each resume and cleared in onPause, so the remember text is
        // only refreshed while the screen is in the foreground.
        notificationHelper.notificationsStateChanged = object : NotificationsStateChanged{
            override fun onNotificationChanged() {
              viewModel.updateRememberButtonText()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        notificationHelper.notificationsStateChanged = null
    }

    /**
     * Returns true when a child back stack entry, such as the details page added in
     * onDetailsPrepared, was popped; focus then returns to the description container.
     */
    private fun onDetailsBackPressed(): Boolean{
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            descriptionContainer?.requestFocus()
            return true
        }
        return false
    }

    /**
     * The progress bar is hidden first so a failed load doesn't leave the spinner running under
     * the toast.
     */
    private fun showErrorToast(errorText: String){
        hideLoadProgressBar()
        Toast.makeText(lifecycleActivity, errorText, Toast.LENGTH_SHORT).show()
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they are dropped with the view and
     * registered again if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getShowObservable().observe(viewLifecycleOwner){
            setData(it)
        }
        viewModel.getLoadStatusObservable().observe(viewLifecycleOwner) {
            updateLoadProgressBarStatus(it)
        }
        viewModel.getDescriptionBundleObservable().observe(viewLifecycleOwner) {
            onDetailsPrepared(it)
        }
        viewModel.getNameObservable().observe(viewLifecycleOwner) {
            setTitle(it)
        }
        viewModel.getTimeItemObservable().observe(viewLifecycleOwner) {
            setDuration(it.allTime, it.time)
            // The progress bar is only shown when progressItem is set; otherwise it keeps whatever
            // state it already had.
            if (it.progressItem) showProgressProgram(it.allTime, it.time)
        }
        viewModel.getRememberBtnTextObservable().observe(viewLifecycleOwner) {
            setRememberButtonText(it)
        }
        viewModel.getStreamItemObservable().observe(viewLifecycleOwner) {
            onStreamItemReceived(it)
        }
        viewModel.getTimeTypeVisibilityObservable().observe(viewLifecycleOwner) {
            timeTypeTextView?.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.getButtonItemObservable().observe(viewLifecycleOwner) {
            populateButtons(it)
        }
        viewModel.getToastTextObservable().observe(viewLifecycleOwner) {
            showErrorToast(it)
        }
        viewModel.getChannelsPosterImageObservable().observe(viewLifecycleOwner) {
            // A null URL is passed on as an empty string.
            setChannelPosterImage(it ?: "")
        }
        viewModel.isNoInternetConnectionObservable.observe(viewLifecycleOwner){
            notifyActivityViewModelThatConnectionLost(it)
        }
        viewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner){
            // Every ONLINE value triggers a full reload, including one the LiveData already holds
            // when the observer is added.
            if (it == MdsConnectionState.ONLINE) {
                viewModel.loadAll()
            }
        }
        viewModel.blackoutMessage.observe(viewLifecycleOwner){
            onBlackoutMessageReceived(it)
        }
        descriptionContainer?.setOnClickListener {
            viewModel.onDescriptionClicked()
        }
    }

    /**
     * A null or empty message hides the error view; the text and cleared drawables are applied
     * either way.
     */
    private fun onBlackoutMessageReceived(blackoutMessage: String?) {

        errorTextView?.run {
            val visibleView = if (blackoutMessage.isNullOrEmpty()){
                View.GONE
            }else{
                View.VISIBLE
            }

            visibility = visibleView
            text = blackoutMessage
            errorTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

    }

    /**
     * Loads straight into the view, unlike setPosterImage, which goes through DrawableTarget so
     * that failures reach the view model.
     */
    private fun setChannelPosterImage(posterUrl: String){
        posterImageView?.let { imageView ->
            context?.let {
                GlideApp.with(it)
                        .load(posterUrl)
                        .apply(optionsPosterImage)
                        .into(imageView)
            }
        }
    }

    override fun setData(result: Any) {
        super.setData(result)
        setShow(result as DTOShow)
    }

    /**
     * Pointing left and right focus at the container itself keeps horizontal navigation from
     * leaving it.
     */
    private fun setShow(show: DTOShow) {
        descriptionContainer?.let {
            it.nextFocusRightId = it.id
            it.nextFocusLeftId = it.id
        }
        setAdditionalInfo(additionalInfo(show))
        setDescription(show.description)
        enableBtnMore(show)
        setPosterImage(show.posterUrl)
        setBackgroundImage(show.posterUrl)
    }

    /**
     * Visibility is only switched on for a non-null URL and is never turned off here.
     */
    override fun setPosterImage(posterUrl: String?){
        if (posterUrl != null){
            posterImageView?.visibility = View.VISIBLE
        }
        posterImageView?.let { imageView ->
            context?.let {
                GlideApp.with(it)
                        .load(posterUrl)
                        .apply(optionsPosterImage)
                        .into(DrawableTarget(imageView))
            }
        }

    }

    private fun onStreamItemReceived(streamItem: StreamItem){
        when(streamItem){
            is StreamItem.LiveItem -> {
                // Falls back to the application context when no activity is available; the
                // launcher is null unless the activity implements ActivityStartForResultLauncher.
                PlayerPrepareUtil(lifecycleActivity?:App.context)
                    .startPlayLive(streamItem.channel, streamItem.categoryId, (lifecycleActivity as? ActivityStartForResultLauncher)?.activityLauncher)
            }
            is StreamItem.ReplayItem -> {
                PlayerPrepareUtil(lifecycleActivity?: App.context)
                    .startReplay(streamItem.epgEvent,streamItem.categoryId,(lifecycleActivity as? ActivityStartForResultLauncher)?.activityLauncher)
            }

        }
    }

    private fun setTitle(title: NameItem){
        titleTextView?.apply {
            text = TimeTitleH2SpannableUtils.addDefaultSpannableTimeToTitle(
                    title = title.name.orEmpty(),
                    time = getTitleTime(title),
                    timeColor = chooseTitleTimeColor(title.programType),
                    bodyColor = R.color.lighten100)
        }
    }

    /**
     * PAST and CURRENT programs share one time color; every other type uses lighten60.
     */
    @ColorRes
    private fun chooseTitleTimeColor(programType: ProgramTimeType): Int {
        when (programType) {
            ProgramTimeType.PAST, ProgramTimeType.CURRENT -> {
                return R.color.spannable_time_colors
            }
            else -> return R.color.lighten60
        }
    }

    private fun getTitleTime(title: NameItem): String {

        return initTitleTime(title.programType, title).orEmpty()
    }

    /**
     * For past programs a fixed marker substring is removed from the formatted start time; a null
     * start time stays null and becomes an empty string in getTitleTime.
     */
    private fun initTitleTime(programTime: ProgramTimeType, title: NameItem): String?{

        return when(programTime){
            ProgramTimeType.PAST -> {
                title.formattedStartTime?.replace("(сейчас)", "")
            }
            else -> title.formattedStartTime
        }
    }

    /**
     * The details page replaces the overlay and goes on the child back stack, which is what lets
     * onDetailsPrepared's page be closed by back.
     */
    private fun onDetailsPrepared(detailsItem: DetailsItem){
        childFragmentManager
            .beginTransaction()
            .replace(
                    R.id.details_overlay,
                    DetailsFragment.getInstance(
                            DetailsFragment.buildDetailsPayloadBundle(
                                    detailsItem.show,
                                    duration = detailsItem.duration
                            )
                    )
            )
            .addToBackStack("DetailsFragment")
            .commit()
    }

    private fun showProgressProgram(allTime: Long, time: Long){
        progressBar?.let {
            it.visibility = View.VISIBLE
            // allTime is narrowed with toInt, so it has to fit in an Int for the bar's scale to be
            // right.
            it.max = allTime.toInt()
            it.progress = ((time >= allTime).then(0L) ?: time).toInt()
        }
    }

    private fun setDuration(allTime: Long, time: Long){
        durationTextView?.let {
            // Compound drawables are cleared each time, so no icon set elsewhere stays next to the
            // duration.
            it.setCompoundDrawables(null, null, null, null)
            it.visibility = View.VISIBLE
            it.text = TimeUtils.formatDateMillisPastLeftUTC(allTime, (time >= allTime).then(-1L) ?: time)
        }
    }

    /**
     * Returns null when there is no button container; up focus goes to the back button and down
     * focus to the description, and each falls back to the button itself.
     */
    override fun generateButton(action: Action): Button? {

        return buttonContainer?.run {
            val button = Button(context)
            button.id = View.generateViewId()
            button.text = getBtnName(action)
            button.layoutParams = btnLayoutParams
            button.nextFocusUpId = backButtonTextView?.id ?: button.id
            button.nextFocusDownId = descriptionContainer?.id ?: button.id
            button.setOnClickListener { onActionClicked(action) }
            button.setTextColor(
                    AppCompatResources.getColorStateList(
                            context,
                            R.color.text_color_focused_or_else
                    )
            )
            button
        }
    }

    /**
     * Any Action that isn't an EpgAction fails the cast. REMEMBER starts with empty text and only
     * asks the view model for it; the real text arrives through setRememberButtonText, which looks
     * the button up in buttons.
     */
    override fun getBtnName(action: Action): String? = when(action as EpgAction){
        EpgAction.NONE -> null
        EpgAction.WATCH -> getString(R.string.tv_action_watch_live)
        EpgAction.REPLAY -> getString(R.string.tv_action_watch_again)
        EpgAction.REMEMBER -> {
            viewModel.updateRememberButtonText()
            ""
        }
    }

    /**
     * Keeps the order of the incoming list, so the first-enabled and last lookups and the order of
     * the container's children follow it. A repeated action keeps its first position but holds the
     * later button.
     */
    private val buttons = LinkedHashMap<Action, Button>()

    private fun populateButtons(buttonItem: List<ButtonItem>){
        // Focus is moved to the back button before the old buttons are removed from the container.
        backButtonTextView?.requestFocus()
        buttons.clear()
        // Items for which generateButton returns null are dropped. The default-focus item also
        // becomes the description's up target.
        buttons.putAll(buttonItem.mapNotNull { item -> generateButton(item.action)?.let { it to item } } .onEach { (button, item) ->
            button.isEnabled = item.isEnabled
            if (item.isFocusedBytDefault){
                button.requestFocus()
                descriptionContainer?.nextFocusUpId = button.id
            }
        }.map { (button, item) -> item.action to button })

        // Without any enabled button, focus moves between the back button and the description
        val disableButtons = buttons.isEmpty() || (buttons.isNotEmpty() && buttons.values.none { it.isEnabled })
        if (disableButtons){
            backButtonTextView?.nextFocusDownId = descriptionContainer?.id ?: -1
            backButtonTextView?.nextFocusRightId = descriptionContainer?.id ?: -1
            descriptionContainer?.nextFocusUpId = backButtonTextView?.id ?: -1
        }else {
            // Example: for WATCH disabled, REPLAY enabled and REMEMBER enabled, the back button's
            // down and right targets go to REPLAY, REPLAY's left stays on itself, and REMEMBER's
            // right stays on itself.
            buttons.values.firstOrNull { it.isEnabled }?.let {
                it.nextFocusLeftId = it.id
                backButtonTextView?.nextFocusDownId = it.id
                backButtonTextView?.nextFocusRightId = it.id
            }
            buttons.values.lastOrNull()?.let {
                it.nextFocusRightId = it.id
            }
        }

        // The description's down focus stays on itself in both branches.
        descriptionContainer?.let { it.nextFocusDownId = it.id }

        buttonContainer?.removeAllViews()
        buttons.values.forEach {
            buttonContainer?.addView(it)
        }
        // The container is only ever made visible here; an empty list leaves its previous
        // visibility as it was.
        if (buttonContainer?.childCount ?: 0 >0) {
            buttonContainer?.visibility = View.VISIBLE
        }

    }


    private fun setRememberButtonText(text: String){
        // Does nothing when the current list has no REMEMBER button.
        buttons[EpgAction.REMEMBER]?.text = text
    }

    override fun onActionClicked(action: Action){
       // Actions that aren't one of these four constants match no branch and are ignored; NONE is
       // only logged.
       when(action){
            EpgAction.NONE -> loge("onActionClicked $action", TAG)
            EpgAction.WATCH -> {
                viewModel.onActionWatchClicked()
            }
            EpgAction.REPLAY -> {
                viewModel.onActionReplayClicked()
            }

            EpgAction.REMEMBER -> {
                viewModel.onNotificationClicked()
            }
        }
    }

    /**
     * An inner class so a failed load can be reported to the view model; clearing the request puts
     * the placeholder back in the view.
     */
    inner class DrawableTarget(val imageView: ImageView): CustomTarget<Drawable>(){
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)

            viewModel.onProgramImageLoadFailed()
        }
        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            imageView.setImageDrawable(resource)
        }
    }

}
