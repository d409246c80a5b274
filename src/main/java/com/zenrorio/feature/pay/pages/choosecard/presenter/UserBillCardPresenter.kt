/*
 * Shows the user's account balance as a payment choice, bound from a PayMethodItem.LkCard. The
 * tile is labeled with the AccountNumber string and shows the balance followed by the ruble
 * currency symbol. A click reaches onUserBillClicked only through the listener added when
 * isMoneyEnough is true, and the view's activated state follows the same flag.
 */
package com.zenrorio.feature.pay.pages.choosecard.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.databinding.ButtonUserBillBindingItemBinding
import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem
import com.zenrorio.tools.helpers.ResourceHelper
import java.util.Currency
import java.util.Locale

class UserBillCardPresenter(private val cardOnClickListener: CardOnClickListener) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ButtonUserBillBindingItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        val cardInfo = item as PayMethodItem.LkCard

        with(viewHolder as ViewHolder) {
            binding.cardName.text = ResourceHelper.getString(R.string.AccountNumber)
            if (cardInfo.isMoneyEnough) {
                View.OnClickListener {
                    cardOnClickListener.onUserBillClicked(cardInfo)
                }.let {
                    setOnClickListener(viewHolder, it)
                }
            }
            // The activated state is assigned on every bind, true or false, so a recycled view
            // never keeps the previous item's state.
            viewHolder.view.isActivated = cardInfo.isMoneyEnough
            // String.format with no Locale uses the default format locale, so a balance of 150.5
            // prints as "150.50" or "150,50". The symbol from Currency.getSymbol() also depends on
            // the default display locale, so it may appear as a sign or as a code.
            binding.cardType.text =
                String.format(
                    "%.2f %s",
                    cardInfo.balance,
                    Currency.getInstance(Locale("ru", "RU")).symbol
                )

        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}

    class ViewHolder(val binding: ButtonUserBillBindingItemBinding) :
        Presenter.ViewHolder(binding.root)
}
