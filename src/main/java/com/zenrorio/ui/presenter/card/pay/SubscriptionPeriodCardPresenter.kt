/*
 * Shows one subscription period option, and the view it fills depends on the Period subtype. A
 * single binding field is shared by every call: each onCreateViewHolder call overwrites it with
 * the latest inflated layout. onBindViewHolder ignores the view holder it is given and writes
 * through that field. Because of this, binding data lands in whichever view was created last.
 */
package com.zenrorio.ui.presenter.card.pay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.SubscriptionPeriodItemBinding
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem

class SubscriptionPeriodCardPresenter  : Presenter() {
    /**
     * This field is set only by onCreateViewHolder, so a bind call before any create would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SubscriptionPeriodItemBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = SubscriptionPeriodItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding.root)
    }

    /**
     * Items that are not a SubscriptionItem.Period, and null items, are skipped without any change
     * to the view.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        (item as? SubscriptionItem.Period)?.also { onSubscriptionItemLoaded(it) }
    }

    private fun onSubscriptionItemLoaded(item: SubscriptionItem.Period) {
        // Because when is used here as a statement, any other Period subtype matches no branch and
        // leaves the view as it is.
        when (item) {
            is SubscriptionItem.Period.SubscriptionPeriod -> {
                onSubscriptionPeriod(item)
            }
            is SubscriptionItem.Period.TryAndBuy -> {
                onProlongationPeriod(item)
            }
        }
    }

    private fun onSubscriptionPeriod(item: SubscriptionItem.Period.SubscriptionPeriod){
        binding.tvDuration.text = item.period
        binding.tvDiscount.text = item.discount
        binding.tvOldPrice.text = item.oldPrice
        binding.tvTotalPrice.text = item.totalPrice
        // Hiding the prolongation text and showing the prices group is what separates a paid
        // period from a trial on a shared layout.
        binding.tvProlongation.visibility = View.GONE
        binding.pricesGroup.visibility = View.VISIBLE
    }

    /**
     * A trial shows its free duration in the duration slot and its auto-renewal text in place of
     * the prices.
     */
    private fun onProlongationPeriod(item: SubscriptionItem.Period.TryAndBuy){
        binding.tvDuration.text = item.freeDuration
        binding.tvProlongation.visibility = View.VISIBLE
        binding.tvProlongation.text = item.autoProlongInfo
        binding.tvDiscount.visibility = View.GONE
        binding.pricesGroup.visibility = View.GONE
    }


    /**
     * Nothing is cleared on unbind; the next bind overwrites the fields it touches.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }
}
