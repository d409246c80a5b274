/*
 * Collects an e-mail address during payment and hands it back to whoever opened the screen.
 * newInstance packs a title and an InputMailPayload into the arguments, and onCreate unpacks them.
 * onViewCreated wires the field and the button to InputMailViewModel. The view model validates the
 * address when the field loses focus and when Continue is pressed, and posts either an error text
 * or the accepted address. That address goes back as an InputMailResult through the activity's
 * fragment manager under requestKey, with the original payload attached unchanged.
 */
package com.zenrorio.feature.pay.pages.mail

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding as viewBindingFragment
import com.zenrorio.R
import com.zenrorio.databinding.FragmentInputEmailBinding
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.pay.pages.mail.model.InputMailResult
import com.zenrorio.ui.BaseFragment
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class FragmentInputMail :
    BaseFragment<FragmentInputEmailBinding>(R.layout.fragment_input_email),
    KoinComponent {

    companion object {
        private const val PAYLOAD = "PAYLOAD"
        private val TAG = "FragmentInputMail"
        /**
         * Public so the caller can register a fragment result listener for this key on the
         * activity's supportFragmentManager, the same manager finishFragment posts to.
         */
        const val requestKey: String = "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST"
        private const val resultBundleKey: String = "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.BUNDLE"

        private fun createPayloadBundle(
            title: String,
            inputMailPayload: InputMailPayload,
        ): Bundle = bundleOf(
            PAYLOAD to Payload(title, inputMailPayload)
        )

        fun newInstance(title: String, inputMailPayload: InputMailPayload): FragmentInputMail =
            FragmentInputMail().apply {
                arguments = createPayloadBundle(title, inputMailPayload)
            }

        /**
         * Decodes the bundle a result listener receives; a null bundle, or one without this key,
         * yields null.
         */
        fun openResult(bundle: Bundle?): InputMailResult? = bundle?.getParcelable(resultBundleKey)

        private fun openPayload(bundle: Bundle): Payload? = bundle.getParcelable(PAYLOAD)

        /**
         * Parcelable so the title and payload can travel in the arguments bundle, which the
         * framework restores when the fragment is recreated.
         */
        @Parcelize
        private class Payload(
            val title: String,
            val inputMailPayload: InputMailPayload,
        ) : Parcelable
    }

    override val binding: FragmentInputEmailBinding by viewBindingFragment(FragmentInputEmailBinding::bind)
    private val viewModel: InputMailViewModel by viewModel()
    /**
     * Set in onCreate, so it is ready before onViewCreated and finishFragment read it.
     */
    private lateinit var payload: Payload

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalStateException when the fragment was built without newInstance, because
        // the arguments or the PAYLOAD entry is then missing.
        payload = checkNotNull(arguments?.run(::openPayload))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = payload.title
        // A null value clears the layout's message, and a string shows it under the field.
        viewModel.emailError.observe(viewLifecycleOwner) { binding.textEmailLayout.error = it }
        // The view model sets email only after validateEmailAndContinue accepts the address, so
        // each value that reaches finishFragment has passed validation.
        viewModel.email.observe(viewLifecycleOwner, ::finishFragment)
        binding.editTextEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field drops a stale error without running validation.
                if (s.isNullOrEmpty()) {
                    binding.textEmailLayout.error = null
                }
            }
        })
        binding.editTextEmail.apply {
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) { // validate field when the user leaves it
                    viewModel.validateEmail(binding.editTextEmail.text.toString())
                } else { // remove error message when user returns to edit field in order to correct an error input
                    viewModel.clearMailError()
                }
            }
        }
        binding.buttonContinue.setOnClickListener {
            viewModel.validateEmailAndContinue(binding.editTextEmail.text.toString())
        }
    }

    private fun finishFragment(email: String) {
        // Posts to the activity's supportFragmentManager, so the listener must be registered there
        // under requestKey; the payload from the arguments is returned beside the address.
        requireActivity().supportFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(
                resultBundleKey to InputMailResult(
                    email = email,
                    inputMailPayload = payload.inputMailPayload
                )
            )
        )
    }
}
