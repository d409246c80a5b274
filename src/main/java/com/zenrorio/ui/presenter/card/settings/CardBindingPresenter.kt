/*
 * Shows one saved bank card per row through view binding. Each bind shows the masked number and
 * payment system, and shows the autopayment label only for cards with autoPayment set. Clicking a
 * row reports that row's CardBinding to the CardItemClickListener. Unbind hides the label again so
 * a reused holder starts clean.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.databinding.ItemSettingsBankCardBinding
import com.zenrorio.feature.settings.helpers.CardItemClickListener
import com.zenrorio.tools.helpers.ResourceHelper

class CardBindingPresenter(
    private val cardClickListener: CardItemClickListener
) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemSettingsBankCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        when (viewHolder) {
            is CardViewHolder -> {
                // Hidden first because holders are reused, so a card without autopayment would
                // otherwise keep the label from an earlier card.
                viewHolder.cardAutoPay.visibility = View.GONE
                // The item must be a CardBinding, or this cast throws ClassCastException.
                val cardBinding = item as CardBinding
                // The click listener is replaced on each bind, so it always sends the card
                // currently shown.
                viewHolder.view.setOnClickListener {
                    cardClickListener.onCardClicked(cardBinding)
                }
                viewHolder.cardName.text = cardBinding.maskedPan
                viewHolder.cardType.text = cardBinding.paymentSystem

                if (cardBinding.autoPayment) {
                    viewHolder.cardAutoPay.visibility = View.VISIBLE
                    viewHolder.cardAutoPay.text = if (cardBinding.autoPayment) ResourceHelper.getString(R.string.cards_label_autopayment) else null
                }
            }
        }
    }

    /**
     * Hides the autopay label when the holder is released.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        if (viewHolder is CardViewHolder) {
            viewHolder.cardAutoPay.visibility = View.GONE
        }
    }

    /**
     * Caches the three TextViews from the binding so binds avoid repeated lookups.
     */
    inner class CardViewHolder(val binding: ItemSettingsBankCardBinding) : ViewHolder(binding.root) {
        val cardName: TextView = binding.cardName
        val cardType: TextView = binding.cardType
        val cardAutoPay: TextView = binding.cardAutoPay
    }
}
