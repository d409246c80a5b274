/*
 * Binds CardBinding items into bank-card rows showing the masked PAN, the payment system and an
 * optional autopayment label. A click passes the bound card to CardItemClickListener. The autopay
 * label is hidden at the start of every bind and again on unbind, so a recycled holder never keeps
 * the label from a previous card.
 */
package com.zenrorio.feature.settings.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.databinding.ItemSettingsBankCardBinding
import com.zenrorio.feature.settings.helpers.CardItemClickListener
import com.zenrorio.tools.helpers.ResourceHelper

class CardBindingPresenter(
    private val cardClickListener: CardItemClickListener
) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val binding = ItemSettingsBankCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        if(viewHolder is CardViewHolder) {
            viewHolder.cardAutoPay.visibility = View.GONE
            // The adapter must supply only CardBinding items; any other item type throws
            // ClassCastException here.
            val card = item as CardBinding
            // The listener is rebuilt on every bind so the lambda captures the card currently
            // shown, not the one the holder was first bound to.
            viewHolder.view.setOnClickListener { cardClickListener.onCardClicked(card) }
            viewHolder.cardName.text = card.maskedPan
            viewHolder.cardType.text = card.paymentSystem
            if (card.autoPayment) {
                viewHolder.cardAutoPay.visibility = View.VISIBLE
                // The label text is set only for autopayment cards; other cards keep the label
                // GONE from the reset above.
                viewHolder.cardAutoPay.text = if (card.autoPayment) ResourceHelper.getString(R.string.cards_label_autopayment) else null
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        if(viewHolder is CardViewHolder) {
            viewHolder.cardAutoPay.visibility = View.GONE
        }
    }

    /**
     * Caches the three views once per holder, so rebinding a recycled row does no further view
     * lookups.
     */
    inner class CardViewHolder(val binding: ItemSettingsBankCardBinding) : Presenter.ViewHolder(binding.root) {
        val cardName = binding.cardName
        val cardType = binding.cardType
        val cardAutoPay = binding.cardAutoPay
    }
}
