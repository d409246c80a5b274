/*
 * Fills a Leanback details row with a show's title, description, production and genre line,
 * duration and ratings, then fetches the show's staff in the background and lists it grouped by
 * post. The presenter builds each ViewHolder and keeps the last one built in viewHolder. Binding
 * fills the show data at once, then starts loadStaff, whose result on the main thread goes to the
 * holder stored in viewHolder. Staff names are grouped by StaffPost and filtered for VOD films,
 * and each group becomes one post/name view. Rating and staff views are cleared and rebuilt on
 * each call.
 */
package com.zenrorio.feature.moreinfo.pages.details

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
    private val duration: Long?

) : RowPresenter() {

    /**
     * Overwritten by every createRowViewHolder call, so when several holders exist it points at
     * the newest one; loadStaff delivers its result only through this field.
     */
    var viewHolder: ViewHolder? = null


    override fun createRowViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(
            DetailsRowView(parent.context),
            isVodFilm,
            mapperIsoDurationToString,
            mapperStaffToPluralStaff
        )
            .also { viewHolder = it }


    /**
     * Only a DetailsRow with a non-null item is bound; any other item leaves the holder as it was
     * after super. Each bind starts a new staff request.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as? DetailsRow)?.item?.also {
            (vh as ViewHolder).setShowData(it.show, it.ratings, duration)
            loadStaff(it.show.showId)
        }
    }

    /**
     * A null showId sends no request. The interactor is looked up from Koin on each call, the
     * fetch runs on the io scheduler and the result is handled on the main thread; the empty error
     * handler leaves the staff container unchanged on failure.
     */
    private fun loadStaff(showId: String?) {
        showId?.also {
            KoinJavaComponent.getKoin().get<MoreInfoApiInteractor>().getAllStaffForShowId(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ staff ->
                    viewHolder?.setStaff(staff)
                }, { })
        }
    }

    /**
     * Child views are looked up once from the row view and reused for every bind.
     */
    class ViewHolder(
        view: View,
        private val isVodFilm: Boolean,
        private val mapperIsoDurationToString: MapperIsoDurationToStringImpl,
        private val mapperStaffToPluralStaff: MapperStaffPostToPluralStaffPostString
    ) : RowPresenter.ViewHolder(view) {
        private val description: TextView = view.findViewById(R.id.description)
        private val additionalInfoProduction: TextView =
            view.findViewById(R.id.additional_info_production)
        private val additionalInfoGenresRating: TextView =
            view.findViewById(R.id.additional_info_genre)
        private val duration: TextView = view.findViewById(R.id.duration)
        private val title: TextView = view.findViewById(R.id.title)
        private val ratingsContainer: ViewGroup = view.findViewById(R.id.ratingsContainer)

        init {
            // Nested scrolling is enabled and the scrollbar stays visible instead of fading out.
            view.findViewById<NestedScrollView>(R.id.scrollView).apply {
                isNestedScrollingEnabled = true
                isScrollbarFadingEnabled = false
            }
        }


        private val staffContainer: LinearLayout = view.findViewById(R.id.cast_container)

        /**
         * Maps the show with isVod set to true in every case, with localized prefixes; a null
         * ageRating stays null instead of becoming text.
         */
        private val additionalInfoText: (Show) -> MapperShowDataToProductionString.Result = { show ->
            MapperShowDataToProductionString(isVod = true).map(
                MapperShowDataToProductionString.ShowData(
                    prefixProductionString = getProductionString(),
                    prefixGenreString = getGenresString(),
                    countries = show.countries,
                    year = show.year,
                    genres = show.genres,
                    ageRating = show.ageRating?.toString()
                )
            )
        }

        private fun getProductionString(): String =
            ResourceHelper.getString(R.string.tv_card_info_production)

        private fun getGenresString(): String =
            ResourceHelper.getString(R.string.tv_card_info_genre)

        /**
         * Title and additional info are always overwritten, but a null description or rating list
         * skips its setter, so content from an earlier bind stays in place.
         */
        fun setShowData(show: Show, rating: List<Rating>?, duration: Long?) {
            title.text = show.name
            show.description?.also { setDescription(it) }
            setAdditionalInfo(additionalInfoText(show))
            setDuration(show.duration, duration)
            rating?.also { setRatings(it) }
        }

        /**
         * The container is cleared and shown even for an empty list. Each rating is inflated
         * without attaching and then added, with source as the name and current as the value.
         */
        private fun setRatings(rating: List<Rating>) {
            ratingsContainer.removeAllViews()
            ratingsContainer.isVisible = true

            rating.forEach {
                val binding = RatingItemBinding.inflate(
                    LayoutInflater.from(ratingsContainer.context),
                    ratingsContainer,
                    false
                )
                binding.ratingName.text = it.source
                binding.ratingValue.text = it.current
                ratingsContainer.addView(binding.root)
            }
        }

        /**
         * When duration is null, or its branch yields null, the show's ISO string goes through the
         * mapper's invoke; the view is hidden whenever the result is null or empty.
         */
        private fun setDuration(showDuration: String?, duration: Long?) {
            // A positive explicit duration wins over the show's ISO duration
            val movieDuration =
                duration?.run { (this > 0).then(mapperIsoDurationToString.map(this)) }
                    ?: showDuration?.run(mapperIsoDurationToString::invoke)
            this.duration.apply {
                text = movieDuration
                isVisible = !movieDuration.isNullOrEmpty()
            }
        }

        private fun setAdditionalInfo(additionalInfo: MapperShowDataToProductionString.Result) {
            additionalInfoProduction.text = additionalInfo.production
            additionalInfoGenresRating.text = additionalInfo.genres
        }

        private fun setDescription(description: String) {
            this.description.visibility = View.VISIBLE
            // The text is set with a trailing newline, replacing anything already in the view.
            this.description.text = "${description}\n"
        }

        /**
         * A null post is looked up as an empty name, and a null person name stays in the list,
         * where joinToString prints it as "null". For example, actors A and B give one entry whose
         * label is mapped with itemCount 2 and whose value is "A, B". If two posts map to the same
         * label, associateBy keeps the later one.
         */
        fun setStaff(staffs: List<DTOStaff>) {
            val mutMapStaff = mutableMapOf<StaffPost, MutableList<String?>>()
            staffs.forEach {
                val type = StaffPost.valueOfPostName(it.post ?: "")
                val nameList = mutMapStaff.getOrPut(type) { mutableListOf() }
                nameList.add(it.person?.name)
            }
            val immMapStaff = mutMapStaff.ifIsVodFilm().entries
                .associateBy(keySelector = { mapKeyStaff(it) }, valueTransform = { it.value })
            staffContainer.removeAllViews()
            immMapStaff.forEach {
                addStaffView(it.key, it.value.joinToString())
            }
        }

        // For VOD films only actors and directors are kept, sorted by post
        private fun MutableMap<StaffPost, MutableList<String?>>.ifIsVodFilm() =
            if (isVodFilm) {
                // Keeps only actors and directors, then sorts them by the keys' natural order;
                // other films keep the mutableMapOf insertion order, which is the order each post
                // first appears.
                filter {
                    arrayOf(StaffPost.STAFF_ACTOR, StaffPost.STAFF_DIRECTOR).contains(it.key)
                }.toSortedMap()
            } else {
                this
            }

        /**
         * The label depends on the number of names, so one director and several directors can get
         * different strings.
         */
        private fun mapKeyStaff(entry: Map.Entry<StaffPost, MutableList<String?>>) =
            mapperStaffToPluralStaff(
                value = MapperStaffPostToPluralStaffPostString.Param(
                    key = entry.key,
                    itemCount = entry.value.size
                )
            )

        private fun addStaffView(post: String, name: String) {
            // Inflated with staffContainer as parent only for layout params; attachToRoot is
            // false, so addView below does the attaching.
            val castView = LayoutInflater.from(view.context)
                .inflate(R.layout.merge_details_person, staffContainer, false)
            castView.findViewById<TextView>(R.id.post).text = post
            castView.findViewById<TextView>(R.id.name).text = name
            // Views are only added here; setStaff removes earlier staff views before adding.
            staffContainer.addView(castView)
            staffContainer.requestLayout()
        }
    }
}
