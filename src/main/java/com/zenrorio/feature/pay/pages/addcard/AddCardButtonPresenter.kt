/*
 * Leanback presenter for the "add card" tile, which inflates a fixed layout with no data to fill
 * in. Each bind sends clicks to the shared CardOnClickListener's onAddCardClicked, and the bound
 * item is ignored.
 */
package com.zenrorio.feature.pay.pages.addcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.pay.pages.choosecard.presenter.CardOnClickListener
import com.zenrorio.tools.extensions.logd

class AddCardButtonPresenter(private val cardOnClickListener: CardOnClickListener) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_button_add_card, parent, false)
        return Presenter.ViewHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        logd("onBindViewHolder", javaClass.simpleName)
        // setOnClickListener is the Presenter helper that puts the listener on the holder's view,
        // and it is set again on every bind.
        setOnClickListener(viewHolder, View.OnClickListener {
            cardOnClickListener.onAddCardClicked()
        })
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }
}
