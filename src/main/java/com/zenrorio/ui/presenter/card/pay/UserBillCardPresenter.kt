/*
 * Shows the user's account balance as a payment option. The balance is formatted with the currency
 * string from SettingsRepository, and the option is made clickable only when the balance is
 * enough. Clicks go to CardOnClickListener.onUserBillClicked with the bound item.
 */
package com.zenrorio.ui.presenter.card.pay

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.databinding.ButtonUserBillBindingItemBinding
import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem
import com.zenrorio.feature.pay.pages.choosecard.presenter.CardOnClickListener
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourceHelper

class UserBillCardPresenter(
    private val cardOnClickListener: CardOnClickListener,
    private val settingsRepository: SettingsRepository
) :
    Presenter() {

    class ViewHolder(val binding: ButtonUserBillBindingItemBinding) : Presenter.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ButtonUserBillBindingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Any item other than PayMethodItem.LkCard makes this cast throw a ClassCastException.
        val card = item as PayMethodItem.LkCard
        (viewHolder as ViewHolder).binding.cardName.text =
            ResourceHelper.getString(R.string.AccountNumber)

        // No click listener is set when the money is not enough. On a reused view, though, a
        // handler set by an earlier bind is never removed here.
        if (card.isMoneyEnough) {
            setOnClickListener(viewHolder) {
                cardOnClickListener.onUserBillClicked(card)
            }
        }

        // The activated state follows isMoneyEnough, so state-based drawables in the layout can
        // style the card as available or not available.
        viewHolder.view.isActivated = card.isMoneyEnough
        // The balance and the currency string go to the toCorrectPriceWithCurrency extension, and
        // the text it returns is shown in the card type slot.
        viewHolder.binding.cardType.text = card.balance.toCorrectPriceWithCurrency(
            settingsRepository.currencyString
        )
    }

    /**
     * Nothing is released on unbind; each bind writes the label, the activated state and the
     * balance again.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }
}
