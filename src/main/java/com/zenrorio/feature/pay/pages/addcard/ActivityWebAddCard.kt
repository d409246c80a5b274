/*
 * Shows a web page in a WebView where the user adds a card, loading whatever URL the view model
 * delivers. onCreate sets up the WebView, then subscribes to the view model's link, error,
 * connectivity and signal-state streams. A received link's results field is loaded, or the screen
 * closes if that field is null or empty. Main-frame load failures go to
 * viewModelAddCardPage.onErrorShowPage, and error messages open a one-button dialog whose confirm
 * or cancel closes the screen. Back always returns RESULT_OK.
 */
package com.zenrorio.feature.pay.pages.addcard

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.databinding.ActivityPayBinding
import com.zenrorio.feature.router.SignalStateActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityWebAddCard : SignalStateActivity<ActivityPayBinding>(R.layout.activity_pay) {

    override val binding: ActivityPayBinding by viewBinding(ActivityPayBinding::bind, R.id.container)

    private val viewModelAddCardPage: ViewModelAddCardWebPage by viewModel()

    private lateinit var errorDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configure the client and JavaScript before subscribing, so both are in place for any URL
        // the link observer loads.
        setUpWebView()

        viewModelAddCardPage.addCardBindingLinkListener().observe(this, { onAddCardLinkReceived(it) })
        viewModelAddCardPage.errorMessageListener().observe(this, { onErrorMessageReceived(it) })
        viewModelAddCardPage.isNoInternetConnectionObservable.observe(this) {
            connectionLost(it)
        }
        viewModelAddCardPage.mdsConnectionStateObserver.observe(this) { connectionState ->
            updateSignalState(connectionState) {
                // Passed to updateSignalState as the action that requests the add-card binding
                // again; that method decides when it runs.
                viewModelAddCardPage.postAddCardBinding()
            }
        }
    }

    private fun onErrorMessageReceived(errorMessage: String) {
        showErrorDialog(
            exceptionMessage = errorMessage,
            onClickListener = { view ->
                if (view.id == R.id.positive) {
                    // errorDialog is set in showErrorDialog right after show(), so it is
                    // initialised before any click can reach here.
                    errorDialog.dismiss()
                    finish()
                }
            },
            viewId = R.layout.basic_dialog_one_action
        )

    }

    private fun onAddCardLinkReceived(basketResponseType: PayServiceBasketResponseType) {
        openPayPage(basketResponseType.results)
    }

    private fun openPayPage(url: String?) {
        // A null or empty link closes the screen instead of loading a blank page.
        if (url.isNullOrEmpty()) finish()
        else {
            binding.webView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        // RESULT_OK is reported on every back press, whether or not a card was added.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        with(binding.webView) {
            setBackgroundColor(Color.BLACK)
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                init {
                    // Runs when the client is created in setUpWebView, so the progress bar shows
                    // from setup until the first onPageFinished.
                    binding.progressBar.isVisible = true
                }

                // This overload is only called from API 23 on, and it fires for any failed
                // resource, so only main frame failures are reported.
                @TargetApi(Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    if (request?.isForMainFrame == true) viewModelAddCardPage.onErrorShowPage()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.progressBar.isVisible = false
                    binding.webView.isVisible = true
                }
            }
        }
    }

    private fun showErrorDialog(exceptionMessage: String, onClickListener: View.OnClickListener, @LayoutRes viewId: Int) {
        Dialog(this).apply {
            setContentView(viewId)
            // Cancelling, by back or by touching outside, closes the activity just as the positive
            // button does.
            setOnCancelListener { dismiss();finish() }
            // Each lookup uses ?.let, so a layout passed as viewId that lacks one of these views
            // is still shown.
            findViewById<TextView>(R.id.description)?.let { it.text = exceptionMessage }
            findViewById<Button>(R.id.positive)?.let { it.setOnClickListener(onClickListener) }
            // The negative button gets the same listener, but that listener acts only on
            // R.id.positive, so tapping it does nothing.
            findViewById<Button>(R.id.negative)?.let { it.setOnClickListener(onClickListener) }
            show()
        }.also {
            // Kept in a field so the click listener can dismiss this dialog later.
            errorDialog = it
        }
    }

    companion object {
        const val REQUEST_CODE = 17
    }
}
