/*
 * Shows the "more info" screen for a catch-up TV program. When updateArguments is called, it
 * copies the EPG event from the arguments into a Koin-provided view model. In onViewCreated it
 * subscribes to the view model's LiveData streams and renders show details, ratings, posters,
 * title, duration and action buttons as they arrive. A button click asks the view model for a
 * PlayerConfiguration, and its arrival through playerConfigurationObservable triggers startPlay,
 * which launches the player or authorization through the host activity's launcher. Expiry messages
 * disable the watch button, MDS coming back online reloads data, and signal status toggles whether
 * buttons are clickable.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.moreinfo.AbstractFragmentMoreInfoFactory
import com.zenrorio.feature.moreinfo.model.DTORating
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramObject
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject
import com.zenrorio.tv.programs.CatchupAction
import com.zenrorio.vod.actions.model.actionsv2.Action
import moe.banana.jsonapi2.ArrayDocument
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

/**
 * Open so subclasses can replace the click listeners, the details navigation, the player request
 * and the button-state refresh.
 */
open class FragmentMoreInfoCatchup : AbstractFragmentMoreInfoFactory(), KoinComponent {
    protected val viewModel: FragmentMoreInfoCatchupViewModel by viewModel()
    override val errorImageId = R.drawable.stub_horizontal
    override val placeholderImageId = R.drawable.stub_horizontal
    override val layoutId = R.layout.fragment_more_info_program
    /**
     * Holds buttons keyed by action, in insertion order (LinkedHashMap), which decides the first
     * and last buttons in the focus chain. A repeated action replaces its earlier button, and
     * entries persist across later emissions of actionsObservable.
     */
    private val buttons = mutableMapOf<Action, Button>()


    companion object {
        private const val TAG = "FragmentMoreInfoCatchup"
        // Arguments are attached before the fragment is added, so they are available once it is
        // created.
        fun getInstance(bundle: Bundle): FragmentMoreInfoCatchup {
            val instance = FragmentMoreInfoCatchup()
            instance.arguments = bundle
            return instance
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the page to statistics on every resume, not only on first display.
        viewModel.currentPage(AppSatisticPage.MoreInfoCatchupFragment)
    }

    /**
     * Compares by equality against the three catch-up actions. Any other Action matches no branch
     * and is ignored.
     */
    override fun onActionClicked(action: Action) {
        when (action) {
            CatchupAction.WATCH -> openPlayer()
            CatchupAction.TRAILER -> openPlayer(true)
            CatchupAction.NONE -> loge("onActionClicked $action", TAG)
        }
    }

    /**
     * The cast throws ClassCastException for any Action that is not a CatchupAction. NONE yields
     * null, so it has no label.
     */
    override fun getBtnName(action: Action): String? {
        return when (action as CatchupAction) {
            CatchupAction.WATCH -> getString(R.string.action_watch)
            CatchupAction.TRAILER -> getString(R.string.vod_action_trailer)
            CatchupAction.NONE -> null
        }
    }

    /**
     * Only the EPG event is taken from the payload. A null bundle or a null payload leaves the
     * view model's previous epgEvent untouched.
     */
    override fun updateArguments(arguments: Bundle?) {
        arguments?.let {
            (it.toMoreInfoObject() as IMoreInfoProgramObject?)?.let { payload ->
                viewModel.epgEvent = payload.epgEvent
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are registered again when it is recreated.
        viewModel.showObservable.observe(viewLifecycleOwner, ::setData)
        viewModel.loadStatusObservable.observe(viewLifecycleOwner, ::updateLoadProgressBarStatus)
        viewModel.descriptionBundleObservable.observe(viewLifecycleOwner, ::onDescriptionBundlePrepared)
        viewModel.nameObservable.observe(viewLifecycleOwner, ::setName)
        viewModel.playerConfigurationObservable.observe(viewLifecycleOwner, ::startPlay)
        viewModel.actionsObservable.observe(viewLifecycleOwner, ::addButtons)
        // A null channel poster URL is passed to Glide as an empty string.
        viewModel.channelsPosterImageObservable.observe(viewLifecycleOwner) { setChannelPosterImage(it ?: "") }
        viewModel.catchupExpiredMessageObservable.observe(viewLifecycleOwner, ::onCatchupExpired)
        viewModel.isNoInternetConnectionObservable.observe(viewLifecycleOwner, ::notifyActivityViewModelThatConnectionLost)

        // Each ONLINE emission reloads data, including the value LiveData redelivers when
        // observation starts.
        viewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) {
            if (it == MdsConnectionState.ONLINE) viewModel.loadData()
        }

        // An empty time string hides the duration view instead of showing blank text.
        viewModel.timeStringObserver.observe(viewLifecycleOwner) {
            durationTextView?.apply {
                if (it.isNotEmpty()) {
                    visibility = View.VISIBLE
                    text = it
                } else visibility = View.GONE
            }
        }

        addClickListeners()
    }

    /**
     * Only the WATCH button is disabled; TRAILER stays usable. If buttons have not been added yet,
     * nothing is disabled, but the error is still shown.
     */
    private fun onCatchupExpired(expireMessage: String) {
        buttons[CatchupAction.WATCH]?.apply {
            isFocusableInTouchMode = false
            isFocusable = false
            isClickable = false
            isEnabled = false
        }
        showError(Throwable(expireMessage), true)
    }

    /**
     * Loads straight into the view, so a failure here does not reach onProgramImageLoadFailed,
     * unlike setPosterImage.
     */
    private fun setChannelPosterImage(posterUrl: String) {
        posterImageView?.let { imageView ->
            context?.let { ctx ->
                GlideApp.with(ctx)
                        .load(posterUrl)
                        .apply(optionsPosterImage)
                        .into(imageView)
            }
        }
    }

    private fun setName(name: String?) {
        titleTextView?.text = name
    }

    protected open fun addClickListeners() {
        descriptionContainer?.setOnClickListener { viewModel.onDescriptionClicked() }
    }

    protected open fun onDescriptionBundlePrepared(detailsItem: FragmentMoreInfoCatchupViewModel.DetailsItem) {
        val intent = Intent(context, DetailsActivity::class.java)
        intent.putExtras(DetailsActivity.buildDetailsPayloadBundle(detailsItem.show))
        startActivity(intent)
    }

    /**
     * A null configuration does nothing. The stream is prepared with the activity, falling back to
     * the application context. The player launches only when a stream exists and the host
     * implements ActivityStartForResultLauncher with a non-null launcher. When the launcher is
     * null, the else branch's safe call launches nothing either.
     */
    private fun startPlay(playerConfiguration: PlayerConfiguration?) {
        playerConfiguration?.let {
            val stream = PlayerPrepareUtil(lifecycleActivity ?: App.context)
                    .prepareStreamObject(playerConfiguration)
            if (stream != null && (lifecycleActivity as? ActivityStartForResultLauncher)?.activityLauncher != null) {
                Intent(context, ActivityPlayer::class.java).apply {
                    val args = Bundle()
                    args.putParcelable("STREAM_DATA", stream)
                    args.putBoolean("is_tv", false)
                    putExtras(args)
                }.also {
                    (lifecycleActivity as? ActivityStartForResultLauncher)?.activityLauncher?.launch(it)
                }
            // without a playable stream the user is sent to authorization
            } else (lifecycleActivity as? ActivityStartForResultLauncher)?.activityLauncher
                    ?.launch(Intent(requireContext(), ActivityAuthRegStepped::class.java))
        }
    }

    /**
     * Returns immediately; the result comes back asynchronously through
     * playerConfigurationObservable into startPlay.
     */
    open fun openPlayer(isTrailer: Boolean = false) {
        viewModel.generateStreamObject(isTrailer)
    }

    /**
     * The base class handles the result first, and button state is refreshed on every emission
     * before type-specific rendering.
     */
    override fun setData(result: Any) {
        super.setData(result)
        updateButtonState()
        when (result) {
            is Show -> {
                setShowData(result)
            }
            is ArrayDocument<*> -> {
                setArrayData(result)
            }
        }
    }

    /**
     * Only the first element decides the type, so an empty document is ignored and a mixed list is
     * cast unchecked as ratings.
     */
    private fun setArrayData(result: ArrayDocument<*>) {
        if (result.firstOrNull() is DTORating)
            setRating(result as List<DTORating>)
    }

    private fun setShowData(result: Show) {
        setDescription(result.description)
        // Assumes every Show delivered here is a DTOShow; any other Show implementation throws
        // ClassCastException.
        setAdditionalInfo(additionalInfo(result as DTOShow))
        setBackgroundImage(result.posterUrl)
        setPosterImage(result.posterUrl)
        enableBtnMore(result)
    }

    /**
     * A null URL does not hide the view; visibility keeps its previous value and Glide still runs
     * the load.
     */
    override fun setPosterImage(posterUrl: String?) {
        if (posterUrl != null) posterImageView?.visibility = View.VISIBLE
        posterImageView?.let { imageView ->
            context?.let { ctx ->
                GlideApp.with(ctx)
                        .load(posterUrl)
                        .apply(optionsPosterImage)
                        .into(DrawableTarget(imageView))
            }
        }
    }

    /**
     * Actions whose generateButton returns null are skipped. For example, [WATCH, TRAILER] both
     * producing buttons gives WATCH the initial focus and makes TRAILER's right neighbour itself,
     * so D-pad right stops there.
     */
    private fun addButtons(actions: List<Action>?) {
        actions?.mapNotNull { action -> generateButton(action)?.let { button -> button to action } }
                ?.onEach { (button, action) -> buttons[action] = button }
        buttons.values.apply {
            if (isNotEmpty()) {
                last().nextFocusRightId = last().id
                first().requestFocus()
                backButtonTextView?.nextFocusDownId = first().id
                backButtonTextView?.nextFocusRightId = first().id
                descriptionContainer?.nextFocusUpId = first().id
            } else {
                // -1 is View.NO_ID, which clears the explicit focus links when there are no
                // buttons.
                backButtonTextView?.nextFocusDownId = -1
                backButtonTextView?.nextFocusRightId = -1
            }
        }

        // The container is rebuilt from the whole map. It is made visible when it has children,
        // but it is never hidden here.
        buttonContainer?.removeAllViews()
        buttons.values.forEach { buttonContainer?.addView(it) }
        buttonContainer?.let {
            if (it.childCount > 0) {
                it.visibility = View.VISIBLE
            }
        }
    }

    protected open fun updateButtonState() {
        viewModel.updateBtnState()
    }

    /**
     * Sets clickability on every child, so going offline blocks all buttons and coming online
     * makes every one clickable again.
     */
    override fun updateSignalsStatus(isMdsOnline: Boolean) {
        super.updateSignalsStatus(isMdsOnline)
        buttonContainer?.apply {
            for (i in 0 until childCount) getChildAt(i).isClickable = isMdsOnline
        }
    }

    /**
     * Custom target so a failed program poster load can be reported to the view model. A cleared
     * load shows the placeholder, and a successful load sets the drawable directly.
     */
    inner class DrawableTarget(val imageView: ImageView) : CustomTarget<Drawable>() {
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
