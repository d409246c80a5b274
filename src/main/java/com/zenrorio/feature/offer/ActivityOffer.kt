/*
 * Hosts the offer screen, which callers start for a result with an OfferPayload packed into the
 * intent extras. On first creation it adds FragmentOffer into its container, and it finishes at
 * once if no payload is present. It observes ViewModelOffer for offer acceptance, errors, logout
 * and progress. These map to finishing with RESULT_OK, showing an error dialog, finishing with
 * RESULT_CANCELED, and toggling the progress bar. Both the back key and the exit button open an
 * exit dialog whose confirmation calls viewModel.logoutUser().
 */
package com.zenrorio.feature.offer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityOfferBinding
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel.NotFatalError
import com.zenrorio.feature.authreg.pages.helpers.OfferPayload
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.dialog.ExitDialog
import com.zenrorio.feature.dialog.ExitDialogImpl
import com.zenrorio.tools.extensions.context
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.startActivityForResult
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.ui.BaseActivity
import kotlin.math.absoluteValue
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityOffer : BaseActivity<ActivityOfferBinding>(
    R.layout.activity_offer
) {

    companion object {

        /**
         * Derived from the hash of a fixed string with its sign dropped, so it stays the same
         * across launches.
         */
        val REQUEST_CODE = "ActivityOffer".hashCode().absoluteValue
        val BUNDLE = "BUNDLE"
        private val TAG = ActivityOffer::class.java.simpleName

        fun startForResult(
            owner: LifecycleOwner,
            resultLauncher: ActivityResultLauncher<Intent>,
            offerPayload: OfferPayload
        ) {
            // If the owner yields no context, nothing is launched and the caller receives no
            // result.
            owner.context()?.let { context ->
                val intent = Intent(context, ActivityOffer::class.java)
                intent.putExtras(buildPayload(offerPayload))
                owner.startActivityForResult(intent, resultLauncher)
            }
        }

        /**
         * Reads the payload back from the key written by buildPayload and returns null when it is
         * absent.
         */
        fun Bundle.openPayload(): OfferPayload? {
            return this.getParcelable(BUNDLE)
        }

        private fun buildPayload(
            offerPayload: OfferPayload
        ) = bundleOf(BUNDLE to offerPayload)
    }

    /**
     * Binds to the view with id container rather than the root passed to the constructor.
     */
    override val binding: ActivityOfferBinding by viewBinding(ActivityOfferBinding::bind, R.id.container)

    private val viewModel: ViewModelOffer by viewModel()

    protected val errorDialog: ErrorDialog = ErrorDialogImpl()
    private val exitDialogImpl: ExitDialog = ExitDialogImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on first creation: after recreation the fragment manager restores FragmentOffer
        // itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addActionFragment()
        }

        setClickListeners()

        // Observers are tied to this activity's lifecycle, so events stop once it is destroyed.
        viewModel.getOnOfferAcceptedObserver().observe(this) { onOfferAccepted() }
        viewModel.getOnErrorReceivedObserver().observe(this) { throwable -> showError(throwable) }
        viewModel.getOnLogoutObserver().observe(this) { openAuthPage() }
        viewModel.isInProgress.observe(this) { showHideProgress(it) }
    }

    private fun showHideProgress(isInProgress: Boolean) {
        binding.progressBar.visibility = if (isInProgress) View.VISIBLE else View.GONE
    }

    /**
     * Back never closes the screen directly; leaving goes through the exit dialog and logout.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun setClickListeners() {
        binding.btnExit.setOnClickListener {
            showExitDialog()
        }
    }

    /**
     * Retryable errors get a dialog whose repeat button invokes the error's own functionRetry; the
     * other error type gets a plain message dialog.
     */
    private fun showNoFatalError(error: NotFatalError) {
        if (error is NotFatalError.ErrorWithRestore) {
            errorDialog.showErrorDialog(
                error.message,
                false,
                this@ActivityOffer,
                { error.functionRetry.invoke() },
                false,
                ResourceHelper.getString(com.zenrorio.R.string.action_repeat_connection_gsop)
            )
        } else if (error is NotFatalError.ErrorWithoutRestore) {
            errorDialog.showErrorDialog(error.message, this@ActivityOffer)
        }
    }

    private fun showError(throwable: NotFatalError) {
        showNoFatalError(throwable)
    }

    private fun onOfferAccepted() {
        logd("onOfferAccepted: ", TAG)
        // Returns the launching intent, so the caller gets its own payload extras back together
        // with RESULT_OK.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun openAuthPage() {
        logd("openAuthPage: ", TAG)
        // RESULT_CANCELED tells the caller the user was logged out instead of accepting.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun showExitDialog() {
        exitDialogImpl.createExitDialog(this, getString(R.string.auth_msg_eula_warning)) {
            viewModel.logoutUser()
        }
    }

    /**
     * With no payload, finish() runs without setResult, so the caller sees Android's default
     * cancelled result.
     */
    private fun addActionFragment() {
        (intent.extras?.openPayload())?.let { payload ->
            supportFragmentManager.beginTransaction()
                .add(binding.inputDataContainer.id, FragmentOffer.newInstance(payload))
                .commit()
        } ?: finish()
    }
}
