/*
 * Presents the subscription back-button row. It inflates the button layout with browse padding at
 * the start, top and bottom and none at the end. On bind, it hides and disables the button unless
 * the presenter was built with isBtnBackEnabled set to true. The header and selection dimming are
 * turned off.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrorio.R
import com.zenrorio.databinding.ItemBackButtonBinding
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem
import com.zenrorio.tools.helpers.ResourceHelper

class BackButtonRowPresenter(private val isBtnBackEnabled: Boolean = false) :
    BindingViewHolderRowPresenter<ItemBackButtonBinding, SubscriptionItem.ClickableSubscriptionItem.BackButton>() {

    init {
        selectEffectEnabled = false
        headerPresenter = null
    }

    private fun onButtonLoaded(binding: ItemBackButtonBinding) {
        // INVISIBLE keeps the button's space in the row so the layout does not shift, and
        // isEnabled false stops the button from reacting to clicks.
        if (!isBtnBackEnabled) {
            binding.btnBack.visibility = View.INVISIBLE
            binding.btnBack.isEnabled = false
        }
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(
            ItemBackButtonBinding.inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            ).apply {
                // The top dimension is also used for the bottom padding, which gives equal space
                // above and below.
                root.setPadding(
                    ResourceHelper.getPixeDimension(R.dimen.lb_browse_padding_start),
                    ResourceHelper.getPixeDimension(R.dimen.lb_browse_padding_top),
                    0,
                    ResourceHelper.getPixeDimension(R.dimen.lb_browse_padding_top)
                )
            }
        )
    }

    override fun onBindRowViewHolder(
        binding: ItemBackButtonBinding,
        item: SubscriptionItem.ClickableSubscriptionItem.BackButton
    ) {
        onButtonLoaded(binding)
    }
}
