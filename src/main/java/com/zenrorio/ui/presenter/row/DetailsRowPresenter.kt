/*
 * Shows a details row for one show: title, description, production and genre text, duration,
 * ratings, and cast and crew grouped by post. DetailsRowPresenter wraps a DetailsRowView in its
 * nested ViewHolder and keeps that holder in a field. On bind it fills the holder at once from the
 * DetailsRow's item, then starts a background staff request whose result is handed back to the
 * stored holder on the main thread. The VOD film flag and the constructor duration change how
 * staff and duration are shown.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.RowPresenter

import com.zenrorio.R
import com.zenrorio.contentcard.StaffPost
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.contentcard.mapping.MapperShowDataToProductionString
import com.zenrorio.contentcard.model.Show
import com.zenrorio.databinding.RatingItemBinding
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.mapping.MapperStaffPostToPluralStaffPostString
import com.zenrorio.feature.moreinfo.model.DTOStaff
import com.zenrorio.feature.moreinfo.pages.details.DetailsRow
import com.zenrorio.feature.moreinfo.pages.details.DetailsRowView
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.tools.helpers.ResourceHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.java.KoinJavaComponent

class DetailsRowPresenter(
    private val isVodFilm: Boolean,
    private val mapperIsoDurationToString: MapperIsoDurationToStringImpl,
    private val mapperStaffToPluralStaff: MapperStaffPostToPluralStaffPostString,
    private val duration: Long?,
) : RowPresenter() {

    /**
     * Only the last holder created here receives staff results from loadStaff; a holder bound
     * earlier is not updated when its request finishes.
     */
    var viewHolder: ViewHolder? = null

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val view = DetailsRowView(parent.context)
        viewHolder = ViewHolder(view, isVodFilm, mapperIsoDurationToString, mapperStaffToPluralStaff)
        return viewHolder!!
    }

    /**
     * Rows that are not a DetailsRow, or whose item is null, get only the base binding. The staff
     * request uses movie.show.showId and fills the holder in a later main-thread callback, after
     * setShowData has run.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as? DetailsRow)?.let { detailsRow ->
            detailsRow.item?.let { movie ->
                (vh as ViewHolder).setShowData(movie.show, movie.ratings, duration)
                loadStaff(movie.show.showId)
            }
        }
    }

    /**
     * All child views are looked up once at construction, so the DetailsRowView layout must
     * contain every id used below, or building a non-null field throws.
     */
    class ViewHolder(
        view: View,
        private val isVodFilm: Boolean,
        private val mapperIsoDurationToString: MapperIsoDurationToStringImpl,
        private val mapperStaffToPluralStaff: MapperStaffPostToPluralStaffPostString
    ) :
        RowPresenter.ViewHolder(view) {
        private val description: TextView = view.findViewById(R.id.description)
        private val additionalInfoProduction: TextView = view.findViewById(R.id.additional_info_production)
        private val additionalInfoGenresRating: TextView = view.findViewById(R.id.additional_info_genre)
        private val duration: TextView = view.findViewById(R.id.duration)
        private val title: TextView = view.findViewById(R.id.title)
        private val ratingsContainer: ViewGroup = view.findViewById(R.id.ratingsContainer)

        init {
            // Keeps the scroll bar always shown and lets the scroll view take part in nested
            // scrolling.
            view.findViewById<NestedScrollView>(R.id.scrollView).apply {
                isNestedScrollingEnabled = true
                isScrollbarFadingEnabled = false
            }
        }

        private val staffContainer: LinearLayout = view.findViewById(R.id.cast_container)

        private fun getProductionString() = ResourceHelper.getString(R.string.tv_card_info_production)
        private fun getGenresString() = ResourceHelper.getString(R.string.tv_card_info_genre)

        /**
         * Inputs that are null are skipped, so a recycled holder keeps its earlier description or
         * ratings when the new show has none; title, additional info and duration are rewritten on
         * every call.
         */
        fun setShowData(
            show: Show,
            rating: List<Rating>?,
            duration: Long?
        ) {
            title.text = show.name
            show.description?.let { setDescription(it) }
            setAdditionalInfo(additionalInfoText(show))
            setDuration(show.duration, duration)
            rating?.let { setRatings(it) }
        }

        private fun setRatings(rating: List<Rating>) {
            // Clearing first stops repeated binds from stacking rating items; one item is then
            // inflated per rating, in list order, showing its source and current value.
            ratingsContainer.removeAllViews()
            ratingsContainer.isVisible = true
            rating.forEach { rating ->
                val ratingItemBinding = RatingItemBinding.inflate(
                    LayoutInflater.from(ratingsContainer.context),
                    ratingsContainer,
                    false
                ).apply {
                    ratingName.text = rating.source
                    ratingValue.text = rating.current
                }
                ratingsContainer.addView(ratingItemBinding.root)
            }
        }

        // A positive explicit duration takes precedence over the show's ISO duration.
        private fun setDuration(resultDuration: String?, duration: Long?) {
            // With a null duration the chain goes straight to the show's ISO string; if that is
            // null too, the text is null and the view is hidden below.
            val durationString = duration
                ?.let { it > 0 }
                ?.then(mapperIsoDurationToString.map(duration!!))
                ?: resultDuration?.let { mapperIsoDurationToString(it) }
            this.duration.text = durationString
            this.duration.isVisible = !durationString.isNullOrEmpty()
        }

        private fun setAdditionalInfo(additionalInfo: MapperShowDataToProductionString.Result) {
            additionalInfoProduction.text = additionalInfo.production
            additionalInfoGenresRating.text = additionalInfo.genres
        }

        /**
         * An extension lambda, so the Show's countries, year, genres and age rating are read
         * without a receiver; the localized production and genre labels go in with them, and a new
         * mapper is built on each call.
         */
        private val additionalInfoText: Show.() -> MapperShowDataToProductionString.Result = {
            MapperShowDataToProductionString().map(
                MapperShowDataToProductionString.ShowData(
                    getProductionString(),
                    getGenresString(),
                    countries,
                    year,
                    genres,
                    ageRating?.toString()
                )
            )
        }

        private fun setDescription(description: String) {
            this.description.isVisible = true
            // The text is set with a trailing newline, replacing anything already in the view.
            this.description.text = "$description\n"
        }

        /**
         * Groups names by post in order of first appearance, with a null post passed as an empty
         * name. Example: A actor, B actor, C director gives {ACTOR: [A, B], DIRECTOR: [C]}, shown
         * as two rows labelled through the plural mapper with counts 2 and 1, holding "A, B" and
         * "C".
         */
        fun setStaff(staffs: List<DTOStaff>) {
            val staffByPost = staffs.groupBy(
                { StaffPost.valueOfPostName(it.post ?: "") },
                { it.person?.name }
            )
            // Cleared before adding, so a second result replaces the list instead of appending to
            // it.
            staffContainer.removeAllViews()
            ifIsVodFilm(staffByPost)
                .mapKeys { mapKeyStaff(it) }
                .forEach { (post, names) -> addStaffView(post, names.joinToString()) }
        }

        // VOD films show only actors and directors, sorted by post.
        private fun ifIsVodFilm(staffByPost: Map<StaffPost, List<String?>>) =

            if (isVodFilm)
                /**
                 * toSortedMap orders by StaffPost's natural order; the other branch keeps the
                 * grouping's insertion order.
                 */
                staffByPost
                    .filter { it.key in arrayOf(StaffPost.STAFF_ACTOR, StaffPost.STAFF_DIRECTOR) }
                    .toSortedMap()
            else
                staffByPost

        /**
         * The number of names in the group picks the plural form of the post label.
         */
        private fun mapKeyStaff(it: Map.Entry<StaffPost, List<String?>>) =
            mapperStaffToPluralStaff(MapperStaffPostToPluralStaffPostString.Param(it.key, it.value.size))

        /**
         * Inflating with attachToRoot false returns the new view itself, which is filled and then
         * added to the container by hand.
         */
        private fun addStaffView(post: String, name: String) {
            LayoutInflater.from(view.context)
                .inflate(R.layout.merge_details_person, staffContainer, false).also {
                    it.findViewById<TextView>(R.id.post).text = post
                    it.findViewById<TextView>(R.id.name).text = name
                }.also {
                    staffContainer.addView(it)
                    staffContainer.requestLayout()
                }
        }
    }

    /**
     * Nothing is requested for a null id. The interactor is taken from Koin on each call; work
     * runs on the IO scheduler and results come back on the main thread. Errors are ignored,
     * leaving the staff container as it was.
     */
    private fun loadStaff(id: String?) {
        id?.let {
            KoinJavaComponent.getKoin()
                .get<MoreInfoApiInteractor>()
                .getAllStaffForShowId(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewHolder?.setStaff(it)
                }, { })
        }
    }
}
