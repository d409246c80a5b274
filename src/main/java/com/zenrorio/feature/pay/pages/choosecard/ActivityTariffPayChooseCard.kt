/*
 * Lets the user choose how to pay for a tariff: with a saved card, from the account balance
 * (LkCard) or with a new card. onCreate copies the tariff and email from the intent extras into
 * the view model, subscribes to its LiveData streams and then calls loadAll. Clicks on list items
 * go through one shared listener to the view model's pay methods, and the outcome comes back
 * through payResult. Depending on that outcome, the screen closes with RESULT_OK, shows a fader
 * panel or error dialog, or opens ActivityPayWeb for a new card and passes on that screen's
 * RESULT_OK. Moving the selection through the list shows or hides the offer switch and the
 * low-balance note.
 */
package com.zenrorio.feature.pay.pages.choosecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.android.payment.model.billing.TariffPaymentResult
import com.zenrorio.databinding.ActivityChooseCardBinding
import com.zenrorio.feature.pay.pages.addcard.AddOfferCardButtonPresenter
import com.zenrorio.feature.pay.pages.addcard.ViewModelActivityChooseCard
import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem
import com.zenrorio.feature.pay.pages.choosecard.presenter.CardOnClickListener
import com.zenrorio.feature.pay.pages.payweb.ActivityPayWeb
import com.zenrorio.feature.router.SignalStateActivity
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.pay.CardButtonPresenter
import com.zenrorio.ui.presenter.card.pay.UserBillCardPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivityTariffPayChooseCard : SignalStateActivity<ActivityChooseCardBinding>(R.layout.activity_choose_card), KoinComponent {

    companion object {
        /**
         * Key looked up in the map from contentTexts; its value becomes the label of the add-card
         * switch.
         */
        private const val OFFER_KEY = "ott.payment.binding.offertext"
        val Email = "EMAIL"
        val TARIFF = "TARIFF"
        val REQUEST_CODE = 19
        val TAG = ActivityTariffPayChooseCard::class.java
    }

    /**
     * The binding is bound to the view with id container, not to the layout root.
     */
    override val binding: ActivityChooseCardBinding by viewBinding(ActivityChooseCardBinding::bind, R.id.container)

    internal val viewModel: ViewModelActivityChooseCard by viewModel()
    private val settingsRepository: SettingsRepository by inject()
    /**
     * Replaced by a new adapter every time payMethods emits a list.
     */
    private var mainAdapter: ArrayObjectAdapter? = null
    /**
     * One listener shared by all three presenters. Each callback only forwards to the view model.
     * The add-card callback passes the switch's checked state as it is at click time.
     */
    private val onClickListener = object : CardOnClickListener {
        override fun onCardClicked(cardBinding: PayMethodItem.Card) =
            viewModel.performPayBindingCard(cardBinding)

        override fun onAddCardClicked() =
            viewModel.performPayNewCard(binding.cardAddSwitch.isChecked)

        override fun onUserBillClicked(userBill: PayMethodItem.LkCard) =
            viewModel.performPayLkCard()
    }
    /**
     * Maps each PayMethodItem subclass to its presenter, so one list can mix saved cards, the
     * account balance item and the add-card button.
     */
    private val cardPresenterSelector: PresenterSelector =
        CustomClassPresenterSelector()
            .addClassPresenter(
                PayMethodItem.Card::class,
                CardButtonPresenter(onClickListener)
            )
            .addClassPresenter(
                PayMethodItem.LkCard::class,
                UserBillCardPresenter(onClickListener, settingsRepository)
            )
            .addClassPresenter(
                PayMethodItem.AddCard::class,
                AddOfferCardButtonPresenter(onClickListener)
            )

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. Only RESULT_OK closes this screen and reports success; any
     * other result leaves the user here to pick another method.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tariff is assigned only when the extra is present; otherwise the view model keeps
        // its current value.
        intent.extras?.getParcelable<TariffInfo>(TARIFF)?.let {
            viewModel.tariff = it
        }
        viewModel.email = intent.extras?.getString(Email)
        viewModelListeners()
    }

    private fun viewModelListeners() {
        viewModel.payMethods.observe(this, ::onPayMethodsLoaded)
        viewModel.tariffInfo.observe(this, ::onTariffInfoGet)
        viewModel.contentTexts.observe(this, ::onTextsLoaded)
        viewModel.progressBar.observe(this, ::onProgressBarVisibilityChanged)
        viewModel.progressBarLoadPage.observe(this) {
            binding.progressBarLoadPage.isVisible = it
        }
        // On recovery from a signal loss, the retry closes the error dialog and reloads the offer
        // texts and the cards with the balance, not everything that loadAll loads.
        viewModel.mdsConnectionState.observe(this) {
            updateSignalState(it) {
                errorDialogImpl.closeErrorDialog()
                viewModel.loadContentText()
                viewModel.loadCardsAndLkBalance()
            }
        }
        viewModel.isNoInternetConnectionObservable.observe(this, ::connectionLost)
        viewModel.payResult.observe(this, ::onPayResult)
        // Starts loading only after every observer above is registered.
        viewModel.loadAll()
    }

    /**
     * Maps each payment outcome to a UI reaction. Outcomes not listed are ignored and the screen
     * stays open.
     */
    private fun onPayResult(result: TariffPaymentResult?) {
        when (result) {
            is TariffPaymentResult.Error.Card ->
                showCommonErrorDialog(result.message)
            is TariffPaymentResult.Error.LkPay -> showFailedLkPay()
            is TariffPaymentResult.Success.LkPay -> showSuccessLkPay(result.message)
            is TariffPaymentResult.Success.BindingCardPay ->
                onPayExcitingCardResult(result.basket)
            is TariffPaymentResult.Success.NewCardPay ->
                onPayFromNewCardPrepared(result.basket)
            TariffPaymentResult.FetchDataError -> {
                val headerMessage = ResourceHelper.getString(R.string.msg_general_error)
                val message = ResourceHelper.getString(R.string.err_billing_generic_error)
                showFaderMessage(headerMessage, message, isError = true)
            }
            // A null result closes the screen without setting a result.
            null -> finish()
            else -> {}
        }
    }

    /**
     * Payment with a saved card has already finished here: the basket string is shown as the toast
     * text, and success is reported to the caller.
     */
    private fun onPayExcitingCardResult(message: String?) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showSuccessLkPay(message: String) {
        val headerMessage = ResourceHelper.getString(R.string.AccountNumber)
        showFaderMessage(headerMessage, message)
    }

    private fun showFailedLkPay() {
        val headerMessage = ResourceHelper.getString(R.string.AccountNumber)
        val message = ResourceHelper.getString(R.string.err_billing_generic_error)
        showFaderMessage(headerMessage, message, isError = true)
    }

    /**
     * Overlay panel whose button always closes the screen. The button takes focus so
     * remote-control navigation lands on it. The icon is shown only for errors.
     */
    private fun showFaderMessage(headerText: String, bodyText: String, isError: Boolean = false) {
        binding.faderGroup.visibility = View.VISIBLE
        binding.faderTitle.text = headerText
        binding.faderDescription.text = bodyText
        binding.faderButton.setOnClickListener { finish() }
        binding.faderButton.requestFocus()
        binding.faderIcon.visibility = isError.then(View.VISIBLE, View.GONE)
    }

    /**
     * A null text falls back to the generic billing error. Dismissing the dialog closes the
     * screen.
     */
    private fun showCommonErrorDialog(text: String? = null) {
        errorDialogImpl.showErrorDialog(text
                ?: ResourceHelper.getString(R.string.err_billing_generic_error),
            false,
            this,
            { finish() },
            false,
            ResourceHelper.getString(R.string.action_close)
        )
    }

    private fun onProgressBarVisibilityChanged(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * If OFFER_KEY is absent, the switch label is set to null and shows empty.
     */
    private fun onTextsLoaded(textsMap: Map<String, String>) {
        binding.cardAddSwitch.text =
            textsMap[OFFER_KEY]
    }

    /**
     * Builds the title as the header string, a space and the formatted price, e.g. "header" plus
     * "price" gives "header price". A null price sets the title to null.
     */
    private fun onTariffInfoGet(tariffInfo: TariffInfo) {
        binding.titleText.text = tariffInfo.tariffPrice?.let {
            String.format(
                "%s %s",
                ResourceHelper.getString(R.string.selectcard_header),
                it.toCorrectPriceWithCurrency(settingsRepository.currencyString)
            )
        }
    }

    private fun createButtonsAdapter(cards: List<PayMethodItem>): ArrayObjectAdapter {
        val buttonAdapter = ArrayObjectAdapter(cardPresenterSelector)
        // Inserting at index 0 keeps the order of the view model's list.
        buttonAdapter.addAll(0, cards)
        return buttonAdapter
    }

    /**
     * The basket string is sent to ActivityPayWeb as its page URL; the result arrives in
     * startForResult.
     */
    private fun onPayFromNewCardPrepared(basket: String?) {
        startForResult.launch(activityPayWebIntent(basket))
        basket.toString().logd("FragmentTariff")
    }

    private fun activityPayWebIntent(basket: String?): Intent {
        return Intent(this, ActivityPayWeb::class.java)
            .putExtras(bundleOf(ActivityPayWeb.WEB_PAY_PAGE_URL to basket))
    }

    /**
     * The selection listener captures this cards list, so positions index the same list the
     * adapter was built from. getOrNull yields null for an out-of-range position, and null falls
     * into the else branch.
     */
    private fun onPayMethodsLoaded(cards: List<PayMethodItem>) {
        mainAdapter = createButtonsAdapter(cards)
        binding.cardsAdapter.adapter = ItemBridgeAdapter(mainAdapter)
        binding.cardsAdapter.setOnChildSelectedListener { _, _, position, _ ->
            hideAdditionalInfo()
            val payMethodItem = cards.getOrNull(position)
            when (payMethodItem) {
                is PayMethodItem.LkCard -> showPayMethodItem(payMethodItem)
                // AddCard is matched by equality rather than by type.
                PayMethodItem.AddCard -> showAddCardSwitch()
                else -> {}
            }
        }
    }

    /**
     * Nothing extra is shown when the balance covers the price.
     */
    private fun showPayMethodItem(payMethodItem: PayMethodItem.LkCard) {
        if (!payMethodItem.isMoneyEnough) {
            showLkMoneyNotEnough()
        }
    }

    private fun showLkMoneyNotEnough() {
        binding.lkNoMoney.visibility = View.VISIBLE
    }

    private fun showAddCardSwitch() {
        binding.cardAddSwitch.visibility = View.VISIBLE
    }

    private fun hideAdditionalInfo() {
        binding.cardAddSwitch.visibility = View.GONE
        binding.lkNoMoney.visibility = View.GONE
    }

}
