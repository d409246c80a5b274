/*
 * Shows the payment page for the tariff passed in the arguments under "tariff", either as an
 * amount field for a balance top-up or as a list of buttons, one per service. It observes the
 * activity-shared ViewModelTariff for the receipt address, payment messages, a progress flag and
 * the pay basket response, then calls loadPaymentData so those observers receive data. Text
 * watchers and a focus listener validate the price and receipt fields and switch the continue
 * button and the buttons list on or off together through blockNextEvent. Choosing a service or
 * pressing continue checks the connection and opens the card-choice screen, and a non-null basket
 * response opens a web pay page. Whatever either screen returns, the host activity is finished.
 */
package com.zenrorio.feature.pay.pages.tariff

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.databinding.FragmentTariffBinding
import com.zenrorio.feature.pay.pages.choosecard.ActivityTariffPayChooseCard
import com.zenrorio.feature.pay.pages.payweb.ActivityPayWeb
import com.zenrorio.feature.pay.pages.tariff.presenter.TariffButtonPresenter
import com.zenrorio.feature.pay.subscription.model.TariffGeneralization
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.registerForActivityResult
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.BaseFragment
import com.zenrorio.validator.MailValidator
import com.zenrorio.validator.Validator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragmentTariff : BaseFragment<FragmentTariffBinding>(R.layout.fragment_tariff), KoinComponent {

    companion object {
        /**
         * The bundle must hold a TariffGeneralization under the key "tariff", because
         * onViewCreated, setTariffMod and the price check all cast that value back.
         */
        fun getInstance(bundle: Bundle): FragmentTariff {
            return FragmentTariff().apply {
                arguments = bundle
            }
        }
    }

    override val binding: FragmentTariffBinding by viewBinding(FragmentTariffBinding::bind)

    private val mailValidator: MailValidator by inject()
    /**
     * sharedViewModel scopes the view model to the host activity, so other fragments of that
     * activity see the same instance and LiveData values.
     */
    private val viewModelTariff: ViewModelTariff by sharedViewModel()

    private var errorDialog: Dialog? = null
    /**
     * Registered while the fragment is being constructed, before it is created, as the Activity
     * Result API requires; the callback ignores the result and finishes the host activity.
     */
    private val tariffResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult { requireActivity().finish() }

    /**
     * Resolved once at construction through ResourceHelper rather than through the fragment's
     * context, which is not attached yet at that point.
     */
    private val errorMailInvalid = ResourceHelper.getString(R.string.register_err_email_invalid)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModelTariff.receiptAddress.observe(viewLifecycleOwner, ::setReceiptHint)

        viewModelTariff.payServiceBasketResponseType
            .observe(viewLifecycleOwner) { billingResponse ->
                onPayServiceReponsed(billingResponse)
            }

        viewModelTariff.paymentMessages.observe(viewLifecycleOwner) {
            logd("getPaymentMessages ", "ViewModelTariff")

            // The messages map is keyed by server text IDs; a missing key leaves the matching
            // TextView with null text.
            binding.renewAllInfo.text = it["ott.payment.renewalinfo"]
            binding.paymentSystemInfo.text = it["ott.payment.bank.alerttext"]
            binding.paymentCommission.text = it["ott.payment.bank.description"]
        }

        viewModelTariff.payPageReceiveProgressBar.observe(viewLifecycleOwner) { progress ->
            binding.progressBar.visibility = if (progress) VISIBLE else GONE
            // Continue is enabled only when nothing is loading, no price error is shown, the price
            // field is not empty, and the receipt field is either hidden or holds an address the
            // validator accepts.
            binding.continuePay.isEnabled = !progress &&
                binding.textPriceLayout.error.isNullOrEmpty() &&
                !binding.editTextPriceLayout.text.isNullOrEmpty() &&
                (binding.textReceiptLayout.visibility != VISIBLE ||
                    mailValidator.validate(binding.editTextReceipt.text?.toString()) is Validator.ValidateState.Valid)
        }

        binding.editTextPriceLayout.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //Not implemented
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //Not implemented
                }

                override fun afterTextChanged(s: Editable?) {
                    onPriceTextChangedListener(s.toString())
                }
            },
        )

        binding.editTextReceipt.addTextChangedListener(
            object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    //Not implemented
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    //Not implemented
                }

                override fun afterTextChanged(s: Editable?) {
                    // Passing the focus state means the error is only cleared while typing, and
                    // validation waits until the field loses focus.
                    onEmailTextChangedListener(s.toString(), binding.editTextReceipt.isFocused)
                }
            },
        )

        // Losing focus runs the same check as a text change, so leaving the field with a bad
        // address shows the error and disables both actions.
        binding.editTextReceipt.setOnFocusChangeListener { _, hasFocus ->
            val text = binding.editTextReceipt.text
            onEmailTextChangedListener(text?.toString(), hasFocus)
        }

        logd("onViewCreated", "FragmentTariff")

        (arguments?.get("tariff") as TariffGeneralization?)?.also { tariff ->
            if (tariff.services.size == 1 && tariff.services[0].tariffId == "__balance__") {
                setBalanceMod(tariff)
            } else {
                setTariffMod()
            }
        }

        binding.tariffName.text = (arguments?.get("tariff") as TariffGeneralization).name
        // The observers above are registered first, so the values this load produces reach the
        // views.
        viewModelTariff.loadPaymentData()
    }

    /**
     * A null response means no basket came back; the bank-unavailable text is shown only if the
     * messages map already holds it, otherwise nothing is shown.
     */
    private fun onPayServiceReponsed(response: PayServiceBasketResponseType?) {
        if (response != null) {
            onGetPayServiceBasketFinished(response)
        } else {
            viewModelTariff.paymentMessages.value?.get("ott.payment.bank.notavailpaytext")?.let { message ->
                showErrorDialog(
                    message,
                    { view ->
                        when (view.id) {
                            R.id.positive -> errorDialog?.dismiss()
                        }
                    },
                    R.layout.basic_dialog_one_action,
                )
            }
        }
    }

    private fun showErrorDialog(
        exceptionMessage: String,
        listener: View.OnClickListener,
        viewId: Int,
    ) {
        // Each call replaces errorDialog, so the positive button dismisses only the latest dialog;
        // if no activity is available, no dialog is built and the field becomes null.
        errorDialog = getLifecycleActivity()?.let { context ->
            Dialog(context).apply {
                setContentView(viewId)
                setOnCancelListener { it.dismiss() }
                findViewById<TextView>(R.id.description)?.text = exceptionMessage
                findViewById<Button>(R.id.positive)?.setOnClickListener(listener)
                findViewById<Button>(R.id.negative)?.setOnClickListener(listener)
                show()
            }
        }
    }

    /**
     * The basket's results value is handed to the web pay screen as its page URL, and its return
     * finishes this activity through tariffResultLauncher.
     */
    private fun onGetPayServiceBasketFinished(basket: PayServiceBasketResponseType) {
        tariffResultLauncher.launch(
            Intent(
                getLifecycleActivity(),
                ActivityPayWeb::class.java,
            ).apply {
                putExtras(
                    Bundle().apply {
                        putString("WEB_PAY_PAGE_URL", basket.results)
                    },
                )
            },
        )

        logd(basket.toString(), "FragmentTariff")
    }

    /**
     * While focused, only the error is cleared; after focus leaves, an invalid address disables
     * both actions, and a valid one recomputes them from the price and receipt state.
     */
    private fun onEmailTextChangedListener(emailText: String?, focused: Boolean) {
        if (focused) {
            binding.textReceiptLayout.error = null
        } else {
            when (mailValidator.validate(emailText)) {
                is Validator.ValidateState.InValid -> {
                    blockNextEvent(false)
                    showReceiptError()
                }
                is Validator.ValidateState.Valid -> checkContinuePayButtonState()
            }
        }
    }

    private fun showReceiptError() {
        binding.textReceiptLayout.error = errorMailInvalid
    }

    /**
     * Both actions are enabled only with a valid receipt and, when the price field is shown, no
     * price error and a non-empty price.
     */
    private fun checkContinuePayButtonState() {
        // For example, with the receipt field hidden and the price field hidden, as in tariff
        // mode, both actions are enabled; with the price field shown but empty, they stay
        // disabled.
        blockNextEvent(isReceiptAddressSucceed() &&
            (binding.textPriceLayout.visibility != VISIBLE ||
                (binding.textPriceLayout.error.isNullOrEmpty() &&
                    !binding.editTextPriceLayout.text.isNullOrEmpty())))
    }

    /**
     * Built from the receipt field's visibility and whether its layout shows an error; the
     * validator is not run here, so the result depends on onEmailTextChangedListener having set or
     * cleared that error.
     */
    private fun isReceiptAddressSucceed(): Boolean {
        return (binding.textReceiptLayout.visibility == VISIBLE).then(
            binding.textReceiptLayout.error.isNullOrEmpty(),
            true,
        )
    }

    /**
     * The continue button and the tariff buttons list are always switched together, so a single
     * flag governs both payment modes.
     */
    private fun blockNextEvent(isEnabled: Boolean) {
        binding.continuePay.isEnabled = isEnabled
        binding.buttonsAdapter.isEnabled = isEnabled
    }

    private fun onPriceTextChangedListener(priceText: CharSequence?) {
        // An emptied field clears any range error but keeps both actions disabled until a number
        // is entered.
        if (priceText.isNullOrEmpty()) {
            binding.textPriceLayout.error = null
            blockNextEvent(false)
        } else {

            (arguments?.get("tariff") as TariffGeneralization?)?.apply {
                // Bounds come from the payment messages, and a missing or empty value falls back;
                // for example, a minamount of "100" gives 100.0.
                val min: Double = viewModelTariff.paymentMessages.value?.get(
                    "ott.payment.bank.minamount",
                )?.let { if (it.isNotEmpty()) it.toDouble() else null } ?: Double.MIN_VALUE

                val max: Double = viewModelTariff.paymentMessages.value?.get(
                    "ott.payment.bank.maxamount",
                )?.let { if (it.isNotEmpty()) it.toDouble() else null } ?: Double.MAX_VALUE

                val currentPrice: Double = try {
                    priceText.toString().toDouble()
                } catch (e: NumberFormatException) {
                    blockNextEvent(false)
                    binding.textPriceLayout.error =
                        String.format(
                            "%s %s руб., %s %s",
                            getString(R.string.payment_offers_err_summ_invalid1),
                            min,
                            getString(R.string.payment_offers_err_summ_invalid2),
                            max,
                        )
                    return
                }
                logd("current money $currentPrice $min $max", "ViewModelTariff")

                // With min 100.0 and max 15000.0, an input of "50" shows the two-decimal range
                // error and disables both actions, while "500" clears the error and stores 500.0.
                if (currentPrice < min || currentPrice > max) {
                    blockNextEvent(false)
                    binding.textPriceLayout.error =
                        String.format(
                            "%s %.2f руб.,\n%s %.2f руб.",
                            getString(R.string.payment_offers_err_summ_invalid1),
                            min,
                            getString(R.string.payment_offers_err_summ_invalid2),
                            max,
                        )
                } else {
                    binding.textPriceLayout.error = null
                    // The accepted amount is written into the first service of the tariff read
                    // from the arguments, then both actions are re-evaluated.
                    services[0].tariffPrice = priceText.toString().toDouble()
                    checkContinuePayButtonState()
                }
            }
        }
    }

    private fun setReceiptHint(inputField: BillingInputField) {
        // Checked in order: a stored email wins, then a stored phone number; if neither is
        // present, the receipt input is shown and both actions stay disabled until a valid address
        // is entered.
        when {
            inputField.email.isNotEmpty() -> {
                binding.whereSendReceipt.text =
                    String.format(
                        "%s %s.\n%s",
                        getString(R.string.payment_offers_msg_receipt_email),
                        inputField.email,
                        getString(R.string.payment_offers_msg_mailchange),
                    )
            }
            inputField.mobilePhone.isNotEmpty() -> {
                binding.whereSendReceipt.text = String.format(
                    "%s %s.\n%s",
                    getString(R.string.payment_offers_msg_receipt_phone),
                    inputField.mobilePhone,
                    getString(R.string.payment_offers_msg_phonechange),
                )
            }
            else -> {
                blockNextEvent(false)
                binding.textReceiptLayout.visibility = VISIBLE
                binding.whereSendReceipt.text =
                    ResourceHelper.getString(R.string.payment_offers_msg_receipt_email)

                binding.textReceiptLayout.hint = ResourceHelper.getString(R.string.register_form_input_email)
                binding.textReceiptLayout.requestFocus()
            }
        }
    }

    /**
     * Passed to TariffButtonPresenter in setTariffMod, so every service button routes its click
     * here with its own TariffInfo.
     */
    val onClickListener = object : TariffOnClickListener {

        override fun onTariffClicked(tariffInfo: TariffInfo) {
            // A failed receipt check only shows the error; on success, the connection check gates
            // launching the card-choice screen, which receives an email only if the receipt field
            // is visible.
            if (isReceiptAddressSucceed()) {
                viewModelTariff.checkConnection {
                    tariffResultLauncher.launch(
                        Intent(
                            requireContext(),
                            ActivityTariffPayChooseCard::class.java,
                        ).apply {
                            putExtras(
                                Bundle().apply {
                                    putParcelable(ActivityTariffPayChooseCard.TARIFF, tariffInfo)
                                    if (binding.textReceiptLayout.visibility == VISIBLE) {
                                        putString(ActivityTariffPayChooseCard.Email, getEmail())
                                    }
                                },
                            )
                        },
                    )
                }
            } else {
                showReceiptError()
            }
        }
    }

    /**
     * One button is built for each service of the tariff, in list order.
     */
    private fun setTariffMod() {
        binding.buttonsAdapter.visibility = VISIBLE

        binding.buttonsAdapter.adapter = ItemBridgeAdapter(
            createButtonsAdapter(
                (arguments?.get("tariff") as TariffGeneralization).services,
                onClickListener,
            ),
        )
    }

    /**
     * Wires continue to pay with the single balance service, then shows the price field; the
     * returned requestFocus result is ignored by onViewCreated.
     */
    private fun setBalanceMod(tariffGeneralization: TariffGeneralization): Boolean {
        binding.continuePay.visibility = VISIBLE

        binding.continuePay.setOnClickListener {
            viewModelTariff.checkConnection {
                tariffResultLauncher.launch(
                    Intent(
                        requireContext(),
                        ActivityTariffPayChooseCard::class.java,
                    ).apply {
                        putExtras(
                            Bundle().apply {
                                putParcelable(ActivityTariffPayChooseCard.TARIFF, tariffGeneralization.services[0])
                                if (binding.textReceiptLayout.visibility == VISIBLE) {
                                    putString(ActivityTariffPayChooseCard.Email, getEmail())
                                }
                            },
                        )
                    },
                )
            }
        }

        binding.textPriceLayout.visibility = VISIBLE
        return binding.textPriceLayout.requestFocus()
    }

    fun getEmail(): String? {
        // An email already known from the receipt address is preferred; otherwise the text typed
        // into the receipt field is returned.
        return if (viewModelTariff.receiptAddress.value?.email.isNullOrEmpty()) {
            binding.editTextReceipt.text.toString()
        } else {
            viewModelTariff.receiptAddress.value?.email
        }
    }

    private fun createButtonsAdapter(
        services: List<TariffInfo>,
        listener: TariffOnClickListener,
    ): ArrayObjectAdapter {
        return ArrayObjectAdapter(
            TariffButtonPresenter(
                listener,
            ),
        ).also {
            // Inserting at index 0 keeps the services in their original order in the adapter.
            it.addAll(0, services)
        }
    }
}
