package com.zenrorio.feature.authreg.pages.offer.reg

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.Observer
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.ScreenType
import com.zenrorio.feature.authreg.pages.offer.BaseGuidedOfferFragment
import com.zenrorio.feature.authreg.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.authreg.pages.reg.id.GuidedTricolorIdRegFragment
import com.zenrorio.feature.authreg.pages.reg.phone.GuidedTricolorPhoneRegFragment
import com.zenrorio.feature.authreg.pages.reg.sms.GuidedRegSmsFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

class GuidedOfferRegFragment : BaseGuidedOfferFragment(), KoinComponent {

    /**
     * Koin resolves the view model lazily, so the first lookup happens in onCreate when the
     * payload is set.
     */
    override val viewModel: GuidedOfferRegViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or no parcel under PAYLOAD, the view model receives no payload.
        arguments?.let {
            val model = openBundle(it)
            if (model != null) {
                viewModel.setPayload(model)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed
        // and is registered again if the view is recreated.
        viewModel.offer.observe(viewLifecycleOwner, {
            view.findViewById<TextView>(R.id.text_agreement).text = it
        })
        viewModel.notFatalError.observe(viewLifecycleOwner, Observer<AuthRegBaseViewModel.NotFatalError> {
            showNoFatalError(it)
        })
        viewModel.agreementAccepted.observe(viewLifecycleOwner, Observer<GuidedOfferRegViewModel.Payload> {
            onAgreementAccepted(it)
        })
        viewModel.fatalError.observe(viewLifecycleOwner, Observer<String> {
            showFatalError(it)
        })
        viewModel.smsPagePayload.observe(viewLifecycleOwner, {
            openSmsRegPage(it)
        })
    }

    private fun openSmsRegPage(smsPayload: BaseGuidedRegViewModel.SmsPayload) {
        // The SMS page goes by the phone only when the SMS payload has no dreId, whether it is
        // null or empty.
        val fragment = GuidedRegSmsFragment.newInstance(
            phone = smsPayload.phone,
            dreId = smsPayload.dreId,
            smsMessage = smsPayload.smsMessage,
            isPhone = smsPayload.dreId.isNullOrEmpty()
        )

        // The new step is added through the parent fragment manager, which is the same one this
        // step lives in.
        GuidedStepSupportFragment.add(parentFragmentManager, fragment)
    }

    /**
     * This anonymous subclass overrides nothing, so actions use the default stylist behaviour.
     */
    override fun onCreateActionsStylist(): GuidedActionsStylist = object : GuidedActionsStylist() {}

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // -4 is GuidedAction.ACTION_ID_OK
        var action = GuidedAction.Builder(lifecycleActivity)
            .title(
                resources.getString(R.string.i_agree).uppercase(Locale.ROOT)
            )
            .id(-4)
            .build()
        actions.add(action)

        // -5 is GuidedAction.ACTION_ID_CANCEL
        action = GuidedAction.Builder(lifecycleActivity)
            .title(getString(R.string.action_back))
            .id(-5)
            .build()
        actions.add(action)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Action ids are Long, so the comparisons use Long literals. Any id other than these two
        // is ignored.
        if (action.id == -5L) {
            lifecycleActivity?.onBackPressed()
        } else if (action.id == -4L) {
            viewModel.onAcceptAgreement()
        }
    }

    private fun onAgreementAccepted(payload: GuidedOfferRegViewModel.Payload) {
        // Any screen type without a branch here does nothing, so the user stays on the offer page.
        when (payload.screenType) {
            ScreenType.IS_REG_PHONE -> {
                GuidedStepSupportFragment.add(
                    parentFragmentManager,
                    GuidedTricolorPhoneRegFragment.newInstance(payload.login)
                )
            }
            ScreenType.IS_REG_PHONE_NO_ID -> {
                // No step is pushed here. The only navigation this fragment does for the SMS page
                // is through the smsPagePayload observer.
                viewModel.sendSmsRegPhoneNoId(payload.login)
            }
            ScreenType.IS_REG_ID -> {
                GuidedStepSupportFragment.add(
                    parentFragmentManager,
                    GuidedTricolorIdRegFragment.newInstance(payload.login)
                )
            }
            else -> {

            }
        }
    }

    companion object {

        private const val PAYLOAD = "PAYLOAD"

        /**
         * Returns null if the bundle holds nothing under PAYLOAD, and onCreate then skips
         * setPayload.
         */
        fun openBundle(bundle: Bundle): GuidedOfferRegViewModel.Payload? {
            return bundle.getParcelable(PAYLOAD)
        }

        /**
         * Packs the login and screen type under PAYLOAD, the same key openBundle reads in
         * onCreate.
         */
        fun newInstance(login: String, typeScreenType: ScreenType): GuidedOfferRegFragment {
            val fragment = GuidedOfferRegFragment()
            val arguments = bundleOf(
                PAYLOAD to GuidedOfferRegViewModel.Payload(
                    login,
                    typeScreenType
                )
            )
            fragment.arguments = arguments
            return fragment
        }
    }
}
