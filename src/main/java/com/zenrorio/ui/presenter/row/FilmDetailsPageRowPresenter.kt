/*
 * Renders a leanback details row for a film: title, duration, description, production and genre
 * info, ratings, poster, an error line and a row of action buttons built from a VodStreamObject.
 * Each public setter stores its value in detailsData and applies it to the views only when a view
 * holder exists. onBindRowViewHolder replays the stored values through refreshData, so data set
 * before the row is created still appears. The presenter keeps a single viewHolder reference.
 * Rebuilding the buttons manages focus links, uses lastFocused to hold back automatic focus, and
 * restores focus to the previously focused button position.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.contentcard.mapping.MapperShowDataToProductionString
import com.zenrorio.contentcard.model.Show
import com.zenrorio.databinding.FragmentMoreInfoBinding
import com.zenrorio.databinding.MergeMoreInfoDataBinding
import com.zenrorio.databinding.RatingItemBinding
import com.zenrorio.feature.moreinfo.OnDetailsClickListener
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.proto.util.logd
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.ui.custom.CheckableImageView
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import kotlin.random.Random
import unnamed.FeatureConfig

class FilmDetailsPageRowPresenter(
    private val onDetailsClickListener: OnDetailsClickListener,
    private val mapperIsoDurationToString: MapperIsoDurationToStringImpl,
    private val settingsRepository: SettingsRepository,
    private val actionButtonNameMerger: ActionButtonNameMerger,
    private val localButtonNameMerger: LocalBtnNameMerger
) : RowPresenter() {

    companion object {
        private const val TAG = "FilmDetailsPageRowPresenter"
    }

    private var ageRating: Int? = null
    private var isSmoking: Boolean = false
    /**
     * The one holder this presenter drives, set in createRowViewHolder; while it is null every
     * setter only updates detailsData.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Holds the last values passed to the public setters so refreshData can reapply them on each
     * bind.
     */
    private val detailsData = DetailsData()
    /**
     * While non-null, new watch/buy and first buttons do not request focus;
     * internalUpdateButtonState resets it to null once buttons are rebuilt.
     */
    private var lastFocused: View? = null
    private val errorImageId = R.drawable.stub_vertical
    private val placeholderImageId = R.drawable.stub_vertical

    /**
     * Combines the localized production and genre labels with the show's countries, year, genres
     * and age rating; setAdditionalInfo uses the result.
     */
    private val additionalInfo = { show: Show ->
        MapperShowDataToProductionString().map(
            MapperShowDataToProductionString.ShowData(
                getProductionString(),
                getGenresString(),
                show.countries,
                show.year,
                show.genres,
                show.ageRating?.toString()
            )
        )
    }

    /**
     * A single LayoutParams instance is assigned to every generated button: wrap-content width and
     * a fixed height taken from a dimension resource.
     */
    private val btnLayoutParams = FlexboxLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ResourceHelper.getPixeDimension(R.dimen.default_btn_height)
    )

    private fun getProductionString(): String =
        ResourceHelper.getString(R.string.tv_card_info_production)

    private fun getGenresString(): String =
        ResourceHelper.getString(R.string.tv_card_info_genre)

    private fun updateWidth(width: Int) {
        viewHolder?.view?.layoutParams?.width = width
    }

    private fun getOptionsPosterImage(): RequestOptions {
        return RequestOptions().placeholder(placeholderImageId).error(errorImageId)
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FragmentMoreInfoBinding.inflate(inflater, parent, false)
        // The holder is kept so the public setters can reach its views after creation.
        return ViewHolder(binding).also { viewHolder = it }
    }

    /**
     * On attach the row is stretched to the screen width, listeners are wired, and the loading
     * state is reapplied because shouldShowActionsLoading may have been set while no holder
     * existed.
     */
    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)

        val resources = vh.view.context.resources
        updateWidth(resources.displayMetrics.widthPixels)

        (vh as ViewHolder).let {
            initBackButton(it)
            addClickListeners(it)
        }

        updateActionsLoading(shouldShowActionsLoading)
    }

    private fun initBackButton(vh: ViewHolder) {
        // Pointing the back button's up focus at itself keeps focus on it when up is pressed.
        vh.binding.btnBack.nextFocusUpId = vh.binding.btnBack.id
    }

    private fun addClickListeners(vh: ViewHolder) {
        vh.binding.btnBack.setOnClickListener { onDetailsClickListener.onBackClicked() }

        vh.mergeMoreInfoData.descriptionContainer.setOnClickListener {
            onDetailsClickListener.onDescriptionClicked()
        }
    }

    /**
     * Only TvodAction values go through actionButtonNameMerger, which gets the min price, the
     * server text (or the local name when that is null) and a flag saying the server text was null
     * or empty. A non-Tvod action, or a null merge result, falls back to the local name.
     */
    private fun getBtnName(
        action: Action,
        minPrice: Double,
        isContinueWatch: Boolean = false,
        actionServerButtonName: String? = null
    ): String? {
        val remoteButtonName =
            (action as? TvodAction)?.let {
                actionButtonNameMerger(
                    ActionButtonNameMerger.Param(
                        minPrice,
                        actionServerButtonName
                            ?: getBtnName(it, isContinueWatch),
                        it,
                        actionServerButtonName.isNullOrEmpty()
                    )
                )
            }
        return remoteButtonName ?: getBtnName(action, isContinueWatch)
    }

    /**
     * The local name depends only on the action and whether viewing has started.
     */
    private fun getBtnName(action: Action, isContinueWatch: Boolean = false): String {
        return localButtonNameMerger(LocalBtnNameMerger.Param(action, isContinueWatch))
    }

    private fun generateButton(
        action: Action,
        minPrice: Double,
        btnContainer: ViewGroup,
        isViewingStarted: Boolean = false,
        isFavorite: Boolean?,
        actionServerButtonName: String?
    ): View? {
        // FAVORITE becomes a checkable image only when its state is known; a null isFavorite
        // returns no view, and mapNotNull in internalUpdateButtonState drops it. Every other
        // action becomes a plain text Button.
        val v: View? = when (action) {
            InAppTvodAction.FAVORITE -> {
                if (isFavorite == null) {
                    null
                } else {
                    LayoutInflater.from(btnContainer.context)
                        .inflate(R.layout.action_favorite_button, btnContainer, false)
                        .let { it as CheckableImageView }
                        .apply { isChecked = isFavorite }
                }
            }
            
            else -> {
                Button(btnContainer.context).apply {
                    text = getBtnName(action, minPrice, isViewingStarted, actionServerButtonName)
                }
            }
        }

        return v?.apply {
            // For a non-enum action the name is null and its hashCode() is 0; adding a random Int
            // may wrap past the Int range. Button instances are later re-numbered by index in
            // setFocusWhenButtonsNotEmpty, but the favorite image keeps this id.
            id = (action as? Enum<*>)?.name.hashCode() + Random.nextInt()
            layoutParams = btnLayoutParams
            // The action is converted once, when the button is built, so a click on a started
            // title reports the CONTINUE_ variant.
            val btnAction = convertAction(action, isViewingStarted)
            setOnClickListener { onDetailsClickListener.onActionButtonClicked(btnAction) }

            invokeOnAction(this, action)
        }
    }

    /**
     * WATCH, AVOD and BUY map to their CONTINUE_ counterparts when viewing has started; every
     * other action passes through. Example: BUY with isViewingStarted true gives CONTINUE_BUY.
     */
    private fun convertAction(
        action: Action,
        isViewingStarted: Boolean
    ) = when (action) {
        TvodAction.WATCH -> {
            if (isViewingStarted) InAppTvodAction.CONTINUE_WATCH else action
        }

        TvodAction.AVOD -> {
            if (isViewingStarted) InAppTvodAction.CONTINUE_AVOD else action
        }

        TvodAction.BUY -> {
            if (isViewingStarted) InAppTvodAction.CONTINUE_BUY else action
        }

        else -> {
            action
        }
    }

    /**
     * Runs inside generateButton, before the view is added to the container.
     */
    private fun invokeOnAction(view: View, action: Action) {
        when (action) {
            TvodAction.WATCH,
            TvodAction.BUY -> {
                // Focus the watch/buy button unless a focus is to be restored
                if (lastFocused == null) {
                    view.requestFocus()
                }
            }
            else -> logd("generateButton: $action", TAG)
        }
    }

    /**
     * With no buttons, down and right from the back button lead nowhere and the button container
     * is hidden.
     */
    private fun setFocusWhenButtonsEmpty(back: Button, container: ViewGroup) {
        back.nextFocusDownId = View.NO_ID
        back.nextFocusRightId = View.NO_ID
        container.visibility = View.GONE
    }

    /** Handles the focus when buttons available */
    private fun setFocusWhenButtonsNotEmpty(
        back: Button,
        buttons: List<View>,
        vh: ViewHolder,
        container: ViewGroup
    ) {
        // Each Button's id becomes its list index, so the focus ids below are those indices.
        // Callers must pass a non-empty list, because first() and last() throw on empty;
        // onButtonsCollectionCreated checks this.
        buttons.forEachIndexed { index, it ->
            (it as? Button)?.id = index
            container.addView(it)
        }

        container.visibility = View.VISIBLE

        back.nextFocusDownId = buttons.first().id
        back.nextFocusRightId = buttons.first().id

        // Right from the last button stays on it instead of leaving the row.
        buttons.last().nextFocusRightId = buttons.last().id

        // Up from the description container returns to the first button.
        vh.mergeMoreInfoData.descriptionContainer.nextFocusUpId = buttons.first().id
        if (lastFocused == null) buttons.first().requestFocus()
    }

    private fun actionToButton(
        action: Action,
        vodStreamObject: VodStreamObject,
        container: ViewGroup
    ): View? {
        return generateButton(
            action = action,
            minPrice = vodStreamObject.minPrice,
            btnContainer = container,
            isViewingStarted = vodStreamObject.isViewingStarted ?: false,
            isFavorite = vodStreamObject.isFavorite,
            actionServerButtonName = vodStreamObject.actions.actionButtonText?.get(action)
        )
    }

    /**
     * Mutates and returns the same list. The trailer is appended after the server actions, and
     * favorite is appended after it.
     */
    private fun addTrailerAsActionIfUrlExists(
        list: MutableList<Action>,
        vodStreamObject: VodStreamObject
    ): MutableList<Action> {
        val trailerUrl = vodStreamObject.trailerUrl
        if (!trailerUrl.isNullOrEmpty()) {
            list.add(InAppTvodAction.TRAILER)
        }
        return list
    }

    /**
     * Adds FAVORITE action if ProDg Settings Enabled AND PRODG_WATCH_LATER_IS_ENABLED is true
     */
    private fun addFavoriteAsACtionIfProdGEnabled(list: MutableList<Action>): MutableList<Action> {
        // Both the user setting and the build-time flag must be true.
        if (settingsRepository.isProDgEnabled && FeatureConfig.PRODG_WATCH_LATER_IS_ENABLED) {
            list.add(InAppTvodAction.FAVORITE)
        }
        return list
    }

    private fun getRatingLayoutItem(ratingView: GridLayout): RatingItemBinding {
        return RatingItemBinding.inflate(LayoutInflater.from(ratingView.context), ratingView, false)
    }

    /**
     * Setting this property applies the loading state at once, and onRowViewAttachedToWindow
     * applies it again when the holder attaches.
     */
    var shouldShowActionsLoading: Boolean = false
        set(value) {
            field = value
            updateActionsLoading(value)
        }

    /**
     * @param isEnabled if true - loading will be showed, otherwise it will be hidden
     */
    private fun updateActionsLoading(isEnabled: Boolean) {
        logd("should show loading - $isEnabled", "BaseFragmentMoreInfoVod")

        viewHolder?.mergeMoreInfoData?.loadProgressBar?.visibility =
            if (isEnabled) View.VISIBLE else View.GONE

        viewHolder?.mergeMoreInfoData?.btnContainer?.visibility =
            if (isEnabled) View.GONE else View.VISIBLE
    }

    /**
     * A null duration, or one that maps to an empty string, hides the view. Example: duration null
     * leads to durationTime null, so the visibility is GONE.
     */
    private fun setDuration(durationTextView: TextView, duration: String?) {
        val durationTime = duration?.let { mapperIsoDurationToString.map(duration) }
        durationTextView.text = durationTime
        durationTextView.visibility =
            durationTime?.let { if (it.isNotEmpty()) View.VISIBLE else View.GONE }
                ?: View.GONE
    }

    /**
     * The description container is clickable and focusable only when the show has a non-empty
     * description or at least one staff entry.
     */
    private fun enableBtnMore(show: Show, vh: ViewHolder) {
        if (viewHolder != null) {
            if (show.description.isNullOrEmpty() && (show.staff.toList()).isEmpty()) {
                vh.mergeMoreInfoData.descriptionContainer.isClickable = false
                vh.mergeMoreInfoData.descriptionContainer.isFocusable = false
                vh.mergeMoreInfoData.descriptionContainer.isFocusableInTouchMode = false
            } else {
                vh.mergeMoreInfoData.descriptionContainer.isClickable = true
                vh.mergeMoreInfoData.descriptionContainer.isFocusable = true
                vh.mergeMoreInfoData.descriptionContainer.isFocusableInTouchMode = true
            }
        }
    }

    /**
     * Fields are only ever shown here; an empty value leaves the view's current text and
     * visibility unchanged.
     */
    private fun setAdditionalInfo(
        production: TextView,
        genres: TextView,
        result: MapperShowDataToProductionString.Result
    ) {
        if (!result.production.isNullOrEmpty()) {
            production.visibility = View.VISIBLE
            production.text = result.production
        }

        if (!result.genres.isNullOrEmpty()) {
            genres.visibility = View.VISIBLE
            genres.text = result.genres
        }
    }

    /**
     * A null description leaves the view as it was; an empty string is still shown.
     */
    private fun setDescription(textView: TextView, description: String?) {
        description?.also { str ->
            textView.visibility = View.VISIBLE
            textView.text = str
        }
    }

    /**
     * Each bind replays the cached data, so values set earlier reach the new views.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        refreshData()
    }

    /**
     * Replays in this order: show, ratings, poster, buttons, error. Each setter stores the same
     * value into detailsData again.
     */
    private fun refreshData() {
        with(detailsData) {
            show?.run(::setShowData)
            ratings?.run(::setRatings)
            posterUrl?.run(::setPosterImage)
            vodStreamObject?.run(::updateButtonState)

            // The error is replayed only when a throwable is stored, so a stored null error does
            // not reset the error view on bind.
            if (detailsData.throwable != null) {
                showError(throwable, isError)
            }
        }
    }

    /**
     * The public setters share one pattern: cache first, then apply only if a holder exists.
     */
    fun setRatings(ratings: List<Rating>?) {
        detailsData.ratings = ratings
        viewHolder?.run {
            internalSetRatings(ratings, this)
        }
    }

    fun setShowData(show: Show) {
        detailsData.show = show
        viewHolder?.run {
            internalSetShowData(show, this)
        }
    }

    fun setPosterImage(posterUrl: String?) {
        detailsData.posterUrl = posterUrl
        viewHolder?.run {
            internalSetPosterImage(posterUrl, binding.poster)
        }
    }

    fun updateButtonState(vodStreamObject: VodStreamObject) {
        detailsData.vodStreamObject = vodStreamObject
        viewHolder?.run {
            internalUpdateButtonState(vodStreamObject, this)
        }
    }

    fun showError(throwable: Throwable?, isError: Boolean) {
        detailsData.throwable = throwable
        detailsData.isError = isError
        viewHolder?.run {
            internalShowError(throwable, this)
        }
    }

    /**
     * Unlike the other setters, this text is not cached, so a call made before the holder exists
     * is lost and is not restored on bind.
     */
    fun setRightHolderText(text: String) {
        viewHolder?.run {
            mergeMoreInfoData.tvRightholder?.apply {
                visibility = View.VISIBLE
                this.text = text
            }
        }
    }

    /**
     * A null throwable hides the error view as INVISIBLE, which keeps its layout space. Otherwise
     * the message is logged when non-null and shown.
     */
    private fun internalShowError(throwable: Throwable?, vh: ViewHolder) {
        if (throwable == null) {
            vh.mergeMoreInfoData.error.visibility = View.INVISIBLE
        } else {
            throwable.message?.also {
                loge(it, "AbstractFragmentMoreInfoFactory", throwable)
            }
            vh.mergeMoreInfoData.error.visibility = View.VISIBLE
            vh.mergeMoreInfoData.error.text = throwable.message
        }
    }

    private fun internalUpdateButtonState(vodStreamObject: VodStreamObject, vh: ViewHolder) {
        logd("updateButtonState: ${vodStreamObject.startWatchSecond}", TAG)

        // Remember focused element to restore focus
        val focusedId = vh.mergeMoreInfoData.btnContainer
            .findFocus()?.let { vh.mergeMoreInfoData.btnContainer.indexOfChild(it) } ?: -1

        val btnBack = vh.binding.btnBack
        val btnContainer = vh.mergeMoreInfoData.btnContainer
        // Old buttons are removed before rebuilding, so repeated updates never duplicate them.
        btnContainer.removeAllViews()

        // Check for actions existence
        val buttons = vodStreamObject.actions.actions?.toMutableList<Action>()?.run {
            addTrailerAsActionIfUrlExists(this, vodStreamObject)
            addFavoriteAsACtionIfProdGEnabled(this)
            filter { it != TvodAction.NONE }
                .mapNotNull { actionToButton(it, vodStreamObject, btnContainer) }
        }

        vh.mergeMoreInfoData.continueWatchInfo.text = vodStreamObject.continueWatchString
        vh.mergeMoreInfoData.continueWatchInfo.visibility =
            if (vodStreamObject.continueWatchString.isNullOrEmpty().not()) View.VISIBLE else View.GONE

        // Handle the focus and adjust the location of elements
        onButtonsCollectionCreated(buttons, btnBack, btnContainer, vh)
        // lastFocused is cleared only after focus handling, so it holds back automatic focus for
        // this rebuild alone.
        setLastFocused(null)

        // Focus returns to the same position in the new row if that position still exists.
        // Example: index 1 was focused and there are now 3 children, so child 1 gets focus; with 1
        // child, nothing is restored.
        if (focusedId > -1 && btnContainer.childCount > focusedId) {
            btnContainer.getChildAt(focusedId)?.requestFocus()
        }
    }

    private fun onButtonsCollectionCreated(
        buttons: List<View>?, back: Button, container: ViewGroup, vh: ViewHolder
    ) {
        if (buttons.isNullOrEmpty()) {
            setFocusWhenButtonsEmpty(back, container)
        } else {
            setFocusWhenButtonsNotEmpty(back, buttons, vh, container)
        }
    }

    /**
     * A null or empty list leaves any previous ratings untouched. Entries with an empty source or
     * value are skipped, and the container stays visible even if every entry is skipped.
     */
    private fun internalSetRatings(ratings: List<Rating>?, vh: ViewHolder) {
        if (!ratings.isNullOrEmpty()) {
            val ratingsContainer = vh.mergeMoreInfoData.ratingsContainer
            ratingsContainer.removeAllViews()
            ratingsContainer.visibility = View.VISIBLE
            ratings.filter { it.source.isNotEmpty() && it.current.isNotEmpty() }.forEach {
                getRatingLayoutItem(ratingsContainer).run {
                    ratingName.text = it.source
                    ratingValue.text = it.current
                    ratingsContainer.addView(root)
                }
            }
        }
    }

    private fun internalSetShowData(show: Show, vh: ViewHolder) {
        ageRating = show.ageRating
        isSmoking = show.isSmoking

        with(vh.mergeMoreInfoData) {
            title.text = show.name
            setDuration(duration, show.duration)
            setDescription(description, show.description)
            setAdditionalInfo(additionalInfoProduction, additionalInfoGenre, additionalInfo(show))
            enableBtnMore(show, vh)
        }
    }

    /**
     * The poster is loaded through Glide with the same stub drawable as both placeholder and error
     * image.
     */
    private fun internalSetPosterImage(posterUrl: String?, posterView: ImageView) {
        GlideApp.with(posterView.context)
            .load(posterUrl)
            .apply(getOptionsPosterImage())
            .into(posterView)
    }

    /**
     * Set by the caller to a view it will restore focus to itself; while set, new buttons do not
     * take focus.
     */
    fun setLastFocused(lastFocused: View?) {
        this.lastFocused = lastFocused
    }

    /**
     * Only removes the button views. Focus links and the cached vodStreamObject stay, so the next
     * bind rebuilds the buttons.
     */
    fun clearButtons() {
        viewHolder?.mergeMoreInfoData?.btnContainer?.removeAllViews()
    }

    /**
     * Both bindings wrap the same inflated root, so mergeMoreInfoData refers to views inside that
     * one layout.
     */
    protected class ViewHolder(
        val binding: FragmentMoreInfoBinding,
        val mergeMoreInfoData: MergeMoreInfoDataBinding = MergeMoreInfoDataBinding.bind(binding.root)
    ) : RowPresenter.ViewHolder(binding.root)

    /**
     * Every field stays null or false until its setter runs, and refreshData replays only the
     * non-null ones.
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
