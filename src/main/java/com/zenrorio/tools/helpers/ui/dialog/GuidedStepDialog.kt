/*
 * Shows a leanback guided step built from a Payload passed in arguments. The title, description
 * and breadcrumb form the guidance, and each Action becomes a GuidedAction. A click hands the
 * action id to setFragmentResult with the requestKey and bundleKey from GuidedDialog.
 */
package com.zenrorio.tools.helpers.ui.dialog

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.zenrorio.R
import com.zenrorio.feature.pay.guided.BaseGuidedStepFragment

class GuidedStepDialog : BaseGuidedStepFragment(), GuidedDialog {

    private lateinit var payload: Payload

    /**
     * payload must be set before super.onCreate, which builds the guidance and actions from it; a
     * missing payload throws IllegalArgumentException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.getParcelable<Payload>(PAYLOAD)?.let {
            payload = it
            super.onCreate(savedInstanceState)
        } ?: throw IllegalArgumentException("Payload not provided")
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) =
        GuidanceStylist.Guidance(
            payload.title,
            payload.description,
            payload.breadCrumb,
            null
        )

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        payload.actions.forEach {
            GuidedAction.Builder(requireContext())
                .id(it.id)
                .title(it.title)
                .description(it.description)
                .build().also(actions::add)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        payload.focusedActionId?.let {
            // The list selects the preset action when it lays out its items.
            setSelectedActionPosition(findActionPositionById(it))
        }
        // Clears the root background so whatever lies behind the dialog shows through.
        requireView().background = null
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        super.onGuidedActionClicked(action)
        // A null action yields -1 as the result id.
        setFragmentResult(requestKey, bundleKey, action?.id ?: -1L)
    }

    override fun onCreateActionsStylist() = object : GuidedActionsStylist() {

        // Every view type uses the same item layout
        override fun onProvideItemLayoutId(viewType: Int) = onProvideItemLayoutId()

        override fun onProvideItemLayoutId() = R.layout.guided_step_item

        // Each action id doubles as its view type; ids outside the Int range are truncated by
        // toInt.
        override fun getItemViewType(action: GuidedAction) = action.id.toInt()

        override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
            super.onBindViewHolder(vh, action)
            vh.titleView.text = action.title
        }
    }

    companion object {
        private const val PAYLOAD = "payload"

        /**
         * Stores the payload under PAYLOAD so onCreate can read it back, and sets the default ui
         * style before the fragment is shown.
         */
        fun newInstance(bundleParams: Payload): GuidedDialog {
            val fragment = GuidedStepDialog()
            fragment.uiStyle = UI_STYLE_DEFAULT
            fragment.arguments = bundleOf(PAYLOAD to bundleParams)
            return fragment
        }
    }
}
