/*
 * Shows a list of TariffGeneralization items as rows that display each item's name, and passes a
 * tapped row's item to the given listener. The click listener is attached once, when a row is
 * created. It looks up the item by the row's current position at the moment of the tap, so a
 * recycled row always reports the item it is currently showing.
 */
package com.zenrorio.feature.settings.pages.tariff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.R
import com.zenrorio.feature.pay.subscription.model.TariffGeneralization

/**
 * paymentServices is a var that getItemCount and onBindViewHolder read directly. Reassigning it
 * does not redraw rows by itself; only later count and bind calls see the new list.
 */
class TariffSettingsAdapter(
    var paymentServices: List<TariffGeneralization>,
    val onTariffClickedListener: OnTariffClickedListener
) :
    RecyclerView.Adapter<TariffSettingsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            rootView = inflater.inflate(
                R.layout.item_settings_pay_service,
                parent,
                false
            )
        ).also { viewHolder ->
            viewHolder.rootView.setOnClickListener {
                // getOrNull drops taps whose position is NO_POSITION (-1) or past the end of a
                // replaced list, so the listener is never called with an invalid index.
                paymentServices.getOrNull(viewHolder.absoluteAdapterPosition)?.let(onTariffClickedListener::onTariffClicked)
            }
        }
    }

    override fun getItemCount() = paymentServices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.paymentName.text = paymentServices[position].name
    }

    data class ViewHolder(
        val rootView: View,
        val paymentName: TextView = rootView.findViewById(R.id.paymentServiceName),
    ) : RecyclerView.ViewHolder(rootView)

    interface OnTariffClickedListener {
        fun onTariffClicked(tariffGeneralization: TariffGeneralization)
    }
}
