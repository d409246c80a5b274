/*
 * Shows the message of a card activation result and closes the host activity with a success
 * result. newInstance stores the message in the arguments bundle, onCreate reads it back into
 * message, and onViewCreated puts it into the layout and wires the close button. If the fragment
 * is created without arguments, message stays null and the text view is left empty.
 */
package com.zenrorio.feature.settings.pages.cardactivator

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.os.bundleOf

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenrorio.R
import com.zenrorio.databinding.FragmentActivateCardSuccessBinding
import com.zenrorio.ui.BaseFragment

import org.koin.core.component.KoinComponent

private const val MESSAGE = "message"

class FragmentActivateCardResult : BaseFragment<FragmentActivateCardSuccessBinding>(R.layout.fragment_activate_card_success),
    KoinComponent {

    override val binding by viewBinding(FragmentActivateCardSuccessBinding::bind)
    var message: String? = null

    companion object {

        /**
         * The message goes into the fragment arguments rather than a field, so it is still there
         * when the system recreates the fragment.
         */
        fun newInstance(message: String): FragmentActivateCardResult {
            val fragment = FragmentActivateCardResult()
            val args = bundleOf(MESSAGE to message)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString(MESSAGE)
    }

    /**
     * Looked up through requireView on every access, so it only works once the view exists, as it
     * does in onViewCreated.
     */
    private val closeButton: Button
        get() = requireView().findViewById(R.id.action_close)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton.setOnClickListener {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }

        binding.messageResult.text = message

    }
}
