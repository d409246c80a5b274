/*
 * Presents a subscription action-button row. It inflates the button layout, and the base class
 * routes button clicks to the item-click listener. Each bind sets the button's text and top
 * margin, and the row is widened to the screen width once attached. The constructor turns off the
 * header and selection dimming.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.RowPresenter
import com.zenrorio.databinding.SubscriptionActionButtonBinding
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem

class ActionButtonRowPresenter(private val topMargin: Int) :
    BindingViewHolderRowPresenter<SubscriptionActionButtonBinding, SubscriptionItem.ClickableSubscriptionItem.ActionButton>() {

    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(
            SubscriptionActionButtonBinding.inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            )
        )
    }

    override fun onBindRowViewHolder(
        binding: SubscriptionActionButtonBinding,
        item: SubscriptionItem.ClickableSubscriptionItem.ActionButton
    ) {
        onActionLoaded(item, binding.actionButton)
    }

    /**
     * Returning the button makes the base presenter attach the click listener to it instead of to
     * the whole row.
     */
    override fun getClickableView(binding: SubscriptionActionButtonBinding) = binding.actionButton

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(vh)
        // This replaces whatever width the row's layout params had with the display width in
        // pixels, on every attach.
        vh?.view?.layoutParams?.width = vh?.view?.context?.resources?.displayMetrics?.widthPixels!!
    }

    private fun onActionLoaded(item: SubscriptionItem.ClickableSubscriptionItem.ActionButton, actionButton: Button?) {
        if (actionButton != null) {
            with(actionButton) {

                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
                text = item.name
            }
        }
    }


}
