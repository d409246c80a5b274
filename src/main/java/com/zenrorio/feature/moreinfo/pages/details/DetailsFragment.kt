/*
 * Shows a Leanback vertical list with a back-button row above a details row for one show. The
 * companion object packs the show, ratings, the film flag and the duration into a Bundle under
 * four string keys, and getInstance attaches it as the fragment's arguments. onCreate reads those
 * keys back into fields. onViewCreated then builds the rows and their presenters from those
 * fields, so the arguments must be read first.
 */
package com.zenrorio.feature.moreinfo.pages.details

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.R
import com.zenrorio.androidx.MvpAppCompatFragment
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.moreinfo.mapping.MapperStaffPostToPluralStaffPostString
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.tools.helpers.model.BackListRow
import com.zenrorio.ui.presenter.row.BackButtonRowPresenterOld
import com.zenrorio.ui.presenter.row.DetailsRowPresenter
import org.koin.android.ext.android.inject

class DetailsFragment : MvpAppCompatFragment() {

    private val mapperIsoDurationToString: MapperIsoDurationToStringImpl by inject()
    private val mapperStaffPostStringToPluralStaffPostString: MapperStaffPostToPluralStaffPostString by inject()

    private var isVodFilm: Boolean = false

    private lateinit var show: Show
    private var rating: List<Rating>? = null
    private var duration: Long? = null

    /**
     * The view is looked up on every access, so this is null before onCreateView and after the
     * view is destroyed.
     */
    private val verticalGridView: VerticalGridView?
        get() = view?.findViewById(R.id.container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        extractBundleArguments(arguments)
    }

    private fun extractBundleArguments(args: Bundle?) {
        isVodFilm = args?.getBoolean("IS_VOD_FILM") ?: false
        // A Show must be present under "SHOW": if it or the arguments are missing, the cast
        // throws.
        show = args?.getSerializable("SHOW") as Show
        // Each element is cast to Rating, so any other element type throws ClassCastException.
        rating = (args?.getSerializable("RATING") as List<*>?)?.map { it as Rating }
        // Bundle.getLong returns 0 for a missing key, so this is null only when there are no
        // arguments.
        duration = args?.getLong("DURATION")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_details, container, false)

    /**
     * Maps each row class added in createAdapter to its presenter, and a row of any unmapped class
     * has no presenter. isVodFilm and duration are copied in here, so they must already hold the
     * argument values.
     */
    private fun getClassPresenterSelector(): ClassPresenterSelector {
        val res = ClassPresenterSelector()

        val backButtonRowPresenter = BackButtonRowPresenterOld(
                // A click, which ENTER fires, goes back.
        ) {
            lifecycleActivity?.onBackPressed()
        }

        res.addClassPresenter(BackListRow::class.java, backButtonRowPresenter)
        res.addClassPresenter(
                DetailsRow::class.java,
                DetailsRowPresenter(
                        isVodFilm,
                        mapperIsoDurationToString,
                        mapperStaffPostStringToPluralStaffPostString,
                        duration
                )
        )

        return res
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps do nothing if the layout has no R.id.container.
        createAdapter()
        updateAlignment()
    }

    private fun createAdapter() {
        verticalGridView?.let {
            val adapter = ArrayObjectAdapter(getClassPresenterSelector())
            // Added first, so the back button is row 0, above the details.
            adapter.add(BackListRow())

            val detailParam = DetailsRow.Param(show, rating)
            adapter.add(DetailsRow(detailParam))
            it.adapter = ItemBridgeAdapter(adapter)
        }
    }

    private fun updateAlignment() {
        verticalGridView?.windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
        verticalGridView?.windowAlignmentOffset = 0
        verticalGridView?.windowAlignmentOffsetPercent = 0f
        // In Leanback, -1f turns off percent-based item alignment, so only the window low-edge
        // alignment above applies.
        verticalGridView?.itemAlignmentOffsetPercent = -1f
    }

    companion object {
        val TAG = DetailsFragment::class.java.simpleName
        fun getInstance(
                bundle: Bundle
        ) = DetailsFragment().apply {
            arguments = bundle
        }

        /**
         * These keys must match the ones read in extractBundleArguments.
         */
        fun buildDetailsPayloadBundle(
                show: Show?,
                ratings: List<Rating>? = null,
                isVodFilm: Boolean = false,
                duration: Long? = null
        ) = bundleOf(
                "SHOW" to show,
                "RATING" to ratings,
                "IS_VOD_FILM" to isVodFilm,
                "DURATION" to duration
        )
    }
}
