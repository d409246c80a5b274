/*
 * Shows one person's card followed by rows of VOD films on a Leanback rows screen. onViewCreated
 * sets up the click listener, a root adapter that maps Person, PersonsVodsListRow and EmptyRow to
 * presenters, the view model observers, and then the request for the person whose id is in the
 * arguments. Each person, VOD batch or error the view model emits is posted to the grid and
 * appended as a new row, so rows appear in emission order. Clicks go back to the view model, which
 * answers through vodClicked or allPostVods; these open ActivityMoreInfo or GridActivity.
 */
package com.zenrorio.feature.persons

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.persons.model.Person
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.tools.helpers.model.PersonsVodsListRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.ArrowCardPresenter
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter
import com.zenrorio.ui.presenter.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenter.row.EmptyRowPresenterImpl
import com.zenrorio.ui.presenter.row.PersonRowPresenter
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.VodItems
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PersonsCardFragment : RowsSupportFragment() {

    /**
     * Resolved through Koin's getViewModel on first access, which happens when initObservers runs.
     */
    private val viewModel: PersonsCardViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel()
    }


    /**
     * The adapter is created before the observers and the load request, so posted row additions
     * find an ArrayObjectAdapter instead of being dropped by the safe cast in addItem.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onItemViewClickedListener = onItemClickedListener
        initAdapter()
        initObservers()
        loadPerson()
        verticalGridView.setBackgroundColor(ResourceHelper.getColor(R.color.backgroundPrimary))
    }

    private fun initObservers() {
        viewModel.person.observe(viewLifecycleOwner, this::showPerson)
        viewModel.vodItems.observe(viewLifecycleOwner, this::addVodItems)
        viewModel.error.observe(viewLifecycleOwner, this::onErrorReceived)
        viewModel.vodClicked.observe(viewLifecycleOwner, this::onVodItemClickReceived)
        viewModel.allPostVods.observe(viewLifecycleOwner, this::onShowAllVodsForPersonPostReceived)
    }

    /**
     * Every clicked item, whether a person, film, arrow or empty row, goes to the view model
     * unchanged; navigation returns later through LiveData.
     */
    private val onItemClickedListener = OnItemViewClickedListener { _, item, _, row ->
        "click item : $item : $row ".logd(TAG)
        viewModel.onItemClicked(item)
    }


    /**
     * The payload is stored under the key "GridPayload", which GridActivity has to read back with
     * the same key.
     */
    private fun onShowAllVodsForPersonPostReceived(payload: GridPayload.GridPersonVods) {
        requireActivity()
        .startActivity(Intent(requireContext(), GridActivity::class.java).putExtras(bundleOf("GridPayload" to payload)))
    }

    private fun onVodItemClickReceived(payload: MoreInfoPayload) {
        requireActivity().startActivity(Intent(requireContext(), ActivityMoreInfo::class.java).apply {
            putExtras(ActivityMoreInfo.newBundle(payload))
        })
    }

    /**
     * Chooses the card presenter inside each VOD row: film cards for IpVod and an arrow card for
     * the trailing ArrowNext.
     */
    private val listClassPresenterSelector = CustomClassPresenterSelector().apply {
        addClassPresenter(IpVod::class, VodFilmCardPresenter())
        addClassPresenter(ArrowNext::class, ArrowCardPresenter())
    }


    /**
     * Zooms focused cards by the medium factor, and the false argument turns off focus dimming.
     */
    private val listRowPresenter = object : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false) {
        init {
            headerPresenter = ProgramRowHeaderPresenter()
            shadowEnabled = false
            selectEffectEnabled = true
            enableChildRoundedCorners(false)
        }

        // Widens the gap between cards in each row to the showcase spacing dimension.
        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            return super.createRowViewHolder(parent).also {
                (it as? ListRowPresenter.ViewHolder)?.gridView?.horizontalSpacing =
                    resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing)
            }
        }

        // Returning false stops the default list select effect from being applied to the child
        // cards.
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
    }


    private fun FragmentTransaction.openNext(fragment: Fragment) {
        replace(R.id.container, fragment)
    }


    /**
     * If there are no arguments or no id, nothing is requested and the screen stays empty.
     */
    private fun loadPerson() {
        val personId = gerPersonId(arguments ?: return) ?: return
        viewModel.getPersonDetailed(personId)
    }


    /**
     * Falls back to an empty string when the id is missing, so arrow payloads still get a non-null
     * person id.
     */
    private fun getPersonIdFromBundle(): String {
        return arguments?.let { gerPersonId(it) } ?: ""
    }


    private fun initAdapter() {
        adapter = ArrayObjectAdapter()
        adapter.presenterSelector = createPresenterSelector()
    }


    private fun createPresenterSelector(): CustomClassPresenterSelector {
        return CustomClassPresenterSelector().apply {
            addClassPresenter(Person::class, PersonRowPresenter())
            addClassPresenter(PersonsVodsListRow::class, listRowPresenter)
            addClassPresenter(EmptyRow::class, EmptyRowPresenterImpl(false, false,false))
        }
    }

    private fun addItem(item: Any) {
        (adapter as? ArrayObjectAdapter)?.add(item)
    }


    /**
     * Builds one horizontal row. For example, 10 films on a page that is not the last give 11
     * items, with the arrow at index 10. The range notification covers only the films.
     */
    private fun addVodList(items: VodItems, title: String, postId: String) {
        val list = ArrayObjectAdapter(listClassPresenterSelector).also {
            it.addAll(0, items.vodItems)
            addArrowNextIfRequired(it, items.pagination, title, postId)
        }

        addItem(PersonsVodsListRow(HeaderItem(title), list))
        list.notifyArrayItemRangeChanged(0, items.vodItems.size)
    }

    private fun addArrowNextIfRequired(
        adapter: ArrayObjectAdapter,
        pagination: Pagination,
        title: String,
        postId: String
    ) {
        // The arrow carries the row title, the person id and the postId, so the grid screen can
        // list all films for that post.
        if (!pagination.isLastPage) {
            adapter.add(ArrowNext(GridPayload.GridPersonVods(title, getPersonIdFromBundle(), postId)))
        }
    }


    /**
     * An error becomes an EmptyRow showing the message below any rows already added.
     */
    private fun onErrorReceived(message: String) {
        verticalGridView.post {
            addItem(EmptyRow(null, message))
        }
    }


    /**
     * Posting to the grid defers the insert to the UI thread's queue, after the current layout
     * work.
     */
    private fun showPerson(person: Person) {
        verticalGridView.post {
            addItem(person)
        }
    }


    /**
     * Each batch adds a separate titled row. A batch is never merged into an existing row.
     */
    private fun addVodItems(vodItemsForPostId: VodItemsForPostId) {
        verticalGridView.post {
            addVodList(
                vodItemsForPostId.vodItems,
                vodItemsForPostId.title,
                vodItemsForPostId.postId
            )
        }
    }


/**
 * Both getters return null when the key is absent. newInstance stores the name and id under these
 * keys.
 */
companion object {

    private val TAG = PersonsCardFragment::class.java.name

    private const val ARG_PERSON_NAME = "ARG_PERSON_NAME"
    private const val ARG_PERSON_ID = "ARG_PERSON_ID"

    fun gerPersonName(arguments: Bundle): String? {
        return arguments.getString(ARG_PERSON_NAME)
    }

    fun gerPersonId(arguments: Bundle): String? {
        return arguments.getString(ARG_PERSON_ID)
    }

    fun newInstance(person: MoreInfoPayload.Person): PersonsCardFragment {
        return PersonsCardFragment().apply {
            arguments = bundleOf(ARG_PERSON_NAME to person.name, ARG_PERSON_ID to person.id)

        }
    }


}

}
