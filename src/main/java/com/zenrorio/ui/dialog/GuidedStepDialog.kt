/*
 * Shows a leanback guided step built from the Payload in its arguments: guidance from the title,
 * description and breadcrumb, and one GuidedAction per Action with the same id. The payload is
 * read first in onCreate, and then the base lifecycle runs. Once the view exists, the requested
 * action is selected. A click passes the action id to setFragmentResult under the GuidedDialog
 * keys, which the factory listens for.
 */
package com.zenrorio.ui.dialog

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

    override fun onCreate(savedInstanceState: Bundle?) {
        // The payload is read before super.onCreate so it is set before base-class callbacks use
        // it; missing arguments or a missing payload throw.
        payload = arguments?.getParcelable(ARGUMENTS_KEY)
                ?: throw IllegalArgumentException("Payload not provided")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(payload.title, payload.description, payload.breadCrumb, null)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        for (action in payload.actions) {
            val guidedAction = GuidedAction.Builder(requireContext())
                    .id(action.id)
                    .title(action.title)
                    .description(action.description)
                    .build()
            actions.add(guidedAction)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val focusedId = payload.focusedActionId
        // Skipped when no focused id was given. The list selects the action when it lays out.
        focusedId?.let { id ->
            val position = findActionPositionById(id)
            setSelectedActionPosition(position)
        }
        // Clears the step's own background so whatever lies behind it shows through.
        requireView().background = null
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        super.onGuidedActionClicked(action)
        // A null action reports -1.
        setFragmentResult(requestKey, bundleKey, action?.id ?: -1)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onProvideItemLayoutId(viewType: Int): Int {
                //Only one layout for this step
                return onProvideItemLayoutId()
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_step_item
            }

            /**
             * Each id becomes its own view type, but every type resolves to the single layout
             * above.
             */
            override fun getItemViewType(action: GuidedAction): Int {
                return action.id.toInt()
            }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                vh.titleView.text = action.title
            }
        }
    }

    companion object {


        /**
         * Sets the replace UI style and stores the payload under the key that onCreate reads back.
         */
        fun newInstance(bundleParams: Payload): GuidedDialog {
            val dialog = GuidedStepDialog()
            dialog.setUiStyle(UI_STYLE_REPLACE)
            dialog.arguments = bundleOf(ARGUMENTS_KEY to bundleParams)
            return dialog
        }

        private const val ARGUMENTS_KEY = "payload"
    }
}
