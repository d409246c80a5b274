/*
 * Decides where app start leads after a connectivity check and an optional offer. onCreate starts
 * the view model's checks, then observes `offer` and `fatalError`. A null offer goes straight on;
 * an offer message opens the offer page, and a non-OK result there detours through auth
 * registration. Errors open ErrorsActivity, whose result finishes this screen, skips auth, or
 * reruns the check. Every path that continues ends in startRecomendationWindow.
 */
package com.zenrorio.feature.connection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.androidx.MvpAppCompatActivity
import com.zenrorio.databinding.ActivityStartBinding
import com.zenrorio.feature.appstart.helpers.ErrorsActivity
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.authreg.pages.helpers.OfferPayload
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.offer.ActivityOffer
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckConnectionActivity :
    MvpAppCompatActivity<ActivityStartBinding>(
        R.layout.activity_start,
    ) {
    private val viewModel: CheckConnectionActivityViewModel by viewModel()

    override val binding by viewBinding(ActivityStartBinding::bind, R.id.container)

    /**
     * The result code finishAutorisationActivityCode closes this screen. Otherwise the returned
     * action decides: GO_WITHOUT_AUTH continues without auth, and any other action, including
     * none, reruns the connection check. If the result carries no data or extras, nothing happens.
     */
    private val showErrorLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == ErrorsActivity.finishAutorisationActivityCode) {
            finish()
        } else {
            result.data?.extras?.let { bundle ->
                when (bundle.get(ErrorsActivity.Action.ACTION_TYPE) as? ErrorsActivity.Action) {
                    ErrorsActivity.Action.GO_WITHOUT_AUTH -> {
                        // The extra is removed from this activity's own launch intent before
                        // continuing.
                        intent.removeExtra("ChannelItem")
                        startRecomendationWindow()
                    }

                    else -> {
                        viewModel.checkConnection()
                    }
                }
            }
        }
    }

    private val offerPageLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onOfferFinished(result.resultCode)
    }

    /**
     * Any result from auth registration, including a cancel, continues to the main flow.
     */
    private val authPageLaunch = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        startRecomendationWindow()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.checkConnection()
        viewModel.updateBigTvData()
        viewModel.offer.observe(this) { offerMessage ->
            onOfferResponseReceived(offerMessage)
        }
        viewModel.fatalError.observe(this) { error ->
            showError(error)
        }
    }

    private fun onOfferResponseReceived(offerMessage: String?) {
        if (offerMessage == null) {
            startRecomendationWindow()
        } else {
            showOfferPage(offerMessage)
        }
    }

    private fun showError(error: ErrorsActivity.Error) {
        val intent = Intent(this, ErrorsActivity::class.java)
        // The extra key is the simple class name of ErrorsActivity.Error, so ErrorsActivity must
        // read it under that same key.
        intent.putExtra(ErrorsActivity.Error::class.java.simpleName, error)
        showErrorLauncher.launch(intent)
    }

    /**
     * Despite its name, the parameter holds the offer page's result code. RESULT_OK continues.
     * Anything else, such as RESULT_CANCELED, opens auth registration.
     */
    private fun onOfferFinished(requestCode: Int) {
        if (requestCode == Activity.RESULT_OK) {
            startRecomendationWindow()
        } else {
            openAuthRegActivity()
        }
    }

    private fun openAuthRegActivity() {
        authPageLaunch.launch(Intent(this, ActivityAuthRegStepped::class.java))
    }

    private fun startRecomendationWindow() {
        // When this screen was started for a result, callingActivity is non-null, so it reports
        // RESULT_OK to the caller instead of opening ActivityMain. Otherwise the main screen opens
        // and this one finishes.
        if (callingActivity == null) {
            startActivity(Intent(this, ActivityMain::class.java))
            finishAfterTransition()
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun showOfferPage(message: String) {
        Log.d(TAG, "showOfferPage: ")
        // The payload gets an empty first field plus the message. The page's result comes back
        // through offerPageLauncher to onOfferFinished.
        ActivityOffer.startForResult(
            this,
            offerPageLauncher,
            OfferPayload("", message),
        )
    }

    companion object {
        private const val TAG = "CheckConnectionActivity"
    }
}
