/*
 * Base class for the "more info" fragments, plus a companion that picks the concrete fragment from
 * a Bundle's "type" VodType or from a MoreInfoPayload subtype. In the lifecycle, onCreate hands
 * the arguments to updateArguments, onCreateView inflates layoutId, and onViewCreated wires the
 * back button and starts observing the activity-scoped connection state. Every view property is a
 * getter that calls findViewById on the current view, so it is null before the view exists, after
 * it is destroyed, or when the layout lacks that id. Subclasses fill the views through the
 * protected setters and supply the button label and click handling for actions.
 */
package com.zenrorio.feature.moreinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.contentcard.mapping.MapperShowDataToProductionString
import com.zenrorio.contentcard.model.Show
import com.zenrorio.databinding.RatingItemBinding
import com.zenrorio.feature.moreinfo.model.DTORating
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.moreinfo.model.LoadStatus
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.model.MoreInfoResult
import com.zenrorio.feature.moreinfo.pages.search.FragmentMoreInfoSearchItemCatchup
import com.zenrorio.feature.moreinfo.pages.search.model.FragmentMoreInfoSearchItemEpg
import com.zenrorio.feature.moreinfo.pages.serials.FragmentMoreInfoSerials
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchup
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoProgram
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoEpgOnClickListener
import com.zenrorio.feature.moreinfo.pages.vod.FragmentMoreInfoFilm
import com.zenrorio.feature.persons.PersonsCardFragment
import com.zenrorio.feature.router.FragmentView
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.AbstractBackPressedFragment
import com.zenrorio.tools.helpers.GlideRequestListener
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.util.BlurBitmapTransformation
import com.zenrorio.vod.actions.model.actionsv2.Action

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class AbstractFragmentMoreInfoFactory : AbstractBackPressedFragment(), FragmentMoreInfo,
	FragmentView {
	var onClickListener: MoreInfoEpgOnClickListener? = null
	/**
	 * Obtained with Koin's sharedViewModel, so every fragment in the same activity shares this
	 * instance and its connection state.
	 */
	private val activitySharedViewModel: ActivityMoreInfoViewModel by sharedViewModel()
	
	/**
	 * One LayoutParams object is created per fragment and assigned to every button that
	 * generateButton builds.
	 */
	protected val btnLayoutParams =
		FlexboxLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ResourceHelper.getPixeDimension(R.dimen.default_btn_height)
		)

	private val mapperIsoDurationToString: MapperIsoDurationToStringImpl by inject()
	private val loadProgressBar: ProgressBar?
		get() = view?.findViewById(R.id.loadProgressBar)

	protected val errorTextView: TextView?
		get() = view?.findViewById(R.id.error)
	
	private val ratingsContainer: ViewGroup?
		get() = view?.findViewById(R.id.ratingsContainer)
	private val additionalInfoProductionTextView: TextView?
		get() = view?.findViewById(R.id.additional_info_production)
	private val additionalInfoGenresRatingTextView: TextView?
		get() = view?.findViewById(R.id.additional_info_genre)
	private val descriptionTextView: TextView?
		get() = view?.findViewById(R.id.description)
	protected val posterImageView: ImageView?
		get() = view?.findViewById(R.id.poster)
	protected val descriptionContainer: View?
		get() = view?.findViewById(R.id.description_container)
	protected val timeTypeTextView: TextView?
		get() = view?.findViewById(R.id.time_type)
	protected val progressBar: ProgressBar?
		get() = view?.findViewById(R.id.progress_bar)
	protected val backButtonTextView: Button?
		get() = view?.findViewById(R.id.btnBack)
	protected val titleTextView: TextView?
		get() = view?.findViewById(R.id.title)
	protected val durationTextView: TextView?
		get() = view?.findViewById(R.id.duration)
	
	@Deprecated("should be deleted in next release (backBlurPoster, fader)")
	protected val backGroundImageView: ImageView?
		get() = view?.findViewById(R.id.back_blur_poster)
	
	protected val buttonContainer: ViewGroup?
		get() = view?.findViewById(R.id.btnContainer)

	/**
	 * Returns null when buttonContainer is null, and does not add the button to the container
	 * itself, so the caller must do that. Each button gets a generated id so the ids stay unique,
	 * and a click forwards the same action to onActionClicked.
	 */
	open fun generateButton(action: Action): Button? {
		return buttonContainer?.let {
			Button(it.context).apply {
				id = View.generateViewId()
				text = getBtnName(action)
				layoutParams = btnLayoutParams
				setOnClickListener {
					onActionClicked(action)
				}
			}
		}
	}

	companion object {
		private const val PAYLOAD = "payload"
		/**
		 * Both keys are built from the fully qualified class name, giving "<qualified
		 * name>.REQUEST" and "<qualified name>.BUNDLE".
		 */
		val requestKey = "${AbstractFragmentMoreInfoFactory::class.java.name}.REQUEST"
		val bundleKey = "${AbstractFragmentMoreInfoFactory::class.java.name}.BUNDLE"
		val TAG = AbstractFragmentMoreInfoFactory::class.java.simpleName

		/**
		 * Reads the MoreInfoResult stored under bundleKey, and returns null for a null bundle or a
		 * missing key.
		 */
		fun openResult(bundle: Bundle?): MoreInfoResult? {
			return bundle?.getParcelable(bundleKey)
		}

		/**
		 * Requires a "type" entry in the bundle and throws IllegalArgumentException without one;
		 * the whole bundle is passed on unchanged to the chosen fragment's getInstance.
		 */
		fun getInstance(bundle: Bundle): Fragment {
			if (bundle.containsKey("type")) {
				return bundle.onTypeReceived()
			} else {
				throw IllegalArgumentException("undefined type")
			}
		}
		
		private fun Bundle.onTypeReceived(): Fragment {
			// The cast throws if the stored value is null or not a VodType. Because the when is
			// exhaustive over VodType, adding a constant means adding a branch here.
			return when (getSerializable("type") as VodType) {
				VodType.VOD_FILM,
				VodType.VOD_SEARCH_ITEM_VOD,
				-> FragmentMoreInfoFilm.getInstance(this)

				VodType.VOD_CATCHUP -> FragmentMoreInfoCatchup.getInstance(this)

				VodType.EPG_EVENT -> FragmentMoreInfoProgram.getInstance(this)

				VodType.VOD_SEARCH_ITEM_CATCHUP -> FragmentMoreInfoSearchItemCatchup.getInstance(
					this
				)

				VodType.VOD_SEARCH_ITEM_PROGRAM -> FragmentMoreInfoSearchItemEpg.getInstance(this)
			}
		}
		
		/**
		 * The when is exhaustive over the sealed payload; a Person payload yields a
		 * PersonsCardFragment, which is why the return type is the plain Fragment.
		 */
		fun newInstance(payload: MoreInfoPayload): Fragment {
			return when (payload) {
				is MoreInfoPayload.Serial -> FragmentMoreInfoSerials.newInstance(payload)

				is MoreInfoPayload.Movie -> FragmentMoreInfoFilm.newInstance(payload)

				is MoreInfoPayload.Person -> PersonsCardFragment.newInstance(payload)
			}
		}
	}
	
	override fun moveToInitialPosition() {
		super.moveToInitialPosition()
	}

	private val mapperIsoDurationToStringValue: MapperIsoDurationToStringImpl
		inline get() = mapperIsoDurationToString

	private val productionString: String
		inline get() = ResourceHelper.getString(R.string.tv_card_info_production)

	private val genresString: String
		inline get() = ResourceHelper.getString(R.string.tv_card_info_genre)

	/**
	 * A new mapper is created on each call, and it is fed the localized production and genre
	 * labels together with the show's fields; a null ageRating stays null rather than becoming
	 * "null".
	 */
	val additionalInfo: (DTOShow) -> MapperShowDataToProductionString.Result = { show ->

		MapperShowDataToProductionString().map(
			MapperShowDataToProductionString.ShowData(
				productionString,
				genresString,
				show.countries,
				show.year,
				show.genres,
				show.ageRating?.toString()
			)
		)
	}
	
	/**
	 * A null throwable hides the error view with INVISIBLE, so its layout space is kept. Otherwise
	 * the message is logged only when non-null, the load spinner is hidden, and the start drawable
	 * is chosen by isError. The text is set to the message, which may itself be null.
	 */
	override fun showError(throwable: Throwable?, isError: Boolean) {
		if (throwable == null) {
			errorTextView?.visibility = View.INVISIBLE
		} else {
			throwable.message?.let { loge(it,AbstractFragmentMoreInfoFactory.TAG, throwable) }
			hideLoadProgressBar()
			errorTextView?.visibility = View.VISIBLE
			errorTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
				if (isError) R.drawable.ic_report_problem else R.drawable.ic_event,
				0,
				0,
				0
			)
			errorTextView?.text = throwable.message
		}
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		backButtonTextView?.setOnClickListener {
			lifecycleActivity?.onBackPressed()
		}
		
		// Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed; only
		// ONLINE maps to true, and every other state maps to false.
		activitySharedViewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) { state ->
			updateSignalsStatus(state == MdsConnectionState.ONLINE)
		}
	}

	/**
	 * The base version ignores the flag and always makes the description container non-focusable
	 * and non-clickable; overriding subclasses decide how the flag is used.
	 */
	open fun updateSignalsStatus(isMdsOnline: Boolean) {
		descriptionContainer?.let {
			it.isFocusable = false
			it.isClickable = false
			it.isFocusableInTouchMode = false
		}
	}
	
	fun updateLoadProgressBarStatus(loadStatus: LoadStatus) {
		// Only IN_PROGRESS and IDLE change the spinner; any other status leaves it as it is.
		when (loadStatus) {
			LoadStatus.IN_PROGRESS -> showLoadProgressBar()
			LoadStatus.IDLE -> hideLoadProgressBar()
			else -> {}
		}
	}
	
	override fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean) {
		activitySharedViewModel.connectionLost(isNoInternetConnection)
	}
	
	/**
	 * Builds new options on each access: center-crop first, then blur. Because it uses
	 * requireContext, it throws if the fragment is not attached.
	 */
	private val optionsBackgroundImage: RequestOptions
		inline get() = RequestOptions().placeholder(placeholderImageId).error(errorImageId)
	                .transform(CenterCrop(), BlurBitmapTransformation(requireContext()))
	
	protected val optionsPosterImage: RequestOptions
		inline get() = RequestOptions()
		    .placeholder(placeholderImageId)
		    .error(errorImageId)
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		updateArguments(arguments)
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(layoutId, container, false)
	}
	
	protected fun setDuration(duration: String?) {
		// The view is hidden with GONE both for a null input and when the mapper returns an empty
		// string.
		val durationString = duration?.let { mapperIsoDurationToStringValue.map(it) }
		durationTextView?.let { durationTextView ->
			durationTextView.text = durationString
			durationTextView.visibility =
				if (durationString.isNullOrEmpty()) View.GONE else View.VISIBLE
		}
	}
	
	protected open fun setPosterImage(posterUrl: String?) {
		// A null url does not hide the poster; it leaves the visibility unchanged, and Glide still
		// receives the null url with the placeholder and error options.
		if (posterUrl != null) posterImageView?.visibility = View.VISIBLE
		posterImageView?.let { poster ->
			context?.let {
				GlideApp.with(it)
					.load(posterUrl)
					.apply(optionsPosterImage)
					.into(poster)
			}
		}
	}
	
	protected fun setBackgroundImage(posterUrl: String?) {
		// The lambda given to GlideRequestListener clears the poster's bitmap.
		backGroundImageView?.let { poster ->
			context?.let { context ->
				GlideApp.with(context)
					.load(posterUrl)
					.apply(optionsBackgroundImage)
					.listener(GlideRequestListener { poster.setImageBitmap(null) })
					.into(poster)
			}
		}
	}
	
	protected fun setRating(rating: List<DTORating>) {
		// Clearing first keeps repeated calls from stacking rows.
		ratingsContainer?.removeAllViews()
		// The container is made visible even when the filter leaves no rows.
		ratingsContainer?.let { container ->
			container.visibility = View.VISIBLE
			// Entries whose source or current value is empty are skipped. For example, of (source
			// "A", current "7"), (source "", current "8") and (source "B", current ""), only the
			// first becomes a row.
			rating.filter { it.source.isNotEmpty() && it.current.isNotEmpty() }
			    .forEach {
					val binding = RatingItemBinding.inflate(
						LayoutInflater.from(container.context),
						container,
						false
					)
					binding.ratingName.text = it.source
					binding.ratingValue.text = it.current
					container.addView(binding.root)
				}
		}
	}
	
	protected fun setAdditionalInfo(result: MapperShowDataToProductionString.Result?) {
		
		// A null result leaves both text views in whatever state they were in; they are never
		// hidden here.
		result?.let {
			additionalInfoProductionTextView?.let { textView ->
				textView.visibility = View.VISIBLE
				textView.text = result.production
			}
			
			additionalInfoGenresRatingTextView?.let { textView ->
				textView.visibility = View.VISIBLE
				textView.text = result.genres
			}
		}
	}
	
	open fun setDescription(description: String?) {
		// A null description likewise leaves the text view untouched.
		description?.let {
			descriptionTextView?.let { textView ->
				textView.visibility = View.VISIBLE
				textView.text = description
			}
		}
	}
	
	/**
	 * The base implementation ignores result and only hides the load spinner; subclasses that
	 * override it and still want the spinner hidden need to call super.
	 */
	override fun setData(result: Any) {
		hideLoadProgressBar()
	}
	
	private fun showLoadProgressBar() {
		loadProgressBar?.visibility = View.VISIBLE
	}
	
	open fun hideLoadProgressBar() {
		loadProgressBar?.visibility = View.GONE
	}
	
	protected fun enableBtnMore(show: Show) {
		// The container is made interactive when either the description is non-empty or the staff
		// list has entries. For example, a null description with empty staff disables it, while an
		// empty description with one staff entry enables it.
		if (show.description.isNullOrEmpty() && show.staff.toList().isEmpty()) {
			descriptionContainer?.isFocusable = false
			descriptionContainer?.isClickable = false
			descriptionContainer?.isFocusableInTouchMode = false
		}else {
			descriptionContainer?.isFocusable = true
			descriptionContainer?.isClickable = true
			descriptionContainer?.isFocusableInTouchMode = true
		}
	}
	
	/**
	 * Supplies each generated button's text, which may be null.
	 */
	abstract fun getBtnName(action: Action): String?
	abstract fun onActionClicked(action: Action)

}
