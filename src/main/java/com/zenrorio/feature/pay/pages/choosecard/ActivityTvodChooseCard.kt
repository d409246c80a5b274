/*
 * Runs the TVOD purchase flow. It reads a PayItem from the launch intent, hands it to
 * ChooseCardViewModel, and reacts to the view model's LiveData by swapping fragments in
 * android.R.id.content, opening a web payment page or showing errors. The card-choice fragment
 * comes first. A wait fragment is added over it while a direct payment is pending, and a result
 * fragment replaces the content once a confirmation arrives. The activity finishes when the view
 * model emits a result code or when the result fragment posts its fragment result.
 */
package com.zenrorio.feature.pay.pages.choosecard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.leanback.widget.GuidedAction
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityChooseCardNewBinding
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.toContentType
import com.zenrorio.feature.pay.guided.action.GuidedOfferAction
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.feature.pay.pages.payweb.ActivityPayWeb
import com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPayment
import com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult
import com.zenrorio.feature.router.SignalStateActivity
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tvod.model.Payload
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class ActivityTvodChooseCard :
    SignalStateActivity<ActivityChooseCardNewBinding>(R.layout.activity_choose_card_new), KoinComponent {
    companion object {
        private const val TAG = "ActivityTvodChooseCard"
        /**
         * Extra key under which getLaunchIntent stores the PayItem and openLaunchBundle reads it
         * back.
         */
        const val requestBundleKey =
            "com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard.REQUEST"
        /**
         * Extra key holding the PayResult sent back to the caller together with resultKey.
         */
        const val resultBundleKey =
            "com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard.RESULT_BUNDLE"

        // Result code set when a pay result is returned to the caller
        val resultKey = 180661575

        /**
         * Returns null when no PayResult is stored under resultBundleKey.
         */
        fun openResultBundle(bundle: Bundle): PayResult? {
            return bundle.getParcelable(resultBundleKey)
        }

        private fun openLaunchBundle(bundle: Bundle?): PayItem? {
            return bundle?.getParcelable(requestBundleKey)
        }

        /**
         * onCreate requires this extra, since a launch without it makes the non-null assertion
         * there throw.
         */
        fun getLaunchIntent(context: Context, payItem: PayItem): Intent {
            return Intent(context, ActivityTvodChooseCard::class.java).putExtra(
                requestBundleKey,
                payItem
            )
        }

        /**
         * The cast assumes the action is a GuidedOfferAction, so any other GuidedAction throws
         * ClassCastException; the film id is taken from reloadActionsId.
         */
        fun getPayBundle(buyItem: BuyItem, action: GuidedAction): PayItem.FilmItem {
            return PayItem.FilmItem(
                filmId = buyItem.reloadActionsId,
                contentType = buyItem.toContentType(),
                offerItem = (action as GuidedOfferAction).offerItem,
                balance = buyItem.balance
            )
        }

        /**
         * Builds the same FilmItem from raw values; balance defaults to null when the caller has
         * none.
         */
        fun getPayBundle(
            filmId: String,
            offerItem: OfferItem?,
            contentType: ContentType,
            balance: Double? = null
        ): PayItem {
            return PayItem.FilmItem(
                filmId = filmId,
                contentType = contentType,
                offerItem = offerItem,
                balance = balance
            )
        }
    }

    /**
     * Bound from the R.id.container view rather than from the activity's root layout.
     */
    override val binding: ActivityChooseCardNewBinding by viewBinding(ActivityChooseCardNewBinding::bind, R.id.container)

    private val viewModel: ChooseCardViewModel by viewModel()

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires; the web page's result code is forwarded to the view model.
     */
    private val startWebPayForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.setResult(it.resultCode)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The PayItem is mandatory: a missing extra throws here.
        viewModel.setPayBundle(openLaunchBundle(intent?.extras)!!)
        viewModel.showWaitPage.observe(this) { showWaitDirectPaymentPage(it) }
        viewModel.showProgressBar.observe(this) { showProgressBar(it) }
        // Null emissions on the error streams are ignored.
        viewModel.errorGetOrderResult.observe(this) { it?.let(::showErrorDialog) }
        viewModel.onSuccessPayload.observe(this, this::onSuccessPayload)
        viewModel.onErrorPayload.observe(this, this::onErrorPayload)
        viewModel.resultCode.observe(this, this::onResultCode)
        viewModel.dialogError.observe(this) { it?.let(::showErrorDialog) }
        viewModel.onErrorConnection.observe(this) { it?.let(::showErrorDialog) }
        viewModel.isNoInternetConnectionObservable.observe(this, this::connectionLost)
        viewModel.mdsConnectionStateObserver.observe(this) { updateSignalState(it) }
        // Only on a fresh start, because after recreation the fragment manager restores its
        // fragments and adding again would stack a second FragmentChooseCard.
        if (savedInstanceState == null) startChooseCardFragment()
        // Registered on every create because listeners are not restored with fragments; it is tied
        // to this activity's lifecycle.
        registerFragmentResultListener()
    }

    private fun registerFragmentResultListener() {
        supportFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.RESULT",
            this
        ) { _, bundle ->
            onPayResultReceived(FragmentWaitDirectPaymentResult.openResultBundle(bundle))
        }
    }

    private fun onPayResultReceived(payResult: PayResult?) {
        // A null result finishes with RESULT_OK and no data; otherwise resultKey is the result
        // code and the PayResult is attached for openResultBundle to unpack.
        if (payResult == null) setResult(RESULT_OK) else setResult(resultKey,
            Intent().putExtra(resultBundleKey, payResult))
        finish()
    }

    private fun showProgressBar(show: Boolean) {
        binding.progressBar.visibility = show.then(View.VISIBLE, View.GONE)
    }

    /**
     * Passes the code unchanged to the caller, then closes the activity.
     */
    private fun onResultCode(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    private fun onErrorPayload(payload: Payload) {
        // Only order and confirmation payloads are handled; any other Payload subtype is ignored.
        when (payload) {
            is Payload.GetOrder -> onErrorGetOrderPayload(payload)
            is Payload.GetConfirmation -> onErrorGetConfirmationPayload(payload)
            else -> {}
        }
    }

    private fun onErrorGetConfirmationPayload(payload: Payload.GetConfirmation) {
        // Only the first content item's message is shown, and a null message becomes an empty
        // string.
        onConfirmationMessageError(payload.contentItems.first().message ?: "")
    }

    private fun onErrorGetOrderPayload(payload: Payload.GetOrder) {
        // Falls back to the generic error text when the order carries no message.
        viewModel.hideWaitPage()
        showErrorDialog(payload.message ?: ResourceHelper.getString(R.string.msg_general_error))
    }

    private fun onSuccessPayload(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> onSuccessGetOrderPayload(payload)
            is Payload.GetConfirmation -> onSuccessGetConfirmationPayload(payload)
            else -> {}
        }
    }

    private fun onSuccessGetConfirmationPayload(payload: Payload.GetConfirmation) {
        onConfirmationMessageIsSuccessful(payload.contentItems.first().message ?: "")
    }

    private fun onSuccessGetOrderPayload(payload: Payload.GetOrder) {
        // With no URL nothing happens, and the current page stays shown.
        payload.url?.let { openWebPayPage(url = it) }
    }

    private fun openWebPayPage(url: String) {
        startWebPayForResult.launch(activityPayWebIntent(url))
    }

    private fun activityPayWebIntent(url: String): Intent {
        return Intent(this, ActivityPayWeb::class.java).putExtras(bundleOf(ActivityPayWeb.WEB_PAY_PAGE_URL to url))
    }

    private fun onConfirmationMessageError(message: String) {
        getContentFragment()?.let {
            // The exact class is compared, so a subclass of FragmentWaitDirectPayment takes the
            // dialog branch. With no fragment in android.R.id.content, nothing is shown.
            if (it.javaClass == FragmentWaitDirectPayment::class.java) showResultFragment(
                isSuccessFull = false,
                message = message
            )
            else showErrorDialog(message)
        }
    }

    private fun onConfirmationMessageIsSuccessful(message: String) {
        getContentFragment()?.let {
            // On the wait page, success goes to the result fragment and the view model reloads
            // actions. Elsewhere a toast is shown and RESULT_OK is handed to the view model.
            if (it.javaClass == FragmentWaitDirectPayment::class.java) {
                showResultFragment(isSuccessFull = true, message = message)
                viewModel.loadActionsForSuccessConfirmation()
            } else {
                showToast(message)
                viewModel.setResult(Activity.RESULT_OK)
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(
            baseContext,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun getContentFragment(): Fragment? {
        // Every fragment here is added to android.R.id.content, so this returns the most recently
        // added one there, or null before any is added.
        return supportFragmentManager.findFragmentById(android.R.id.content)
    }

    private fun showErrorDialog(message: String) {
        getContentFragment()?.let {
            // Errors during a direct payment go to the result fragment; any other page gets
            // errorDialogImpl's dialog.
            if (it.javaClass == FragmentWaitDirectPayment::class.java) showResultFragment(
                isSuccessFull = false,
                message = message
            )
            else errorDialogImpl.showErrorDialog(message, this)
        }
    }

    private fun showWaitDirectPaymentPage(show: Boolean) {
        if (show) {
            // Hides the progress bar so it does not show over the wait page.
            showProgressBar(false)
            openWaitPaymentFragment()
        } else {
            getContentFragment()?.let {
                // Only a wait fragment on top is removed. commitNow applies it at once, so a
                // following replace sees the updated state.
                if (it is FragmentWaitDirectPayment) {
                    supportFragmentManager.beginTransaction().run {
                        remove(it)
                        commitNow()
                    }
                }
            }
        }
    }

    private fun showResultFragment(isSuccessFull: Boolean, message: String) {
        // Removes the wait fragment first so the replace leaves no stacked page.
        showWaitDirectPaymentPage(false)
        supportFragmentManager.beginTransaction().run {
            // replace removes every fragment in android.R.id.content, including
            // FragmentChooseCard, so the result page shows alone.
            replace(
                android.R.id.content,
                FragmentWaitDirectPaymentResult.newInstance(isSuccessFull, message)
            )
            commit()
        }
    }

    private fun openWaitPaymentFragment() {
        supportFragmentManager.beginTransaction().run {
            // Uses add rather than replace: the card fragment stays underneath, so removing the
            // wait page reveals it again.
            add(android.R.id.content, FragmentWaitDirectPayment())
            commit()
        }
    }

    private fun startChooseCardFragment() {
        supportFragmentManager.beginTransaction().run {
            // First page of the flow. It is not put on the back stack, so Back finishes the
            // activity.
            add(android.R.id.content, FragmentChooseCard())
            commit()
        }
    }
}
