/*
 * Shows the card-binding consent screen: the user turns on a switch to allow continuing, can read
 * the offer, then opens a web page to add a card. Clicks go to ViewModelActivityAddCard, whose
 * observed streams drive navigation, text and progress, and the screen finishes once the web page
 * returns RESULT_OK.
 */
package com.zenrorio.feature.pay.pages.addcard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityAddCardBinding
import com.zenrorio.feature.offer.ActivityReadOffer
import com.zenrorio.feature.router.SignalStateActivity
import com.zenrorio.tools.helpers.ResourceHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityAddCard : SignalStateActivity<ActivityAddCardBinding>(R.layout.activity_add_card) {

    override val binding by viewBinding(ActivityAddCardBinding::bind, R.id.container)

    private val viewModel: ViewModelActivityAddCard by viewModel()

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires; any other result code, such as backing out, keeps this screen open.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listenViewModel()
        // Clicks do not navigate directly: the view model is told, and navigation runs only when
        // it emits true on the matching observable below.
        binding.btnContinue.setOnClickListener { viewModel.openAddWebBindingPage() }
        binding.btnShowOffer.setOnClickListener { viewModel.showOfferPage() }
        binding.switch1.setOnCheckedChangeListener { _, isChecked ->
            viewModel.isBtnAcceptEnabled(isChecked)
        }
    }

    private fun listenViewModel() {
        viewModel.mdsConnectionStateObserver.observe(this) { state ->
            updateSignalState(state) { viewModel.loadContentText() }
        }
        viewModel.isNoInternetConnectionObservable.observe(this) { connectionLost(it) }
        viewModel.webPageOpenClickedObservable.observe(this) { if (it) openAddWebBindingPage() }
        viewModel.showOfferPageClickedObservable.observe(this) { if (it) showOfferPage() }
        viewModel.errorString.observe(this) { Toast.makeText(this, ResourceHelper.getString(R.string.msg_general_error), Toast.LENGTH_SHORT).show() }
        viewModel.contentTextListner.observe(this) {
            // Missing keys become empty strings, so if only the create text is loaded the view
            // shows it followed by two blank lines.
            binding.contentText.text = String.format("%s\n\n%s", it["ott.payment.binding.create"] ?:"", it["ott.payment.binding.finishcreate"]?:"")
            binding.actionAcceptTextView.text = it["ott.payment.binding.offertext"]
        }
        viewModel.isBtnContinueEnabled.observe(this) { binding.btnContinue.isEnabled = it }
        // During a page load the controls become unclickable rather than disabled, so the enabled
        // state of btnContinue set from the switch is kept.
        viewModel.loadPageProgressObserver.observe(this) {
            binding.btnShowOffer.isClickable = !it
            binding.btnContinue.isClickable = !it
            binding.switch1.isClickable = !it
            binding.loadPageProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.nextSwitchFocusIdObservable.observe(this) { binding.switch1.nextFocusUpId = it }
    }

    private fun showOfferPage() {
        val intent = Intent(this, ActivityReadOffer::class.java)
        val value = viewModel.contentTextListner.value
        // Sends the licenceOtt text from the latest loaded map; before any load the extra is null.
        intent.putExtras(bundleOf("agreement" to value?.get("licenceOtt")))
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the text on every resume, including after onCreate and after returning from the
        // offer or web page.
        viewModel.loadContentText()
    }


    private fun openAddWebBindingPage() {
        activityResultLauncher.launch(Intent(this, ActivityWebAddCard::class.java))
    }
}
