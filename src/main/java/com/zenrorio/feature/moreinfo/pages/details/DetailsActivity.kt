/*
 * Shows the details screen: on creation it checks the intent extras, places a DetailsFragment
 * built from them, and passes the view model's connection state to the SignalStateActivity
 * handlers. Callers build the extras with the companion's buildDetailsPayloadBundle, which wraps
 * the ratings so the fragment gets them in parcelable form.
 */
package com.zenrorio.feature.moreinfo.pages.details

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.contentcard.model.Show
import com.zenrorio.databinding.ActivityDetailsBinding
import com.zenrorio.feature.moreinfo.model.RatingParcel
import com.zenrorio.feature.router.SignalStateActivity
import com.zenrorio.serials.contentcard.model.Rating
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class DetailsActivity :
    SignalStateActivity<ActivityDetailsBinding>(R.layout.activity_details),
    KoinComponent {

    private val viewModel: DetailsActivityViewModel by viewModel()

    /**
     * The binding is bound to the view with id container, which also hosts the fragment.
     */
    override val binding: ActivityDetailsBinding by viewBinding(ActivityDetailsBinding::bind, R.id.container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are handled before the observers are attached; when there are no extras,
        // finish() is called here.
        actionWithExtras()
        subscribeToViewModelObservables()
    }

    private fun subscribeToViewModelObservables() {
        with(viewModel) {
            // The value is passed straight to connectionLost.
            isNoInternetConnectionObservable.observe(this@DetailsActivity) { isCut ->
                connectionLost(isCut)
            }
            mdsConnectionStateObserver.observe(this@DetailsActivity) { connectionState ->
                updateSignalState(connectionState)
            }
        }
    }

    private fun actionWithExtras() {
        // With no extras at all, the activity finishes without adding a fragment.
        intent.extras?.let { bundle ->

            checkIfShowIsExists(bundle)

            openDetailsFragment(bundle)

        } ?: finish()
    }

    /**
     * replace drops any fragment already in the container, and the TAG lets the fragment be looked
     * up later; commit runs asynchronously.
     */
    private fun openDetailsFragment(bundle: Bundle) =
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                DetailsFragment.getInstance(bundle),
                DetailsFragment.TAG
            )
            .commit()

    private fun checkIfShowIsExists(bundle: Bundle) {
        // The caller's bundle must hold the "SHOW" key; without it the activity is finished.
        if (!bundle.containsKey("SHOW")) finish()
    }

    companion object {

        private const val TAG = "DetailsActivity"

        // Ratings are copied into parcelable wrappers so they can travel in a Bundle
        private fun wrapRatings(ratings: List<Rating>?): List<RatingParcel>? =
            ratings?.map { RatingParcel(it.source, it.current, it.votes) }

        /**
         * This builds the extras that the activity expects; the ratings are wrapped as
         * RatingParcel first (null stays null), and DetailsFragment decides the bundle keys.
         */
        fun buildDetailsPayloadBundle(
            show: Show?,
            ratings: List<Rating>? = null,
            isVodFilm: Boolean = false,
            duration: Long? = null
        ): Bundle {
            return DetailsFragment.buildDetailsPayloadBundle(show, wrapRatings(ratings), isVodFilm, duration)
        }
    }
}
