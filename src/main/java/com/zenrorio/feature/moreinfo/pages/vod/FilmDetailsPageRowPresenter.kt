/*
 * Presents a leanback row that draws a film details page: title, duration, description, production
 * and genre lines, ratings, poster, error text and a row of action buttons. The public setters
 * first store their value in a DetailsData cache. They then draw at once if a view holder exists.
 * onBindRowViewHolder replays the cache through refreshData, so data that arrives before the row
 * is bound is still drawn. Action buttons are rebuilt from a VodStreamObject on every update.
 * Their D-pad focus is linked to the back button and the description, and lastFocused decides
 * whether a new button may take focus.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.contentcard.mapping.MapperShowDataToProductionString
import com.zenrorio.contentcard.model.Show
import com.zenrorio.databinding.FragmentMoreInfoBinding
import com.zenrorio.databinding.MergeMoreInfoDataBinding
import com.zenrorio.databinding.RatingItemBinding
import com.zenrorio.feature.moreinfo.AbstractFragmentMoreInfoFactory
import com.zenrorio.feature.moreinfo.OnDetailsClickListener
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.util.logd
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.toCorrectPrice
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.CheckableImageView
import com.zenrorio.tricoloronline.mobile.FeatureConfig
import com.zenrorio.vod.actions.TvodAction
import kotlin.random.Random

/**
 * Turns button and description clicks into OnDetailsClickListener calls. It formats ISO durations
 * through the mapper and reads the favorite feature switch from SettingsRepository.
 */
class FilmDetailsPageRowPresenter(
    private val onDetailsClickListener: OnDetailsClickListener,
    private val mapperIsoDurationToString: MapperIsoDurationToStringImpl,
    private val settingsRepository: SettingsRepository,
) : RowPresenter() {
    companion object {
        private val TAG: String = FilmDetailsPageRowPresenter::class.java.simpleName
    }

    private var ageRating: Int? = null
    private var isSmoking: Boolean = false

    /**
     * While non-null, newly built WATCH/BUY buttons and the first button do not request focus.
     * internalUpdateButtonState resets it to null after each rebuild.
     */
    private var lastFocused: View? = null

    private val detailsData = DetailsData()

    /**
     * Holder from the latest createRowViewHolder call. While it is null, the public setters only
     * fill the cache.
     */
    private var viewHolder: ViewHolder? = null

    private val errorImageId = R.drawable.stub_vertical
    private val placeholderImageId = R.drawable.stub_vertical

    private val productionString: String
        get() = ResourceHelper.getString(R.string.tv_card_info_production)

    private val genresString: String
        get() = ResourceHelper.getString(R.string.tv_card_info_genre)

    /**
     * Builds a new mapper on each call and reads the prefix strings from resources each time. An
     * age rating of null stays null instead of becoming a string.
     */
    private val additionalInfo: (Show) -> MapperShowDataToProductionString.Result = { show: Show ->
        MapperShowDataToProductionString().map(
            MapperShowDataToProductionString.ShowData(
                prefixProductionString = productionString,
                prefixGenreString = genresString,
                countries = show.countries,
                year = show.year,
                genres = show.genres,
                ageRating = show.ageRating?.toString()
            )
        )
    }

    /**
     * One LayoutParams instance is assigned to every generated button: wrap-content width, full
     * container height.
     */
    private val btnLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)

    /**
     * Does nothing when the holder or its layout params are null.
     */
    private fun updateWidth(width: Int) {
        viewHolder?.view?.layoutParams?.width = width
    }

    /**
     * Returns a fresh options object on each read. The same stub drawable is used for both
     * placeholder and error.
     */
    private val optionsPosterImage: RequestOptions
        get() {
            return RequestOptions()
                .placeholder(placeholderImageId)
                .error(errorImageId)

        }

    /**
     * Inflates without attaching to the parent and stores the holder, so later setter calls can
     * draw into it. Each call replaces the stored reference.
     */
    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(FragmentMoreInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { it.root.requestLayout() })
            .also { viewHolder = it }
    }

    /**
     * Forces the row root to the full display width. updateWidth works on the stored viewHolder,
     * not on vh.
     */
    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        with(vh.view.context.resources) {
            updateWidth(displayMetrics.widthPixels)
        }
        // Smart cast. A holder of another type throws ClassCastException here.
        vh as ViewHolder
        // Runs on every attach. setOnClickListener replaces any earlier listener, so repeated
        // attaches do not stack handlers.
        initBackButton(vh)
        addClickListeners(vh)
    }

    private fun initBackButton(vh: ViewHolder) {
        // Pointing up-focus at itself keeps D-pad up from leaving the back button.
        vh.binding.btnBack.nextFocusUpId = vh.binding.btnBack.id
    }

    private fun addClickListeners(vh: ViewHolder) {
        vh.binding.btnBack.setOnClickListener { onDetailsClickListener.onBackClicked() }
        vh.mergeMoreInfoData.descriptionContainer.setOnClickListener { onDetailsClickListener.onDescriptionClicked() }
    }

    /**
     * Only BUY gets a price suffix. For example, BUY with 299.0 gives the buy label, a space, and
     * whatever toCorrectPrice makes of 299.0. Other actions ignore minPrice.
     */
    private fun getBtnName(action: TvodAction, minPrice: Double, isContinueWatch: Boolean = false) =
        if (action == TvodAction.BUY)
            "${getBtnName(action, isContinueWatch)} ${minPrice.toCorrectPrice()}"
        else
            getBtnName(action, isContinueWatch)

    /**
     * The continue variant is used when then yields a string id; otherwise the elvis falls back to
     * the plain label. TRAILER ignores isContinueWatch, and every other action, FAVORITE included,
     * gets an empty string.
     */
    private fun getBtnName(action: TvodAction, isContinueWatch: Boolean = false): String =
        when (action) {
            TvodAction.BUY -> ResourceHelper.getString(isContinueWatch.then(R.string.continue_buy) ?: R.string.action_buy)
            TvodAction.WATCH -> ResourceHelper.getString(isContinueWatch.then(R.string.continue_watch) ?: R.string.action_watch)
            TvodAction.AVOD -> ResourceHelper.getString(isContinueWatch.then(R.string.continue_avod) ?: R.string.watch_movie_avod)
            TvodAction.TRAILER -> ResourceHelper.getString(R.string.vod_action_trailer)
            else -> ""
        }


    /**
     * FAVORITE becomes a checkable image view only when isFavorite is known; with null, no view is
     * made and mapNotNull later drops it. Every other action becomes a plain Button with a text
     * label.
     */
    private fun generateButton(action: TvodAction, minPrice: Double, btnContainer: ViewGroup, isViewingStarted: Boolean = false, isFavorite: Boolean?): View? {
        val targetViewOrNull: View? = when (action) {
            TvodAction.FAVORITE ->
                if (isFavorite != null)
                    (LayoutInflater.from(btnContainer.context).inflate(R.layout.action_favorite_button, btnContainer, false) as CheckableImageView)
                        .apply { isChecked = isFavorite }
                else
                    null
            else ->
                Button(btnContainer.context).apply {
                    text = getBtnName(action, minPrice, isContinueWatch = isViewingStarted)
                }
        }
        return targetViewOrNull?.also { view ->
            view.id = action.name.hashCode() + Random.nextInt()
            view.layoutParams = btnLayoutParams
            view.setOnClickListener { onDetailsClickListener.onActionButtonClicked(action) }
            view.invokeOnAction(action)
        }
    }

    /**
     * Requests focus for WATCH/BUY buttons when nothing was focused before, logs other actions.
     */
    private fun View.invokeOnAction(action: TvodAction) {

        when (action) {
            TvodAction.WATCH, TvodAction.BUY -> {
                if (lastFocused == null) {
                    requestFocus()
                }
            }
            else -> {
                logd("generateButton: $action", TAG)
            }
        }

    }

    /**
     * With no buttons, the back button loses its down and right focus targets, and the empty
     * container is hidden.
     */
    private fun setFocusWhenButtonsEmpty(back: Button, container: ViewGroup) {
        back.nextFocusDownId = View.NO_ID
        back.nextFocusRightId = View.NO_ID
        container.visibility = View.GONE
    }

    // todo проверить как наложение фокуса с чтения работает
    private fun setFocusWhenButtonsNotEmpty(back: Button, buttons: List<View>, vh: ViewHolder, container: ViewGroup) {
        // Buttons get ids 0..n-1 in list order, so the focus links below point at these indices.
        buttons.forEachIndexed { i, view ->
            (view as? Button)?.id = i
            container.addView(view)
        }
        container.visibility = View.VISIBLE

        // Example: for [Watch, Trailer] the ids are 0 and 1. Back goes down or right to 0, and
        // Trailer's right target is itself, so focus stops at the last button.
        back.nextFocusDownId = buttons.first().id
        back.nextFocusRightId = buttons.first().id
        buttons.last().nextFocusRightId = buttons.last().id

        // Up from the description returns to the first button, not to the back button.
        vh.mergeMoreInfoData.descriptionContainer.nextFocusUpId = buttons.first().id

        // The first button takes focus only when no earlier focus has been recorded.
        if (lastFocused == null) {
            buttons.first().requestFocus()
        }

    }

    /**
     * A null isViewingStarted is treated as not started, so the plain label is shown.
     */
    private fun actionToButton(action: TvodAction, vodStreamObject: VodStreamObject, container: LinearLayout): View? {
        return with(vodStreamObject) {
            generateButton(
                action = action,
                minPrice = minPrice,
                btnContainer = container,
                isViewingStarted = isViewingStarted ?: false,
                isFavorite = isFavorite
            )
        }
    }

    /**
     * Trailer is appended after the stream's own actions and only for a non-empty URL.
     */
    private fun MutableList<TvodAction>.addTrailerAsActionIfUrlExists(vodStreamObject: VodStreamObject) =
        apply { if (vodStreamObject.trailerUrl.isNullOrEmpty().not()) this.add(TvodAction.TRAILER) }

    /**
     * Favorite is appended last and needs both the user setting and the build flag.
     */
    private fun MutableList<TvodAction>.addFavoriteAsACtionIfProdGEnabled() =
        apply { if (settingsRepository.isProDgEnabled && FeatureConfig.PRODG_WATCH_LATER_IS_ENABLED) this.add(TvodAction.FAVORITE) }

    private fun getRatingLayoutItem(ratingView: GridLayout) =
        RatingItemBinding.inflate(LayoutInflater.from(ratingView.context), ratingView, false)

    /**
     * A null duration skips the mapper. The view is hidden when the mapped text is null or empty.
     */
    private fun setDuration(durationTextView: TextView, duration: String?) {
        val dur: String? =  if (duration != null) mapperIsoDurationToString.map(duration) else null
        with(durationTextView) {
            text = dur
            visibility = if (dur.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * The null check uses the stored viewHolder, but the changes are made on vh.
     */
    private fun enableBtnMore(show: Show, vh: ViewHolder) {
        if (viewHolder != null) {
            // With no description and no staff, the "more" marker is hidden. The container also
            // becomes unclickable and unfocusable, so its description click listener cannot fire.
            if (show.description.isNullOrEmpty() && show.staff.toList().isNullOrEmpty()) {
                with(vh.mergeMoreInfoData.descriptionMore) {
                    visibility = View.GONE
                }

                vh.mergeMoreInfoData.descriptionContainer.isClickable = false
                vh.mergeMoreInfoData.descriptionContainer.isFocusable = false
                vh.mergeMoreInfoData.descriptionContainer.isFocusableInTouchMode = false
            } else {
                vh.mergeMoreInfoData.descriptionMore.visibility = View.VISIBLE
                vh.mergeMoreInfoData.descriptionContainer.isClickable = true
                vh.mergeMoreInfoData.descriptionContainer.isFocusable = true
                vh.mergeMoreInfoData.descriptionContainer.isFocusableInTouchMode = true
            }
        }

    }

    /**
     * A view is only ever made visible here. When a later result is empty, the view keeps its
     * earlier visibility and text.
     */
    private fun setAdditionalInfo(production: TextView, genres: TextView, result: MapperShowDataToProductionString.Result) {
        with(production) {
            if (result.production.isNullOrEmpty().not()) {
                this.visibility = View.VISIBLE
                this.text = result.production
            }
        }
        with(genres) {
            if (result.genres.isNullOrEmpty().not()) {
                this.visibility = View.VISIBLE
                this.text = result.genres
            }
        }
    }

    /**
     * A null description leaves the view unchanged. An empty string is still shown.
     */
    private fun setDescription(textView: TextView, description: String?) {
        if (description != null) {
            with(textView) {
                visibility = View.VISIBLE
                text = description
            }
        }
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        refreshData()
    }

    /**
     * Replay order is show, ratings, poster, buttons, error. The error is replayed only when a
     * throwable is cached, so isError alone redraws nothing.
     */
    private fun refreshData() {
        detailsData.apply {
            show?.let(::setShowData)
            ratings?.let(::setRatings)
            posterUrl?.let(::setPosterImage)
            vodStreamObject?.let(::updateButtonState)
            if (throwable != null) {
                showError(throwable, isError)
            }
        }
    }

    /**
     * Each public setter caches its value first, so a later bind redraws it, and draws immediately
     * only if a holder exists.
     */
    fun setRatings(ratings: List<Rating>?) {
        detailsData.ratings = ratings
        viewHolder?.let { internalSetRatings(ratings, it) }
    }

    fun setShowData(show: Show) {
        detailsData.show = show
        viewHolder?.let { internalSetShowData(show, it) }
    }

    fun setPosterImage(posterUrl: String?) {
        detailsData.posterUrl = posterUrl
        viewHolder?.let { internalSetPosterImage(posterUrl, it.binding.poster) }
    }

    fun updateButtonState(vodStreamObject: VodStreamObject) {
        detailsData.vodStreamObject = vodStreamObject
        viewHolder?.let { internalUpdateButtonState(vodStreamObject, it) }
    }

    fun showError(throwable: Throwable?, isError: Boolean) {
        detailsData.apply {
            this.throwable = throwable
            this.isError = isError
        }
        viewHolder?.let {
            internalShowError(throwable, isError, it)
        }
    }

    /**
     * The message is logged under the factory's class name as tag; a null message skips logging.
     * Clearing uses INVISIBLE, so the error keeps its layout space.
     */
    private fun internalShowError(throwable: Throwable?, isError: Boolean, vh: ViewHolder) {
        if (throwable != null) {
            throwable.message?.loge(AbstractFragmentMoreInfoFactory::class.java.simpleName, throwable)
            with(vh.mergeMoreInfoData.error) {
                visibility = View.VISIBLE
                text = throwable.message
            }
        } else {
            vh.mergeMoreInfoData.error.visibility = View.INVISIBLE
        }
    }

    private fun internalUpdateButtonState(vodStreamObject: VodStreamObject, vh: ViewHolder) {
        logd("updateButtonState: ${vodStreamObject.startWatchSecond}", TAG)
        with(vh.mergeMoreInfoData.btnContainer) {
            // Index of the focused button before the rebuild, or -1, so focus can return to the
            // same position afterwards.
            val focusedChildIndex = findFocus()?.let { indexOfChild(it) } ?: -1

            val btnBack: Button = vh.binding.btnBack
            removeAllViews()

            // If actions is null, the whole chain is null, and neither trailer nor favorite is
            // added. onButtonsCollectionCreated then takes the empty path. NONE is filtered out
            // after the additions.
            vodStreamObject.actions.actions
                ?.toMutableList()
                ?.addTrailerAsActionIfUrlExists(vodStreamObject)
                ?.addFavoriteAsACtionIfProdGEnabled()
                ?.filter { it != TvodAction.NONE }
                ?.mapNotNull { action -> actionToButton(action, vodStreamObject, this@with) }
                .run {
                    vh.mergeMoreInfoData.continueWatchInfo.apply {
                        text = vodStreamObject.continueWatchString
                        // The continue-watching line is shown only when it has text.
                        visibility = if (vodStreamObject.continueWatchString.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                    onButtonsCollectionCreated(this, btnBack, this@with, vh)
                }

            // Clearing here means the next rebuild may move focus automatically again.
            setLastFocused(null)
            // Example: focus was on child 1 and the new row has at least two children, so child 1
            // is focused again. A shorter row leaves focus wherever the build put it.
            if (focusedChildIndex > -1 && this.childCount > focusedChildIndex) {
                this.getChildAt(focusedChildIndex).requestFocus()
            }
        }
    }

    private fun onButtonsCollectionCreated(buttons: List<View>?, back: Button, container: LinearLayout, vh: ViewHolder) {
        if (buttons.isNullOrEmpty()) {
            setFocusWhenButtonsEmpty(back, container)
            return
        }
        setFocusWhenButtonsNotEmpty(back, buttons, vh, container)
    }

    private fun internalSetRatings(ratings: List<Rating>?, vh: ViewHolder) {
        // Null or empty ratings leave the container untouched, so earlier entries stay. Otherwise
        // it is cleared and refilled, and it stays visible even if every entry is filtered out.
        if (!ratings.isNullOrEmpty()) {
            val ratingsContainer = vh.mergeMoreInfoData.ratingsContainer

            ratingsContainer.run {
                removeAllViews()
                visibility = View.VISIBLE
            }

            // Entries with an empty source or an empty value are skipped.
            val validRatings = ratings.filter { it.source.isNotEmpty() && it.current.isNotEmpty() }
            validRatings.forEach { currentRating ->
                getRatingLayoutItem(ratingsContainer).apply {
                    ratingName.text = currentRating.source
                    ratingValue.text = currentRating.current
                }.also { ratingsContainer.addView(it.root) }
            }
        }
    }

    private fun internalSetShowData(show: Show, vh: ViewHolder) {
        // Stored from the show on each call.
        ageRating = show.ageRating
        isSmoking = show.isSmoking
        vh.mergeMoreInfoData.apply {
            title.text = show.name
            setDuration(duration, show.duration)
            setDescription(description, show.description)
            setAdditionalInfo(additionalInfoProduction, additionalInfoGenre, additionalInfo(show))
        }
        // Runs after the text blocks so the "more" state matches the current show.
        enableBtnMore(show, vh)
    }

    /**
     * Shows the stub while loading and when the load fails.
     */
    private fun internalSetPosterImage(posterUrl: String?, posterView: ImageView) {
        GlideApp.with(posterView.context)
            .load(posterUrl)
            .apply(optionsPosterImage)
            .into(posterView)
    }

    /**
     * Set by the caller and read each time buttons are built.
     */
    fun setLastFocused(lastFocused: View?) {
        this.lastFocused = lastFocused
    }

    /**
     * Both bindings come from the same inflated root, so they refer to views in one hierarchy.
     */
    protected class ViewHolder(val binding: FragmentMoreInfoBinding,
                               val mergeMoreInfoData: MergeMoreInfoDataBinding = MergeMoreInfoDataBinding.bind(binding.root)) : RowPresenter.ViewHolder(binding.root)

    /**
     * Removes the button views only. The focus links and the cached VodStreamObject stay, so the
     * next refresh rebuilds the same buttons.
     */
    fun clearButtons() {
        viewHolder?.mergeMoreInfoData?.btnContainer?.removeAllViews()
    }

    /**
     * Latest values from the public setters. The cache outlives any single holder, and refreshData
     * redraws from it.
     */
    private class DetailsData(
        var show: Show? = null,
        var ratings: List<Rating>? = null,
        var posterUrl: String? = null,
        var throwable: Throwable? = null,
        var isError: Boolean = false,
        var vodStreamObject: VodStreamObject? = null
    )
}
