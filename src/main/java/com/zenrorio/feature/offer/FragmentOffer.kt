/*
 * Runs the offer-acceptance step by handing its OfferPayload to a ViewModelOffer shared with the
 * host activity. Each agreement value the view model emits opens ActivityReadOffer. The continue
 * button is enabled only while the agreement switch is on, and pressing it calls acceptOffer.
 * Without a payload, the host activity finishes with RESULT_OK right away.
 */
package com.zenrorio.feature.offer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.databinding.FragmentOfferBinding
import com.zenrorio.feature.authreg.pages.helpers.OfferPayload
import com.zenrorio.R
import com.zenrorio.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

class FragmentOffer : BaseFragment<FragmentOfferBinding>(R.layout.fragment_offer) {

    /**
     * Shared with the host activity, so it keeps payload and agreement state across its fragments,
     * and NONE skips locking because lifecycle callbacks reach it on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<ViewModelOffer>() }

    override val binding by viewBinding(FragmentOfferBinding::bind)

    companion object {
        private const val TAG = "FragmentOffer"
        private const val BUNDLE = "BUNDLE"

        fun newInstance(offerPayload: OfferPayload) = FragmentOffer().apply {
            arguments = bundleOf(BUNDLE to offerPayload)
        }

        fun openPayload(bundle: Bundle): OfferPayload? {
            return bundle.getParcelable(BUNDLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or unreadable payload ends the host activity with RESULT_OK instead of showing
        // the offer.
        arguments?.let { openPayload(it) }
                ?.let { viewModel.setPayload(it) }
                ?: let { finishOk() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so the observer is dropped with the view, and each delivered
        // value launches another ActivityReadOffer.
        viewModel.agreement.observe(viewLifecycleOwner, this::onAgreementReceived)
    }

    private fun onAgreementReceived(agreement: String) {
        openAgreementReadActivity(agreement)
    }

    private fun finishOk() {
        lifecycleActivity?.setResult(Activity.RESULT_OK)
        lifecycleActivity?.finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and each set call replaces the previous listener, so listeners
        // never stack.
        setListeners()
    }

    private fun setListeners() {
        binding.switchAgreement.setOnCheckedChangeListener { _, b -> updateBtnContinueState(b) }
        binding.btnContinue.setOnClickListener { onContinueClicked() }
        binding.btnAgreement.setOnClickListener { viewModel.onAgreementClicked() }
    }

    private fun onContinueClicked() {
        viewModel.acceptOffer()
    }

    private fun updateBtnContinueState(isBtnEnabled: Boolean) {
        binding.btnContinue.apply {
            isEnabled = isBtnEnabled
            // Turning off focus as well keeps D-pad navigation from landing on the disabled
            // button.
            isFocusable = isBtnEnabled
            isFocusableInTouchMode = isBtnEnabled
        }
    }

    private fun openAgreementReadActivity(agreement: String) {
        lifecycleActivity?.startActivity(
            Intent(lifecycleActivity ?: context, ActivityReadOffer::class.java).apply {
                // The "agreement" key matches ActivityReadOffer.AGREEMENT, which that activity
                // reads when its extras yield no Payload.
                putExtras(bundleOf("agreement" to agreement))
            })
    }
}
