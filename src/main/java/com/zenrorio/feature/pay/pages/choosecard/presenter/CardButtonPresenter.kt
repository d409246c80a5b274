/*
 * Shows one saved payment card in a Leanback row. onCreateViewHolder inflates the view binding
 * once per holder. onBindViewHolder fills that binding from a PayMethodItem.Card and sends clicks,
 * with that card, to CardOnClickListener.onCardClicked. Holders are recycled, so each bind
 * rewrites the text, the visibility and the listener.
 */
package com.zenrorio.feature.pay.pages.choosecard.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ItemButtonCardBinding
import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem

class CardButtonPresenter(private val cardOnClickListener: CardOnClickListener) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemButtonCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // The cast is unchecked, so binding any item other than PayMethodItem.Card throws
        // ClassCastException.
        val cardInfo = item as PayMethodItem.Card

        View.OnClickListener {
            cardOnClickListener.onCardClicked(cardInfo)
        }.let {
            setOnClickListener(viewHolder, it)
        }

        with(viewHolder as ViewHolder) {
            binding.cardName.text = cardInfo.maskedPan
            binding.cardType.text = cardInfo.paymentSystem
            // INVISIBLE, unlike GONE, keeps the auto-pay view's space, so rows keep the same
            // layout whether autoPayment is set or not.
            binding.cardAutoPay.visibility =
                if (cardInfo.autoPayment) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}

    class ViewHolder(val binding: ItemButtonCardBinding) : Presenter.ViewHolder(binding.root)
}
