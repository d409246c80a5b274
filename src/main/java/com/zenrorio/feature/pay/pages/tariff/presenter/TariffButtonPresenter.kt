/*
 * Supplies Leanback rows with tariff buttons: it inflates the button layout, fills in a
 * TariffInfo's name and formatted price, and forwards clicks to the given listener with that
 * tariff. Unbinding clears both texts so a reused view does not show the previous tariff.
 */
package com.zenrorio.feature.pay.pages.tariff.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.feature.pay.pages.tariff.TariffOnClickListener

class TariffButtonPresenter(val onClickListener: TariffOnClickListener) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.button_tariff, parent, false)
    )

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // The click handler keeps this bind's item, so a rebound holder reports its new tariff.
        setOnClickListener(viewHolder) {
            // Items must be TariffInfo; any other type throws ClassCastException on click or bind.
            onClickListener.onTariffClicked(item as TariffInfo)
        }
        viewHolder?.getNameTextView()?.text = (item as TariffInfo).tariffName
        // The format string is read from the application context, and the tariff price is
        // substituted into it.
        viewHolder?.getPriceTextView()?.text = App.context.getString(
            R.string.format_tarif_amount
        ).format((item as TariffInfo).tariffPrice)
    }

    /**
     * These return null when the holder or its view is missing, and the safe calls then skip the
     * assignment.
     */
    private fun ViewHolder?.getNameTextView() = this?.view?.findViewById<TextView>(R.id.name)
    private fun ViewHolder?.getPriceTextView() = this?.view?.findViewById<TextView>(R.id.price)

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        viewHolder?.getNameTextView()?.text = null
        viewHolder?.getPriceTextView()?.text = null
    }

}
