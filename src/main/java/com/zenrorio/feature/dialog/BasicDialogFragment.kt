package com.zenrorio.feature.dialog

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding as viewBindingFragment
import com.zenrorio.R
import com.zenrorio.databinding.BasicDialogFragmentTwoActionWithTitleBinding
import com.zenrorio.tools.extensions.logd
import kotlinx.parcelize.Parcelize

/**
 * Returns a simple [DialogFragment] with a title, description, and response buttons.
 *
 * Example of calling a dialog from a fragment or activity:
 * val dialog = BasicDialogFragment.newInstance(
 *     "", //If null - no field is shown
 *     getString(R.string.info_will_be_disabled2),
 *     resultFragmentKey, //The request key to receive a response.
 *     false, //Forbids closing the dialog by touching the background.
 *     listOf(ButtonsConfig("Stop", getString(R.string.result_stop)),
 *     ButtonsConfig("Cancel", getString(R.string.result_cancel))) // List of buttons.
 * )
 * dialog.show(parentFragmentManager)
 *
 * [ButtonsConfig]
 * val btnName: String- Button text
 * val btnResultKey: String - The key to check which button was pressed on the receiving side
 * val focusedByDefault: Boolean - Is the button focused by default.
 *
 * Receiving a response from a dialog:
 * the result is delivered as a fragment result under the request key;
 * the key of the pressed button is read from the result bundle with [openResultBundle].
 *
 */
class BasicDialogFragment : DialogFragment(R.layout.basic_dialog_fragment_two_action_with_title) {

    companion object {
        private const val PAYLOAD = "PAYLOAD"
        const val TAG = "BasicDialogFragment"
        private const val resultBundleKey = "com.zenrorio.feature.dialog.BasicDialogFragment.BUNDLE"

        /**
         * Returns null when the bundle is null or holds no button key.
         */
        fun openResultBundle(bundle: Bundle?) = bundle?.getString(resultBundleKey)

        private fun openBundle(bundle: Bundle) = bundle.getParcelable<BasicDialogPayload>(PAYLOAD)

        /**
         * @param title - Title text. It can be null; in this case the title field is hidden.
         * @param description - Description text.
         * @param requestKey - The key for the response. How the response will come back.
         * @param isCancellable - Sets the possibility of exiting the dialog by clicking on the shaded area outside the dialog.
         * @param buttonsConfig -List of buttons (in the constructor - [ButtonsConfig])
         */
        fun newInstance(
            title: String?,
            description: String?,
            requestKey: String,
            isCancellable: Boolean = true,
            buttonsConfig: List<ButtonsConfig>,
        ): BasicDialogFragment {
            val fragment = BasicDialogFragment()
            // Kept in arguments so recreation rebuilds the same dialog.
            fragment.arguments = bundleOf(
                PAYLOAD to BasicDialogPayload(
                    title = title,
                    description = description,
                    isCancellable = isCancellable,
                    requestKey = requestKey,
                    buttonsConfig = buttonsConfig
                )
            )
            return fragment
        }

        @Parcelize
        data class ButtonsConfig(
            val btnName: String,
            val btnResultKey: String,
            val focusedByDefault: Boolean = false
        ) : Parcelable
    }

    lateinit var payload: BasicDialogPayload
    private var priority = BasicDialogPayload.Priority.LOW

    private val binding: BasicDialogFragmentTwoActionWithTitleBinding by viewBindingFragment(
        BasicDialogFragmentTwoActionWithTitleBinding::bind
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if arguments or PAYLOAD are missing, so instances must come from newInstance.
        // Arguments survive recreation, so the payload is restored.
        payload = arguments?.let { openBundle(it) }!!
        // Set in onCreate, before the dialog is built, so touches outside and back presses follow
        // the payload.
        isCancelable = payload.isCancellable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setText(binding.title, payload.title)
        setText(binding.description, payload.description)
        // With an empty list the container keeps its layout visibility.
        if (payload.buttonsConfig.isNotEmpty()) {
            binding.buttonsContainer.isVisible = true
        }
        payload.buttonsConfig.forEach {
            binding.buttonsContainer.addView(createButtonForConfig(requireContext(), it))
        }
    }

    private val btnLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT
    )

    /**
     * Only null hides the view. An empty string shows an empty view.
     */
    private fun setText(textView: AppCompatTextView, text: String?) {
        if (text == null) {
            textView.isVisible = false
        } else {
            textView.text = text
            textView.isVisible = true
        }
    }

    private fun createButtonForConfig(
        context: Context,
        buttonsConfig: ButtonsConfig
    ): View {
        return AppCompatButton(context).apply {
            text = buttonsConfig.btnName
            this.setOnClickListener {
                onButtonClick(buttonsConfig.btnResultKey)
            }
            if (buttonsConfig.focusedByDefault)
                this.requestFocus()
            layoutParams = btnLayoutParams
        }
    }

    private fun onButtonClick(resultKey: String) {
        // The receiver gets btnResultKey under resultBundleKey and reads it with openResultBundle.
        // dismiss follows, so each dialog sends one result.
        setFragmentResult(payload.requestKey, bundleOf(resultBundleKey to resultKey))
        dismiss()
    }

    fun show(
        manager: FragmentManager,
        priority: BasicDialogPayload.Priority = BasicDialogPayload.Priority.LOW
    ) {
        logd("show", TAG)
        val dialogFragment = manager.findFragmentByTag(TAG) as? BasicDialogFragment
        if (dialogFragment != null) {
            // Enum comparison follows declaration order, so LOW < MIDDLE < HIGH. An equal priority
            // replaces the shown dialog. A lower one is ignored: with MIDDLE showing, show(...,
            // LOW) does nothing.
            if (priority >= dialogFragment.priority) {
                logd("show: clear old dialog from FM", TAG)
                // commitNow removes the old fragment synchronously, so it is gone before
                // super.show adds this one under the same TAG.
                manager.beginTransaction().remove(dialogFragment).commitNow()
                super.show(manager, TAG)
            }
        } else {
            super.show(manager, TAG)
        }
        // Runs even when the dialog was not shown. Later show calls read this value from the
        // fragment found by TAG.
        this.priority = priority
    }
}
