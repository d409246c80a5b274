/*
 * Shows a progress-bar screen while the actions for the item in its Payload are reloaded, then
 * either returns to the previous screen or finishes the activity. onCreate reads the Payload from
 * the arguments and starts the load in the view model. onViewCreated observes the single resulting
 * Action. A listener on REQUEST_KEY gets an empty result bundle only for TO_PERIOD_CHOICE.
 */
package com.zenrorio.feature.pay.subscription

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zenrorio.R
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.showcase.PayloadCompanion
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReloadActionsFragment : Fragment(R.layout.fragment_progress_bar) {
    private val viewModel by viewModel<ReloadActionsFragmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The second let always yields Unit, so popBack runs only when there are no arguments or
        // openPayload returns null, and in that case nothing is loaded.
        arguments?.let {
            openPayload(it)
        }?.let {
            viewModel.loadActions(it)
        } ?: popBack()
    }

    private fun popBack() {
        parentFragmentManager.popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Action is posted from a coroutine, so it may arrive some time after the view is
        // shown.
        viewModel.action.observe(viewLifecycleOwner, ::onActionReceived)
    }

    private fun onActionReceived(action: ReloadActionsFragmentViewModel.Action?) {
        when (action) {
            ReloadActionsFragmentViewModel.Action.TO_PERIOD_CHOICE -> {
                // The bundle carries no data, so receiving REQUEST_KEY at all is the signal to go
                // on to period choice.
                setFragmentResult(REQUEST_KEY, buildResultBundle())
                popBack()
            }

            ReloadActionsFragmentViewModel.Action.CLOSE_TO_ROOT -> {
                // Finishing the activity removes the whole screen stack it hosts, not just this
                // fragment.
                requireActivity().finish()
            }

            else -> {
                // do nothing
            }
        }
    }

    @Parcelize
    data class Payload(val id: String, val contentType: ContentType) : Parcelable

    companion object : PayloadCompanion<Payload, ReloadActionsFragment>() {
        const val REQUEST_KEY = "com.zenrorio.feature.pay.subscription.ReloadActionsFragment_REQUEST_KEY"
        private const val RESULT_KEY = "RESULT_KEY"
        override fun newInstance(payload: Payload): ReloadActionsFragment {
            // The Payload is stored in the arguments so that onCreate can read it back through
            // openPayload, including after the fragment is recreated.
            return ReloadActionsFragment().apply { arguments = buildBundle(payload) }
        }

        /**
         * A null return here makes onCreate pop back instead of loading.
         */
        fun openPayload(bundle: Bundle): Payload? = bundle.openPayload()

        private fun buildResultBundle() = bundleOf()
    }
}
