/*
 * Shows one saved payment card, lets the user turn its auto-payment on or off or remove it, and
 * reports the outcome back to the calling screen. The card id comes in as the "CardBinding" intent
 * extra and is stored on the view model before anything loads. The view model then sends LiveData
 * updates that fill the card details, description and progress bar, show error dialogs, or end the
 * screen with a result. The button listeners are set again after each card update, so each one
 * acts on the newest card data.
 */
package com.zenrorio.feature.settings.pages.cardmanage

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.databinding.ActivityCardManageBinding
import com.zenrorio.databinding.ConfirmationDialogViewBinding
import com.zenrorio.feature.router.SignalStateActivity
import com.zenrorio.tools.helpers.ResourceHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException

class ActivityCardManage : SignalStateActivity<ActivityCardManageBinding>(R.layout.activity_card_manage) {

    private val viewModel by viewModel<CardManageActivityViewModel>()

    /**
     * The binding is attached to the view with id container inside the layout given to the
     * superclass.
     */
    override val binding by viewBinding(ActivityCardManageBinding::bind, R.id.container)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.cardAutoPayed.observe(this) { onCardAutoPayed(it) }
        viewModel.singleCardBinding.observe(this) { onCardBindingUpdated(it) }
        viewModel.isProcessInProgress.observe(this) { toggleProgressBar(it) }
        viewModel.onCardRemoved().observe(this) { onCardRemoved(it) }
        viewModel.descriptionTextListener().observe(this) { onDescriptionTextLoaded(it) }
        // The restore block clears the error dialog, then repeats the same two loads that onCreate
        // runs on first start.
        viewModel.mdsConnectionStateObserver.observe(this) { state ->
            // Reload the card data once the connection is restored
            updateSignalState(state) {
                errorDialogImpl.closeErrorDialog()
                viewModel.updateBinding()
                viewModel.loadDescriptionText()
            }
        }
        viewModel.httpException.observe(this) { onHttpExceptionReceived(it) }
        // This must be set before updateBinding below, because that call loads the card by this
        // id. A missing extra becomes an empty id.
        viewModel.bindingId = intent.extras?.getString("CardBinding") ?: ""
        with(binding) {
            with(fader) {
                // The fader covers the content until the first card arrives. onCardBindingUpdated
                // hides it again.
                visibility = View.VISIBLE
            }
        }
        viewModel.updateBinding()
        viewModel.loadDescriptionText()
        // The dialog gets empty text. The observed flag only chooses the all-connections-offline
        // variant.
        viewModel.isNoInternetConnectionObservable.observe(this) {
            errorDialogImpl.showErrorDialog(
                text = "",
                isAllConnectionOffline = it,
                context = this
            )
        }
    }

    /**
     * The list goes back under the same "CardBinding" key that this screen reads on entry, as a
     * Parcelable array with the auto-pay result code.
     */
    private fun onCardAutoPayed(cardBindings: List<CardBinding>) {
        val intent = Intent().apply {
            putExtras(Bundle().apply {
                putParcelableArray("CardBinding", cardBindings.toTypedArray())
            })
        }
        setResult(RESULT_CODE_ATOPAY, intent)
        finish()
    }

    /**
     * A null card is still written to the extra, so the caller gets the deleted result code with a
     * null parcelable.
     */
    private fun onCardRemoved(cardBinding: CardBinding?) {
        val intent = Intent().apply {
            putExtras(Bundle().apply {
                putParcelable("CardBinding", cardBinding)
            })
        }
        setResult(RESULT_CODE_DELETED, intent)
        finish()
    }

    private fun onHttpExceptionReceived(error: HttpException) {
        // Uses the HTTP status message of the response, or empty text when the exception has no
        // response.
        errorDialogImpl.showErrorDialog(error.response()?.message() ?: "", this)
    }

    private fun onDescriptionTextLoaded(description: String) {
        with(binding.contentText) {
            text = description
        }
    }

    private fun toggleProgressBar(visible: Boolean) {
        with(binding.progressBar) {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The fader is hidden only after the fields are filled, so partly filled views are never
     * shown.
     */
    private fun onCardBindingUpdated(cardBinding: CardBinding) {
        updateCardBindingData(cardBinding)
        with(binding.fader) {
            visibility = View.GONE
        }
    }

    /**
     * OK runs the action and then dismisses the dialog. Cancel runs optCancel if one was given and
     * then dismisses. Because the dialog is cancelable, back or an outside tap closes it without
     * calling either callback.
     */
    private fun showConfirmationDialog(
        confirmationMessage: String,
        optAction: () -> Unit,
        optCancel: (() -> Unit)? = null
    ) {
        val dialogBinding = ConfirmationDialogViewBinding.inflate(layoutInflater)
        val alertDialog: AlertDialog =
            AlertDialog.Builder(this, R.style.CustomDialog).setView(dialogBinding.root).create()
        alertDialog.setContentView(dialogBinding.root)
        alertDialog.setCancelable(true)
        dialogBinding.run {
            textViewDialogMessage.text = confirmationMessage
            actionOk.setOnClickListener {
                optAction()
                alertDialog.dismiss()
            }
            actionCancel.setOnClickListener {
                optCancel?.let { it() }
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    private fun updateCardBindingData(cardBinding: CardBinding) {
        with(binding) {
            // For example, the msg_card string, a space and maskedPan give a label such as
            // "<msg_card> <maskedPan>".
            cardName.text = StringBuilder().apply {
                append(getString(R.string.msg_card))
                append(" ")
                append(cardBinding.maskedPan)
            }.toString()
            cardType.text = cardBinding.paymentSystem
            initViewButtons()
            updateAutoPaymentMode(cardBinding)
        }
    }

    /**
     * Turning auto-payment off asks for confirmation, but turning it on calls the view model at
     * once. The button text and the visibility of the auto-pay marker follow
     * cardBinding.autoPayment.
     */
    private fun updateAutoPaymentMode(
        cardBinding: CardBinding
    ) = with(binding) {
        if (cardBinding.autoPayment) {
            actionEnableDisableAutoPay.text = ResourceHelper.getString(R.string.card_action_autopayment_unset)
            cardAutoPay.visibility = View.VISIBLE
            actionEnableDisableAutoPay.setOnClickListener {
                showConfirmationDialog(
                    StringBuilder().apply {
                        append(getString(R.string.card_autopayment_unset))
                        append(" ")
                        append(cardBinding.maskedPan)
                        append(getString(R.string.msg_question_mark))
                    }.toString(),
                    {
                        viewModel.onAutoPayDisableClicked()
                    }
                )
            }
        } else {
            actionEnableDisableAutoPay.text =
                ResourceHelper.getString(R.string.card_action_autopayment_set)
            cardAutoPay.visibility = View.GONE
            actionEnableDisableAutoPay.setOnClickListener {
                viewModel.onAutoPayEnableClicked()
            }
        }
        // Removal asks for confirmation whatever the auto-payment state, and its prompt uses the
        // delete label in place of the unset one.
        actionRemoveCard.setOnClickListener {
            showConfirmationDialog(
                StringBuilder().apply {
                    append(getString(R.string.card_action_delete))
                    append(" ")
                    append(cardBinding.maskedPan)
                    append(getString(R.string.msg_question_mark))
                }.toString(),
                {
                    viewModel.removeCard()
                }
            )
        }
    }

    private fun initViewButtons() {
        binding.run {
            actionCancel.text = ResourceHelper.getString(R.string.action_cancel)
            actionRemoveCard.text = ResourceHelper.getString(R.string.card_action_delete)
            // Cancel acts like the back button and sets no result of its own here.
            actionCancel.setOnClickListener {
                onBackPressed()
            }
        }
    }

    companion object {
        /**
         * The result codes tell the caller which outcome the returned "CardBinding" extra
         * describes: a removed card, or an updated list after an auto-pay change.
         */
        val REQUEST_CODE = 19
        val RESULT_CODE_DELETED = 0
        val RESULT_CODE_ATOPAY = 1
    }
}
