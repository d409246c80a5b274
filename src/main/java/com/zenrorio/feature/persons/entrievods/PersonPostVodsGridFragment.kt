/*
 * Shows VOD film cards in a grid that loads its data through PersonPostVodsGridViewModel. The
 * GridPersonVods payload is read from the fragment arguments and handed to the view model, which
 * needs it before loadData can build a request. After that, the first load and each pagination
 * request go through loadData.
 */
package com.zenrorio.feature.persons.entrievods

import android.os.Bundle

import androidx.leanback.widget.ArrayObjectAdapter

import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter

import org.koin.androidx.viewmodel.ext.android.viewModel

class PersonPostVodsGridFragment : AbstractFragmentGridFactory() {

    override val gridViewModel: PersonPostVodsGridViewModel by viewModel()

    override val objectAdapter: ArrayObjectAdapter = ArrayObjectAdapter(VodFilmCardPresenter())

    override fun loadAll() {
        // A null or empty adapter starts the first load, and a grid that already has items is not
        // fetched again.
        if(adapter == null || adapter.size() == 0) {
            gridViewModel.loadData()
        }
    }

    override fun getArgumentsFromBundle(bundle: Bundle) {
        // If the bundle has no payload under the key, the view model is left unchanged.
        getGridPayload(bundle)?.let {
            gridViewModel.setGridPayload(it)
        }
    }

    override fun onPagination() {
        // loadData checks isLoading too, so this check only skips a call that would do nothing.
        if (!gridViewModel.isLoading) {
            gridViewModel.loadData()
        }
    }

    companion object {
        private val TAG = PersonPostVodsGridFragment::class.java.name

        private fun getGridPayload(bundle: Bundle): GridPayload.GridPersonVods? {
            return bundle.getParcelable("GridPayload")
        }

        fun getInstance(payload: GridPayload.GridPersonVods): PersonPostVodsGridFragment {
            return PersonPostVodsGridFragment().apply {
                // The arguments come from the shared builder, so getGridPayload can read the
                // payload back from them.
                arguments = AbstractFragmentGridFactory.buildPayload(payload)
            }
        }
    }
}
