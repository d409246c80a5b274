/*
 * Runs the stepped login and registration flow by placing a guided-step start fragment as the root
 * and then waiting for its fragments to post results under two request keys. An auth result ends
 * the activity with a success or failure extra in its result intent. An offer result launches the
 * offer screen, and that screen's outcome either goes to the view model or restarts this activity.
 * On success, the reply mirrors the request params the caller put in the launching intent, so
 * callers build the intent with getIntentAuth and read the reply with openResultBundle. Back
 * presses go first to the current step fragment and then to the view model, which may emit an
 * event that runs the default back handling.
 */
package com.zenrorio.feature.authreg.pages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentResultListener
import androidx.leanback.app.GuidedStepSupportFragment
import com.zenrorio.feature.authreg.model.ActivityAuthRegSteppedRequestParams
import com.zenrorio.feature.authreg.model.ActivityAuthRegSteppedResultParams
import com.zenrorio.feature.authreg.pages.auth.login.GuidedLoginAndPassFragment
import com.zenrorio.feature.authreg.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.authreg.pages.helpers.OfferPayload
import com.zenrorio.feature.authreg.pages.helpers.RegistrationResult
import com.zenrorio.feature.authreg.pages.start.GuidedAuthRegStartFragment
import com.zenrorio.feature.offer.ActivityOffer
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.registerForActivityResult
import kotlin.LazyThreadSafetyMode
import kotlin.math.absoluteValue
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import unnamed.FeatureConfig

class ActivityAuthRegStepped : AppCompatActivity(), KoinComponent {

    /**
     * Resolved through Koin on first access rather than while the activity is being constructed.
     */
    private val viewModel: ActivityAuthRegSteppedViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getViewModel() }

    private val activityOfferResultLauncher =
        registerForActivityResult { activityResult ->
            logd("activityResult: ", TAG)
            // OK forwards the offer payload, which may be null, to the view model. Cancel restarts
            // this activity. Any other result code is ignored.
            when (activityResult.resultCode) {
                Activity.RESULT_OK -> viewModel.onOfferAccepted(
                    activityResult.data?.extras?.getParcelable<OfferPayload>(
                        ActivityOffer.BUNDLE
                    )
                )

                Activity.RESULT_CANCELED -> restartAuthActivity()
            }
        }

    private val fragmentResultListener: FragmentResultListener =
        FragmentResultListener { requestKey, result ->
            logd(" result: $result ", TAG)
            onResultReceived(requestKey, result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentResultListener()
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing step stack, and adding the root again would stack a second one.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, getStartFragment(), android.R.id.content)
        }
        viewModel.authResult.observe(this) { onAuthResult(it) }
        // Calls the superclass handler directly, because the overridden onBackPressed below only
        // forwards to the view model and would loop back here.
        viewModel.onBackPressed.observe(this) { super.onBackPressed() }
    }

    private fun getStartFragment(): GuidedStepSupportFragment {
        // With registration disabled in FeatureConfig, the flow skips the choice screen and opens
        // straight on login and password.
        return if (FeatureConfig.REGAUTH_IS_REGISTRATION_ENABLED) GuidedAuthRegStartFragment()
        else GuidedLoginAndPassFragment()
    }

    private fun onResultReceived(requestKey: String, result: Bundle) {
        when (requestKey) {
            // Both keys carry their payload under the literal key BUNDLE, and any other key ends
            // the activity without setting a result.
            RegistrationResult.KEY -> onAuthResult(result.getParcelable<RegistrationResult>("BUNDLE"))
            RegistrationResult.KEY_OFFER -> openOffer(result.getParcelable<OfferPayload>("BUNDLE"))
            else -> finish()
        }
    }

    /**
     * A null payload ends the flow as failed instead of opening the offer screen.
     */
    private fun openOffer(offerPayload: OfferPayload?) {
        offerPayload?.let {
            ActivityOffer.startForResult(this, activityOfferResultLauncher, it)
        } ?: finishFailed()
    }

    /**
     * Relaunches with the same intent so the caller's request params carry over, then finishes
     * this instance to start the flow over.
     */
    private fun restartAuthActivity() {
        startActivity(intent)
        finishAfterTransition()
    }

    private fun onAuthResult(registrationResult: RegistrationResult?) {
        logd("onAuthResult: $registrationResult", TAG)
        // AuthSuccess is matched by type and AuthCancelled as a single object, while a null
        // result, such as one from a missing parcel, also counts as failure.
        when (registrationResult) {
            is RegistrationResult.AuthSuccess -> finishSuccess()
            RegistrationResult.AuthCancelled -> finishFailed()
            null -> finishFailed()
        }
    }

    private fun finishFailed() {
        setResult(
            RESULT_CANCELED,
            Intent().putExtra(
                bundleResult,
                ActivityAuthRegSteppedResultParams.Failed
            )
        )
        finish()
    }

    private fun finishSuccess() {
        // The view model is told before the result is set and the activity closes.
        viewModel.onAuthSuccess()
        val resultIntent = Intent()
        // For example, a VodParams request yields SuccessOpenVod with the same metadata, while a
        // missing request extra yields plain Success.
        val requiredResult = (intent.extras?.getParcelable<ActivityAuthRegSteppedRequestParams>(
            bundleRequest
        )?.let {
            requestParamsToResultParams(it)
        } ?: ActivityAuthRegSteppedResultParams.Success)
        resultIntent.putExtra(bundleResult, requiredResult)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun requestParamsToResultParams(requestParams: ActivityAuthRegSteppedRequestParams): ActivityAuthRegSteppedResultParams {
        return when (requestParams) {
            is ActivityAuthRegSteppedRequestParams.VodParams ->
                ActivityAuthRegSteppedResultParams.SuccessOpenVod(
                    requestParams.vodMetadata
                )

            is ActivityAuthRegSteppedRequestParams.TvChannelParams ->
                ActivityAuthRegSteppedResultParams.SuccessOpenTv.Channel(
                    requestParams.channel
                )

            is ActivityAuthRegSteppedRequestParams.TvProgrammParams -> ActivityAuthRegSteppedResultParams.SuccessOpenTv.Program(
                requestParams.channel,
                requestParams.epgEvent
            )

            else -> {
                // Any other request type reports success without a target to open.
                ActivityAuthRegSteppedResultParams.Success
            }
        }
    }

    private fun addFragmentResultListener() {
        // Both keys share one listener bound to this activity as lifecycle owner, so results are
        // delivered only while it is at least started.
        supportFragmentManager.setFragmentResultListener(
            RegistrationResult.KEY, this, fragmentResultListener
        )
        supportFragmentManager.setFragmentResultListener(
            RegistrationResult.KEY_OFFER, this, fragmentResultListener
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.clearFragmentResultListener(RegistrationResult.KEY)
    }

    override fun onBackPressed() {
        // If the current step is a BaseRegistrationFragment, its return value is passed on, and
        // otherwise false is passed and the view model decides.
        viewModel.pressBack(
            (GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(
                supportFragmentManager
            ) as? BaseRegistrationFragment)?.onBackPressed()
                ?: false
        )
    }

    companion object {
        private const val TAG = "ActivityAuthRegStepped"
        /**
         * absoluteValue turns the literal into the positive code 2011257754.
         */
        val REQUEST_CODE = (-2011257754).absoluteValue
        private const val bundleResult =
            "com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped.RESULT"
        private const val bundleRequest =
            "com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped.REQUEST"

        /**
         * The params are stored under the private request key, which finishSuccess reads back to
         * choose the result type.
         */
        fun getIntentAuth(
            context: Context,
            params: ActivityAuthRegSteppedRequestParams,
        ): Intent =
            Intent(context, ActivityAuthRegStepped::class.java).putExtra(bundleRequest, params)

        /**
         * Returns null when the bundle has no entry under the result key.
         */
        fun openResultBundle(bundle: Bundle): ActivityAuthRegSteppedResultParams? {
            return bundle.getParcelable(bundleResult)
        }
    }
}
