/*
 * Shows one saved payment card as a clickable leanback card and forwards clicks to the injected
 * CardOnClickListener. The view holder keeps the view binding, so binding fills the views without
 * looking them up by id.
 */
package com.zenrorio.ui.presenter.card.pay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ItemButtonCardBinding
import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem
import com.zenrorio.feature.pay.pages.choosecard.presenter.CardOnClickListener

class CardButtonPresenter(private val cardOnClickListener: CardOnClickListener) :
    Presenter() {

    class ViewHolder(val binding: ItemButtonCardBinding) :
        Presenter.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemButtonCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Any item other than PayMethodItem.Card makes this cast throw a ClassCastException.
        val card = item as PayMethodItem.Card
        // The click handler is set on every bind, so on a reused view it captures the card bound
        // most recently.
        setOnClickListener(viewHolder) {
            cardOnClickListener.onCardClicked(card)
        }
        (viewHolder as ViewHolder).binding.apply {
            cardName.text = card.maskedPan
            cardType.text = card.paymentSystem
            // INVISIBLE keeps the auto-pay marker's space in the layout, so the card's size stays
            // the same whether or not auto-pay is on.
            cardAutoPay.visibility = if (card.autoPayment) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Nothing is released on unbind; the next bind replaces the texts and the click handler.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }
}
