/*
 * Shows a leanback list of payment methods (bound cards, the account balance and an add-card
 * button) and passes each choice to the activity-shared ChooseCardViewModel, whose LiveData drives
 * the rest of the screen: title, receipt text, server texts, promo button, overlay pages and the
 * email-input request. When the view model emits an InputMailPayload, FragmentInputMail is added
 * on top and its answer comes back through a fragment result listener under a fixed request key.
 * That answer finishes the payment through performPayWithEmailReceived and pops the back stack.
 * Selecting a row first resets the extra hints, then shows the add-card switch or the low-balance
 * hint according to the item type and the current PayState.
 */
package com.zenrorio.feature.pay.pages.choosecard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.commit
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentChooseCardBinding
import com.zenrorio.feature.offer.FragmentReadText
import com.zenrorio.feature.pay.pages.addcard.AddContentCardButtonPresenter
import com.zenrorio.feature.pay.pages.choosecard.model.ChooseCardMessages
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem
import com.zenrorio.feature.pay.pages.choosecard.model.PayState
import com.zenrorio.feature.pay.pages.choosecard.presenter.CardOnClickListener
import com.zenrorio.feature.pay.pages.mail.FragmentInputMail
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.setExist
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.BaseFragment
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.pay.CardButtonPresenter
import com.zenrorio.ui.presenter.card.pay.UserBillCardPresenter
import com.zenrorio.ui.presenter.row.TitleActionButtonRowPresenter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragmentChooseCard : BaseFragment<FragmentChooseCardBinding>(R.layout.fragment_choose_card), KoinComponent {
    companion object {
        private const val TAG = "FragmentChooseCard"
    }

    override val binding: FragmentChooseCardBinding by viewBinding(FragmentChooseCardBinding::bind)
    private val settingsRepository: SettingsRepository by inject()
    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so its state is shared
     * with other fragments of that activity rather than tied to this fragment.
     */
    private val viewModel: ChooseCardViewModel by sharedViewModel()
    /**
     * Built during construction, but the listener reads binding only when a click happens, after
     * the view exists.
     */
    private val clickListener: View.OnClickListener = initClickListener()
    /**
     * onAddCardClicked reads cardAddSwitch at click time, so the value sent is whatever the user
     * has toggled by then.
     */
    private val onClickListener = object : CardOnClickListener {
        override fun onCardClicked(cardBinding: PayMethodItem.Card) = viewModel.performPayBinding(cardBinding.bindingId)
        override fun onAddCardClicked() = viewModel.performPayAddCard(binding.cardAddSwitch.isChecked)
        override fun onUserBillClicked(userBill: PayMethodItem.LkCard) = viewModel.performPayLk()
    }
    /**
     * Each PayMethodItem subclass is bound to its own presenter, and all of them report clicks to
     * the same onClickListener above.
     */
    private val cardPresenterSelector: PresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(PayMethodItem.Card::class, CardButtonPresenter(onClickListener))
        .addClassPresenter(PayMethodItem.LkCard::class, UserBillCardPresenter(onClickListener, settingsRepository))
        .addClassPresenter(PayMethodItem.AddCard::class, AddContentCardButtonPresenter(onClickListener))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initButtonsClickListeners()
        initObservers()
    }

    private fun initObservers() {
        with(viewLifecycleOwner) {
            viewModel.title.observe(this, this@FragmentChooseCard::onTitleReceived)
            viewModel.receiptInfo.observe(this, this@FragmentChooseCard::onReceiptInfoReceived)
            viewModel.payMethods.observe(this, this@FragmentChooseCard::onCardBindingsReceived)
            viewModel.inputMail.observe(this, this@FragmentChooseCard::showInputMailPage)
            // A null message set is skipped, so the texts shown earlier stay in place.
            viewModel.serverMessages.observe(this) { it?.let(this@FragmentChooseCard::onServerTextsReceived) }
            viewModel.promoButton.observe(this, ::onPromoButtonStateChanged)
            viewModel.overlayText.observe(this, ::onOverlayTextReceived)
        }

        // This key string is repeated in the listener and in onDestroyView, and all three copies
        // must stay equal or results are missed or never cleared.
        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST",
            viewLifecycleOwner,
            fragmentResultListener()
        )
    }

    /**
     * A null payload is ignored. replace swaps out the current content view, and the back stack
     * entry lets Back return here.
     */
    private fun onOverlayTextReceived(fragmentReadPayload: FragmentReadText.Payload?) {
        fragmentReadPayload ?: return
        parentFragmentManager.commit {
            addToBackStack("FragmentReadText")
            replace(android.R.id.content, FragmentReadText.newInstance(fragmentReadPayload))
        }
    }

    private fun onPromoButtonStateChanged(isPromoButtonEnabled: Boolean) {
        binding.promoButton.setVisible(isPromoButtonEnabled)
    }

    /**
     * Clears the result listener by the same key so that it ends with this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        parentFragmentManager.clearFragmentResultListener("com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST")
    }

    private fun onServerTextsReceived(messages: ChooseCardMessages) {
        onLegalTextReceived(messages.legalText)
        onSubsProlongationReceived(messages.renewalinfo)
        onOfferTextReceived(messages.offertext)
    }

    private fun onLegalTextReceived(legalText: String?) {
        binding.legalText.text = legalText
    }

    private fun onOfferTextReceived(offer: String?) {
        binding.cardAddSwitch.text = offer
    }

    /**
     * add rather than replace keeps this fragment and its view beneath the mail page, and the
     * result listener later pops this entry.
     */
    private fun showInputMailPage(inputMailPayload: InputMailPayload) {
        parentFragmentManager.commit {
            addToBackStack("FragmentInputMail")
            add(android.R.id.content, getFragmentInputMailInstance(inputMailPayload))

        }
    }

    /**
     * The page title is the receipt header with the total in parentheses, formatted with the
     * stored currency, for example header followed by "(" + formatted total + ")".
     */
    private fun getFragmentInputMailInstance(inputMailPayload: InputMailPayload): FragmentInputMail {
        val totalSum =
            "(" + inputMailPayload.totalPrice.toCorrectPriceWithCurrency(settingsRepository.currencyString) + ")"
        return FragmentInputMail.newInstance(ResourceHelper.getString(R.string.receipt_header) + totalSum, inputMailPayload)
    }

    /**
     * If openResult yields null, no payment call is made, but the mail page is still popped.
     */
    private fun fragmentResultListener() = FragmentResultListener { requestKey, bundle ->
        if (requestKey == "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST") {
            FragmentInputMail.openResult(bundle)?.apply {
                viewModel.performPayWithEmailReceived(
                    this.inputMailPayload,
                    this.email
                )
            }
            parentFragmentManager.popBackStack()
        }
    }

    private fun createButtonsAdapter(
        cards: List<Any>,
    ): ArrayObjectAdapter {
        // Inserting at position 0 of an empty adapter keeps the incoming order.
        val adapter = ArrayObjectAdapter(cardPresenterSelector)
        adapter.addAll(0, cards)
        return adapter
    }

    /**
     * Each emission builds a fresh adapter, and the selection listener captures that same list, so
     * a selected position always indexes the list it was built from.
     */
    private fun onCardBindingsReceived(cardBindings: List<PayMethodItem>) {
        binding.cardsAdapter.adapter = ItemBridgeAdapter(createButtonsAdapter(cardBindings))
        binding.cardsAdapter.setOnChildSelectedListener(onSelected(cardBindings))
    }

    /**
     * Only the position is used. getOrNull and the safe cast make an out-of-range position or a
     * foreign item do nothing beyond hiding the hints.
     */
    private fun onSelected(cards: List<Any>): (ViewGroup, View, Int, Long) -> Unit =
        { _, _, i, _ ->
            hideAdditionalInfo()
            when (val item = cards.getOrNull(i) as? PayMethodItem) {
                is PayMethodItem.AddCard -> showAddCardSwitch(cards.isEmpty())
                is PayMethodItem.LkCard -> showPayMethodItem(item)
                else -> {}
            }
        }

    private fun showPayMethodItem(payMethodItem: PayMethodItem.LkCard) {
        logd("showPayMethodItem: $payMethodItem", TAG)
        // The hint was just hidden by hideAdditionalInfo, so it appears only while a balance item
        // lacking funds is selected.
        if (!payMethodItem.isMoneyEnough)
            showLkMoneyNotEnough()
    }

    private fun showLkMoneyNotEnough() {
        binding.lkNoMoney.setVisible(true)
    }

    private fun showAddCardSwitch(cardsIsEmpty: Boolean) {
        // With no PayState yet, the switch stays hidden as hideAdditionalInfo left it.
        viewModel.payState.value?.let { payState ->
            binding.cardAddSwitch.setVisible(
                switchSubscriptionEnabled(payState, cardsIsEmpty) || switchContentEnabled(payState, cardsIsEmpty)
            )
        }
    }

    /**
     * True only when all three hold: subscription true, campaign true and no cards gives true,
     * while any false input gives false.
     */
    private fun switchSubscriptionEnabled(payState: PayState, cardsIsEmpty: Boolean): Boolean = with(payState) {
        subscriptionEnabled && campaignEnabled && cardsIsEmpty
    }

    /**
     * Applies only without a subscription. For example, campaign true shows the switch whatever
     * the card count, and campaign false with cards present hides it.
     */
    private fun switchContentEnabled(payState: PayState, cardsIsEmpty: Boolean): Boolean = with(payState) {
        !subscriptionEnabled && (campaignEnabled || cardsIsEmpty)
    }

    /**
     * Runs on every selection change so that hints from the previous row do not linger.
     */
    private fun hideAdditionalInfo() {
        binding.cardAddSwitch.setExist(false)
        binding.lkNoMoney.setVisible(false)
    }

    private fun onSubsProlongationReceived(renewAllInfo: String?) {
        binding.subsProlongation.text = renewAllInfo
    }

    private fun onReceiptInfoReceived(receiptInfo: String?) {
        binding.receiptInfoText.text = receiptInfo
    }

    /**
     * A null row clears both the title and the secondary text.
     */
    private fun onTitleReceived(title: TitleActionButtonRowPresenter.TitleActionRow?) {
        binding.titleText.text = title?.title
        binding.promText.text = title?.secondaryTitle
    }

    private fun initButtonsClickListeners() {
        binding.promoButton.setOnClickListener(clickListener)
        binding.legalButton.setOnClickListener(clickListener)
    }

    /**
     * Both buttons share this listener and it dispatches by view id, so clicks from any other view
     * are ignored.
     */
    private fun initClickListener(): View.OnClickListener = View.OnClickListener {
        when (it.id) {
            binding.promoButton.id -> viewModel.onPromoClicked()
            binding.legalButton.id -> viewModel.onLegalClicked()
        }
    }
}
