/*
 * Shows a payment page in a WebView, taking its URL from the launching intent's extras and
 * finishing at once if the extras or the URL are missing. The WebViewClient shows a progress bar
 * until a page finishes and passes only main-frame load errors to ActivityPayWebViewModel. The
 * view model answers through errorDialogText: a non-null text opens a one-action dialog whose
 * positive button or cancellation finishes the activity, while null dismisses any dialog already
 * shown. Leaving with the back button always sets RESULT_OK.
 */
package com.zenrorio.feature.pay.pages.payweb

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenrorio.R
import com.zenrorio.databinding.ActivityPayBinding
import com.zenrorio.tools.helpers.ui.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class ActivityPayWeb : BaseActivity<ActivityPayBinding>(R.layout.activity_pay), KoinComponent {

    companion object {
        /**
         * Extras key for the page URL that openPayPage reads.
         */
        const val WEB_PAY_PAGE_URL = "WEB_PAY_PAGE_URL"
        const val REQUEST_CODE = 18
    }

    /**
     * Assigned only in showErrorDialog, so it stays uninitialized until the first error text
     * arrives; each later dialog replaces the reference.
     */
    private lateinit var errorDialog: Dialog

    override val binding: ActivityPayBinding by viewBinding(ActivityPayBinding::bind, R.id.container)
    private val viewModel: ActivityPayWebViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The client is installed before any loadUrl, so the progress bar and the error callback
        // cover the first page.
        setUpWebView()

        val extras = intent.extras
        if (extras == null) {
            finish()
        } else {
            openPayPage(extras)
        }

        // This is registered even when finish was just called, because finish does not return from
        // onCreate.
        viewModel.errorDialogText.observe(this, ::onErrorTextReceived)
    }

    private fun onErrorTextReceived(errorMessage: String?) {
        if (errorMessage == null) {
            // No dialog may have been shown yet
            if (::errorDialog.isInitialized) {
                errorDialog.dismiss()
            }
        } else {
            // Only the positive button id closes the dialog and the activity; other clicks routed
            // to this listener do nothing.
            showErrorDialog(errorMessage, { v: View ->
                if (v.id == R.id.positive) {
                    errorDialog.dismiss()
                    finish()
                }
            }, R.layout.basic_dialog_one_action)
        }
    }

    private fun openPayPage(extras: Bundle) {
        val url = extras.getString(WEB_PAY_PAGE_URL)
        if (url == null) {
            finish()
        } else {
            binding.webView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        // Set before super so the result is already in place when the activity finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    @SuppressWarnings("SetJavaScriptEnabled")
    private fun setUpWebView() {
        binding.webView.setBackgroundColor(Color.BLACK)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            init {
                // Runs when the client object is constructed in setUpWebView, so the bar is
                // visible before the first load starts.
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // This fires for any failed request, including subresources, so only main frame
                // failures are reported.
                if (request.isForMainFrame) {
                    viewModel.onReceivedError()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Hidden each time a page finishes; nothing here shows it again for later
                // navigations.
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun showErrorDialog(
        exceptionMessage: String,
        onClickListener: View.OnClickListener,
        viewId: Int
    ) {
        val dialog = Dialog(this)
        dialog.setContentView(viewId)
        // Cancelling the dialog ends the activity, just as the positive button does.
        dialog.setOnCancelListener {
            it.dismiss()
            finish()
        }
        // Each lookup tolerates null, so a layout lacking one of these ids just skips that part.
        dialog.findViewById<TextView>(R.id.description)?.let {
            it.text = exceptionMessage
        }

        dialog.findViewById<Button>(R.id.positive)?.let {
            it.setOnClickListener(onClickListener)
        }
        dialog.findViewById<Button>(R.id.negative)?.let {
            it.setOnClickListener(onClickListener)
        }

        dialog.show()
        errorDialog = dialog
    }
}
